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
public abstract class p_2 extends Fragment {
    public ObjectAdapter b;
    public VerticalGridView c;
    public PresenterSelector d;
    public int e = -1;
    private int reported = -1; // layout passes re-announce the same row; only a new row is reported
    public final HeaderRowAdapter g_2 = new HeaderRowAdapter();

    public p_2(int kind) {
        g_2.presenters = new java.util.ArrayList();
    }

    public abstract int e();

    public abstract VerticalGridView d(View view);

    public void f(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(e(), container, false);
        c = d(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (c == null) return;
        c.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                e = position;
                if (position == reported) return;
                reported = position;
                f(child, position);
            }
        });
        n();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        c = null;
    }

    /** Hands the adapter and presenter selector to the bridge adapter and the grid. */
    public void n() {
        reported = -1;
        g_2.adapter = b;
        g_2.presenterSelector = d;
        g_2.notifyDataSetChanged();
        if (c != null && b != null) {
            if (c.getAdapter() != g_2) c.setAdapter(g_2);
            if (e >= 0) c.setSelectedPosition(e);
        }
    }

    public void m(int position) {
        e = position;
        if (c != null && c.getAdapter() != null) c.setSelectedPosition(position);
    }

    public void setSelectedPosition(int position, boolean smooth) {
        e = position;
        if (c != null && c.getAdapter() != null) {
            if (smooth) c.setSelectedPositionSmooth(position);
            else c.setSelectedPosition(position);
        }
    }

    public final void k(ObjectAdapter adapter) {
        if (b != adapter) {
            b = adapter;
            n();
        }
    }
}
