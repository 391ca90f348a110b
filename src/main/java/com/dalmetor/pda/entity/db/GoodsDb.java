/*
 * A greenDAO entity for the local goods catalogue, one row per brand SKU, keyed by its id string.
 * It holds the brand, spu, skc and child-brand ids, the title, several merchant and standard
 * codes, a main picture, a status, and the colour and size names with their sort orders. Every
 * field has a getter and a setter, and the full constructor sets them in field order.
 */
package com.dalmetor.pda.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GoodsDb {

    /**
     * The key is the SKU id itself, so each SKU is stored once; inserting the same id again fails,
     * while insertOrReplace overwrites the stored row.
     */
    @Id
    private String brandSkuId;

    private String brandId;
    private String brandSpuId;
    private String brandSkcId;
    private String childBrandId;
    private String childBrandName;
    private String title;
    /**
     * spuMerchantCode, merchantCode, standardCode and gbCode are separate strings, and nothing
     * checks that they are set or that they differ.
     */
    private String spuMerchantCode;
    private String merchantCode;
    private String standardCode;
    private String gbCode;
    private String mainPicUrl;
    /**
     * Boxed, so a missing status stays null; this class gives no meaning to its values.
     */
    private Integer status;
    private String colorName;
    private String sizeName;
    /**
     * Boxed, so ordering rows by these needs a null check before unboxing.
     */
    private Integer colorSortOrder;
    private Integer sizeSortOrder;

    /**
     * Seventeen arguments in field order, fourteen of them String, so two swapped string arguments
     * compile and land in the wrong columns.
     */
    public GoodsDb(String brandSkuId, String brandId, String brandSpuId, String brandSkcId, String childBrandId, String childBrandName, String title, String spuMerchantCode, String merchantCode, String standardCode, String gbCode, String mainPicUrl, Integer status, String colorName, String sizeName, Integer colorSortOrder, Integer sizeSortOrder) {
        this.brandSkuId = brandSkuId;
        this.brandId = brandId;
        this.brandSpuId = brandSpuId;
        this.brandSkcId = brandSkcId;
        this.childBrandId = childBrandId;
        this.childBrandName = childBrandName;
        this.title = title;
        this.spuMerchantCode = spuMerchantCode;
        this.merchantCode = merchantCode;
        this.standardCode = standardCode;
        this.gbCode = gbCode;
        this.mainPicUrl = mainPicUrl;
        this.status = status;
        this.colorName = colorName;
        this.sizeName = sizeName;
        this.colorSortOrder = colorSortOrder;
        this.sizeSortOrder = sizeSortOrder;
    }

    /**
     * Used by greenDAO and by code that fills a row through the setters; every field starts as
     * null.
     */
    public GoodsDb() {
    }

    /**
     * Also the row key: after setBrandSkuId the entity points at a different row, and the row
     * stored under the old id is not renamed.
     */
    public String getBrandSkuId() {
        return this.brandSkuId;
    }

    public void setBrandSkuId(String brandSkuId) {
        this.brandSkuId = brandSkuId;
    }

    public String getBrandId() {
        return this.brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandSpuId() {
        return this.brandSpuId;
    }

    public void setBrandSpuId(String brandSpuId) {
        this.brandSpuId = brandSpuId;
    }

    public String getBrandSkcId() {
        return this.brandSkcId;
    }

    public void setBrandSkcId(String brandSkcId) {
        this.brandSkcId = brandSkcId;
    }

    public String getChildBrandId() {
        return this.childBrandId;
    }

    public void setChildBrandId(String childBrandId) {
        this.childBrandId = childBrandId;
    }

    public String getChildBrandName() {
        return this.childBrandName;
    }

    public void setChildBrandName(String childBrandName) {
        this.childBrandName = childBrandName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpuMerchantCode() {
        return this.spuMerchantCode;
    }

    public void setSpuMerchantCode(String spuMerchantCode) {
        this.spuMerchantCode = spuMerchantCode;
    }

    public String getMerchantCode() {
        return this.merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getStandardCode() {
        return this.standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getGbCode() {
        return this.gbCode;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public String getMainPicUrl() {
        return this.mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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
