/*
 * Generic reply wrapping a typed data payload with status fields ret, code, msg and uuid.
 */
package com.lorlenia.hollow.model.response;

/**
 * 通用返回
 */
public class Result<T> {
    public int ret;
    public String uuid;
    public String msg;
    public int code;
    public T data;

    /**
     * Success needs both ret equal to 1 and code equal to 0; ret 1 with code 5 fails.
     */
    public boolean isSuccess() {
        return ret == 1&&code==0;
    }

    @Override
    public String toString() {
        return "Result{" +
                "ret=" + ret +
                ", uuid='" + uuid + '\'' +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                '}';
    }
}
