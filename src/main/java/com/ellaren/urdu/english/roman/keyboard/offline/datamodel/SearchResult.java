package com.ellaren.urdu.english.roman.keyboard.offline.datamodel;

/**
 * No constructor sets any field: ints stay 0 and strings null until a setter runs. id and roman
 * have setters but no getters here.
 */
public class SearchResult {

    private int id;
    private String meaning;
    private String example;
    private String note;
    private String roman;
    private int position;
    private int length;

    public String getMeaning() {
        return meaning;
    }

    public String getNote() {
        return note;
    }

    public String getExample() {
        return example;
    }

    public int getLength() {
        return length;
    }

    public int getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRoman(String roman) {
        this.roman = roman;
    }


}
