/*
 * Receives AsyncTaskHandler's begin, result, failure and cancel notifications on the main thread.
 */
package com.vellavex.app.http.task;

public interface AsyncTaskCallback {
	void OnTaskComplete(String result);
	void OnTaskFailed();
	void OnTaskCancle();
	void OnTaskBegin();
}
