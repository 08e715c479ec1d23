/*
 * Shows the watch history screen with its grid hidden at first. Without a login session, it shows
 * the signed-out message in the text view. With a session, it requests the continue-watching list
 * using the session token and attaches click, focus and global focus listeners to the clear
 * button. onDestroyView removes the global focus listener from the clear button's view tree.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import app.ui.adapter.WatchHistoryAdapter;
import display.ResultListener;
import app.ui.adapter.BaseFragment;
import header.FocusChangeListener;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;

public class WatchHistoryFragment extends Fragment
        implements BaseFragment, ResultListener {
    public HorizontalGridView historyGrid;
    public WatchHistoryAdapter adapter;
    public Button clearButton;
    public List items;
    public TextView historyText;
    public static final int DEFAULT_VALUE = 0;
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    public WatchHistoryFragment() {
    }

    public WatchHistoryFragment(int i) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View frame = inflater.inflate(R.layout.watchhistory_fragment, container, false);
        historyGrid = (HorizontalGridView) frame.findViewById(R.id.watchhistory_view);
        clearButton = (Button) frame.findViewById(R.id.clear_watch_history);
        historyText = (TextView) frame.findViewById(R.id.watchHistoryText);
        historyGrid.setItemSpacing((int) (getResources().getDimension(R.dimen.margin_gap_12)));
        historyGrid.setVisibility(View.GONE);

        if(!ObtevikPrefs.getInstance().hasLoginSession()){
            historyText.setVisibility(View.VISIBLE);
            historyText.setText(R.string.watch_history_empy_nonlogged);
        }else{
            obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
            String sessionToken = SessionHelper.getSessionToken();
            obtevikAPIService.
                    fetchSmartTvContinueWatching(sessionToken == null ? "" : sessionToken).enqueue(new MultiTypeCallback(this,17));
            // Kept in a field so onDestroyView can remove this same instance, because the listener
            // is registered on the view tree observer and not on the button itself.
            globalFocusListener = new com.brimevo.obtevik.ui.activity.FocusChangeListener(this,7);
            clearButton.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);

            clearButton.setOnClickListener(new androidx.appcompat.app.ViewClickListener(this, 21));

            // This FocusChangeListener comes from the header package and is a different class from
            // the global listener above, though both are built with kind 7.
            clearButton.setOnFocusChangeListener(new FocusChangeListener(this,7));
        }

        return frame;
    }

    @Override
    public void onDestroyView() {
        // On the signed-out path no global listener was added, so the field is null and removal is
        // skipped.
        if (globalFocusListener != null && clearButton != null) {
            clearButton.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        }
        globalFocusListener = null;
        super.onDestroyView();
    }
}
