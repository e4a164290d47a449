package com.gg.bean;

/**
 * One alarm event of a device: the title, message and time of com.daltatro's event, plus the
 * device and sdFile, the recording made for it.
 */
public class EventInfo extends com.daltatro.bean.EventInfo {

    private String devid;

    private String sdFile;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getSdFile() {
        return sdFile;
    }

    public void setSdFile(String sdFile) {
        this.sdFile = sdFile;
    }
}
