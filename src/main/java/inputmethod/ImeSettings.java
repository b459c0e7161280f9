package inputmethod;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * The "select input languages" entry of an input method's settings screen: it opens the system's
 * subtype settings for this input method. updateTitle shows titleResId as its title.
 */
public class ImeSettings {
    public int titleResId;
    private Preference languageEntry;

    public void init(Context context, PreferenceScreen screen) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, inputMethodId(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        languageEntry = new Preference(context);
        languageEntry.setIntent(intent);
        screen.addPreference(languageEntry);
    }

    public void updateTitle() {
        if (languageEntry != null && titleResId != 0) {
            languageEntry.setTitle(titleResId);
        }
    }

    /** The id of this package's input method, or null if the system does not list it. */
    private static String inputMethodId(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return info.getId();
            }
        }
        return null;
    }
}
