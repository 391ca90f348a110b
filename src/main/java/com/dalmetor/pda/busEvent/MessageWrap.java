package com.dalmetor.pda.busEvent;

/**
 * A scanned code sent on EventBus.
 */
public class MessageWrap {
    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }
}
