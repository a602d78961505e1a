/*
 * Generic response holder carrying a String code, a separate int mcode, a message, a typed payload
 * and any exception; getM and getC are short aliases returning the same msg and code.
 */
package com.example.auction.utils.httputils;

public class Result<T> {

    /**
     * Package-private, so classes in this package can read and write msg directly without the
     * setter.
     */
    String msg;
    private int mcode;
    private String code;
    private T data;
    private Exception exception;

    public int getMcode() {
        return mcode;
    }

    public void setMcode(int mcode) {
        this.mcode = mcode;
    }

    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getM() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getC() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        // Leaves out mcode and exception; data is printed through its own toString, or as null.
        return "Result{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
