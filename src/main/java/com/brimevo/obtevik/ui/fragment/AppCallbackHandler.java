package com.brimevo.obtevik.ui.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import com.google.gson.Gson;
import com.obtevik.model.AccountInfo;
import com.obtevik.model.Subscription;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;

/**
 * The app's callback switch: target is the owner, kind picks the branch.
 * 3: account info on the AccountInfoFragment (retrofit).
 * 13: TV properties for ObtevikPrefs.getTvProperties (the properties as JSON, or the failure text).
 */
public class AppCallbackHandler implements APICallback, Callback {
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

    @Override
    public void onResponse(Call call, Response response) {
        if (kind != 3 || response.body() == null) return;
        AccountInfoFragment fragment = (AccountInfoFragment) target;
        AccountInfo info = (AccountInfo) response.body();
        if (fragment.nameText == null || info.getUserInfo() == null) return;
        fragment.nameText.setText(info.getUserInfo().getName());
        fragment.emailText.setText(info.getUserInfo().getEmail());
        fragment.mobileNoText.setText(info.getUserInfo().getMobile());
        fragment.ageText.setText(info.getUserInfo().getAge());
        fragment.genderText.setText(info.getUserInfo().getGender());
        if (info.getUserInfo().getLocation() != null) {
            fragment.countryText.setText(info.getUserInfo().getLocation().getCountry());
            fragment.stateText.setText(info.getUserInfo().getLocation().getState());
        }
        ArrayList<String> packs = new ArrayList<>();
        if (info.getSubscriptions() != null) for (Subscription sub : info.getSubscriptions()) packs.add(sub.getDisplayName());
        fragment.noSubText.setVisibility(packs.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.subscriptionListView.setAdapter(new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_list_item_1, packs));
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
