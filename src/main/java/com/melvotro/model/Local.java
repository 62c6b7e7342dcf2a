/*
 * Plain data holder for one device audio file; size, duration and dateLastModified are longs, so
 * large values fit, and every field is null or 0 until set. dateLastModified has a setter but no
 * getter, so it can only be read through the public field.
 */
package com.melvotro.model;

/**
 * An mp3 file found on the device; its path is the id that the player gets.
 */
public class Local {

    public String name;
    public String path;
    public long size;
    public long duration;
    public long dateLastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDateLastModified(long dateLastModified) {
        this.dateLastModified = dateLastModified;
    }
}
