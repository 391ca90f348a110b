package com.dalmetor.pda.entity;

/**
 * A scanned SKU with its spu and how often it was scanned.
 */
public class SkuInfo {
    private String skuId;
    private String spuId;
    private int count;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
