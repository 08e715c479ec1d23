/*
 * Connects RecyclerView drag and swipe gestures to a queue adapter. ItemTouchHelper asks this
 * callback which directions are allowed, then completed moves and swipes are passed as adapter
 * positions to the ItemTouchHelperAdapter given at construction. Long-press starts a drag and any
 * row can be swiped. When a row is picked up or released, rows that implement
 * QueueListAdapter.ItemTouchHelperViewHolder are told through onItemSelected and onItemClear.
 */
package com.android.myplex.castqueus;

import android.graphics.Canvas;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class QueueItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public QueueItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows can only be dragged vertically, and swipes go only toward the end edge.
        final int moveflags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        final int swipeFlags = ItemTouchHelper.END;
        return makeMovementFlags(moveflags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dropping over a row of a different view type is refused, so rows only swap with rows of
        // the same type and the list is left unchanged.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's own boolean result is ignored; the move is always reported to
        // ItemTouchHelper as done.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe only the holder's mContainer is shifted by dX, not the whole row, and
        // holders of other types are not moved at all; drags use the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder instanceof QueueListAdapter.QueueItemViewHolder) {
                ViewCompat.setTranslationX(
                        ((QueueListAdapter.QueueItemViewHolder) viewHolder).mContainer, dX);
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // The idle state is skipped here because the release is handled in clearView.
        if ((i != ItemTouchHelper.ACTION_STATE_IDLE) &&
                (viewHolder instanceof QueueListAdapter.ItemTouchHelperViewHolder)) {
            final QueueListAdapter.ItemTouchHelperViewHolder itemViewHolder =
                    (QueueListAdapter.ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, i);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof QueueListAdapter.ItemTouchHelperViewHolder) {
            final QueueListAdapter.ItemTouchHelperViewHolder itemViewHolder =
                    (QueueListAdapter.ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    public interface ItemTouchHelperAdapter {
        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }
}
