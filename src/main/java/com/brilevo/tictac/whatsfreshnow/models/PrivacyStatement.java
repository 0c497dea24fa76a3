/*
 * Plain holder filled through setters; chapters is null until setChapters runs, and getChapters
 * returns the list itself.
 */
package com.brilevo.tictac.whatsfreshnow.models;

import java.util.ArrayList;

/**
 * The downloaded privacy statement: its title and chapters in document order.
 */
public class PrivacyStatement {

    private String title;
    private ArrayList<Chapter> chapters;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }
}
