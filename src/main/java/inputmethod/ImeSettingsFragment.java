package inputmethod;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Base of an input method's settings screen: starts it with the "select input languages" entry
 * held by settings; a subclass sets its title and adds its own preferences.
 */
public class ImeSettingsFragment extends PreferenceFragment {
    public ImeSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(context));
        settings = new ImeSettings();
        settings.init(context, getPreferenceScreen());
    }
}
