package com.dalmetor.pda.utils.retrofitUtils;

/**
 * A server answer whose status is not success; the message is the result code or the server's
 * message.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
