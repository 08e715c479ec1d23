/*
 * Menu action provider for choosing a cast route; it stays visible whenever
 * CastUtils.alwaysShowCastButton is set and builds its dialogs with CastDialogFactory.
 */
package com.obtevik.castsdk;

import lib.cast.core.CastUtils;
import lib.cast.core.ui.CastDialogFactory;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteActionProvider;

public class CastMediaRouteActionProvider extends MediaRouteActionProvider {
    public CastMediaRouteActionProvider(Context context) {
        super(context);
        if (CastUtils.alwaysShowCastButton) {
            setAlwaysVisible(true);
        }
        setDialogFactory(new CastDialogFactory());
    }
}
