/*
 * Serializable holder for one device's identity, login credentials, audio and video types, online
 * flag and status. Every field is private and reached through a plain getter and setter. The two
 * filling constructors each set a different subset and leave the rest at Java defaults, and the
 * empty constructor leaves everything to the setters.
 */
package com.gg.bean;

import java.io.Serializable;

public class DevInfo implements Serializable {

    private String devid;

    /**
     * Capitalized field, but getName and setName read and write it, so the bean property is still
     * name.
     */
    private String Name;

    private int channel;

    private String userName;

    private String password;

    private String wanPassword;

    private String audioType;

    /**
     * Read by isOnline and written by setOnline, so under the JavaBeans boolean convention the
     * property is online.
     */
    private boolean isOnline;

    private int hkid;

    private String videotype;

    private int status;

    private String callId;

    private int index;
    private int netType;
    private  String remark;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Sets how the device streams and its status; name, credentials, callId and remark stay null,
     * channel and index stay 0, and isOnline stays false.
     */
    public DevInfo(String devid, int hkid, String videotype, String audioType, int netType, int status) {
        this.devid = devid;
        this.hkid = hkid;
        this.videotype = videotype;
        this.audioType = audioType;
        this.netType = netType;
        this.status = status;
    }

    /**
     * Sets only the id and remark, so new DevInfo(id, note) leaves hkid, status and netType at 0
     * and every other string null.
     */
    public DevInfo(String did, String remark) {
        this.devid = did;
        this.remark = remark;
    }

    public DevInfo() {

    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getHkid() {
        return hkid;
    }

    public void setHkid(int hkid) {
        this.hkid = hkid;
    }

    public String getWanPassword() {
        return wanPassword;
    }

    public void setWanPassword(String wanPassword) {
        this.wanPassword = wanPassword;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getName() {
        return Name;
    }

    /**
     * The parameter differs from the field Name only in case, so the plain assignment writes the
     * field without a this qualifier.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
