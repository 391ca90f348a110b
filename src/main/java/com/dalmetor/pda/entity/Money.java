/*
 * Holds a money value as a plain bean: the cent value as a string, a double amount, an int
 * centFactor, an untyped currency and a currency code. No arithmetic is done here, and nothing
 * keeps amount, cent and centFactor consistent with each other.
 */
package com.dalmetor.pda.entity;

import java.io.Serializable;

/**
 * Description:金额
 */
public class Money implements Serializable {
    private String  cent;
    /**
     * Typed as Object, so Java serialization of a Money fails with NotSerializableException if the
     * stored value is not itself Serializable.
     */
    private Object  currency;
    /**
     * A binary double cannot hold most decimal fractions exactly, such as 0.1.
     */
    private double  amount;
    private int     centFactor;
    private String  currencyCode;

    public String getCent() {
        return cent;
    }

    public void setCent(String cent) {
        this.cent = cent;
    }

    public Object getCurrency() {
        return currency;
    }

    public void setCurrency(Object currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCentFactor() {
        return centFactor;
    }

    public void setCentFactor(int centFactor) {
        this.centFactor = centFactor;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
