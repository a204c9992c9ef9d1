/*
 * Hosts the settings fragment under a toolbar with an up arrow. The nested fragment loads the
 * preference XML and then hooks three kinds of entry. The forward and backward step lists are
 * written to the shared preferences as ints. The sync frequency list sets the update alarm again.
 * The download location is chosen with a folder picker and shown as its summary.
 */
package com.j.everydaypodcast.presentation.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.receiver.AlarmReceiver;
import com.j.everydaypodcast.presentation.utils.FilePickerUtils;

/**
 * Settings screen: the preferences in R.xml.preferences, stored under the keys their readers use.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The fragment is added only on first creation. After a configuration change the framework
        // restores it, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settingsContainer, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

            // The player reads its step lengths with getInt, so these lists store ints instead of
            // their string values (they are not persistent themselves).
            for (int keyId : new int[]{R.string.pref_key_forward_duration, R.string.pref_key_backward_duration}) {
                ListPreference step = (ListPreference) findPreference(getString(keyId));
                // The shown choice comes from the stored int, or 10 when none is stored, turned
                // back into a string. A stored 30, for example, selects the entry whose value is
                // "30".
                step.setValue(String.valueOf(prefs.getInt(step.getKey(), 10)));
                step.setOnPreferenceChangeListener((preference, value) -> {
                    // parseInt throws if an entry value is not a decimal number.
                    prefs.edit().putInt(preference.getKey(), Integer.parseInt((String) value)).apply();
                    ((ListPreference) preference).setValue((String) value);
                    // Returning false tells the framework not to apply the change itself, so the
                    // only changes are the int written and setValue called above.
                    return false;
                });
            }

            // The update alarm is set again for the new period once it is stored.
            findPreference("sync_frequency").setOnPreferenceChangeListener((preference, value) -> {
                ((ListPreference) preference).setValue((String) value);
                AlarmReceiver.setChannelUpdateAlarm(getActivity());
                // Returning false here too keeps the framework from applying the value after
                // setValue has done so.
                return false;
            });

            Preference location = findPreference(getString(R.string.pref_key_download_location));
            // The summary shows the stored path, or nothing before a folder has been chosen,
            // because getString then returns its null default.
            location.setSummary(prefs.getString(location.getKey(), null));
            location.setOnPreferenceClickListener(preference -> {
                // Storing the path and updating the summary both happen in the picker's callback,
                // so nothing changes until the picker delivers a path.
                FilePickerUtils.showFolderPicker(getActivity(), path -> {
                    prefs.edit().putString(preference.getKey(), path).apply();
                    preference.setSummary(path);
                });
                // true marks the click as handled.
                return true;
            });
        }
    }
}
