/*
 * Serializable bean of three strings that are set and read one at a time; none is parsed or
 * checked, so each stays null until its setter runs.
 */
package com.daltatro.bean;

import java.io.Serializable;

/**
 * One security event: title, message and time.
 */
public class EventInfo implements Serializable {
    private String title;
    private String message;
    /**
     * Kept as free text; nothing here parses it as a date.
     */
    private String time;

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
}
