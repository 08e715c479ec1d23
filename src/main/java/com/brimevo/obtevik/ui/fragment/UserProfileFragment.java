/*
 * Shows the account menu as one headerless row of numbered option entries, two when signed out and
 * five when signed in; clicks go to a SharedScreenListener of kind 13. Each resume requests the
 * user profile from the API with the decrypted client key and hands the response to a
 * SharedScreenListener of kind 5.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRow;

import app.profile.CenteredGridPresenter;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;

public class UserProfileFragment extends RowsFragment {

    public final String TAG = "UserProfileFragment";
    public MainActivity mainActivity;
    public Object callback;
    public ArrayObjectAdapter rowsAdapter;
    public final ArrayList items = new ArrayList();
    public final androidx.appcompat.view.menu.FocusOnLayoutListener focusOnLayoutListener = new androidx.appcompat.view.menu.FocusOnLayoutListener(this, 2);

    public VerticalGridView gridView;

    public UserProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideContentImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).refreshHeaderSelection();
        // The menu's indexes as SharedScreenListener kind 13 reads them: signed out video quality (0) and sign-in
        // (1); signed in profile, watch history, video quality, settings and sign-out (0 to 4).
        int count = ObtevikPrefs.getInstance().isUserLoggedIn() ? 5 : 2;
        // The entries are the plain integers 0 to count-1, shown by OptionTextPresenter and also
        // added to items.
        ArrayObjectAdapter entries = new ArrayObjectAdapter(new androidx.leanback.widget.OptionTextPresenter(0));
        for (int i = 0; i < count; i++) {
            items.add(i);
            entries.add(i);
        }
        // ZOOM_FACTOR_NONE means focused entries are not enlarged.
        rowsAdapter = new ArrayObjectAdapter(new CenteredGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, 0));
        rowsAdapter.add(new ListRow(null, entries));
        setAdapter(rowsAdapter);
        setOnItemViewClickedListener(new SharedScreenListener(this, 13));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The request is queued to run asynchronously. An exception while building it is
            // printed, and no profile response arrives for that resume.
            obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue((retrofit2.Callback) new SharedScreenListener(this, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
