/*
 * Shows the signed-in user's account screen: onCreate starts an asynchronous request for the
 * account info, and onCreateView inflates the layout and keeps references to the profile text
 * views and the subscription and device lists. The request is given the decrypted client key, and
 * its result goes to an AppCallbackHandler built with this fragment. The views are assigned only
 * in onCreateView, so they are null until it runs; fragment lifecycle calls onCreate first, so the
 * request is already in flight when the views are looked up.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevik.api.obtevikAPI;
import com.obtevik.model.UserInfo;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoFragment extends Fragment {
    /**
     * Raw list with no element type; nothing in this class adds to it.
     */
    public List listItems = new ArrayList();

    public UserInfo userInfo;

    public ListView subscriptionListView, devicesListView;

    public TextView noSubText, nameText, emailText, mobileNoText, countryText, stateText, ageText,
            genderText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
        // enqueue returns at once and delivers the response through the callback later, so view
        // creation is not blocked; the handler receives this fragment and the code 3.
        obtevikAPIService.getUserAccountInfo(ObtevikPrefs.getInstance().decryptClientKey(), "tvtext")
                .enqueue(new AppCallbackHandler(this, 3));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.account_info, container, false);
        nameText = (TextView) v.findViewById(R.id.nameText);
        emailText = (TextView) v.findViewById(R.id.emailText);
        mobileNoText = (TextView) v.findViewById(R.id.mobileNoText);
        countryText = (TextView) v.findViewById(R.id.countryText);
        stateText = (TextView) v.findViewById(R.id.stateText);
        ageText = (TextView) v.findViewById(R.id.ageText);
        genderText = (TextView) v.findViewById(R.id.genderText);
        noSubText = (TextView) v.findViewById(R.id.noSubText);
        TextView accountSubText = (TextView) v
                .findViewById(R.id.accountSubText);
        // Builds the edit-subscription notice from HTML font tags, with white for the instructions
        // and yellow for the two places named.
        accountSubText.setText(Html.fromHtml("<font color='#ffffff'>" +
                "To edit your subscription, please logon to " +
                "</font>" +
                " " +
                "<font color='#ffdd1a'>" +
                "Example TV on Mobile " +
                "</font>" +
                " " +
                "<font color='#ffffff'>or " +
                "</font>" +
                " " +
                "<font color='#ffdd1a'>www.tv.example " +
                "</font>"));
        subscriptionListView = (ListView) v.findViewById(R.id
                .subscription_listView);
        devicesListView = (ListView) v.findViewById(R.id.devices_listView);
        return v;
    }
}
