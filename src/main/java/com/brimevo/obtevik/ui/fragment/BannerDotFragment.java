/*
 * Shows a leanback row strip that is either a header menu or a row of carousel dots, chosen by the
 * fragment tag. setupRows builds the rows adapter, presenter and a global focus listener, and
 * updateRows adds the one row matching the tag. loadCarousel rebuilds both and starts a background
 * fetch, whose result returns through onCarouselLoaded and is applied on the grid's handler. The
 * current dot is shared through the static ContentRowPresenter.selectedPosition, which
 * advanceCarousel moves forward with wrap-around.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;

import app.bridge.CallbackBridge;
import com.brimevo.obtevik.ui.fragment.CarouselInfoListener;
import app.display.ItemFocusListener;
import app.tv.presenters.ContentRowPresenter;
import app.profile.CenteredGridPresenter;
import app.task.TaskRunnable;

import com.brimevo.obtevik.ui.activity.FocusChangeListener;
import com.brimevo.obtevik.ui.activity.MultiTaskRunnable;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.RequestState;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

public class BannerDotFragment extends androidx.leanback.app.RowsFragment {

    public int dotsCount;

    /**
     * Presenter of the dots row, created only for the banner dots tag; its listener is a
     * CallbackBridge built with 28.
     */
    public ContentRowPresenter dotsAdapter;

    public ItemFocusListener carouselPresenter;
    public CarouselInfoData carouselInfo;
    public VerticalGridView gridView;
    public androidx.leanback.widget.ArrayObjectAdapter rowsAdapter;
    public CarouselInfoListener dotsListener;
    public int browseViewId;
    public app.callbacks.DispatchHandler clickHandler;
    /**
     * Kept so setupRows can remove the previous listener; without that, each call from
     * onActivityCreated and loadCarousel would stack one more.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    public final boolean isBannerFocused() {
        return gridView != null && gridView.hasFocus();
    }

    public BannerDotFragment() {
        new ArrayList<>();
    }

    public final void loadCarousel(CarouselInfoData carouselInfo) {
        this.carouselInfo = carouselInfo;
        setupRows();
        updateRows();
        // The rows are rebuilt above even when there is no activity or carouselInfo and the fetch
        // below is skipped.
        try {
            Activity activity = getActivity();
            if (activity == null || carouselInfo == null) {
                return;
            }
            // Marked IN_PROGRESS before the task starts, and onCarouselLoaded later sets SUCCESS
            // or ERROR. The task gets the current rowsAdapter so that a reply for replaced rows
            // can be recognised.
            carouselInfo.requestState = RequestState.IN_PROGRESS;
            CarouselInfoFetchTask carouselInfoFetchTask = new CarouselInfoFetchTask(BannerDotFragment.this, activity, carouselInfo, rowsAdapter);
            // Runs on the thread pool executor rather than the serial default, so it does not
            // queue behind other AsyncTasks.
            carouselInfoFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Targets the dot after selectedPosition, wrapping past the end: with 5 items and
     * selectedPosition 4, 4+1>=5 resets it to -1, so dot 0 is chosen; with selectedPosition 2, dot
     * 3 is chosen.
     */
    public final boolean advanceCarousel() {
        if (carouselInfo != null && carouselInfo.listCarouselData != null && carouselInfo.listCarouselData.size() > 0) {
            if (ContentRowPresenter.selectedPosition + 1 >= carouselInfo.listCarouselData.size()) {
                ContentRowPresenter.selectedPosition = -1;
            }
            final String selectedText = String.valueOf(ContentRowPresenter.selectedPosition + 1);
            ListRowPresenter.SelectItemViewHolderTask selectItemViewHolderTask = null;
            selectItemViewHolderTask = new ListRowPresenter.SelectItemViewHolderTask(ContentRowPresenter.selectedPosition + 1);

            VerticalGridView list = getVerticalGridView();
            if (list != null) {
                // Selects row 0 and, once it is laid out, the dot after the current one.
                setSelectedPosition(0, true, selectItemViewHolderTask);
            }
            // Returns true whenever carousel data exists, even when there is no grid and nothing
            // was selected.
            return true;
        }
        return false;
    }




    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRows();
        updateRows();

    }

    public final void setupRows() {
        // The fragment's root view serves as the vertical grid; it is null before the view exists,
        // and then no focus listener is attached.
        gridView = (VerticalGridView) getView();
        RowPresenter presenter = new CenteredGridPresenter();
        if (isHeaderMenuTag(getTag())) {
            presenter = new CenteredGridPresenter(0);
        }
        presenter.setHeaderPresenter(new RowHeaderPresenter());
        rowsAdapter = new androidx.leanback.widget.ArrayObjectAdapter(presenter);
        setAdapter(rowsAdapter);
        if(gridView!=null) {
            if (focusChangeListener != null)
                gridView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
            focusChangeListener = new FocusChangeListener(this,5);
            gridView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        }
    }

    public final boolean isHeaderMenuTag(String tag) {
        return !TextUtils.isEmpty(tag) && (getString(R.string.tag_header_menu_fragment).equalsIgnoreCase(tag));
    }

    /**
     * Adds a single row to the adapter from setupRows: the header menu tag gets a
     * MultiRowPresenter row, the banner dots tag a dots row, any other tag nothing. A second call
     * without setupRows adds a second row.
     */
    public final void updateRows() {
        final String tagName = getTag();
        com.bumptech.glide.ViewHelpers.log("tagname- " + tagName);

        if (isHeaderMenuTag(tagName)) {
            MultiRowPresenter bannerRowPresenter = new MultiRowPresenter(2);
            final androidx.leanback.widget.ArrayObjectAdapter categoryRowObjectAdapter = new androidx.leanback.widget.ArrayObjectAdapter(bannerRowPresenter);
            bannerRowPresenter.rowData = new MultiTypeCallback(this, 0);
            rowsAdapter.add(new androidx.leanback.widget.ListRow(categoryRowObjectAdapter));

        } else if (!TextUtils.isEmpty(tagName) && (getString(R.string.tag_banner_dots_fragment).equalsIgnoreCase(tagName))) {
            dotsAdapter = new ContentRowPresenter(browseViewId);
            androidx.leanback.widget.ArrayObjectAdapter dotsAdapterObject = new androidx.leanback.widget.ArrayObjectAdapter(dotsAdapter);
            // Dots are filled only when carousel data is present and non-empty; otherwise the row
            // starts empty.
            if ((carouselInfo != null && carouselInfo.listCarouselData != null && !carouselInfo.listCarouselData.isEmpty()))
                dotsAdapterObject.addAll(dotsAdapterObject.size(), carouselInfo.listCarouselData);

            this.dotsAdapter.listener = new CallbackBridge(this, 28);

            androidx.leanback.widget.ListRow header1 = new androidx.leanback.widget.ListRow(dotsAdapterObject);

            rowsAdapter.add(header1);
        }
        rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
        // For the header menu the grid must exist, since a TaskRunnable built with 16 is posted to
        // it to run after the current UI work.
        if (isHeaderMenuTag(getTag()))
            gridView.post(new TaskRunnable(this, 16));
    }



    /**
     * A null list means the request failed (ERROR). An empty list still counts as SUCCESS. An
     * answer for rows the dots no longer show (a tab switch reloaded them since) is dropped.
     */
    public static void onCarouselLoaded(BannerDotFragment fragment, List listCarouselData, CarouselInfoData carouselInfoData, androidx.leanback.widget.ArrayObjectAdapter row) {
        if (row != fragment.rowsAdapter) {
            return;
        }
        if (listCarouselData == null) {
            com.bumptech.glide.ViewHelpers.log("carousel null results - " + carouselInfoData.title + " requestState- failed");
            carouselInfoData.requestState = RequestState.ERROR;
        } else {
            com.bumptech.glide.ViewHelpers.log("carousel empty results - " + carouselInfoData.title + " requestState- success");
            carouselInfoData.requestState = RequestState.SUCCESS;
            carouselInfoData.listCarouselData = listCarouselData;
        }
        // notifyRowChanged posts the refresh to the grid's handler rather than changing the row
        // here.
        fragment.notifyRowChanged(carouselInfoData, row);
    }


    public final void notifyRowChanged(CarouselInfoData carouselInfoData, androidx.leanback.widget.ArrayObjectAdapter row) {
        try {
            com.bumptech.glide.ViewHelpers.log("notify change ");
            // If the grid is null or detached, so has no handler, the exception is caught and
            // printed and no refresh happens.
            gridView.getHandler().post(new MultiTaskRunnable(this, 1, carouselInfoData, row));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
