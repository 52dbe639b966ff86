/*
 * Holds a user's device and app-install details as text fields plus two int ids, with getters and
 * setters and no other logic.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import java.io.Serializable;

/**
 * User fills this class with Gson from the "userDetail" JSON object, matching keys to these field
 * names, and writes it back with Gson when saving. Renaming a field therefore changes which key it
 * reads and writes.
 */
public class UserDetail implements Serializable {
    private static final String TAG= UserDetail.class.getSimpleName();

    private int id; //详细信息ID
    /**
     * Set only from JSON or through setUid; nothing here checks that it matches the owning User's
     * id.
     */
    private int uid;//用户ID
    private String mobileBiz;//手机品牌
    private String mobileModel;//手机型号
    private String mobileImei;//设备号
    private String mobileOs;//系统
    private String mobileOsVersion;//系统版本
    /**
     * Free text; this class does not enforce the platform values listed in the comment.
     */
    private String downloadPlatform;//下载平台：H5；Android；IOS
    private String downloadTime;//下载版本号
    private String updatePlatform;//升级平台：H5；Android；IOS
    private String updateTime;//升级版本号
    private String currentVersion;//当前版本

    private String userAddr;//用户地址


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMobileBiz() {
        return mobileBiz;
    }

    public void setMobileBiz(String mobileBiz) {
        this.mobileBiz = mobileBiz;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileImei() {
        return mobileImei;
    }

    public void setMobileImei(String mobileImei) {
        this.mobileImei = mobileImei;
    }

    public String getMobileOs() {
        return mobileOs;
    }

    public void setMobileOs(String mobileOs) {
        this.mobileOs = mobileOs;
    }

    public String getMobileOsVersion() {
        return mobileOsVersion;
    }

    public void setMobileOsVersion(String mobileOsVersion) {
        this.mobileOsVersion = mobileOsVersion;
    }

    public String getDownloadPlatform() {
        return downloadPlatform;
    }

    public void setDownloadPlatform(String downloadPlatform) {
        this.downloadPlatform = downloadPlatform;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getUpdatePlatform() {
        return updatePlatform;
    }

    public void setUpdatePlatform(String updatePlatform) {
        this.updatePlatform = updatePlatform;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
    }
}
