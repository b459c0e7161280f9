package com.ellaren.urdu.english.roman.keyboard.offline.callback;

/**
 * Implemented by the caller to receive a loaded item's fields, or a selection, keyed by int id.
 */
public interface ResultListener {

    void onDetailsLoaded(int id, int hasImage, int hasAuthor, String author, String urdu, String roman, String timeStamp);

    void onSelected(int id);
}
