/*
 * Holds a line's bill, SKU and spu ids and its counted number, all as strings; only setters are
 * defined.
 */
package com.dalmetor.pda.entity;

/**
 * One line's count as sync_bill_item.do takes it.
 */
public class BillContent {
    private String billId;
    private String skuId;
    private String spuId;
    /**
     * A string, like the counts in WmsBillItemAtom.
     */
    private String paperNum;

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public void setPaperNum(String paperNum) {
        this.paperNum = paperNum;
    }
}
