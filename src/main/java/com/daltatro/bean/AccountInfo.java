/*
 * Plain serializable bean whose two fields stay null until their setters run; nothing checks or
 * changes the values.
 */
package com.daltatro.bean;

import java.io.Serializable;

/**
 * One stored account: user name and password.
 */
public class AccountInfo implements Serializable {
    private String user;
    /**
     * Held as plain text, both in memory and in any serialized copy.
     */
    private String password;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
