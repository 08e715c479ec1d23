/*
 * Combines two unrelated jobs in one class and reuses its Object fields between them. One job
 * computes the adaptive support level for a track group from per-track support flags, with a mix
 * of track languages acting as a further cap. The other job is a Leanback selection listener for
 * artist rows. When the selection reaches a PagedListRow's midpoint, it requests the next page,
 * passing the query settings stored at construction to ArtistProfileFragment.loadCarouselContent.
 */
package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.media3.exoplayer.source.TrackGroupArray;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * The fields hold different types depending on the constructor used, so each method works only
 * with its matching constructor. The array constructor serves getAdaptiveSupport, and the fragment constructor serves onItemSelected. Any
 * other pairing fails with a ClassCastException.
 */
public final class SampleReorderingBuffer implements OnItemViewSelectedListener
{
    public final Object groupsOrRowsFragment;
    public final Serializable formatSupportOrOrderMode;
    public Object groupOrFragment;
    public final Object selectingSupportOrRowsAdapter;
    /**
     * Holds either the number of selecting-support entries or the page count passed to each load
     * request.
     */
    public  int trackCountOrPageCount;
    public final Serializable mixedSupportOrOrderBy;

    /**
     * Here trackCountOrPageCount is set to selectingSupport.length, and mixedSupportOrOrderBy holds mixedSupport, indexed
     * by periodGp.
     */
    public SampleReorderingBuffer(
            int[] selectingSupport,
            TrackGroupArray[] groups,
            int[] mixedSupport,
            int[][][] formatSupport,
            TrackGroupArray group) {
        this.selectingSupportOrRowsAdapter = selectingSupport;
        this.groupsOrRowsFragment = groups;
        this.formatSupportOrOrderMode = formatSupport;
        this.mixedSupportOrOrderBy = mixedSupport;
        this.groupOrFragment = group;

        this.trackCountOrPageCount = selectingSupport.length;
    }

    /**
     * Rows constructor: orderBy and orderMode are kept in the Serializable fields and read back as
     * strings in onItemSelected.
     */
    public SampleReorderingBuffer(
            ArtistProfileFragment fragment,
            ArrayObjectAdapter rowsAdapter,
            androidx.leanback.app.RowsFragment rowsFragment,
            String orderBy,
            String orderMode,
            int pageCount) {
        this.groupOrFragment = fragment;
        this.selectingSupportOrRowsAdapter = rowsAdapter;
        this.groupsOrRowsFragment = rowsFragment;
        this.mixedSupportOrOrderBy = orderBy;
        this.formatSupportOrOrderMode = orderMode;
        this.trackCountOrPageCount = pageCount;
    }

    /**
     * Throws if periodGp or tGp is out of range for groups or formatSupport.
     * formatSupport[periodGp][tGp] needs one entry per track in the group.
     */
    public int getAdaptiveSupport(int periodGp, int tGp) {
        TrackGroupArray[] groups = (TrackGroupArray[]) groupsOrRowsFragment;
        int[][][] formatSupport = (int[][][]) formatSupportOrOrderMode;
        int trackCount = groups[periodGp].get(tGp).length;
        // Iterate over the tracks in the group, recording the indices of those that can adapt.
        int[] adaptiveIndices = new int[trackCount];
        int adaptiveTrackCount = 0;
        for (int i = 0; i < trackCount; i++) {
            // Keeps tracks whose low three support bits equal 4. Example: entries 0x14, 0x0C and
            // 0x03 give 4, 4 and 3, so indices 0 and 1 are kept.
            if ((formatSupport[periodGp][tGp][i] & 7) == 4) {
                adaptiveIndices[adaptiveTrackCount++] = i;
            }
        }
        // Trims the array to the tracks found. If none were found, the loop below is skipped and
        // 16 is returned.
        adaptiveIndices = Arrays.copyOf(adaptiveIndices, adaptiveTrackCount);

        int overrideSupport = 16;
        String overrideType = null;
        boolean hasMixedTypes = false;
        for (int i = 0; i < adaptiveIndices.length; i++) {
            int adaptiveIndex = adaptiveIndices[i];
            // Each kept track's language is compared with the first kept track's. Through
            // Objects.equals, a null language equals only another null.
            String trackType = groups[periodGp].get(tGp).getFormat(adaptiveIndex).language;
            if (i == 0) {
                overrideType = trackType;
            } else {
                hasMixedTypes |= !Objects.equals(overrideType, trackType);
            }
            // Takes the smallest value of bits 3 and 4 across the kept tracks, starting from 16.
            // Continuing the example, 0x14 & 0x18 is 16 and 0x0C & 0x18 is 8, giving 8.
            overrideSupport =
                    Math.min(overrideSupport, formatSupport[periodGp][tGp][adaptiveIndex] & 0x18);
        }
        // With mixed languages the result is also capped by the mixed-support entry for periodGp.
        // For example, 8 with a cap of 0 returns 0.
        return hasMixedTypes ? Math.min(overrideSupport, ((int[]) mixedSupportOrOrderBy)[periodGp])
                : overrideSupport;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder parent, Object item, RowPresenter.ViewHolder itemViewHolder, Row row) {
        // Rows of any other kind are ignored.
        if (row instanceof androidx.leanback.widget.PagedListRow) {
            androidx.leanback.widget.PagedListRow listRow =
                    (androidx.leanback.widget.PagedListRow) row;
            ArrayObjectAdapter currentRowAdapter =
                    (ArrayObjectAdapter) listRow.getAdapter();
            // Position of the selected row in the whole rows adapter, or -1 if absent, passed on
            // to the loader.
            int seeking_row_index =   ((ArrayObjectAdapter)selectingSupportOrRowsAdapter).indexOf(row);
            int seeked_position = RatingSimilarMoviesFragment.INITIAL_POSITION;

            int item_pos_1 = currentRowAdapter.indexOf(item);
            int size = currentRowAdapter.size();
            int mid =  size / 2;
            // The trigger index is the size, minus half the size, minus one. Example: 10 items
            // give mid 5 and index 4, and 3 items give index 1. One or two items give 0, which
            // never triggers. An item not found in the row has index -1 and also never triggers.
            int checkingPosition = size - mid - 1;
            // Load more content once the middle of the row is reached.
            if (item_pos_1 > 0 && checkingPosition > 0 && item_pos_1 == checkingPosition) {
                String headerItemName = listRow.getHeaderItem().getName();
                final ArtistProfileFragment artistProfileFragment = (ArtistProfileFragment) groupOrFragment;
                // The fragment's filter is set to "46" only for a header named "Comedy" in any
                // case, and is cleared otherwise, before the load reads it.
                if (headerItemName.equalsIgnoreCase("Comedy")) {
                    artistProfileFragment.publishingHouseFilter = "46";
                } else {
                    artistProfileFragment.publishingHouseFilter = "";
                }
                String type = "";
                String headerName = listRow.getHeaderItem().getName();
                // Exact, case-sensitive header names choose the content type. "Settings" and
                // "Comedy" both map to "vod", and any unlisted name asks for all four types.
                switch (headerName) {
                    case "LiveTV" :
                    case "Live TV" :
                    case "Live tv" :
                    case "Live Tv" :
                    case "LIVE TV" :
                        type = "live";
                        break;
                    case "TvShows" :
                    case "Tv Shows" :
                    case "TV Shows" :
                    case "TVShows" :
                    case "TV SHOWS" :
                        type = "vodchannel";
                        break;
                    case "Movies" :
                    case "MOVIES" :
                        type = "movie";
                        break;
                    case "Settings" :
                    case "SETTINGS" :
                        type = "vod";
                        break;
                    case "Music Videos" :
                    case "MUSIC VIDEOS" :
                        type = "musicVideo";
                        break;
                    case "Comedy" :
                    case "COMEDY" :
                        type = "vod";
                        break;
                    default:
                        type = "movie,vodchannel,musicVideo,vod";
                        break;
                }
                listRow.getHeaderItem().getName();
                // Post-increment sends the current page and then advances the row's counter, so
                // the next midpoint hit requests the following page.
                int index = listRow.page++;
                // Passes orderBy, orderMode and pageCount from the rows constructor, together with
                // the fragment's personName and filter.
                artistProfileFragment.loadCarouselContent((androidx.leanback.app.RowsFragment) groupsOrRowsFragment, type, index, currentRowAdapter, artistProfileFragment.personName, (String) mixedSupportOrOrderBy, (String) formatSupportOrOrderMode, trackCountOrPageCount, artistProfileFragment.publishingHouseFilter, listRow, seeking_row_index);
            }
        }
    }

}
