/*
 * Receives menu carousel results for MainActivity from the online, cached or file fallback
 * sources; each path hides the progress bar, stores the list on the activity and calls
 * initApiBaseUrl only when the list is non-empty.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.View;

import com.obtevik.api.APIConstants;
import com.obtevik.model.MenuDataModel;

import java.util.List;

import storage.JsonStore;

public final class MenuCallback implements MenuDataModel.MenuDataModelCallback {
    public final MainActivity activity;

    public MenuCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOnlineResults(List menuCarousels) {
        MainActivity activity = this.activity;
        activity.progressBar.setVisibility(View.GONE);
        // Unlike the cache path, a null online result still overwrites menuCarousels, clearing any
        // list held before.
        activity.menuCarousels = menuCarousels;
        if (menuCarousels != null) {
            if (menuCarousels.size() > 0) {
                MainActivity.initApiBaseUrl(activity);
            }
        }
    }

    @Override
    public void onCacheResults(List menuCarousels) {
        MainActivity activity = this.activity;
        activity.progressBar.setVisibility(View.GONE);
        if (menuCarousels == null) return;
        activity.menuCarousels = menuCarousels;
        if (menuCarousels.size() > 0) {
            MainActivity.initApiBaseUrl(activity);
        }
    }

    @Override
    public void onOnlineError(Throwable error, int code) {
        MainActivity activity = this.activity;
        activity.progressBar.setVisibility(View.GONE);
        // On a network error the list is read back from menuList.bin in the files directory, and
        // the path is set here only if it is still null; a null or empty read then skips
        // initApiBaseUrl.
        if (APIConstants.menuListPath == null)
            APIConstants.menuListPath = activity.getFilesDir() + "/menuList.bin";

        activity.menuCarousels = (List) JsonStore.readObject(APIConstants.menuListPath);
        if (activity.menuCarousels != null && !activity.menuCarousels.isEmpty()) {
            MainActivity.initApiBaseUrl(activity);
        }
    }
}
