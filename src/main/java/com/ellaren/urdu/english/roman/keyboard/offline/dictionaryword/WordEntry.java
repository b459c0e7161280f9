/*
 * Holds one dictionary word with its definition, synonyms, antonyms and nearby words, and cleans
 * up the text fields when it is built; only the word can be read back.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword;

public class WordEntry {

    public WordEntry(int id, String word, String definition, String synonyms, String antonyms, String nearbyWords) {
        this.id =  id;
        // Fields stored as "not defined" are shown as "-".
        this.word = word;
        this.definition = definition;
        this.synonyms = synonyms;
        this.antonyms = antonyms;
        // Adds a space after every comma, so "car,bus" becomes "car, bus". A null for this
        // argument, or for definition, synonyms or antonyms, throws NullPointerException in the
        // constructor.
        this.nearbyWords = nearbyWords.replace(",", ", ");
        // Every new entry starts with favourite set to false.
        favourite =  false;

        if(this.definition.equals("not defined"))
            this.definition = "-";

        if(this.synonyms.equals("not defined"))
            this.synonyms = "-";

        if(this.antonyms.equals("not defined"))
            this.antonyms = "-";

        if(this.nearbyWords.equals("not defined"))
            this.nearbyWords = "-";
    }

    private int id;
    private String word;
    private String definition;
    private String synonyms;
    private String antonyms;
    private String nearbyWords;
    private boolean favourite;

    public String getWord() {
        return word;
    }
}
