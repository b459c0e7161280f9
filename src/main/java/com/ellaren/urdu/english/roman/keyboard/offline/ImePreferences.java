/*
 * Settings screen for the input method that always opens directly into its single settings
 * fragment. getIntent adds the extras that tell PreferenceActivity which fragment to show and to
 * hide the header list. isValidFragment accepts only that fragment's class name. The fragment sets
 * its title resource and then loads the preferences from XML.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import inputmethod.ImeSettingsFragment;

/**
 * Displays the IME preferences.
 */

public class ImePreferences extends PreferenceActivity {

    public static final class SettingsFragment extends ImeSettingsFragment {

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set the settings category title and refresh it.
            settings.updateTitle();
            settings.titleResId = R.string.select_language;
            settings.updateTitle();
            addPreferencesFromResource(R.xml.ime_preferences);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_name);
    }

    @Override
    public final Intent getIntent() {
        // Copies the launch intent so the added extras do not change the intent the activity
        // holds.
        final Intent intent = new Intent(super.getIntent());
        intent.putExtra(EXTRA_SHOW_FRAGMENT, SettingsFragment.class.getName());
        intent.putExtra(EXTRA_NO_HEADERS, true);
        return intent;
    }

    @Override
    public final boolean isValidFragment(final String fragmentName) {
        // Any other fragment name, including one that arrives in an incoming intent, is refused.
        return SettingsFragment.class.getName().equals(fragmentName);
    }
}
