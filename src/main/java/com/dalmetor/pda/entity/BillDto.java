/*
 * Pairs one BillDb bill header with its list of BillGoodsDb line items. It only has accessors,
 * with no copying or checks, so the list given to the setter is the one handed back.
 */
package com.dalmetor.pda.entity;

import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.entity.db.BillGoodsDb;

import java.util.List;

public class BillDto {
    private BillDb wmsBillAtom;
    private List<BillGoodsDb> wmsBillItemAtoms;

    public BillDb getWmsBillAtom() {
        return wmsBillAtom;
    }

    public void setWmsBillAtom(BillDb wmsBillAtom) {
        this.wmsBillAtom = wmsBillAtom;
    }

    public List<BillGoodsDb> getWmsBillItemAtoms() {
        return wmsBillItemAtoms;
    }

    public void setWmsBillItemAtoms(List<BillGoodsDb> wmsBillItemAtoms) {
        this.wmsBillItemAtoms = wmsBillItemAtoms;
    }
}
