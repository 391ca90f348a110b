/*
 * Describes one product SKU: its name and several identifying codes, brand, category, colour and
 * size data with sort orders, stock counts, picture references, status, and four Money prices. It
 * implements Serializable and every field is a String, Integer or Money, and Money is itself
 * Serializable, so the whole object can be passed as a Serializable value. There is no logic
 * beyond getters and setters. The accessors follow a different order from the fields.
 */
package com.dalmetor.pda.entity;

import java.io.Serializable;

public class GoodsSkuBaseDto implements Serializable{
    /**
     * Fields are package-private, so same-package code can read or set them without the accessors.
     */
    String title;                    //商品名称
    String erpSpuId;                      //商品款号id
    /**
     * gbCode, standardCode, merchantCode and spuMerchantCode are separate product codes per the
     * trailing comments. Nothing here links or checks them against each other.
     */
    String gbCode;                        //国条码
    String standardCode;                  //吊牌码
    String merchantCode;                  //sku编码
    String spuMerchantCode;               //款号
    String erpUniqueId;
    String brandId;
    /**
     * Prices are Money objects, not numbers, and each may be null until set.
     */
    Money suggestPrice;
    Money salePrice;
    String brandSpuId;
    String brandSkuId;
    String brandSkcId;
    /**
     * All three stock figures are kept as strings, so callers must parse them before doing
     * arithmetic or comparisons.
     */
    String allianceStock;
    String storageStock;
    String auctionCount;
    String catId;
    String catName;
    String childBrandId;
    String childBrandName;
    String colorId;
    String colorName;
    /**
     * colorSortOrder and sizeSortOrder are boxed Integers and may be null. Unboxing a null one to
     * int, for example in a comparator, throws NullPointerException.
     */
    Integer colorSortOrder;
    String sizeCode;
    String sizeId;                        //尺码id
    String sizeName;
    Integer sizeSortOrder;
    /**
     * The picture is stored both as an id and as an address, and the two are set independently.
     */
    String mainPicId;                     //主图nuid
    String mainPicUrl;                    //主图地址
    /**
     * status is a nullable Integer, and its possible values are not defined in this class.
     */
    Integer status;            //状态
    Money purchasePrice;                 //采购价
    Money costPrice;            //成本价
    String  customCatName;             //自定义支出名称

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandSpuId() {
        return brandSpuId;
    }

    public void setBrandSpuId(String brandSpuId) {
        this.brandSpuId = brandSpuId;
    }

    public String getBrandSkuId() {
        return brandSkuId;
    }

    public void setBrandSkuId(String brandSkuId) {
        this.brandSkuId = brandSkuId;
    }

    public String getBrandSkcId() {
        return brandSkcId;
    }

    public void setBrandSkcId(String brandSkcId) {
        this.brandSkcId = brandSkcId;
    }

    public String getChildBrandId() {
        return childBrandId;
    }

    public void setChildBrandId(String childBrandId) {
        this.childBrandId = childBrandId;
    }

    public String getChildBrandName() {
        return childBrandName;
    }

    public void setChildBrandName(String childBrandName) {
        this.childBrandName = childBrandName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpuMerchantCode() {
        return spuMerchantCode;
    }

    public void setSpuMerchantCode(String spuMerchantCode) {
        this.spuMerchantCode = spuMerchantCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getGbCode() {
        return gbCode;
    }

    public void setGbCode(String gbCode) {
        this.gbCode = gbCode;
    }

    public Money getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(Money suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public Money getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Money salePrice) {
        this.salePrice = salePrice;
    }

    public String getAuctionCount() {
        return auctionCount;
    }

    public void setAuctionCount(String auctionCount) {
        this.auctionCount = auctionCount;
    }

    public String getStorageStock() {
        return storageStock;
    }

    public void setStorageStock(String storageStock) {
        this.storageStock = storageStock;
    }

    public String getAllianceStock() {
        return allianceStock;
    }

    public void setAllianceStock(String allianceStock) {
        this.allianceStock = allianceStock;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(String sizeCode) {
        this.sizeCode = sizeCode;
    }

    public Integer getColorSortOrder() {
        return colorSortOrder;
    }

    public void setColorSortOrder(Integer colorSortOrder) {
        this.colorSortOrder = colorSortOrder;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public Integer getSizeSortOrder() {
        return sizeSortOrder;
    }

    public void setSizeSortOrder(Integer sizeSortOrder) {
        this.sizeSortOrder = sizeSortOrder;
    }

    public String getErpSpuId() {
        return erpSpuId;
    }

    public void setErpSpuId(String erpSpuId) {
        this.erpSpuId = erpSpuId;
    }

    public String getErpUniqueId() {
        return erpUniqueId;
    }

    public void setErpUniqueId(String erpUniqueId) {
        this.erpUniqueId = erpUniqueId;
    }

    public String getMainPicId() {
        return mainPicId;
    }

    public void setMainPicId(String mainPicId) {
        this.mainPicId = mainPicId;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public Money getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(Money costPrice) {
        this.costPrice = costPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Money getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Money purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getCustomCatName() {
        return customCatName;
    }

    public void setCustomCatName(String customCatName) {
        this.customCatName = customCatName;
    }
}
