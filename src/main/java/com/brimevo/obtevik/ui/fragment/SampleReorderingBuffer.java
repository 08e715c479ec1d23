package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.PriorityQueue;

import s2.TrackGroupArray;
import v1.Assertions;
import v1.TrackCallback;
import v1.Util;
import w1.SampleGroup;
import w1.TrackListener;

/**
 * The fields hold different types depending on the constructor used, so each method works only
 * with its matching constructor. The TrackListener constructor serves queueSample and trimPending,
 * the array constructor serves getAdaptiveSupport, and the fragment constructor serves k. Any
 * other pairing fails with a ClassCastException.
 */
public final class SampleReorderingBuffer implements OnItemViewSelectedListener
{
    public final Object samplePool;
    public final Serializable pendingGroups;
    public Object currentGroup;
    public final Object sink;
    public  int capacity;
    public final Serializable groupPool;

    public SampleReorderingBuffer(TrackListener sink) {
        this.sink = sink;
        samplePool = new ArrayDeque<>();
        groupPool = new ArrayDeque<>();
        pendingGroups = new PriorityQueue<>();
        // -1 means unbounded: queueSample never trims, and groups leave only through an explicit
        // trimPending call.
        capacity = -1;
    }

    public void queueSample(long timeUs, TrackCallback sample) {
        // A capacity of 0 disables buffering, so every sample goes to the sink unchanged and
        // uncopied.
        if (capacity == 0) {
            ((TrackListener) sink).onSample(timeUs, sample);
            return;
        }
        PriorityQueue pendingGroups = (PriorityQueue) this.pendingGroups;
        if (capacity != -1 && pendingGroups.size() >= capacity) {
            SampleGroup oldestGroup = (SampleGroup) pendingGroups.peek();
            int sdkInt = Util.SDK_INT;
            // The buffer is full: a sample older than every buffered group goes straight to the output.
            if (timeUs < oldestGroup.timeUs) {
                ((TrackListener) sink).onSample(timeUs, sample);
                return;
            }
        }
        // Copy the sample into a pooled buffer.
        ArrayDeque samplePool = (ArrayDeque) this.samplePool;
        // The copy belongs to the buffer. After the sink's onSample returns, trimPending pushes it
        // back to the pool, so the sink must not keep it.
        TrackCallback sampleCopy =
                samplePool.isEmpty() ? new TrackCallback() : (TrackCallback) samplePool.pop();
        sampleCopy.setSize(sample.size());
        // Reads size() bytes starting at sample.offset, so sample.data must hold at least offset +
        // size bytes.
        System.arraycopy(sample.data, sample.offset, sampleCopy.data, 0, sampleCopy.size());
        // Samples with the timestamp of the last received group join that group.
        SampleGroup currentGroup = (SampleGroup) this.currentGroup;
        // Only the most recently created group is matched. A repeated timestamp of an older group
        // starts a second group with the same time.
        if (currentGroup != null && timeUs == currentGroup.timeUs) {
            currentGroup.samples.add(sampleCopy);
            return;
        }
        ArrayDeque groupPool = (ArrayDeque) this.groupPool;
        SampleGroup group =
                groupPool.isEmpty() ? new SampleGroup() : (SampleGroup) groupPool.pop();
        // The timestamp must be set.
        Assertions.checkArgument(timeUs != -9223372036854775807L);
        ArrayList samples = group.samples;
        // Pooled groups must come back empty; trimPending clears them before pushing.
        Assertions.checkState(samples.isEmpty());
        group.timeUs = timeUs;
        samples.add(sampleCopy);
        pendingGroups.add(group);
        this.currentGroup = group;
        // Adding after a full-buffer check lets the size reach capacity + 1, and the trim then
        // emits the head of the queue. For example, with capacity 2 a third group pushes the head
        // out.
        if (capacity != -1) {
            trimPending(capacity);
        }
    }

    /**
     * Emits groups in PriorityQueue order until at most capacity remain; trimPending(0) flushes
     * everything. Each sample returns to the pool right after the sink sees it.
     */
    public void trimPending(int capacity) {
        while (((PriorityQueue) pendingGroups).size() > capacity) {
            SampleGroup group = (SampleGroup) ((PriorityQueue) pendingGroups).poll();
            int sdkInt = Util.SDK_INT;
            for (int i = 0; i < group.samples.size(); i++) {
                ((TrackListener) sink).onSample(group.timeUs, (TrackCallback) group.samples.get(i));
                ((ArrayDeque) samplePool).push((TrackCallback) group.samples.get(i));
            }
            group.samples.clear();
            SampleGroup currentGroup = (SampleGroup) this.currentGroup;
            // Clearing currentGroup stops later samples with this timestamp from being added to a
            // group that is now back in the pool.
            if (currentGroup != null && currentGroup.timeUs == group.timeUs) {
                // Invalidate the last received group reference if being trimmed.
                this.currentGroup = null;
            }
            ((ArrayDeque) groupPool).push(group);
        }
    }

    /**
     * Here capacity is set to selectingSupport.length, and groupPool holds mixedSupport, indexed
     * by periodGp.
     */
    public SampleReorderingBuffer(
            int[] selectingSupport,
            TrackGroupArray[] groups,
            int[] mixedSupport,
            int[][][] formatSupport,
            TrackGroupArray group) {
        this.sink = selectingSupport;
        this.samplePool = groups;
        this.pendingGroups = formatSupport;
        this.groupPool = mixedSupport;
        this.currentGroup = group;

        this.capacity = selectingSupport.length;
    }

    public SampleReorderingBuffer(
            ArtistProfileFragment fragment,
            ArrayObjectAdapter rowsAdapter,
            androidx.leanback.app.y0_2 rowsFragment,
            String category,
            String tabString,
            int startIndex) {
        this.currentGroup = fragment;
        this.sink = rowsAdapter;
        this.samplePool = rowsFragment;
        this.groupPool = category;
        this.pendingGroups = tabString;
        this.capacity = startIndex;
    }

    /**
     * The result starts at 16 and only decreases, so with no matching tracks it is 16. For
     * example, entries 0x14 and 0x0C give min(16, 0x10, 0x08) = 8. Differing languages further cap
     * it at mixedSupport[periodGp].
     */
    public int getAdaptiveSupport(int periodGp, int tGp) {
        TrackGroupArray[] groups = (TrackGroupArray[]) samplePool;
        int[][][] formatSupport = (int[][][]) pendingGroups;
        int trackCount = groups[periodGp].get(tGp).length;
        // Iterate over the tracks in the group, recording the indices of those that can adapt.
        int[] adaptiveIndices = new int[trackCount];
        int adaptiveTrackCount = 0;
        for (int i = 0; i < trackCount; i++) {
            // A track is kept only when its low three bits equal exactly 4.
            if ((formatSupport[periodGp][tGp][i] & 7) == 4) {
                adaptiveIndices[adaptiveTrackCount++] = i;
            }
        }
        adaptiveIndices = Arrays.copyOf(adaptiveIndices, adaptiveTrackCount);

        int overrideSupport = 16;
        String overrideType = null;
        boolean hasMixedTypes = false;
        for (int i = 0; i < adaptiveIndices.length; i++) {
            int adaptiveIndex = adaptiveIndices[i];
            String trackType = groups[periodGp].get(tGp).formats[adaptiveIndex].language;
            if (i == 0) {
                overrideType = trackType;
            } else {
                // Objects.equals treats two null languages as equal, so null does not count as a
                // mixed type.
                hasMixedTypes |= !Objects.equals(overrideType, trackType);
            }
            overrideSupport =
                    Math.min(overrideSupport, formatSupport[periodGp][tGp][i] & 0x18);
        }
        return hasMixedTypes ? Math.min(overrideSupport, ((int[]) groupPool)[periodGp])
                : overrideSupport;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder parent, Object item, RowPresenter.ViewHolder itemViewHolder, Row row) {
        Row currentRow = (Row) row;

        if (currentRow instanceof androidx.leanback.widget.g) {
            androidx.leanback.widget.g listRow =
                    (androidx.leanback.widget.g) currentRow;
            ArrayObjectAdapter currentRowAdapter =
                    (ArrayObjectAdapter) listRow.getAdapter();
            // This is -1 when the row is not in the outer adapter.
            int seeking_row_index =   (((ArrayObjectAdapter)sink).d).indexOf(currentRow);
            int seeked_position = RatingSimilarMoviesFragment.INITIAL_POSITION;

            int item_pos_1 = currentRowAdapter.indexOf(item);
            int size = currentRowAdapter.size();
            int mid =  size / 2;
            int checkingPosition = size - mid - 1;
            // Load more content once the middle of the row is reached.
            if (item_pos_1 > 0 && checkingPosition > 0 && item_pos_1 == checkingPosition) {
                String headerItemName = listRow.getHeaderItem().getName();
                final ArtistProfileFragment artistProfileFragment = (ArtistProfileFragment) currentGroup;
                if (headerItemName.equalsIgnoreCase("Comedy")) {
                    artistProfileFragment.selectedName = "46";
                } else {
                    artistProfileFragment.selectedName = "";
                }
                String type = "";
                String headerName = listRow.getHeaderItem().getName();
                // The switch matches header names exactly, unlike the ignore-case check above. An
                // unlisted spelling falls to the default list of all types.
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
                // The post-increment passes the current page index and leaves the next one for the
                // following load.
                int index = listRow.a++;
                artistProfileFragment.loadCarouselContent((androidx.leanback.app.y0_2) samplePool, type, index, currentRowAdapter, artistProfileFragment.personName, (String) groupPool, (String) pendingGroups, capacity, artistProfileFragment.selectedName, listRow, seeking_row_index);
            }
        }
    }

}
