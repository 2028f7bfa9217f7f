package com.valmenex;

/** An error of the ads service: code, message, domain and the error that caused it. */
public class StatusCode {
    public final int code;
    public final String message;
    public final String domain;
    public final StatusCode cause;

    public StatusCode(int code, String message, String domain, StatusCode cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }
}
