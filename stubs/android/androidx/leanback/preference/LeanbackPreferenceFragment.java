// Stand-in for androidx.leanback.preference.LeanbackPreferenceFragment (leanback-preference, which Maven
// Central does not serve): androidx.preference's PreferenceFragment with a preference theme of its own.
package androidx.leanback.preference;

import android.content.Context;

import androidx.preference.PreferenceFragment;

import com.suntv.sunnxt.R;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {
    @Override
    public void onAttach(Context context) {
        context.getTheme().applyStyle(R.style.LeanbackPreferenceHost, false);
        super.onAttach(context);
    }
}
