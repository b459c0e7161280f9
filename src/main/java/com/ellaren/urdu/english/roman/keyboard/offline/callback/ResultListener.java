package com.ellaren.urdu.english.roman.keyboard.offline.callback;

/**
 * Implemented by the caller to receive the fields of an item whose button was tapped, or a
 * selection, keyed by list position.
 */
public interface ResultListener {

    void onStatusButtonClicked(int position, int statusId, int categoryId, String urdu, String roman, String author, String buttonName);

    void onSelected(int position);
}
