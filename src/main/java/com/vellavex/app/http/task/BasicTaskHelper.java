/*
 * Contract for work run by AsyncTaskHandler: doTask on the background thread, getResult read
 * afterward, cancel on cancellation.
 */
package com.vellavex.app.http.task;

public abstract class BasicTaskHelper {
    public abstract Boolean doTask(Object... param);

    public abstract String getResult();

    public abstract void cancel();

    public abstract String getUrl();
}
