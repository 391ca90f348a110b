/*
 * Pairs a WmsBillAtom header with its list of WmsBillItemAtom lines. It has the same shape as
 * BillDto, but with these types. The fields are package-private, so same-package code can also set
 * them directly.
 */
package com.dalmetor.pda.entity;

import java.util.List;

public class WmsBillDto {
    WmsBillAtom wmsBillAtom;
    List<WmsBillItemAtom> wmsBillItemAtoms;

    public WmsBillAtom getWmsBillAtom() {
        return wmsBillAtom;
    }

    public void setWmsBillAtom(WmsBillAtom wmsBillAtom) {
        this.wmsBillAtom = wmsBillAtom;
    }

    public List<WmsBillItemAtom> getWmsBillItemAtoms() {
        return wmsBillItemAtoms;
    }

    public void setWmsBillItemAtoms(List<WmsBillItemAtom> wmsBillItemAtoms) {
        this.wmsBillItemAtoms = wmsBillItemAtoms;
    }
}
