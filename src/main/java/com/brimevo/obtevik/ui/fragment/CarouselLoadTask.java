/*
 * Runs one carousel fetch off the main thread. doInBackground asks a new MenuDataModel for the
 * carousel named in carouselInfo and hands it a CarouselContentCallback wrapping this task, which
 * reads the four final fields below when results or an error arrive.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.AsyncTask;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;

public final class CarouselLoadTask extends AsyncTask<Void, Void, Void> {
    public final ContentBrowseFragment browseFragment;
    public final CarouselInfoData carouselInfo;
    public final ArrayList cards;
    public final ArrayObjectAdapter rowsAdapter;

    public CarouselLoadTask(ContentBrowseFragment fragment, CarouselInfoData carouselInfoData, ArrayList arrayList, ArrayObjectAdapter adapter) {
        super();
        this.browseFragment = fragment;
        this.carouselInfo = carouselInfoData;
        this.cards = arrayList;
        this.rowsAdapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        MenuDataModel menuDataModel = new MenuDataModel();

        // The context comes from the fragment's vertical grid view, so that view must exist when
        // the task runs. A page size of 0 or less asks for 10 items.
        menuDataModel.fetchCarouseldata(browseFragment.getVerticalGridView().getContext(),
                carouselInfo.name,
                carouselInfo.startIndex,
                (carouselInfo.pageSize > 0 ? carouselInfo.pageSize : 10),
                true,
                new CarouselContentCallback(this));
        return null;
    }
}
