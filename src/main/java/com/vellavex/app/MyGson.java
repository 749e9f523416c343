/*
 * Static JSON helpers that all use the single Gson held by the application. myApplication is
 * copied from MyApplication.mApp when this class initializes, so first use must come after
 * onCreate has set mApp. Otherwise every call fails on a null reference. Untyped list reads use
 * type tokens for ArrayList<Map> and LinkedList<Map>.
 */
package com.vellavex.app;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyGson {

    private static String TAG = MyGson.class.getSimpleName();
    private static MyApplication myApplication = MyApplication.mApp;
    public static Type linkedListType = new TypeToken<LinkedList<Map>>() {}.getType();
    public static Type listType = new TypeToken<ArrayList<Map>>() {}.getType();

    public static String toJson(Object object) {
        return myApplication.mGson.toJson(object);
    }

    public static List fromJsonList(String json) {
        return myApplication.mGson.fromJson(json, listType);
    }

    public static LinkedList fromJsonLinkedList(String json) {
        return myApplication.mGson.fromJson(json, linkedListType);
    }

    public static Map fromJson(String json) {
        // Parsing into a raw Map gives Gson's default object mapping, in which JSON numbers become
        // Double.
        return myApplication.mGson.fromJson(json, Map.class);
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        // Logs parse time in milliseconds on every call, taken from two Date readings.
        long time = new Date().getTime();
        T data = myApplication.mGson.fromJson(json, clazz);
        long time2 = new Date().getTime();
        Log.e(TAG, "fromJson:时间差 " + (time2 - time));
        return data;
    }

    public static <T> T fromJson(String json, Type type)  {
        return myApplication.mGson.fromJson(json, type);
    }
}
