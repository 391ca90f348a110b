/*
 * An immutable pair of an id and a name; BillSourceAdapter shows the name.
 */
package com.dalmetor.pda.entity;

public class BillSourceInfo {
    private int id;
    private String name;

    public BillSourceInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
