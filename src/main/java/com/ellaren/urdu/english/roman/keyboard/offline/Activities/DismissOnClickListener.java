/*
 * Dismisses the dialog it was constructed with whenever the view it is attached to is clicked; the
 * dialog reference never changes.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
