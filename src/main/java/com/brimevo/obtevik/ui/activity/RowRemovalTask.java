/*
 * A Runnable that takes one entry, matched by id, out of a leanback ArrayObjectAdapter and out of
 * the activity's matching id list: rowIds for kind 0 and carouselRowIds otherwise. While the
 * activity's rows RecyclerView is computing its layout, the task posts a fresh copy of itself to
 * the main looper instead. It keeps doing so until a run finds the layout finished. Errors are
 * printed and the task ends.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;

// Removes a row once the RecyclerView is no longer computing its layout, retrying on the main thread otherwise.
public final class RowRemovalTask implements Runnable {
    public final ContentDetailsActivityNew activity;
    public final ArrayObjectAdapter row;
    public final String itemId;
    public final int position;
    /**
     * 0 works on rowIds; any other value works on carouselRowIds.
     */
    public final int kind;

    public RowRemovalTask(ContentDetailsActivityNew activity, ArrayObjectAdapter row, String itemId, int pos, int i) {
        this.kind = i;
        this.activity = activity;
        this.row = row;
        this.itemId = itemId;
        this.position = pos;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ContentDetailsActivityNew uiHelper1 = activity;
                boolean isComputingLayout;
                try {
                    // If the binding or RecyclerView is missing, the exception is printed and no
                    // retry is posted.
                    isComputingLayout = uiHelper1.binding.rowsRecyclerView.isComputingLayout();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                try {
                    if (!isComputingLayout) {
                        uiHelper1.binding.rowsRecyclerView.getRecycledViewPool().a();
                        int itemPos = -1;
                        // The index of the first case-insensitive id match is also used in the
                        // adapter, so the id list must hold ids in the same order as the adapter's
                        // items.
                        for (int idx = 0; idx < uiHelper1.rowIds.size(); ++idx) {
                            String rowId = (String) uiHelper1.rowIds.get(idx);
                            if (rowId.equalsIgnoreCase(itemId)) {
                                uiHelper1.rowIds.remove(idx);
                                itemPos = idx;
                                break;
                            }
                        }
                        // If no id matches, itemPos stays -1 and get(-1) throws. The catch prints
                        // it and the adapter is left as it was.
                        Object removeItem = row.get(itemPos);
                        row.l(removeItem);
                        // The whole remaining range is notified so every shifted item rebinds.
                        row.notifyArrayItemRangeChanged(0, row.size());
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The copy keeps kind 0, so the retry reads the same id list.
                        mainHandler.post(
                                new RowRemovalTask(activity, row, itemId, position, 0));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            default: {
                ContentDetailsActivityNew uiHelper = activity;
                boolean isComputingLayout1;
                try {
                    isComputingLayout1 = uiHelper.binding.rowsRecyclerView.isComputingLayout();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                try {
                    if (!isComputingLayout1) {
                        uiHelper.binding.rowsRecyclerView.getRecycledViewPool().a();
                        int itemPos = -1;
                        // Same steps as kind 0, over carouselRowIds.
                        for (int idx = 0; idx < uiHelper.carouselRowIds.size(); ++idx) {
                            String rowId = (String) uiHelper.carouselRowIds.get(idx);
                            if (rowId.equalsIgnoreCase(itemId)) {
                                uiHelper.carouselRowIds.remove(idx);
                                itemPos = idx;
                                break;
                            }
                        }
                        Object removeItem = row.get(itemPos);
                        row.l(removeItem);
                        row.notifyArrayItemRangeChanged(0, row.size());
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // Retries use kind 1, which lands in this branch again.
                        mainHandler.post(
                                new RowRemovalTask(activity, row, itemId, position, 1));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
