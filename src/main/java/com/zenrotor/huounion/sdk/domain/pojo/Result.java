package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * The server's answer envelope: {"code":int,"msg":string,"data":...}. code 200 means ok.
 */
public class Result<T> {
    public int code;
    public String msg;
    public T data;

    public Result() {
    }

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
