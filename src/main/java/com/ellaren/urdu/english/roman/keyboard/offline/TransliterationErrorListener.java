/*
 * Receives Volley errors for transliteration requests and ignores them, showing nothing.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TransliterationErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
