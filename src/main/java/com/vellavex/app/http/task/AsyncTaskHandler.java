/*
 * Runs a BasicTaskHelper's doTask on AsyncTask's background thread and relays the outcome to an
 * AsyncTaskCallback on the main thread. OnTaskBegin fires before the work starts. doInBackground
 * turns the helper's verdict into one of two marker strings, and onPostExecute uses that marker to
 * call either OnTaskFailed or OnTaskComplete with the helper's result. Cancelling notifies the
 * callback and then cancels the helper.
 */
package com.vellavex.app.http.task;

import android.os.AsyncTask;
import android.util.Log;

public class AsyncTaskHandler extends AsyncTask<Object, Integer, String> {
	private final String Task_Done = "Task_Done";
	private final String Task_Failed = "Task_Failed";
	private AsyncTaskCallback _taskCallBack = null;
	private BasicTaskHelper _taskHelper = null;

	/**
	 * Without a helper, doInBackground always returns the failure marker, so every run ends in
	 * OnTaskFailed.
	 */
	public AsyncTaskHandler(AsyncTaskCallback taskCallback) {
		_taskCallBack = taskCallback;
	}
	public AsyncTaskHandler(AsyncTaskCallback taskCallback, BasicTaskHelper taskHelper) {
		_taskCallBack = taskCallback;
		_taskHelper = taskHelper;
	}

	@Override
	protected void onPreExecute() {
		try {
			if(_taskCallBack!=null)	_taskCallBack.OnTaskBegin();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Object... params) {
		boolean success = false;
		try {
			// An exception or a null Boolean from doTask leaves success false, so the task reports
			// failure.
			if(_taskHelper!=null)	success = _taskHelper.doTask(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (success) {
			return Task_Done;
		} else {
			return Task_Failed;
		}
	}
	@Override
	protected void onCancelled() {
		try {
			if(_taskCallBack!=null)	_taskCallBack.OnTaskCancle();
			if(_taskHelper!=null)	_taskHelper.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(String result) {
		try {
			if (result.equals(Task_Failed)) {
				if(_taskCallBack!=null)		_taskCallBack.OnTaskFailed();
			} else {
				// Completion is reported only when both a callback and a helper are present.
				if(_taskCallBack!=null && _taskHelper!=null)		{
					Log.e("TaskHandler", "onPostExecute: "+_taskHelper.getUrl());
					_taskCallBack.OnTaskComplete(_taskHelper.getResult());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	public void executeThread(Object... params) {
		// AsyncTask runs once per instance; a second call throws IllegalStateException, so create
		// a new handler for each run.
		this.execute(params);
	}

}
