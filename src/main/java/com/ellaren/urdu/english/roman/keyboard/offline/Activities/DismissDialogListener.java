/*
 * Click listener that holds one Dialog and dismisses it on click. The favourites delete
 * confirmation uses it for its Cancel label.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
    }
}
