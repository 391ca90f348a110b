/*
 * A greenDAO entity for one stored bill line, keyed by a generated Long and tied to its BillDb
 * only by the billId string. It holds the SKU and spu ids and codes, the display names, a picture
 * URL, the three counts as strings and the colour and size sort orders; StockOfflineDetailAdapter
 * shows seven of these fields.
 */
package com.dalmetor.pda.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class BillGoodsDb {

    /**
     * A Long with autoincrement: left null on insert, it gets the next id from SQLite and greenDAO
     * writes that id back into the entity; a value that is already set is stored as given.
     */
    @Id(autoincrement = true)
    private Long billItemId;

    /**
     * A string copy of the header key only; no relation is declared, so deleting a BillDb leaves
     * its lines in place.
     */
    private String billId;
    private String skuId;
    private String spuId;
    private String skuCode;
    private String spuCode;
    private String spuName;
    private String colorName;
    private String sizeName;
    private String picUrl;
    /**
     * The counts are strings, and nothing in this class computes diffNum from billNum and
     * paperNum.
     */
    private String billNum;
    private String paperNum;
    private String diffNum;
    /**
     * Boxed sort orders can be null, and sorting code that unboxes them throws on such a row.
     */
    private Integer colorSortOrder;
    private Integer sizeSortOrder;

    /**
     * Arguments go to fields in declaration order; billItemId comes first and may be null for a
     * new row.
     */
    public BillGoodsDb(Long billItemId, String billId, String skuId, String spuId, String skuCode, String spuCode, String spuName, String colorName, String sizeName, String picUrl, String billNum, String paperNum, String diffNum, Integer colorSortOrder, Integer sizeSortOrder) {
        this.billItemId = billItemId;
        this.billId = billId;
        this.skuId = skuId;
        this.spuId = spuId;
        this.skuCode = skuCode;
        this.spuCode = spuCode;
        this.spuName = spuName;
        this.colorName = colorName;
        this.sizeName = sizeName;
        this.picUrl = picUrl;
        this.billNum = billNum;
        this.paperNum = paperNum;
        this.diffNum = diffNum;
        this.colorSortOrder = colorSortOrder;
        this.sizeSortOrder = sizeSortOrder;
    }

    /**
     * Used by greenDAO and by code that fills the line through the setters; every field starts as
     * null.
     */
    public BillGoodsDb() {
    }

    public Long getBillItemId() {
        return this.billItemId;
    }

    public void setBillItemId(Long billItemId) {
        this.billItemId = billItemId;
    }

    public String getBillId() {
        return this.billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSpuId() {
        return this.spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSkuCode() {
        return this.skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSpuCode() {
        return this.spuCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public String getSpuName() {
        return this.spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getColorName() {
        return this.colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getSizeName() {
        return this.sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public Integer getColorSortOrder() {
        return this.colorSortOrder;
    }

    public void setColorSortOrder(Integer colorSortOrder) {
        this.colorSortOrder = colorSortOrder;
    }

    public Integer getSizeSortOrder() {
        return this.sizeSortOrder;
    }

    public void setSizeSortOrder(Integer sizeSortOrder) {
        this.sizeSortOrder = sizeSortOrder;
    }
}
