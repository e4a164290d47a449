package com.daltatro.ui.stickygridheaders;

/**
 * One file of the photo grid: name, path, last change, duration (ms, for recordings), the
 * display time, the day section its header groups it under, and whether it is checked.
 */
public class GridItem {
    private String name;
    private String path;
    private long lastModified;
    private long duration;
    private String time;
    private int section;
    private boolean checked;

    public GridItem(String name, String path, long lastModified, long duration) {
        this.name = name;
        this.path = path;
        this.lastModified = lastModified;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
