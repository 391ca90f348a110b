/*
 * Holds the account data returned at login. It carries a contact atom, a message key, display
 * names, two picture identifiers, menu and function settings as raw JSON strings, an extra-info
 * block, and per-service permission records. It only has getters and setters. Nested objects and
 * the list are stored and returned as given, so they are shared with the caller.
 */
package com.dalmetor.pda.entity;

import java.util.List;

/**
 * Description:登录返回的账户信息
 */
public class EntAccountDto {
    private EntAccountAtom atom;          //联系方式信息
    private String key;                    //消息key
    private String countryName;            //国家名称
    private String brandWeChatName;        //微信公众号名称
    private String qrcodePicUrl;           //二维码图片nuid
    private String headerPicUrl;           //头像图片nuid
    /**
     * Both JSON fields stay unparsed here; callers must decode them before use.
     */
    private String menuJson;
    private String functionJson;
    private EntOtherInfos otherInfos;       //其他返回json信息
    /**
     * Each entry is an EntAccountAuthDto. The field stays null until setAuths is called, so
     * callers should check before iterating.
     */
    private List<EntAccountAuthDto> auths;//各服务用户权限信息

    public EntAccountAtom getAtom() {
        return atom;
    }

    public void setAtom(EntAccountAtom atom) {
        this.atom = atom;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getBrandWeChatName() {
        return brandWeChatName;
    }

    public void setBrandWeChatName(String brandWeChatName) {
        this.brandWeChatName = brandWeChatName;
    }

    public String getQrcodePicUrl() {
        return qrcodePicUrl;
    }

    public void setQrcodePicUrl(String qrcodePicUrl) {
        this.qrcodePicUrl = qrcodePicUrl;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public void setHeaderPicUrl(String headerPicUrl) {
        this.headerPicUrl = headerPicUrl;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    public String getFunctionJson() {
        return functionJson;
    }

    public void setFunctionJson(String functionJson) {
        this.functionJson = functionJson;
    }

    public EntOtherInfos getOtherInfos() {
        return otherInfos;
    }

    public void setOtherInfos(EntOtherInfos otherInfos) {
        this.otherInfos = otherInfos;
    }

    public List<EntAccountAuthDto> getAuths() {
        return auths;
    }

    public void setAuths(List<EntAccountAuthDto> auths) {
        this.auths = auths;
    }
}
