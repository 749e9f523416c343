/*
 * Envelope for API responses that holds a status code, message, payload and total count; error
 * builds a failure result with code 1.
 */
package com.vellavex.app.http;

/**
 * 接口返回结果，code 为 0 表示成功
 */
public class Result {

    private int code;
    private String message;
    private Object data;
    // 总条数
    private int count;

    public static Result error(String message, Object data) {
        Result result = new Result();
        // Under the class rule any non-zero code is a failure; count stays 0 in a result built
        // here.
        result.code = 1;
        result.message = message;
        result.data = data;
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
