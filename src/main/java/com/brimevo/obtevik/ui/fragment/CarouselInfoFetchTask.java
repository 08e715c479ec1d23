/*
 * Runs a carousel data request off the UI thread. The background step reads the carousel name and
 * page size from the stored CarouselInfoData and asks MenuDataModel for the first page, passing a
 * CarouselDataCallback built from this task. The fragment, activity and adapter stay in public
 * fields, which that callback can reach through the task.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;

import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

public final class CarouselInfoFetchTask extends AsyncTask<Void, Void, Void> {
    public final Activity activity;
    public final androidx.leanback.widget.ArrayObjectAdapter callback;
    public final BannerDotFragment fragment;

    public final CarouselInfoData carouselInfoData;

    public CarouselInfoFetchTask(BannerDotFragment bannerDotFragment, Activity activity, CarouselInfoData carouselInfoData, androidx.leanback.widget.ArrayObjectAdapter callback) {
        this.fragment = bannerDotFragment;
        this.activity = activity;
        this.carouselInfoData = carouselInfoData;
        this.callback = callback;
    }

    @Override
    public final Void doInBackground(Void[] params) {
        MenuDataModel menuDataModel = new MenuDataModel();
        String carouselName = this.carouselInfoData.name;
        int pageSize = this.carouselInfoData.pageSize;
        // A page size of zero or below falls back to 10; for example, pageSize -1 requests page 1
        // with 10 items.
        if (pageSize <= 0) {
            pageSize = 10;
        }
        // Page 1 is always requested. The result comes back through the callback, so
        // doInBackground returns null and gives onPostExecute nothing.
        menuDataModel.fetchCarouseldata(this.activity, carouselName, 1, pageSize, true, new CarouselDataCallback(this));
        return null;
    }
}
