/* Stand-in for JMessage's BasicCallback (not served by any registry): the result of a JMessageClient call,
   delivered on the main thread; responseCode 0 means success. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
