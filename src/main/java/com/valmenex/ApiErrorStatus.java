/*
 * StatusCode subclass whose getCode returns the inherited code field unchanged.
 */
package com.valmenex;

public final class ApiErrorStatus extends StatusCode {
    @Override
    public int getCode() {
        return code;
    }

    public ApiErrorStatus(int code, String message, String domain, StatusCode statusCode) {
        super(code, message, domain, statusCode);
    }
}
