/*
 * Holds one user's location record as a serializable bean, covering the current province, city,
 * area, coordinates and IP, the same set captured at registration, and two flags. One flag says
 * whether location is on, and the other says whether the last lookup came back empty. Values are
 * read and written only through getters and setters, and no method derives one field from another.
 * The current province, city and area getters are the only ones that turn null into an empty
 * string, so callers can join or compare them without a null check. Every other getter returns the
 * stored value as it is.
 */
package com.dorridor.primaryzsd.global.aboutuser;

import java.io.Serializable;

/**
 * 用户地址
 */
public class UserLocation implements Serializable{
    private static final String TAG = UserLocation.class.getSimpleName();
    private int id;
    private int userId;             //用户id
    private int isLocation;         //是否定位 1是 0否
    private String lastTime;        //最后定位时间
    private String localProvince;        //当前省。
    private String localCity;        //当前市。
    private String localArea;        //当前区。
    /**
     * Both coordinates are kept as text exactly as set, and nothing in this class parses or checks
     * them, so any numeric validation must happen where they are produced or used.
     */
    private String localLongitude;   //当前经度
    private String localLatitude;    //当前纬度
    private String localIp;          //当前IP

    private String registerProvince;    //注冊省。
    private String registerCity;        //注冊市。
    private String registerArea;        //注冊区。
    private String registerLongitude;   //注冊经度
    private String registerLatitude;    //注冊纬度
    /**
     * The registration IP is held as a long while the current IP in localIp is a String, and this
     * class does no conversion between the two forms.
     */
    private long registerIp;         //注冊IP

    /**
     * 定位返回为空 为true
     */
    private boolean locationEmpty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegisterProvince() {
        return registerProvince;
    }

    public void setRegisterProvince(String registerProvince) {
        this.registerProvince = registerProvince;
    }

    public String getRegisterCity() {
        return registerCity;
    }

    public void setRegisterCity(String registerCity) {
        this.registerCity = registerCity;
    }

    public String getRegisterArea() {
        return registerArea;
    }

    public void setRegisterArea(String registerArea) {
        this.registerArea = registerArea;
    }

    public String getRegisterLongitude() {
        return registerLongitude;
    }

    public void setRegisterLongitude(String registerLongitude) {
        this.registerLongitude = registerLongitude;
    }

    public String getRegisterLatitude() {
        return registerLatitude;
    }

    public void setRegisterLatitude(String registerLatitude) {
        this.registerLatitude = registerLatitude;
    }

    public long getRegisterIp() {
        return registerIp;
    }

    public void setRegisterIp(long registerIp) {
        this.registerIp = registerIp;
    }

    public String getLocalCity() {

        // A record whose city was never set yields "" here rather than null, so joining an unset
        // province and city gives an empty label instead of the text "null" that Java string
        // concatenation would insert.
        return localCity==null?"":localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getLocalArea() {

        return localArea==null?"":localArea;
    }

    public void setLocalArea(String localArea) {
        this.localArea = localArea;
    }

    public String getLocalLongitude() {
        return localLongitude;
    }

    public void setLocalLongitude(String localLongitude) {
        this.localLongitude = localLongitude;
    }

    public String getLocalLatitude() {
        return localLatitude;
    }

    public void setLocalLatitude(String localLatitude) {
        this.localLatitude = localLatitude;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getIsLocation() {
        return isLocation;
    }

    public void setIsLocation(int isLocation) {
        this.isLocation = isLocation;
    }

    public String getLocalProvince() {
        return localProvince == null ? "" : localProvince;
    }

    public void setLocalProvince(String localProvince) {
        this.localProvince = localProvince;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * This flag is independent of isLocation, since setting one never changes the other, so a
     * record can be marked both as located and as empty at once.
     */
    public boolean isLocationEmpty() {
        return locationEmpty;
    }

    public void setLocationEmpty(boolean locationEmpty) {
        this.locationEmpty = locationEmpty;
    }
}
