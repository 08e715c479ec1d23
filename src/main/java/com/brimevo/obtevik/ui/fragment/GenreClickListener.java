/*
 * Handles a tap in the genre list of a GenreListFragment. It highlights the list, reads the tapped
 * item's text into the fragment's genre field, closes the screen with the activity's back action,
 * and opens GenreViewAllActivity with the fragment's type and category. The mode decides which
 * extra carries the chosen value, and unknown modes do nothing.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimevo.obtevik.ui.activity.GenreViewAllActivity;
import com.suntv.sunnxt.R;

public final class GenreClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Owner and target are kept as Object and cast in each mode. Modes 0 and 1 need a
     * GenreListFragment owner and a ListView target, or the cast throws.
     */
    public final Object owner;
    public final Object target;
    public final int mode;

    public GenreClickListener(final int mode, final Object owner, final Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onItemClick (AdapterView <?> adapter, View view,int position,long id){
        switch (mode) {
            default: { // appcompat's alert-list click (AlertController internals, not served under these names)
                return;
            }
            case 0: {
                ListView listView = (ListView) target;
                listView.setSelector(R.drawable.button_pressed);
                GenreListFragment genreListFragment = (GenreListFragment) owner;
                genreListFragment.genre = listView.getItemAtPosition(position).toString();
                // The back action is issued before the intent is built. The intent then uses the
                // fragment's stored context field rather than getActivity().
                genreListFragment.getActivity().onBackPressed();
                Intent intent = new Intent(genreListFragment.context, GenreViewAllActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", genreListFragment.type);
                // Example: tapping "All" in any case stores an empty genre and sends "" as the
                // person extra. The check runs after genre is assigned, so the fragment keeps the
                // empty string too.
                if (genreListFragment.genre.equalsIgnoreCase("All")) {
                    genreListFragment.genre = "";
                }
                intent.putExtra("person", genreListFragment.genre);
                intent.putExtra("categoryName", genreListFragment.categoryTag);
                genreListFragment.context.startActivity(intent);
                return;
            }
            case 1: {
                ListView listView = (ListView) target;
                listView.setSelector(R.drawable.button_pressed);
                GenreListFragment genreListFragment = (GenreListFragment) owner;
                genreListFragment.genre = listView.getItemAtPosition(position).toString();
                genreListFragment.getActivity().onBackPressed();
                Intent intent = new Intent(genreListFragment.context, GenreViewAllActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", genreListFragment.type);
                // Mode 1 sends the tapped text under "genre" unchanged, so "All" is passed as is,
                // unlike in mode 0.
                intent.putExtra("genre", genreListFragment.genre);
                intent.putExtra("categoryName", genreListFragment.categoryTag);
                genreListFragment.context.startActivity(intent);
            }
        }
    }
}
