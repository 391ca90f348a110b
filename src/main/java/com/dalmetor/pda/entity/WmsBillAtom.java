/*
 * Read-only bill header, with getters only, so every value comes in from outside the class. Counts
 * are strings, and the state and the hand-made flag are boxed, so each of them can be null;
 * getHandWork turns a null flag into false. OutWarehouseAdapter reads the code, the party names,
 * the counts and the state name from it.
 */
package com.dalmetor.pda.entity;

/**
 * A bill header as the server sends it; the same shape as BillDb.
 */
public class WmsBillAtom {
    private String billId;
    private String billCode;
    /**
     * Boxed, so a missing state stays null; unboxing it into an int would throw.
     */
    private Integer billState;
    private String billStateName;
    private String billSourceName;
    /**
     * The counts are text; they are shown as they are and are not parsed here.
     */
    private String billNum;
    private String paperNum;
    private String diffNum;
    /**
     * OutWarehouseAdapter shows this name for an inbound bill and targetStorageName for any other
     * type.
     */
    private String origStorageName;
    private String targetStorageName;
    private String expCompName;
    private String expOrderNo;
    private String targetAddress;
    private String linkman;
    private String linkPhone;
    private String createName;
    private String createDate;
    private String diffReason;
    private String billRemark;
    private String downBillCode;
    private String refBillCode;
    /**
     * Boxed so that a missing value stays null rather than false; only getHandWork reads it.
     */
    private Boolean isHandWork;

    public String getBillId() {
        return billId;
    }

    public String getBillCode() {
        return billCode;
    }

    public Integer getBillState() {
        return billState;
    }

    public String getBillStateName() {
        return billStateName;
    }

    public String getBillSourceName() {
        return billSourceName;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getPaperNum() {
        return paperNum;
    }

    public String getDiffNum() {
        return diffNum;
    }

    public String getOrigStorageName() {
        return origStorageName;
    }

    public String getTargetStorageName() {
        return targetStorageName;
    }

    public String getExpCompName() {
        return expCompName;
    }

    public String getExpOrderNo() {
        return expOrderNo;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDiffReason() {
        return diffReason;
    }

    public String getBillRemark() {
        return billRemark;
    }

    public String getDownBillCode() {
        return downBillCode;
    }

    public String getRefBillCode() {
        return refBillCode;
    }

    /**
     * isHandWork is the field name the server sends; a missing value counts as not hand-made.
     */
    public boolean getHandWork() {
        return isHandWork != null && isHandWork;
    }
}
