package com.ellaren.urdu.english.roman.keyboard.offline.dictionaryword;

/**
 * One row of the dictionary's meaning table: an Urdu word and the Roman-Urdu spelling that finds
 * it. Both word and translation hold the Urdu word; a Roman lookup shows translation.
 */
public class WordItem {

    public String word;
    public String translation;

    public WordItem(int id, int idWord, String mean, String roman, boolean favourite) {
        this.word = mean;
        this.translation = mean;
    }
}
