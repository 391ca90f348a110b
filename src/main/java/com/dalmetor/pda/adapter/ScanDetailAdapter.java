/*
 * Feeds checkable scan rows from ExtGoodsSkuBaseDto: the code column gets the code string, and the
 * name column gets the SKU title, colour and size.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;

import com.dalmetor.pda.entity.ExtGoodsSkuBaseDto;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;

import java.util.List;

public class ScanDetailAdapter extends CheckAdapter<ExtGoodsSkuBaseDto> {

    public ScanDetailAdapter(Context context, List<ExtGoodsSkuBaseDto> datas) {
        super(context, datas);
    }

    @Override
    protected String getCode(ExtGoodsSkuBaseDto item) {
        return item.getCodeStr();
    }

    @Override
    protected String getName(ExtGoodsSkuBaseDto item) {
        GoodsSkuBaseDto sku = item.getGoodsSkuBaseDto();
        // Joined with single spaces, so title T, colour Red and size M give "T Red M"; a null part
        // prints as "null".
        return sku.getTitle() + " " + sku.getColorName() + " " + sku.getSizeName();
    }
}
