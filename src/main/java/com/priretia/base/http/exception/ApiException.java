/*
 * Wraps every request failure in one exception type that carries an int code. handleException
 * picks a fixed code from the class of a Throwable, and the String constructor turns a server code
 * into its digits.
 */
package com.priretia.base.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;

import retrofit2.HttpException;

/**
 * 统一的请求异常。code：网络 1002、超时 1005、解析 1001、未知 1000、HTTP 错误为状态码，
 * 服务器业务错误为其 code 的数字部分（如 K-010001 为 10001），message 为服务器的 message。
 */
public class ApiException extends Exception {

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_PARSE = 1001;
    public static final int ERROR_NETWORK = 1002;
    public static final int ERROR_TIMEOUT = 1005;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String serverCode, String message) {
        this(toCode(serverCode), message);
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        // An exception that is already converted passes through unchanged, so converting twice in
        // a chain keeps the first code.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof HttpException) {
            return new ApiException(((HttpException) e).code(), e.getMessage());
        } else if (e instanceof InterruptedIOException) {
            return new ApiException(ERROR_TIMEOUT, "连接超时");
        } else if (e instanceof IOException) {
            return new ApiException(ERROR_NETWORK, "网络连接失败");
        } else if (e instanceof JsonParseException) {
            return new ApiException(ERROR_PARSE, "解析错误");
        }
        return new ApiException(ERROR_UNKNOWN, e.getMessage());
    }

    private static int toCode(String serverCode) {
        try {
            // Strips every non-digit and parses the rest. A code with no digits, a null code, or
            // more digits than an int holds throws here and ends as ERROR_UNKNOWN.
            return Integer.parseInt(serverCode.replaceAll("\\D", ""));
        } catch (RuntimeException e) {
            return ERROR_UNKNOWN;
        }
    }
}
