/*
 * Read-only account data: six strings with getters only. No constructor or setter assigns them, so
 * they are filled from outside the class.
 */
package com.dalmetor.pda.entity;

/**
 * The account part of the login answer.
 */
public class EntAccountAtom {
    private String entAccountId;
    private String entId;
    private String staffId;
    private String displayName;
    private String headerPicUrl;
    private String mobilePhone;

    public String getEntAccountId() {
        return entAccountId;
    }

    public String getEntId() {
        return entId;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
