/*
 * A serializable data holder for one device record, with no logic beyond storing and returning
 * values. Each field is filled either by one of the three partial constructors or by its setter,
 * and every getter returns the stored value unchanged. Fields that no constructor or setter has
 * set keep their Java defaults: null for the strings and the thumbnail, 0 for the ints and false
 * for isAP, except netType, which starts at -1.
 */
package com.daltatro.bean;

import com.daltatro.db.Thumbnail;

import java.io.Serializable;

public class DevInfo implements Serializable {
    private String userName;
    private String password;
    private String Name;
    private String devid;
    private int channel;
    private String videotype;
    private String audioType;
    private int status;
    private int hkid;
    private String wanPassword;
    private int index;
    private String callId;
    private boolean isAP;
    /**
     * Starts at -1 rather than 0, so only the six-argument constructor or setNetType gives it
     * another value. An instance built any other way reports -1.
     */
    private int netType = -1;
    private int alarm;
    private String remark;
    private int callType;
    /**
     * Java serialization writes this object along with the record, so serializing a DevInfo whose
     * thumbnail is non-null works only if that Thumbnail is serializable too.
     */
    private Thumbnail thumbnail;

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
     * Leaves every field at its default, with netType at -1, for callers that fill the record
     * through setters.
     */
    public DevInfo() {
    }

    /**
     * Sets only these six fields. userName, password, Name, channel and the rest keep their
     * defaults.
     */
    public DevInfo(String devid, int hkid, String videotype, String audioType, int netType, int status) {
        this.devid = devid;
        this.hkid = hkid;
        this.videotype = videotype;
        this.audioType = audioType;
        this.status = status;
        this.netType = netType;
    }

    /**
     * Fills only devid and remark, and netType stays -1.
     */
    public DevInfo(String devid, String remark) {
        this.devid = devid;
        this.remark = remark;
    }

    /**
     * The field is spelled Name while the parameter is name, so the plain assignment below reaches
     * the field without needing this.
     */
    public DevInfo(String userName, String password, String devid, String name) {
        this.userName = userName;
        this.password = password;
        this.devid = devid;
        Name = name;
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

    public void setName(String name) {
        Name = name;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public boolean isAP() {
        return isAP;
    }

    /**
     * Stores into the isAP field that isAP() returns. The setter and getter names follow the
     * boolean-property pattern rather than the field name.
     */
    public void setAP(boolean AP) {
        isAP = AP;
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

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
