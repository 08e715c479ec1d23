package com.brimevo.obtevik.ui.fragment;

import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;

/**
 * The app's callback switch: target is the owner, kind picks the branch.
 * 13: TV properties for ObtevikPrefs.getTvProperties (the properties as JSON, or the failure text).
 */
public class AppCallbackHandler implements APICallback {
    public final Object target;
    public final int kind;

    public AppCallbackHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(APIResponse response) {
        switch (kind) {
            case 13: {
                TVPropertiesResponseData data = (TVPropertiesResponseData) response.body();
                ((ObtevikPrefs) target).mTvProperties = data != null && data.properties != null
                        ? new Gson().toJson(data.properties) : "failed to update analytics type";
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        switch (kind) {
            case 13:
                ((ObtevikPrefs) target).mTvProperties = "failed to update analytics type: " + t.getMessage();
                break;
            default:
                break;
        }
    }
}
