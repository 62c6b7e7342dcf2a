/*
 * Plain data holder for one track. All numeric fields are int, so they default to 0 and top out at
 * Integer.MAX_VALUE, about 2.1 billion, which for a size in bytes is roughly 2 GiB. Every field is
 * public and also has a getter and setter, and DbModel inherits all of them.
 */
package com.melvotro.model;

/**
 * One track of a search page: its id, title, duration in ms, size in bytes, like count and
 * artwork URL.
 */
public class Result {

    public int id;
    public String title;
    public int duration;
    public int size;
    public int like;
    public String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
