package com.dradenix.mjweather.network;

/**
 * A request that failed: the HTTP status (0 without an answer) and what went wrong.
 */
public class MJException extends Exception {

    private final int code;

    public MJException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
