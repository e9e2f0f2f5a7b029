/*
 * Preference screen that inflates the audio stats list from XML and, once its view exists, pads
 * the list through ViewHelperForAndroidM; both analytics hooks return absent.
 */
package com.ixmevel.callevel.settings.audiocue;

import android.os.Bundle;
import android.view.View;

import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.settings.audiocue.helper.ViewHelperForAndroidM;
import com.ixmevel.callevel.ui.base.BasePreferenceFragment;
import com.google.common.base.Optional;

public class AudioStatsListSettingsFragment extends BasePreferenceFragment {

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // rootKey is handed through so that, when one is given, only the matching sub-screen of
        // the XML becomes the root.
        setPreferencesFromResource(R.xml.audio_stats_preference_list, rootKey);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHelperForAndroidM.help(view, getResources());
    }
}
