/*
 * An Activity that shows one title's details from the CardData extra: title, language, genre, a
 * cover image, a 4K or HD badge, and a vertical list of episode-range tabs. onCreate fills the
 * views, then builds the tabs either through ConnectionUtils for the V3 format or by splitting a
 * numeric range into fixed-size chunks for V2, and passes them to showEpisodes. showEpisodes
 * attaches a MultiModeAdapter that calls back into this activity. onKeyUp tints or clears the left
 * pane on D-pad right or left, and onKeyDown consumes power, seek and shoulder keys.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.PlaybackUtils;
import app.header.FocusChangeListener;
import adapter.ContentListCallbacks;
import adapter.ContentListCardPresenter;
import app.ui.adapter.MultiModeAdapter;

import common.ConnectionUtils;
import strings.StringUtils;
import imaging.ImageConfig;
import cache.CacheStrategy;

import com.bumptech.glide.b_2;
import com.bumptech.glide.ViewHelpers;
import com.bumptech.glide.l_2;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.obtevik.model.DisplayTabs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Collections;

public class EpisodeDetailActivity extends Activity implements  ContentListCallbacks {
    /**
     * Episode range labels such as Ep 1-10. The list is empty until onCreate builds it, and
     * showEpisodes hands it to the adapter.
     */
    public ArrayList<String> episodeTabs;
    public RecyclerView episodesList, episodeDetailsList;
    public TextView titleText, languageText, genreText, totalNumberText;
    public MultiModeAdapter episodeAdapter;
    public ImageView fullScreenImage;
    public Drawable placeholder;
    public ImageView hdIcon;
    public ContentListCardPresenter presenter;
    public View view1, view2,firstRow;
    public int selectedIndex;
    public CardData cardData;
    public FrameLayout firstHalf;

    public EpisodeDetailActivity() {
        obtevikAPI.getInstance();
        episodeTabs = new ArrayList<>();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CardData extra must be present, since every view below is filled from it.
        cardData = (CardData) getIntent().getSerializableExtra("CardData");
        setContentView(R.layout.episode_detail_activity);
        firstHalf=(FrameLayout)findViewById(R.id.firstHalf);
        FrameLayout secondHalf=(FrameLayout)findViewById(R.id.secondHalf);
        RelativeLayout episodeRow=(RelativeLayout)findViewById(R.id.ep_list_row);
        episodesList = (RecyclerView)findViewById(R.id.listOfEpisodes);
        episodeDetailsList=(RecyclerView)findViewById(R.id.episodeDetails);
        titleText = (TextView)findViewById(R.id.episode_content_detail_title);
        languageText = (TextView)findViewById(R.id.episode_content_language);
        genreText = (TextView)findViewById(R.id.episode_content_genre);
        totalNumberText=(TextView)findViewById(R.id.episode_total_number);
        hdIcon=(ImageView)findViewById(R.id.hdView);
        fullScreenImage = (ImageView) findViewById(R.id.fullScreenEpisodeImage);
        placeholder =  getResources().getDrawable(R.drawable.portrait_placeholder);
        view1=(View)findViewById(R.id.view1);
        view2=(View) findViewById(R.id.view2);
        // The portrait placeholder is set as the background before the cover image is requested.
        if(fullScreenImage!=null)
            fullScreenImage.setBackground(placeholder);
        titleText.setText(cardData.getTitle());
        languageText.setText(cardData.getLanguage());
        view1.setVisibility(View.VISIBLE);
        genreText.setText(cardData.getGenre());
        int width360dp=ViewHelpers.dpToPx(360,getApplicationContext());
        int height202dp=ViewHelpers.dpToPx(202,getApplicationContext());
        String imageLink=cardData.getImageLink("coverposter");
        ViewHelpers.log("imageLink-   " +imageLink);
        // Builds an image request for the coverposter link, passing portrait_placeholder to two of
        // its steps and using the default cache strategy. The request is delivered into a
        // CoverImageTarget.
        l_2 requestBuilder = b_2.f(this.getApplicationContext())
                .b()
                .b()
                .L(cardData.getImageLink("coverposter"))
                .n(R.drawable.portrait_placeholder)
                .g(R.drawable.portrait_placeholder)
                .i()
                .e(CacheStrategy.DEFAULT_STRATEGY);
        requestBuilder.I(new CoverImageTarget(this, 1), null, requestBuilder, ImageConfig.EXECUTOR);
        // Quality matching ignores case: 4K and HD get their own icons, and any other value hides
        // the badge.
        if(cardData.content.videoQuality.equalsIgnoreCase("4K")){
            hdIcon.setImageDrawable(getResources().getDrawable(R.drawable.contnet_4k_icon));
        }else if(cardData.content.videoQuality.equalsIgnoreCase("HD")){
            hdIcon.setImageDrawable(getResources().getDrawable(R.drawable.detail_hd_icon));
        }else {
            hdIcon.setVisibility(View.GONE);
        }
        // The V3 check comes first, so a card that passes both checks takes the ConnectionUtils
        // path.
        if(PlaybackUtils.isEpisodeV3(cardData)){
            if(!TextUtils.isEmpty(cardData.generalInfo.showDisplayTabs.getShowDisplayText())) {
                DisplayTabs showDisplayTabs = cardData.generalInfo.showDisplayTabs;
                // Any YY in the display text becomes yy before the text is passed to
                // createEpisodesStringV3.
                showDisplayTabs.setShowDisplayText(showDisplayTabs.getShowDisplayText().replace("YY","yy"));
            }
            episodeTabs=ConnectionUtils.createEpisodesStringV3(ConnectionUtils.parseDisplayValue(cardData.generalInfo.showDisplayTabs.getShowDisplayStart())
                    ,ConnectionUtils.parseDisplayValue(cardData.generalInfo.showDisplayTabs.getShowDisplayEnd()),cardData.generalInfo.showDisplayTabs.getShowDisplayText());
            // A display order of desc, in any case, reverses the list built above.
            if(cardData.generalInfo.showDisplayTabs.getShowDisplayOrder().equalsIgnoreCase("desc")){
                Collections.reverse(episodeTabs);
            }
            if(episodeTabs.size()>0)
                showEpisodes(episodeTabs);
        } else if(PlaybackUtils.isEpisodeV2(cardData)){
            String displayStart=cardData.generalInfo.showDisplayTabs.getShowDisplayStart();
            String displayEnd=cardData.generalInfo.showDisplayTabs.getShowDisplayEnd();
            String frequency=cardData.generalInfo.showDisplayTabs.getShowDisplayfrequency();
            episodeTabs=new ArrayList<>();
            try {
                int start = Integer.parseInt(displayStart);
                int end = Integer.parseInt(displayEnd);
                // An empty frequency means chunks of 10.
                int range = TextUtils.isEmpty(frequency) ? 10 : (Integer.parseInt(frequency));
                // Worked example: start 1, end 25 and range 10 give two loop passes. The first
                // adds Ep 1-10 and the second adds Ep 11-20, moving start to 21, and the remainder
                // of 5 adds Ep 21-25. With end 20 the remainder is 0, so only the two loop tabs
                // exist. With end 8 the else branch gives a single Ep 1-8.
                if (end > range) {
                    int iterations = end / range;
                    for (int i = 0; i < iterations; i++) {
                        String episodeString="";
                        if(i==0){
                            // The first chunk always ends at range itself, and start then resumes
                            // at range + 1.
                            episodeString = "Ep " + start + "-"  + range;
                            start= range+1;
                        }else{
                            episodeString = "Ep " + start + "-"  + (start+range-1);
                            start+= range;
                        }
                        episodeTabs.add(episodeString);
                    }
                    if(end%range!=0){
                        String episodeString = "Ep " + start + "-" + end;
                        episodeTabs.add(episodeString);
                    }
                }else{
                    String episodeString = "Ep " + start + "-" + end;
                    episodeTabs.add(episodeString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(episodeTabs.size()>0){
                showEpisodes(episodeTabs);
                // The total shown is the text after the first hyphen of the tab that
                // StringUtils.elementFromEnd picks; for example, Ep 21-25 gives 25 Episodes.
                String episodeSize=(String)StringUtils.elementFromEnd(1,episodeTabs);
                episodeSize=episodeSize.substring(episodeSize.indexOf("-")+1);
                view2.setVisibility(View.VISIBLE);
                totalNumberText.setVisibility(View.VISIBLE);
                totalNumberText.setText(episodeSize+" Episodes");
            }
        }
        // A global focus listener with index 0 goes on the details list's tree, and showEpisodes
        // adds another with index 1.
        episodeDetailsList.getViewTreeObserver().addOnGlobalFocusChangeListener(new EpisodeFocusListener(this,0));
        episodesList.setOnFocusChangeListener(new FocusChangeListener(this,1));
    }

    /**
     * The parameter shadows the field, so this.episodesList is the RecyclerView while episodesList
     * is the list of tab labels.
     */
    public final void showEpisodes(ArrayList<String> episodesList){
        getApplicationContext();
        episodeAdapter = new MultiModeAdapter(1);
        episodeAdapter.items=episodesList;
        episodeAdapter.listener=this;
        // Orientation 1 is vertical, and the layout is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        this.episodesList.setLayoutManager(linearLayoutManager);
        this.episodesList.setAdapter(episodeAdapter);
        // Tells RecyclerView that adapter content changes do not change its own size.
        this.episodesList.setHasFixedSize(true);
        this.episodesList.getViewTreeObserver().addOnGlobalFocusChangeListener(new EpisodeFocusListener(this,1));
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        // On key up, D-pad left clears the left pane's tint and D-pad right applies the gradient.
        // Both are consumed, and other keys go to the default handling.
        switch(i) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                firstHalf.setBackgroundResource(R.color.transparent);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                firstHalf.setBackgroundResource(R.drawable.description_page_gradient_tint);
                return true;
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false reports the D-pad and centre keys as unhandled by the activity, so the
        // default Activity handling does not run for them.
        switch (keyCode) {

            // This is the key to get when the key is pressed on the remote
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                return false;
            default:
                break;
        }
        // Power, TV power, rewind, fast-forward, L1 and R1 are consumed here, so no further
        // handling in this activity sees them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_POWER:
            case KeyEvent.KEYCODE_TV_POWER:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
