/*
 * One bill line: ids, spu code and name, colour and size, and the bill, counted and difference
 * numbers as strings. Setters exist only for the two ids and the counted and difference numbers,
 * so those are the only fields code can change after the line is built. It is Serializable and its
 * fields are all strings, so it can travel in a Bundle.
 */
package com.dalmetor.pda.entity;

import java.io.Serializable;

/**
 * A bill line as the server sends it; the same shape as BillGoodsDb. Counts are strings.
 */
public class WmsBillItemAtom implements Serializable {
    private String skuId;
    /**
     * Settable only; there is no getSpuId.
     */
    private String spuId;
    private String spuCode;
    private String spuName;
    private String colorName;
    private String sizeName;
    private String billNum;
    /**
     * With diffNum, one of the only two counts that have a setter; billNum cannot be changed.
     */
    private String paperNum;
    private String diffNum;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getColorName() {
        return colorName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getBillNum() {
        return billNum;
    }

    public String getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(String paperNum) {
        this.paperNum = paperNum;
    }

    public String getDiffNum() {
        return diffNum;
    }

    public void setDiffNum(String diffNum) {
        this.diffNum = diffNum;
    }
}
