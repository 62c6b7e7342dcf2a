/*
 * Plain data holder: both fields are public and can also be reached through getters and setters,
 * and both stay null until something sets them.
 */
package com.melvotro.model;

/**
 * One entry of assets/genre.json: the title shown and the genre value put into the search query.
 */
public class Genres {

    public String title;
    public String genre;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
