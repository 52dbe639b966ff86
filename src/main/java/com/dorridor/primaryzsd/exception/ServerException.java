/*
 * Carries the server's message and code. The one-argument constructor leaves code at 0, which
 * callers cannot tell apart from an explicit 0.
 */
package com.dorridor.primaryzsd.exception;

/**
 * 服务器返回的code不是200(也不是900)时抛出,携带提示信息和code
 */
public class ServerException extends Exception {

    private int code;

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
