/*
 * Generic holder of a status, a result code, an error message and a payload of type T, all
 * read-only with no setters. Nothing in it ties the payload to the status, so a caller has to
 * check both.
 */
package com.dalmetor.pda.entity;

/**
 * The envelope of every server answer; HttpResultFunc unwraps it.
 */
public class ResultDto<T> {
    private String status;
    private String resultCode;
    private String exceptionMessage;
    private T resultObject;

    public String getStatus() {
        return status;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public T getResultObject() {
        return resultObject;
    }
}
