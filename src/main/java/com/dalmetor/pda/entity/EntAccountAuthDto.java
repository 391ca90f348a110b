/*
 * Carries one permission record from the account data, tying together an enterprise, a role, an
 * account and a scope. It also keeps two timestamps as plain strings and an extra EntOtherInfos
 * block. It only has getters and setters, with no parsing or validation.
 */
package com.dalmetor.pda.entity;

public class EntAccountAuthDto {

    /**
     * The trailing comment says this value is used to exclude duplicate account job numbers;
     * nothing in this class enforces that.
     */
    private String refId;                     //排除重复账号工号
    private String entId;                 //企业配置uuid
    private String roleId;                   //角色id
    private String roleName;                 //角色名称
    private String entAccountId;             //用户id
    private String scopeId;                  //编制id
    /**
     * Both times are stored as raw strings, so any format rules belong to whoever reads or writes
     * them.
     */
    private String createDate;               //创建时间
    private String lastModifyTime;           //最后修改时间
    /**
     * This is the same type as EntAccountDto.otherInfos, so one decoder can serve both.
     */
    private EntOtherInfos otherInfos;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getEntAccountId() {
        return entAccountId;
    }

    public void setEntAccountId(String entAccountId) {
        this.entAccountId = entAccountId;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public EntOtherInfos getOtherInfos() {
        return otherInfos;
    }

    public void setOtherInfos(EntOtherInfos otherInfos) {
        this.otherInfos = otherInfos;
    }
}
