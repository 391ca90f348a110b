/*
 * A greenDAO entity for a stored bill header, keyed by the bill id string, with the fields of
 * WmsBillAtom plus billType and billSource. The DAO builds rows through the all-field constructor,
 * and code can fill an empty one through the setters; every field has both a getter and a setter.
 * isHandWork is boxed, and its getter reads null as false.
 */
package com.dalmetor.pda.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO builds its DAO and table from these fields; adding, removing or reordering one means
 * regenerating the DAO and the all-field constructor.
 */
@Entity
public class BillDb {

    @Id
    private String billId;

    private String billCode;
    /**
     * Boxed, so a row saved without a type reads back null; unboxing that into an int throws.
     */
    private Integer billType;
    /**
     * Stored as a number beside billSourceName as text; nothing here keeps the two in step.
     */
    private Integer billSource;
    private String billSourceName;
    private Integer billState;
    private String billStateName;
    /**
     * Boxed so that an unset flag is stored as null; getIsHandWork reads that null as false.
     */
    private Boolean isHandWork;
    /**
     * The three counts are stored as strings, as in WmsBillAtom, and nothing checks that they are
     * numbers.
     */
    private String billNum;
    private String paperNum;
    private String diffNum;
    private String origStorageName;
    private String targetStorageName;
    private String expCompName;
    private String expOrderNo;
    private String targetAddress;
    private String linkman;
    private String linkPhone;
    private String createName;
    /**
     * A plain string; its format is neither parsed nor checked here.
     */
    private String createDate;
    private String diffReason;
    private String billRemark;
    /**
     * downBillCode and refBillCode are plain strings; nothing here links them to other BillDb
     * rows.
     */
    private String downBillCode;
    private String refBillCode;

    /**
     * Arguments go to fields in declaration order. Most of them are Strings, so two swapped String
     * arguments still compile but put values in the wrong columns.
     */
    public BillDb(String billId, String billCode, Integer billType, Integer billSource, String billSourceName, Integer billState, String billStateName, Boolean isHandWork, String billNum, String paperNum, String diffNum, String origStorageName, String targetStorageName, String expCompName, String expOrderNo, String targetAddress, String linkman, String linkPhone, String createName, String createDate, String diffReason, String billRemark, String downBillCode, String refBillCode) {
        this.billId = billId;
        this.billCode = billCode;
        this.billType = billType;
        this.billSource = billSource;
        this.billSourceName = billSourceName;
        this.billState = billState;
        this.billStateName = billStateName;
        this.isHandWork = isHandWork;
        this.billNum = billNum;
        this.paperNum = paperNum;
        this.diffNum = diffNum;
        this.origStorageName = origStorageName;
        this.targetStorageName = targetStorageName;
        this.expCompName = expCompName;
        this.expOrderNo = expOrderNo;
        this.targetAddress = targetAddress;
        this.linkman = linkman;
        this.linkPhone = linkPhone;
        this.createName = createName;
        this.createDate = createDate;
        this.diffReason = diffReason;
        this.billRemark = billRemark;
        this.downBillCode = downBillCode;
        this.refBillCode = refBillCode;
    }

    /**
     * Used by greenDAO and by code that builds a bill through the setters; every field starts as
     * null.
     */
    public BillDb() {
    }

    public String getBillId() {
        return this.billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillCode() {
        return this.billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public Integer getBillType() {
        return this.billType;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public Integer getBillSource() {
        return this.billSource;
    }

    public void setBillSource(Integer billSource) {
        this.billSource = billSource;
    }

    public String getBillSourceName() {
        return this.billSourceName;
    }

    public void setBillSourceName(String billSourceName) {
        this.billSourceName = billSourceName;
    }

    public Integer getBillState() {
        return this.billState;
    }

    public void setBillState(Integer billState) {
        this.billState = billState;
    }

    public String getBillStateName() {
        return this.billStateName;
    }

    public void setBillStateName(String billStateName) {
        this.billStateName = billStateName;
    }

    /**
     * Returns a primitive, so null and false both give false. The setter takes a Boolean, so a
     * null written in stays null in the table.
     */
    public boolean getIsHandWork() {
        return this.isHandWork != null && this.isHandWork;
    }

    public void setIsHandWork(Boolean isHandWork) {
        this.isHandWork = isHandWork;
    }

    public String getBillNum() {
        return this.billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getPaperNum() {
        return this.paperNum;
    }

    public void setPaperNum(String paperNum) {
        this.paperNum = paperNum;
    }

    public String getDiffNum() {
        return this.diffNum;
    }

    public void setDiffNum(String diffNum) {
        this.diffNum = diffNum;
    }

    public String getOrigStorageName() {
        return this.origStorageName;
    }

    public void setOrigStorageName(String origStorageName) {
        this.origStorageName = origStorageName;
    }

    public String getTargetStorageName() {
        return this.targetStorageName;
    }

    public void setTargetStorageName(String targetStorageName) {
        this.targetStorageName = targetStorageName;
    }

    public String getExpCompName() {
        return this.expCompName;
    }

    public void setExpCompName(String expCompName) {
        this.expCompName = expCompName;
    }

    public String getExpOrderNo() {
        return this.expOrderNo;
    }

    public void setExpOrderNo(String expOrderNo) {
        this.expOrderNo = expOrderNo;
    }

    public String getTargetAddress() {
        return this.targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getLinkman() {
        return this.linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkPhone() {
        return this.linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getCreateName() {
        return this.createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDiffReason() {
        return this.diffReason;
    }

    public void setDiffReason(String diffReason) {
        this.diffReason = diffReason;
    }

    public String getBillRemark() {
        return this.billRemark;
    }

    public void setBillRemark(String billRemark) {
        this.billRemark = billRemark;
    }

    public String getDownBillCode() {
        return this.downBillCode;
    }

    public void setDownBillCode(String downBillCode) {
        this.downBillCode = downBillCode;
    }

    public String getRefBillCode() {
        return this.refBillCode;
    }

    public void setRefBillCode(String refBillCode) {
        this.refBillCode = refBillCode;
    }
}
