/*
 * A read-only pair of storage id and role id; nothing in the class sets them.
 */
package com.dalmetor.pda.entity;

public class EntOtherInfos {
    private String storageId;
    private String roleId;

    public String getStorageId() {
        return storageId;
    }

    public String getRoleId() {
        return roleId;
    }
}
