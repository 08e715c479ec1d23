/*
 * Removes one carousel row, chosen by name, from an ArtistProfileFragment's rows, and shows the
 * no-results text once no rows remain. While the rows grid is mid-layout, it posts a copy of
 * itself to the main looper instead. The removal assumes carouselNames and the row adapter are
 * index-aligned, so the name at index i labels row i.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * mode 0 removes a named carousel row from an ArtistProfileFragment.
 */
public final class RefreshTask implements Runnable
{
    public final Object target;
    public final Object adapter;
    public final int position;
    public final String key;
    public final int mode;

    public RefreshTask(final ArtistProfileFragment target, final ArrayObjectAdapter adapter, final String key, final int position) {
        mode = 0;
        this.target = target;
        this.adapter = adapter;
        this.key = key;
        this.position = position;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final ArtistProfileFragment artistProfileFragment = (ArtistProfileFragment) target;
                try {
                    // RecyclerView rejects adapter changes while it computes layout, so the
                    // removal only happens when the grid is idle.
                    final boolean layoutIdle = !artistProfileFragment.rowsFragment.getVerticalGridView().isComputingLayout();
                    final ArrayObjectAdapter rowAdapter = (ArrayObjectAdapter) adapter;
                    if (layoutIdle) {
                        // Drops cached row views before the set of rows changes.
                        artistProfileFragment.rowsFragment.getVerticalGridView().getRecycledViewPool().clear();
                        // Find and drop the carousel with the given name.
                        int i = 0;
                        while (true) {
                            CopyOnWriteArrayList carouselNames = artistProfileFragment.carouselNames;
                            // An unknown key leaves i at -1, so rowAdapter.get(-1) throws and the catch
                            // below absorbs it.
                            if (i >= carouselNames.size()) {
                                i = -1;
                                break;
                            }
                            // Only the first case-insensitive match is removed from the names,
                            // keeping the names and rows the same length after the row removal
                            // below.
                            if (((String) carouselNames.get(i)).equalsIgnoreCase(key)) {
                                carouselNames.remove(i);
                                break;
                            }
                            ++i;
                        }
                        rowAdapter.remove(rowAdapter.get(i));
                        // Notifies the whole remaining range from 0, so every row rebinds after
                        // the shift.
                        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
                    } else {
                        // While layout is busy, a new task with the same arguments is posted to
                        // the main looper and this run changes nothing.
                        new Handler(Looper.getMainLooper()).post(new RefreshTask(artistProfileFragment, rowAdapter, key, position));
                    }
                    int currentMediaPosition = RatingSimilarMoviesFragment.INITIAL_POSITION;
                    rowAdapter.size();
                    // This check also runs after a repost, so an adapter that is already empty
                    // shows the no-results text at once.
                    if (rowAdapter.size() <= 0) {
                        rowAdapter.size();
                        artistProfileFragment.noResultsText.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e1) {
                    // Any failure, including an unknown key, is printed and swallowed, so the task
                    // never throws to its Handler.
                    e1.toString();
                    e1.printStackTrace();
                }
                return;
            }
        }
    }
}
