/*
 * A Serializable pairing of a code string with the GoodsSkuBaseDto it refers to. It only has
 * accessors.
 */
package com.dalmetor.pda.entity;

import java.io.Serializable;

public class ExtGoodsSkuBaseDto implements Serializable{

    /**
     * The fields are package-private, so classes in this package can also read them without the
     * getters.
     */
    String codeStr;

    GoodsSkuBaseDto goodsSkuBaseDto;

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public GoodsSkuBaseDto getGoodsSkuBaseDto() {
        return goodsSkuBaseDto;
    }

    public void setGoodsSkuBaseDto(GoodsSkuBaseDto goodsSkuBaseDto) {
        this.goodsSkuBaseDto = goodsSkuBaseDto;
    }
}
