package com.ellaren.urdu.english.roman.keyboard.offline.dictionary;

/**
 * How English words are stored in dictionary.db's words table. The bundled database stores them
 * as plain lower-case text, so both directions leave the text as it is.
 */
public class WordCodec {

    public static String encode(String word) {
        return word;
    }

    public static String decode(String stored) {
        return stored;
    }
}
