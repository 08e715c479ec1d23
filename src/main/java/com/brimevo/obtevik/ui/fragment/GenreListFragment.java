/*
 * Shows a genre or artist picker inside a preference screen. The preference views are hidden and
 * replaced by an inflated list whose content depends on the CATEGORY_TAG extra of the host
 * activity's intent. Movies and TV shows fetch genres by type and use a mode 1 GenreClickListener.
 * Comedy and music videos fetch a person list and use mode 0. The click listener reads type, genre
 * and categoryTag back from this fragment's public fields, so they are set here before any tap.
 * Each instance also pushes itself on its own stack when attached and pops it when detached.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.Preference;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import app.display.PlaybackUtils;
import app.callbacks.DispatchHandler;
import app.callbacks.TaggedHandler;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.obtevikAPI;
import com.suntv.sunnxt.R;

import java.util.Stack;

public class GenreListFragment extends LeanbackPreferenceFragment
{
    public Context context;
    public final String tag;
    /**
     * Holds this fragment from onAttach until onDetach pops it. The isEmpty check there avoids an
     * EmptyStackException on an unbalanced detach.
     */
    public final Stack backStack;
    public String type;
    public String categoryTag;
    public String genre;
    public String personType;

    public GenreListFragment() {
        tag = GenreListFragment.class.getSimpleName();
        backStack = new Stack();
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        // The superclass click handling still runs, but false is always returned, so the click is
        // reported as not consumed.
        super.onPreferenceTreeClick(preference);
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Arguments must be present because getArguments() is dereferenced. A missing root selects
        // the whole resource rather than a sub-screen.
        final String root = this.getArguments().getString("root", (String)null);
        final int preferenceResource = this.getArguments().getInt("preferenceResource");
        if (root == null) {
            final androidx.preference.PreferenceManager manager = this.getPreferenceManager();
            if (manager == null) {
                // Without a manager the resource cannot be inflated, so this fails fast.
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Inflates preferenceResource into the manager's current screen and makes the result
            // the displayed screen.
            this.setPreferenceScreen(manager.inflateFromResource(manager.getContext(), preferenceResource, manager.getPreferenceScreen()));
        }
        else {
            this.setPreferencesFromResource(preferenceResource, root);
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        ViewGroup viewGroup;
        View genreView;
        ListView genre_list;
        super.onActivityCreated(bundle);
        // The activity replaces the context stored in onAttach.
        this.context = this.getActivity();
        this.categoryTag = this.getActivity().getIntent().getStringExtra("CATEGORY_TAG");
        this.getArguments().getInt("startIndexVar", 1);
        int childCount;
        viewGroup = (ViewGroup) this.getView();
        childCount = viewGroup.getChildCount();
        // Hides every existing child of the fragment's root view, so only the genre screen added
        // at the end is visible.
        for (int i = 0; i < childCount; ++i) {
            viewGroup.getChildAt(i).setVisibility(View.GONE);
        }
        genreView = LayoutInflater.from(this.context).inflate(R.layout.prefs_genre_screen , (ViewGroup)null, false);
        final TextView textView = (TextView)genreView.findViewById(R.id.listheading);
        // Category matching ignores case, and both "TV Shows" and "TvShows" are accepted. A null
        // or unmatched tag skips both branches: type stays unset and the list gets no adapter or
        // click listener, but the screen is still added.
        if (this.categoryTag != null && (this.categoryTag.equalsIgnoreCase("Movies") || this.categoryTag.equalsIgnoreCase("TV Shows") || this.categoryTag.equalsIgnoreCase("TvShows"))) {
            final obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
            final String sessionToken = SessionHelper.getSessionToken();
            final String tabString = PlaybackUtils.getTabString();
            // Example: tag "movies" gives type "movie", and "tvshows" gives "vodchannel". This
            // value is sent to fetchGenres and later passed to GenreViewAllActivity.
            if (this.categoryTag != null && this.categoryTag.equalsIgnoreCase("Movies")) {
                this.type = "movie";
            }
            else if (this.categoryTag != null && (this.categoryTag.equalsIgnoreCase("TV Shows") || this.categoryTag.equalsIgnoreCase("TvShows"))) {
                this.type = "vodchannel";
            }
            final androidx.appcompat.app.NameListAdapter listAdapter = new androidx.appcompat.app.NameListAdapter(this.context, android.R.layout.simple_list_item_1, 2);
            genre_list = (ListView)genreView.findViewById(R.id.genre_list);
            // Mode 1 sends the tapped genre under the "genre" extra.
            genre_list.setOnItemClickListener(new GenreClickListener(1, this, genre_list));
            // The request runs asynchronously, and its result is handed to a handler that holds
            // the adapter and the list.
            obtevikAPIService.fetchGenres(sessionToken, tabString, this.type).enqueue(new TaggedHandler(9, listAdapter, genre_list));
        }
        else if (this.categoryTag != null && (this.categoryTag.equalsIgnoreCase("Music Videos") || this.categoryTag.equalsIgnoreCase("Comedy"))) {
            final obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
            final String sessionToken = SessionHelper.getSessionToken();
            final String tabString = PlaybackUtils.getTabString();
            if (this.categoryTag != null && (this.categoryTag.equalsIgnoreCase("Comedy") || this.categoryTag.equalsIgnoreCase("Music Videos"))) {
                this.type = "person";
            }
            // Both categories share type "person". Only personType tells them apart in the content
            // request.
            if (this.categoryTag != null && this.categoryTag.equalsIgnoreCase("Comedy")) {
                this.personType = "comedian";
            }
            else if (this.categoryTag != null && this.categoryTag.equalsIgnoreCase("Music Videos")) {
                this.personType = "music";
            }
            final androidx.appcompat.app.NameListAdapter listAdapter = new androidx.appcompat.app.NameListAdapter(this.context, android.R.layout.simple_list_item_1, 1);
            genre_list = (ListView)genreView.findViewById(R.id.genre_list);
            // Mode 0 sends the tapped name under the "person" extra and turns "All" into an empty
            // value.
            genre_list.setOnItemClickListener(new GenreClickListener(0, this, genre_list));
            // personType and the current genre field go into the request, and genre is null until
            // a tap sets it. The response is delivered asynchronously to a handler that holds the
            // adapter and the list.
            obtevikAPIService.retrieveContentList(sessionToken, "", "", "", "", 1, 20, this.personType, this.genre, "title", "1", tabString, "").enqueue((retrofit2.Callback) new DispatchHandler(9, listAdapter, genre_list));
        }
        // Added after the other children were hidden, so it is the only visible child.
        viewGroup.addView(genreView);
    }

    @Override
    public void onAttach(final Context context) {
        // Pushed before super.onAttach, and the given Context is stored after it.
        backStack.push(this);
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        if (!backStack.isEmpty()) {
            backStack.pop();
        }
        super.onDetach();
    }
}
