/*
 * Shows the detail header of one card passed in the intent and sorts the card's related multimedia
 * into trailers, songs and extras. onCreate reads the card, groups the items and fills the title,
 * metadata and badge views. It also loads the poster and any Dolby logo through Glide, then hands
 * the names of the non-empty groups to the left fragment. setupRecyclerView configures the list
 * for a given set of items and defers further work to a posted task. The screen closes on start
 * whenever prefs hold a selected card.
 */
package com.brimevo.obtevik.ui.activity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.navigation_drawer.TrailersAndMoreSupportFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ViewHelpers;
import com.bumptech.glide.RequestBuilder;
import com.obtevik.model.Const;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataRelatedMultimediaItem;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import app.display.PlaybackUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import sections.SectionListAdapter;
import strings.StringUtils;
import app.task.TaskRunnable;

import java.util.ArrayList;

public class TrailersAndMoreActivity extends Activity
{

    public TextView languageText;
    public View firstDivider;
    public View secondDivider;
    public View thirdDivider;
    public CardData cardData;
    public SectionListAdapter adapter;
    public TextView titleText;
    public ImageView posterImage;
    public TextView hdText;
    public ImageView subtitleIcon;
    public ImageView dolbyImage;
    public LinearLayout descriptionRow;
    public TextView contentRatingText;
    public TrailersAndMoreSupportFragment supportFragment;
    public Drawable placeholderDrawable;
    public TextView yearText;
    public TextView durationText;
    public TextView genreText;
    public Intent launchIntent;
    public RecyclerView detailsRecyclerView;
    /**
     * Read from the intent in onCreate; null before that or when the extra is absent.
     */
    public String source;
    public String sourceDetails;
    /**
     * onCreate fills this with only the non-empty groups, always in the order Trailers, Songs,
     * Extras, and hands this same list object to the support fragment.
     */
    public final ArrayList <String> tabTitles = new ArrayList <> ();
    /**
     * The three groups are disjoint: the checks in onCreate place each related item in exactly one
     * of them.
     */
    public final ArrayList <CardDataRelatedMultimediaItem> trailersList = new ArrayList <> ();
    public final ArrayList <CardDataRelatedMultimediaItem> songsList = new ArrayList <> ();
    public final ArrayList <CardDataRelatedMultimediaItem> extrasList = new ArrayList <> ();


    public TrailersAndMoreActivity() {
        super();
    }



    /**
     * Builds the intent that carries the card data and its source.
     */
    public static Intent createIntent(ContentDetailsActivityNew context, CardData model, String source) {


        Intent intent = new Intent(context, TrailersAndMoreActivity.class);
        // The keys must match those onCreate reads: the model is read back with
        // getSerializableExtra, and source details is always the fixed value Trailers.
        intent.putExtra("CardData", model);
        intent.putExtra("source", source);
        intent.putExtra("source details", "Trailers");

        ViewHelpers.log("create intent from: " + context.getClass().getSimpleName());

        return intent;

    }


    /**
     * The adapter gets this activity as both context and activity; the posted task runs
     * 400 ms later on the main thread.
     */
    public final void setupRecyclerView(final ArrayList <CardDataRelatedMultimediaItem> sectionTitles) {
        // detailsRecyclerView is assigned in onCreate, so this must run after it; the adapter
        // keeps the passed list itself, not a copy.
        this.adapter = new SectionListAdapter(2);
        this.adapter.imageType = "coverposter";
        this.adapter.listItems = sectionTitles ;
        this.adapter.context = this;
        this.adapter.activity = this;
        // The recycler's own size does not depend on its items, so item changes do not force a
        // relayout of the recycler itself.
        this.detailsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.detailsRecyclerView.setLayoutManager(mLayoutManager);
        // new Handler() binds to the calling thread's looper, so the caller needs one; this method
        // never attaches the adapter to the recycler.
        new Handler().postDelayed(new TaskRunnable(this, 14), 400);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);



        // The intent must carry CardData, or the dereference on the next line throws.
        this.cardData = (CardData) getIntent().getSerializableExtra("CardData");
        if ( cardData.relatedMultimedia != null && cardData.relatedMultimedia.values != null && cardData.relatedMultimedia.values.size () > 0 ) {


            // Checks run in order, so an item typed musicVideo goes to songs even when its
            // publishing house is the trailer one. Non-null items need generalInfo.type set, and a
            // null entry fails both checks and lands in extras.
            for (int i = 0; i < cardData.relatedMultimedia.values.size (); i++) {
                if ( cardData.relatedMultimedia.values.get ( i ) != null && cardData.relatedMultimedia.values.get ( i ).generalInfo.type.equalsIgnoreCase ( "musicVideo" ) )
                    songsList.add ( cardData.relatedMultimedia.values.get ( i ) );
                else if ( cardData.relatedMultimedia.values.get ( i ) != null && cardData.relatedMultimedia.values.get ( i ).content != null && cardData.relatedMultimedia.values.get ( i ).content.publishingHouse != null && cardData.relatedMultimedia.values.get ( i ).content.publishingHouse.publishingHouseId == Const.TRAILER_PUBLISHINGHOUSEID )
                {
                    // This branch is reached only for a non-music item whose publishing house id
                    // equals Const.TRAILER_PUBLISHINGHOUSEID; an item without content or
                    // publishing house goes to extras.
                    trailersList.add(cardData.relatedMultimedia.values.get(i));
                } else {
                    extrasList.add(cardData.relatedMultimedia.values.get(i));
                }
            }

        }

        // Views can be found only after this call; the grouping above needs none of them.
        setContentView(R.layout.episode_detail_activity);
        FrameLayout leftSide = (FrameLayout)findViewById(R.id.firstHalf);
        FrameLayout rightSide = (FrameLayout)findViewById(R.id.secondHalf);
        RelativeLayout row = (RelativeLayout)findViewById(R.id.ep_list_row);
        ListView episodeList = (ListView) findViewById(R.id.listOfEpisodes);

        detailsRecyclerView = (RecyclerView) findViewById(R.id.tandmDetailsRecyclerView);

        this.titleText = (TextView) findViewById( R.id.content_detail_title);
        this.languageText = (TextView) findViewById(R.id.content_language);
        this.genreText = (TextView) findViewById(R.id.content_genre);
        this.yearText = (TextView) findViewById(R.id.year_text);
        this.durationText = (TextView) findViewById(R.id.totalTime_text);
        this.posterImage = (ImageView) findViewById(R.id.fullScreenEpisodeImage);
        this.hdText = (TextView) findViewById(R.id.hdView);
        this.subtitleIcon = (ImageView) findViewById(R.id.subtitleView);
        descriptionRow = (LinearLayout)findViewById(R.id.trailers_screen_description_second_row);
        contentRatingText = (TextView) findViewById(R.id.trailers_content_rating);
        dolbyImage = (ImageView) findViewById(R.id.trailers_dolby_image);
        // The Glide poster request uses this same placeholder while loading and on error.
        this.placeholderDrawable = getResources().getDrawable ( R.drawable.portrait_placeholder );
        this.firstDivider = findViewById(R.id.view1);
        this.secondDivider = findViewById(R.id.view2);
        this.thirdDivider = findViewById(R.id.view3);
        CardData cardData = this.cardData;

        // Only the poster view is null-checked; the other views used below must exist in the
        // layout.
        if(posterImage!=null)
            this.posterImage.setBackground(placeholderDrawable);
        this.titleText.setText(cardData.getTitle());
        languageText.setText(cardData.getLanguage());
        // The three dividers are always shown, even when the text beside them is empty.
        firstDivider.setVisibility(View.VISIBLE);
        genreText.setText(cardData.getGenre());
        secondDivider.setVisibility(View.VISIBLE);
        yearText.setText(cardData.getReleaseYear());
        thirdDivider.setVisibility(View.VISIBLE);
        if (cardData.content != null)
            this.durationText.setText(PlaybackUtils.formatDurationMins(cardData.content.duration));

        ViewHelpers.dpToPx(360, getApplicationContext());
        ViewHelpers.dpToPx(202, getApplicationContext());

        ViewHelpers.log("imageLink-   "+cardData.getImageLink("coverposter"));

        // Using the application context makes the request follow the app lifecycle, not this
        // activity's. DiskCacheStrategy.ALL caches both the source and the cropped result. The
        // bitmap goes to a callback target rather than an image view.
        RequestBuilder posterRequest = (RequestBuilder) Glide.with(this.getApplicationContext()).asBitmap().load(cardData.getImageLink("coverposter")).centerCrop()
                .error(R.drawable.portrait_placeholder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_placeholder);
        posterRequest.into(new ImageTargetCallback(this, 2));


        // The row starts hidden and is shown when any check below finds a video quality,
        // subtitles, a category or a Dolby flag.
        descriptionRow.setVisibility(View.GONE);

        // Any non-null quality shows the row, but the badge appears only for 4K or HD: hd is shown
        // as HD, while SD keeps the row visible and hides the badge.
        if(cardData.content!= null && cardData.content.videoQuality!=null)
        {
            descriptionRow.setVisibility(View.VISIBLE);
            this.hdText.setVisibility(View.VISIBLE);
            if(cardData.content.videoQuality.equalsIgnoreCase("4K"))
                this.hdText.setText(cardData.content.videoQuality.toUpperCase());
            else if(cardData.content.videoQuality.equalsIgnoreCase("HD"))
                this.hdText.setText(cardData.content.videoQuality.toUpperCase());
            else
                this.hdText.setVisibility(View.GONE);

        }
        // One subtitle entry is enough to show the icon and the row.
        if(cardData.subtitles!=null && cardData.subtitles.values!=null && cardData.subtitles.values.size() > 0)
        {
            this.subtitleIcon.setVisibility(View.VISIBLE);
            descriptionRow.setVisibility(View.VISIBLE);

        }
        // isEmpty treats null and the empty string alike; the category is uppercased, so u/a
        // appears as U/A.
        if(cardData.content!= null && !TextUtils.isEmpty(cardData.content.categoryType)) {
            descriptionRow.setVisibility(View.VISIBLE);
            contentRatingText.setText(cardData.content.categoryType.toUpperCase());
            contentRatingText.setVisibility(View.VISIBLE);
        }
        // Atmos is checked first and wins when both flags are true. The icon is hidden only when
        // neither flag equals true, ignoring case. It is left unchanged when generalInfo is null.
        if(cardData.generalInfo!=null)
        {
            if(cardData.generalInfo.isAtmos!=null && cardData.generalInfo.isAtmos.equalsIgnoreCase("true")) {
                descriptionRow.setVisibility(View.VISIBLE);
                // The logo address joins the Atmos base URL from prefs, the xxhdpi_ prefix and the
                // Atmos thumbnail name.
                String logoDolbyUrl = StringUtils.showAndCreateBuilder(dolbyImage, 0).append(ObtevikPrefs.getInstance().getDolbyAtmosTvUrl()).
                        append("xxhdpi_").append(ObtevikPrefs.getInstance().getDolbyAtmosLogoThumbnail()).toString();
                if (!TextUtils.isEmpty(logoDolbyUrl))
                {
                    // Cached on disk with the automatic strategy; if the load fails, the bundled
                    // Atmos badge is shown instead.
                    RequestBuilder dolbyRequest = (RequestBuilder) Glide
                            .with(this.getApplicationContext()).load(logoDolbyUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            error(this.getResources().getDrawable(R.drawable.dolby_atmos_badge));
                    DrawableTransitionOptions scaleOptions = new DrawableTransitionOptions();
                    // With cross-fade enabled, the previous drawable fades out while the new logo
                    // fades in.
                    scaleOptions.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                    dolbyRequest.transition(scaleOptions).into(dolbyImage);
                }
            }else if(cardData.generalInfo.isDolby !=null && cardData.generalInfo.isDolby.equalsIgnoreCase("true")){
                descriptionRow.setVisibility(View.VISIBLE);
                // Follows the Atmos branch, but uses the Dolby base URL, the Dolby logo name and
                // the Dolby audio badge as fallback.
                String logoDolbyUrl = StringUtils.showAndCreateBuilder(dolbyImage, 0).append(ObtevikPrefs.getInstance().getPrefDolbyTvUrl()).
                        append("xxhdpi_").append(ObtevikPrefs.getInstance().getAndroidTvDolbyLogoDetails()).toString();
                if (!TextUtils.isEmpty(logoDolbyUrl)) {
                    RequestBuilder dolbyRequest = (RequestBuilder) Glide
                            .with(this.getApplicationContext()).load(logoDolbyUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            error(this.getResources().getDrawable(R.drawable.dolby_audio_badge));
                    DrawableTransitionOptions scaleOptions = new DrawableTransitionOptions();
                    scaleOptions.crossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());
                    dolbyRequest.transition(scaleOptions).into(dolbyImage);
                }
            }
            else{
                dolbyImage.setVisibility(View.GONE);
            }
        }
        this.source = getIntent().getStringExtra("source");
        this.sourceDetails = getIntent().getStringExtra("source details");

        // Empty groups get no tab; for example, two trailers, no songs and one extra give
        // Trailers, Extras.
        if(trailersList.size() > 0)
            tabTitles.add ( "Trailers" );

        if(songsList.size() > 0)
            tabTitles.add ( "Songs" );

        if(extrasList.size() > 0)
            tabTitles.add ( "Extras" );

        // The layout must declare the fragment under this id; populateTitles is called before the
        // activity references are set on it.
        this.supportFragment = (TrailersAndMoreSupportFragment) this.getFragmentManager().findFragmentById(R.id.left_tandm_fragment);
        this.supportFragment.sectionTitles = tabTitles;
        this.supportFragment.populateTitles();
        this.supportFragment.attachedActivity = this;
        this.supportFragment.trailersActivity = this;


    }

    @Override
    public final void onStart() {
        // This check runs on every start, not just the first, so a selectedCard stored while
        // another screen was on top closes this one on return.
        super.onStart();
        // Close this screen when a selected card is already set.
        if (ObtevikPrefs.getInstance().selectedCard != null) {
            finish();
        }
    }

}
