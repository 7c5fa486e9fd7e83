/*
 * Generic reply wrapper. isRequestSuccess is true only for code 200, and getResult returns data
 * whatever the code.
 */
package com.http.model;

/**
 * Reply envelope: {"code":200,"msg":"ok","data":...}.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;

    public T getResult() { return data; }
    public boolean isRequestSuccess() { return code == 200; }
}
