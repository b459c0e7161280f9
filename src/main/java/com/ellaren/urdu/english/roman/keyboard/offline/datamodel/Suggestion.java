/*
 * Holds a word, its meaning and an id through plain getters and setters; nothing is set at
 * construction, so id starts at 0 and the strings at null.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.datamodel;

public class Suggestion {

    String word;
    String meaning;
    int id;

    public int getId() {
        return id;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getWord() {
        return word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
