package com.ellaren.urdu.english.roman.keyboard.offline.datamodel;

/**
 * No constructor sets any field: ints stay 0 and strings null until a setter runs. id and title
 * have setters but no getters here.
 */
public class SearchResult {

    private int id;
    private String author;
    private String urdu;
    private String roman;
    private String title;
    private int categoryId;
    private int statusId;

    public String getAuthor() {
        return author;
    }

    public String getRoman() {
        return roman;
    }

    public String getUrdu() {
        return urdu;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRoman(String roman) {
        this.roman = roman;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
