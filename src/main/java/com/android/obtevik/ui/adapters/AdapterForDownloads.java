/*
 * Backs a list of downloaded videos. Each row shows a thumbnail, title, genres and languages, plus
 * either a wave-style progress view with a status line or, once finished, play and delete controls
 * with a licence validity line. getView calls updateDownloadStatus, which reads the video's
 * percentage from FetchDownloadProgress into the shared downloadedPercentage field. While that
 * value is below 100 it schedules another notifyDataSetChanged six seconds later, so rows keep
 * redrawing until the download ends. Play builds a CardData from the download record and opens
 * DetailsActivity. Delete and cancel open one confirmation dialog, which removes the files through
 * Util, drops the card id from the stored downloaded-card list and removes the row.
 */
package com.android.obtevik.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.obtevik.ApplicationController;
import com.android.obtevik.R;
import com.android.obtevik.ui.sun.activities.DetailsActivity;
import com.android.obtevik.utils.FetchDownloadProgress;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.PicassoUtil;
import com.android.obtevik.utils.Util;
import com.android.obtevik.utils.WaveHelper;
import com.gelitenight.waveview.library.WaveView;
import com.obtevik.c.k;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataImages;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CardDownloadData;
import com.obtevik.model.CardDownloadedDataList;
import com.obtevik.model.LanguageTitleData;
import com.obtevik.model.PublishingHouse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterForDownloads extends BaseAdapter {
    private static final String TAG = AdapterMovieList.class.getSimpleName();
    private Context mContext;
    private List<CardDownloadData> mDownloadedMovies;
    /**
     * Reassigned on every getView call to the record being bound. The click handlers do not read
     * it; they look items up in mDownloadedMovies by position.
     */
    CardDownloadData cardDownloadData;
    /**
     * Set to true only after Util.deleteDownloadedMovies returns without an exception. Nothing in
     * this class sets it back to false, so once a delete succeeds isRefreshingNeeded stays true.
     */
    private boolean refreshingNeeded = false;
    /**
     * One value shared by all rows. updateDownloadStatus overwrites it with the percentage of the
     * row currently being bound, and getView reads it right after, so it only describes that row
     * during its own getView call.
     */
    private float downloadedPercentage;

    /**
     * Answers percentage, status and failure-reason queries by download id, for both video and
     * subtitle downloads.
     */
    private FetchDownloadProgress mDownloadProgressManager;
    Point p;
    /**
     * Last video percentage read by updateDownloadStatus. It is an int, so downloadedPercentage
     * never holds a fractional value after an update.
     */
    int videoPercentage;
    /**
     * The single delete confirmation. It is kept in a field so that a second tap while it is still
     * showing does nothing.
     */
    AlertDialog alert;
    private boolean isConnected;
    /**
     * Replaced with a new helper on each getView call, bound to that row's WaveView.
     * updateDownloadStatus writes water levels to it, so it must be assigned before that method
     * runs.
     */
    private WaveHelper mWaveHelper;

    public boolean isRefreshingNeeded() {
        return refreshingNeeded;
    }

    /**
     * The list starts empty, and rows appear only after add is called. The percentage given here
     * is used only until the first updateDownloadStatus call overwrites it.
     */
    public AdapterForDownloads(final Context context,
            final List<CardDownloadData> downloadedMovies, float downloadedPercentage) {
        super();
        mContext = context;
        mDownloadedMovies = new ArrayList<CardDownloadData>();
        mDownloadProgressManager = new FetchDownloadProgress(mContext);
        this.downloadedPercentage = downloadedPercentage;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public float getDownloadedPercentage() {
        return downloadedPercentage;
    }

    public void setDownloadedPercentage(float downloadedPercentage) {
        this.downloadedPercentage = downloadedPercentage;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows.
        if (mDownloadedMovies != null && mDownloadedMovies.size() >= 1) {
            return mDownloadedMovies.size();
        } else
            return 0;
    }

    @Override
    public CardDownloadData getItem(int position) {
        // Follows List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
        return mDownloadedMovies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Remove old list and add new list
     *
     * @param downloadedMovies
     */
    public void add(final List<CardDownloadData> downloadedMovies) {
        if (mDownloadedMovies != null) {
            mDownloadedMovies.clear();
        }
        // A null argument makes addAll throw NullPointerException after the old items were already
        // cleared.
        mDownloadedMovies.addAll(downloadedMovies);
        // Makes the ListView call getView again for every visible row with the new items.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row inflates the layout and looks up each child view once, storing them in a
        // ViewHolder set as the view's tag. A recycled row gets them back from getTag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.downloads_child, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mThumbnailMovie = (ImageView) convertView.findViewById(R.id.imageview_thumbnail);
            viewHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_title);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.mVodCardData = mDownloadedMovies.get(position);
            viewHolder.mDownloadPercentage = (TextView) convertView.findViewById(R.id.download_percentage);
            viewHolder.mGenres = (TextView) convertView.findViewById(R.id.genres);
            viewHolder.mLanguages = (TextView) convertView.findViewById(R.id.languages);
            viewHolder.cancle_text = (TextView) convertView.findViewById(R.id.cancel_text);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteIcon);
            viewHolder.mWaveView = (WaveView) convertView.findViewById(R.id.wave);
            viewHolder.mStatusText = (TextView) convertView.findViewById(R.id.status_text);
            viewHolder.mValidityText = (TextView) convertView.findViewById(R.id.validityText);
            // The helper is created before updateDownloadStatus because that method sets water
            // levels on mWaveHelper. Only fresh rows call initWaves and start.
            mWaveHelper = new WaveHelper(viewHolder.mWaveView, downloadedPercentage);
            updateDownloadStatus(position);
            mWaveHelper.initWaves();
            mWaveHelper.start();
            viewHolder.mWaveView.setShowWave(true);
            viewHolder.mWaveView.a();
            viewHolder.mWaveView.b(Color.parseColor("#ffffff"), Color.parseColor("#8e061e"));
            viewHolder.mPlayButton = (ImageView) convertView.findViewById(R.id.download_pause_play);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row gets a new helper bound to its existing WaveView, but the helper is
            // not initialised or started here. updateDownloadStatus below still sets its water
            // level.
            mWaveHelper = new WaveHelper(viewHolder.mWaveView, downloadedPercentage);
            viewHolder.mWaveView.setShowWave(true);
            viewHolder.mWaveView.a();
            viewHolder.mWaveView.b(Color.parseColor("#ffffff"), Color.parseColor("#8e061e"));
            viewHolder.mPlayButton = (ImageView) convertView.findViewById(R.id.download_pause_play);
        }

        // A null entry returns the row with only the wave and play button prepared. Text,
        // thumbnail and listeners keep whatever the recycled view last showed.
        cardDownloadData = mDownloadedMovies.get(position);
        if (cardDownloadData == null) {
            return convertView;
        }

        // Thumbnail image of the downloaded item
        String thumbNailUrl = cardDownloadData.ImageUrl;
        // A null URL, or one equal to "Images/NoImage.jpg" (compareTo of 0 means equal), shows the
        // bundled placeholder. Any other URL is loaded through PicassoUtil with that placeholder.
        if (thumbNailUrl != null) {
            if (thumbNailUrl.compareTo("Images/NoImage.jpg") == 0) {
                viewHolder.mThumbnailMovie.setImageResource(R.drawable.movie_thumbnail_placeholder);
            } else {
                PicassoUtil.with(mContext).load(thumbNailUrl, viewHolder.mThumbnailMovie,
                        R.drawable.movie_thumbnail_placeholder);
            }
        } else {
            viewHolder.mThumbnailMovie.setImageResource(R.drawable.movie_thumbnail_placeholder);
        }

        // Listeners are set again on every bind so they capture this call's position. Delete and
        // cancel both lead to the same confirmation dialog.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDownloads(position);

            }
        });
        viewHolder.cancle_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDownloads(position);
            }
        });
        viewHolder.mPlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDetailsFragment(position);
            }
        });
        viewHolder.mTextViewTitle.setText(cardDownloadData.title);
        viewHolder.mGenres.setText(cardDownloadData.genres);
        viewHolder.mLanguages.setText(cardDownloadData.time_languages);


        // Called on every bind, recycled rows included. Each call below 100 posts its own delayed
        // refresh, so the list keeps polling about every six seconds while any bound row is
        // unfinished.
        updateDownloadStatus(position);
        // An unfinished download with a percentage of 0 or more is drawn by its percentage.
        // Otherwise the completed flag decides. The percentage comes from an int, so every value
        // up to 99 is drawn as in progress and 100 as completed.
        if (!cardDownloadData.mCompleted && getDownloadedPercentage() >= 0) {
            // The wave takes a ratio from 0 to 1. For example, 40 percent gives 40 / 100 = 0.4.
            viewHolder.mWaveView.setWaterLevelRatio(downloadedPercentage / 100);
            viewHolder.mWaveView.a(4, Color.parseColor("#8e061e"));
            viewHolder.mDownloadPercentage.setVisibility(View.VISIBLE);
            if (getDownloadedPercentage() <= 99) {
                // The status label is chosen only by whether a network is available at bind time:
                // downloading if one is, paused if not.
                if (Util.isNetworkAvailable(mContext)) {
                    viewHolder.mStatusText.setText(mContext.getResources().getString(R.string.downloading));
                } else {
                    viewHolder.mStatusText.setText(mContext.getResources().getString(R.string.paused));
                }
                viewHolder.mWaveView.setVisibility(View.VISIBLE);
                viewHolder.mPlayButton.setVisibility(View.INVISIBLE);
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                viewHolder.cancle_text.setVisibility(View.VISIBLE);
                viewHolder.mWaveView.setWaterLevelRatio(downloadedPercentage / 100);

                // Float.toString always keeps a decimal part, so 40 is shown as "40.0%".
                viewHolder.mDownloadPercentage.setText(Float.toString(getDownloadedPercentage()) + "%");

            } else if (getDownloadedPercentage() >= 99.5f) {
                viewHolder.mPlayButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.cancle_text.setVisibility(View.INVISIBLE);
                viewHolder.mWaveView.setVisibility(View.GONE);
                viewHolder.mStatusText.setText(mContext.getResources().getString(R.string.completed));
                viewHolder.mDownloadPercentage.setVisibility(View.GONE);
                // Util.isOfflineLicenseValid returns seconds, and they are multiplied by 1000 to
                // give getValidityInHours milliseconds. For example, 7200 s becomes 7,200,000 ms.
                // Any exception hides the validity line instead of failing the row.
                try {
                    viewHolder.mValidityText.setVisibility(View.VISIBLE);
                    long timeinSec = Util.isOfflineLicenseValid(cardDownloadData.title, cardDownloadData.cardId);
                    String Validity = Util.getValidityInHours(timeinSec * 1000);
                    viewHolder.mValidityText.setText(mContext.getResources().getString(R.string.validity) + Validity);
                } catch (Exception e) {
                    viewHolder.mValidityText.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
        } else {
            // This branch is reached when the record is marked completed, whatever its percentage,
            // or when an unfinished record's percentage is negative.
            if (cardDownloadData.mCompleted) {
                viewHolder.mPlayButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.cancle_text.setVisibility(View.INVISIBLE);
                viewHolder.mWaveView.setVisibility(View.GONE);
                viewHolder.mStatusText.setText(mContext.getResources().getString(R.string.completed));
                viewHolder.mDownloadPercentage.setVisibility(View.GONE);
                try {
                    viewHolder.mValidityText.setVisibility(View.VISIBLE);
                    long timeinSec = Util.isOfflineLicenseValid(cardDownloadData.title, cardDownloadData.cardId);
                    String Validity = Util.getValidityInHours(timeinSec * 1000);
                    viewHolder.mValidityText.setText(mContext.getResources().getString(R.string.validity) + Validity);
                } catch (Exception e) {
                    viewHolder.mValidityText.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            } else {
                // An unfinished record with a negative percentage stops this row's wave helper,
                // dims the wave to half opacity and hides the percentage text.
                mWaveHelper.cancel();
                viewHolder.mWaveView.setAlpha(0.5f);
                viewHolder.mDownloadPercentage.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds a CardData from the record, labels its source as downloaded videos, and passes it
     * serialized inside a Bundle under "args". The "Source" and "Source Details" extras are passed
     * alongside it.
     */
    private void showDetailsFragment(int position) {
        CardData cardData = generateCardData(mDownloadedMovies.get(position));
        cardData.sourceDetails = "";
        cardData.source = "Downloaded Videos";
        Intent detailIntent = new Intent(mContext, DetailsActivity.class);

        Bundle userStatus = new Bundle();
        userStatus.putSerializable("cardData", cardData);
        detailIntent.putExtra("args", userStatus);
        detailIntent.putExtra("Source", "Downloaded Videos");
        detailIntent.putExtra("Source Details", "");
        mContext.startActivity(detailIntent);
    }

    /**
     * Maps a stored download record onto the CardData shape the details screen reads. The mapping
     * covers one alternate title pairing time_languages with title, the publishing house id,
     * content rights, languages, the first genre, one cover poster image and the local download
     * path as offline_link.
     */
    private CardData generateCardData(CardDownloadData cardDownloadData) {
        CardData cardData = new CardData();
        LanguageTitleData languageTitle = new LanguageTitleData();
        List<LanguageTitleData> altLiist = new ArrayList<>();
        altLiist.add(languageTitle);

        languageTitle.language = cardDownloadData.time_languages;
        languageTitle.title = cardDownloadData.title;

        PublishingHouse publishingHouse = new PublishingHouse();
        publishingHouse.publishingHouseId = cardDownloadData.publishingHouseID;
        cardData.publishingHouse = publishingHouse;

        CardDataGeneralInfo generalinfo = new CardDataGeneralInfo();
        generalinfo._id = cardDownloadData.cardId;
        generalinfo.type = cardDownloadData.ItemType;
        generalinfo.title = cardDownloadData.title;
        generalinfo.altTitle = altLiist;
        List<String> contentRights = new ArrayList<>();
        // A free item gets the right "avod". Any other item gets a single empty string, so the
        // list always has exactly one entry.
        if (cardDownloadData.isFree)
            contentRights.add("avod");
        else
            contentRights.add("");
        CardDataContent content = new CardDataContent();
        CardDataGenre cardDataGenre = new CardDataGenre();
        if (cardDownloadData.language != null) {
            List<String> lang = new ArrayList<>();
            // Split on commas, so "Hindi,English" becomes two languages. Arrays.asList gives a
            // fixed-size list, and adding to it later throws UnsupportedOperationException. A null
            // language leaves content.language unset.
            lang = Arrays.asList(cardDownloadData.language.split(","));
            content.language = lang;
        }
        if (cardDownloadData.genreForMixpanel != null && !cardDownloadData.genreForMixpanel.isEmpty()) {
            // Only the first comma-separated value is kept, so "Drama,Comedy" yields one genre
            // named "Drama". A string of only commas splits to an empty array, leaving
            // content.genre unset.
            String[] genreArray = cardDownloadData.genreForMixpanel.split(",");
            if (genreArray != null && genreArray.length > 0) {
                cardDataGenre.name = genreArray[0];
                ArrayList<CardDataGenre> cardDataGenres = new ArrayList<>();
                cardDataGenres.add(cardDataGenre);
                content.genre = cardDataGenres;
            }
        } else {
            content.genre = new ArrayList<>();
        }
        cardData.content = content;
        generalinfo.contentRights = contentRights;
        CardDataImages images = new CardDataImages();
        List<CardDataImagesItem> imagesItems = new ArrayList<>();
        CardDataImagesItem imagesItem = new CardDataImagesItem();
        // The profile, resolution and type are fixed values. Only the link comes from the record.
        imagesItem.link = cardDownloadData.coverPosterImageUrl;
        imagesItem.profile = "mdpi";
        imagesItem.resolution = "640x360";
        imagesItem.type = "coverposter";
        imagesItems.add(imagesItem);
        images.values = imagesItems;

        cardData.offline_link = cardDownloadData.mDownloadPath;
        cardData._id = cardDownloadData.cardId;
        cardData.generalInfo = generalinfo;
        cardData.images = images;
        cardData.globalServiceId = cardDownloadData.globalServiceID;
        return cardData;
    }

    /**
     * Delete Download Videos
     *
     * @param position
     */
    private void deleteDownloads(final int position) {
        // The dialog text names the item kind from ItemType: "movie" gives Movie, "musicvideo"
        // gives Music Video, anything else gives Content. A null ItemType makes the string switch
        // throw NullPointerException.
        final CardDownloadData cardDownloadData = mDownloadedMovies.get(position);
        String cardType = "Content";
        switch (cardDownloadData.ItemType) {
            case "movie":
                cardType = "Movie";
                break;
            case "vod":
                cardType = "Content";
                break;
            case "musicvideo":
                cardType = "Music Video";
                break;
            default:
                cardType = "Content";
                break;
        }
        // Only one confirmation may be open at a time, so a tap while it shows is ignored.
        if (alert != null && alert.isShowing()) {
            return;
        }
        alert = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.delete_download))
                .setMessage(mContext.getResources().getString(R.string.delete_info) + " " + cardType + " ?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // An exception while deleting is logged and leaves refreshingNeeded unchanged,
                    // but the row is still removed below.
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The flag passed depends on this item's video percentage at the moment
                            // OK is pressed: at or below 99.5 passes true, above passes false.
                            if (mDownloadProgressManager.getDownloadPercentage(cardDownloadData.mVideoDownloadId) <= 99.5f) {
                                Util.deleteDownloadedMovies(mContext, cardDownloadData.cardId, true);

                            } else {
                                Util.deleteDownloadedMovies(mContext, cardDownloadData.cardId, false);
                            }
                            refreshingNeeded = true;
                        } catch (Exception e) {

                            e.printStackTrace();
                            LogUtils.error("Exception in Download", e.toString());
                        }
                        // The position was captured when the row was bound. If the list has since
                        // shrunk below it, nothing is removed or stored.
                        if (position < mDownloadedMovies.size()) {
                            updateCardDownloadedData(cardDownloadData.cardId);
                            // The row is removed by its captured index and the list redrawn, so
                            // later rows shift up one position.
                            mDownloadedMovies.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alert.show();
    }

    /**
     * Update downloaded card in CardDownloadedDataList
     *
     * @param cardId
     */
    private void updateCardDownloadedData(String cardId) {

        // The result of k.a on downloadCardsPath is cast to CardDownloadedDataList. Any exception
        // returns without changing sDownloadList or the stored list.
        CardDownloadedDataList cardDownloadedDataList = null;
        try {
            cardDownloadedDataList =
                    (CardDownloadedDataList) k.a(ApplicationController.getApplicationConfig().
                            downloadCardsPath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // An empty list skips the removal but is still stored. A null result is also assigned to
        // sDownloadList and passed on to k.a.
        if (cardDownloadedDataList != null && cardDownloadedDataList.mDownloadedList.size() != 0) {
            cardDownloadedDataList.mDownloadedList.remove(cardId);
        }
        // Keeps the in-memory list held by ApplicationController in line with what was just
        // edited.
        ApplicationController.sDownloadList = cardDownloadedDataList;
        k.a(cardDownloadedDataList, ApplicationController.getApplicationConfig().downloadCardsPath);
    }

    /**
     * Reads the video download's percentage by its id and makes it the shared
     * downloadedPercentage. The wave helper receives it as both its current and previous water
     * level. A subtitle id above 0 only triggers logging of that download's percentage, status and
     * failure reason.
     */
    private void updateDownloadStatus(int position) {
        CardDownloadData downloadData = mDownloadedMovies.get(position);
        videoPercentage = mDownloadProgressManager.getDownloadPercentage(downloadData.mVideoDownloadId);
        if (downloadData.mSubtitleDownloadId > 0)
            LogUtils.error("SUBTITLE", "" + mDownloadProgressManager.getDownloadPercentage(downloadData.mSubtitleDownloadId));
        if (downloadData.mSubtitleDownloadId > 0) {
            int status = mDownloadProgressManager.getDownloadStatus(downloadData.mSubtitleDownloadId);
            LogUtils.error("SUBTITLE_Status", "" + status);
            LogUtils.error("SUBTITLE_Reason", "" + mDownloadProgressManager.getDownloadFailedReason(status));
        }
        setDownloadedPercentage(videoPercentage);
        mWaveHelper.setWaterLevel(downloadedPercentage);
        mWaveHelper.setPreviousWaterLevel(downloadedPercentage);
        downloadedPercentage = videoPercentage;
        mWaveHelper.setWaterLevel(downloadedPercentage);
        // Handler() with no arguments binds to the calling thread's Looper, which is the UI thread
        // when called from getView. After 6000 ms the whole list is redrawn, and that redraw calls
        // this method again while the percentage stays below 100.
        if (videoPercentage < 100) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            }, 6 * 1000);
        }

    }

    public void destroyWaveView() {

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mWaveView = null;
    }

    /**
     * ViewHolder class for download status panel
     */
    public class ViewHolder {
        ImageView mThumbnailMovie;
        CardDownloadData mVodCardData;
        TextView mTextViewTitle;
        TextView mDownloadPercentage;
        ImageView mPlayButton;
        TextView mGenres;
        TextView mLanguages;
        WaveView mWaveView;
        ImageView deleteButton;
        TextView cancle_text;
        ProgressBar progressBar;
        TextView mStatusText;
        TextView mValidityText;
    }
}
