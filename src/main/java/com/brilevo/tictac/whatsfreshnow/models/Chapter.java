/*
 * Plain holder, filled through setters, for one chapter: an id, a title, the number string and the
 * paragraph texts.
 */
package com.brilevo.tictac.whatsfreshnow.models;

import java.util.ArrayList;

/**
 * One chapter of the privacy statement; number is "1" for a chapter and "1.1" for a sub-chapter.
 */
public class Chapter {

    private String id;
    private String title;
    private String number;
    /**
     * Paragraph texts in display order; null until setParagraphs is called, and getParagraphs
     * returns the list itself.
     */
    private ArrayList<String> paragraphs;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ArrayList<String> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(ArrayList<String> paragraphs) {
        this.paragraphs = paragraphs;
    }
}
