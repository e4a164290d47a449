package com.gg.bean;

import java.io.Serializable;

/**
 * One alarm event of a device; sdFile names the recording made for it.
 */
public class EventInfo implements Serializable {

    private String devid;

    private String title;

    private String message;

    private String time;

    private String sdFile;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSdFile() {
        return sdFile;
    }

    public void setSdFile(String sdFile) {
        this.sdFile = sdFile;
    }
}
