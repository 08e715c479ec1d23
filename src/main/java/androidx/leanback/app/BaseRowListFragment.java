package androidx.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.header.HeaderRowAdapter;

/**
 * The app's row-list fragment base (leanback's BaseRowFragment with public members): a vertical
 * grid fed through the app's HeaderRowAdapter.
 */
public abstract class BaseRowListFragment extends Fragment {
    public ObjectAdapter adapter;
    public VerticalGridView verticalGridView;
    public PresenterSelector presenterSelector;
    public int selectedPosition = -1;
    private int reported = -1; // layout passes re-announce the same row; only a new row is reported
    public final HeaderRowAdapter bridgeAdapter = new HeaderRowAdapter();

    public BaseRowListFragment(int kind) {
        bridgeAdapter.presenters = new java.util.ArrayList();
    }

    public abstract int getLayoutResourceId();

    public abstract VerticalGridView findGridViewFromRoot(View view);

    public void onRowSelected(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        verticalGridView = findGridViewFromRoot(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (verticalGridView == null) return;
        verticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                selectedPosition = position;
                if (position == reported) return;
                reported = position;
                onRowSelected(child, position);
            }
        });
        setAdapterAndSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        verticalGridView = null;
    }

    /** Hands the adapter and presenter selector to the bridge adapter and the grid. */
    public void setAdapterAndSelection() {
        reported = -1;
        bridgeAdapter.adapter = adapter;
        bridgeAdapter.presenterSelector = presenterSelector;
        bridgeAdapter.notifyDataSetChanged();
        if (verticalGridView != null && adapter != null) {
            if (verticalGridView.getAdapter() != bridgeAdapter) verticalGridView.setAdapter(bridgeAdapter);
            if (selectedPosition >= 0) verticalGridView.setSelectedPosition(selectedPosition);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (verticalGridView != null && verticalGridView.getAdapter() != null) verticalGridView.setSelectedPosition(position);
    }

    public void setSelectedPosition(int position, boolean smooth) {
        selectedPosition = position;
        if (verticalGridView != null && verticalGridView.getAdapter() != null) {
            if (smooth) verticalGridView.setSelectedPositionSmooth(position);
            else verticalGridView.setSelectedPosition(position);
        }
    }

    public final void setAdapter(ObjectAdapter adapter) {
        if (this.adapter != adapter) {
            this.adapter = adapter;
            setAdapterAndSelection();
        }
    }
}
