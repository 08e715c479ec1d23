package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;

/** Amazon in-app purchase of a pack for the card sent as MOVIE_TAG; the screen is AmazonInAppPurchaseFragment. */
public class AmazonInAppPurchaseActivity extends Activity {
    public CardData cardDataForIAP;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        cardDataForIAP = (CardData) getIntent().getSerializableExtra("MOVIE_TAG");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon_inapppurchase);
    }
}
