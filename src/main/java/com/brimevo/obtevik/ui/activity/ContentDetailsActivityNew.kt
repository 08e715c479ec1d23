/*
 * Shows the details screen for one CardData on a TV layout: a metadata overview, a column of
 * action buttons (resume, play from beginning, play, trailers, watchlist) and a related-content
 * RowsFragment whose rows depend on the content type. onCreate reads the card from the "CardData"
 * extra. initViews then binds views and handles notification or deeplink extras, initFromIntent
 * registers the elapsed-time receiver, requests video data and reports analytics, and setupUi
 * builds the buttons and starts the related-content requests. Network and UI callbacks are
 * separate classes that receive this activity and write back into its public fields, so cardData,
 * relatedFragment, relatedRowsAdapter and mainRowsAdapter are shared state. Playback starts with
 * startActivityForResult, and onActivityResult handles its outcome and can rebuild the screen
 * through setupUi.
 */
package com.brimevo.obtevik.ui.activity


import app.analytics.AnalyticsManager
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.app.Fragment
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.StatusReceiver
import androidx.cardview.widget.CardView
import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.HeaderItem
import app.header.AnimationEndListener
import artist.ArtistCarouselCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.callbacks.CallbackAdapter
import app.tv.presenters.CardPresenter
import com.brimevo.obtevik.AndroidTVApplication
import com.brimevo.obtevik.model.ArtistConfig
import com.brimevo.obtevik.model.Artistcarousel
import com.brimevo.obtevik.ui.fragment.ContentDetailTopFragment
import com.brimevo.obtevik.ui.fragment.SeasonItemFragment
import com.brimevo.obtevik.ui.fragment.SeasonsFragment
import com.google.gson.Gson
import com.obtevik.api.APIService
import com.obtevik.api.obtevikAPI
import com.obtevik.api.request.user.FavouriteContentSelection
import com.obtevik.api.request.user.IsItSelectedAsFavouriteContent
import com.obtevik.api.request.user.RequestEpisodeVODList
import com.obtevik.api.request.user.RequestMonthlyEpisodeVODList
import com.obtevik.model.Const
import com.obtevik.model.Action
import com.obtevik.model.CardData
import com.obtevik.model.CardDataGeneralInfo
import com.obtevik.model.CardDataVideos
import com.obtevik.model.CardDataVideosItem
import com.obtevik.model.CarouselInfoData
import com.obtevik.model.MenuDataModel
import com.obtevik.util.ObtevikPrefs
import com.suntv.sunnxt.R
import app.data.obtevik.AppStateHolder
import content.EpisodeListCallback
import dates.DateUtils
import handlers.FavouriteToggleCallback
import handlers.MonthlyEpisodesCallback
import handlers.MonthlyVodListCallback
import handlers.ProgramDeeplinkCallback
import app.display.PlaybackUtils
import androidx.leanback.widget.ListRowPresenter
import app.profile.GenreHeaderPresenter
import strings.StringUtils
import app.tracking.AnalyticsReporter
import app.tracking.KafkaEventPublisher
import java.util.Arrays
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Helper objects such as ContentDetailsHolder, ContentDetailsCallbacks, ContentFocusRunnable and
 * ContentFocusListener are built with this activity and an integer. The integer is the only thing
 * that tells, for example, ContentDetailsHolder(this, 1) on the similar-titles request apart from
 * ContentDetailsHolder(this, 6) on the video-data request, so keep each integer with its call when
 * moving code.
 */
class ContentDetailsActivityNew : AppCompatActivity(), View.OnClickListener {
    @JvmField var videoTypeImage: ImageView? = null
    @JvmField var continueWatchingProgress: ProgressBar? = null
    @JvmField var loadingFrame: FrameLayout? = null
    /**
     * Built by playContent and openPlayer and replaced on every call; openPlayer adds the
     * PLAY_FROM_BEGINNING extra after building it.
     */
    @JvmField var playbackIntent: Intent? = null
    @JvmField var loadingProgress: ProgressBar? = null
    @JvmField var genreText: TextView? = null
    @JvmField var watchlistImage: ImageView? = null
    @JvmField var releaseYearText: TextView? = null
    @JvmField var watchlistText: TextView? = null
    @JvmField var durationText: TextView? = null
    @JvmField var resumeProgress: ProgressBar? = null
    @JvmField var hdText: TextView? = null
    @JvmField var playBeginTimeText: TextView? = null
    @JvmField var ccImage: ImageView? = null
    @JvmField var progressBarText: TextView? = null
    @JvmField var resumeText: TextView? = null
    @JvmField var verticalGrid: VerticalGridView? = null
    @JvmField var playButtonLayout: LinearLayout? = null
    @JvmField var secondaryGrid: VerticalGridView? = null
    @JvmField var playButtonImage: ImageView? = null
    /**
     * Read from the "source" extra in initViews unless skipSourceIntent is set, and overwritten
     * with "DeepLink" when initFromIntent opens a deeplink. It is passed to the playback and
     * trailers intents and to card.setSourceNew.
     */
    @JvmField var sourceName: String? = null
    @JvmField var playButtonText: TextView? = null
    @JvmField var sourceDetails: String? = null
    @JvmField var watchlistLayout: LinearLayout? = null
    @JvmField var divider1: View? = null
    @JvmField var resumeLayout: LinearLayout? = null
    @JvmField var playBeginLayout: LinearLayout? = null
    @JvmField var playFromBeginImage: ImageView? = null
    @JvmField var divider2: View? = null
    @JvmField var playFromBeginText: TextView? = null
    @JvmField var trailersLayout: LinearLayout? = null
    @JvmField var trailersMoreImage: ImageView? = null
    @JvmField var trailersAndMoreText: TextView? = null
    @JvmField var contentDetailsLinear: LinearLayout? = null
    @JvmField var videoDetailsText: TextView? = null
    @JvmField var divider3: View? = null
    @JvmField var relatedFrame: FrameLayout? = null
    @JvmField var backgroundImage: ImageView? = null
    @JvmField var primaryFragment: RowsFragment? = null
    @JvmField var relatedFragment: RowsFragment? = null
    /**
     * Card last handed to updateTopFragment; animateRelatedIn dereferences it with !!, so
     * updateTopFragment must run before animateRelatedIn.
     */
    @JvmField var pendingCard: CardData? = null
    @JvmField var titleText: TextView? = null
    @JvmField var languageText: TextView? = null
    @JvmField var descriptionText: TextView? = null
    @JvmField var appIcon: ImageView? = null
    @JvmField var partnerCard: CardView? = null
    @JvmField var defaultCard: CardView? = null
    /**
     * Set to this in initViews and used as the Context for the sign-in intent and for the
     * publisher-logo Glide request, so those paths need initViews to have run first.
     */
    @JvmField var activityRef: ContentDetailsActivityNew? = null
    @JvmField var castHeadingText: TextView? = null
    @JvmField var fragmentContainer: LinearLayout? = null
    @JvmField var directorHeadingText: TextView? = null
    @JvmField var topFragment: ContentDetailTopFragment? = null
    @JvmField var castText: TextView? = null
    @JvmField var directorNameText: TextView? = null
    @JvmField var personName: String? = null
    @JvmField var readMoreText: TextView? = null
    @JvmField var artistLanguage: String? = null
    @JvmField var episodeDisplayText: TextView? = null
    @JvmField var artistCarousels: List<*>? = null
    @JvmField var overviewContainer: View? = null
    /**
     * Created fresh by each setupUi call. showSeasons appends season rows to it, and onPlayAction
     * actions 3 and 4 take their queue from its last row and from its row at index 1.
     */
    @JvmField var mainRowsAdapter: ArrayObjectAdapter? = null
    /**
     * Replaced whenever a related RowsFragment is built (artist carousels, month tabs,
     * showRelatedRow, showSeasons). onClick and onPlayAction treat the first card of its first row
     * as the item to play for shows and albums.
     */
    @JvmField var relatedRowsAdapter: ArrayObjectAdapter? = null
    @JvmField var seasonsFragment: SeasonsFragment? = null
    @JvmField var cardData: CardData? = null
    /**
     * Registered on the application's broadcast manager for "elapsed_time_BROADCAST" in
     * initFromIntent, which first unregisters any previous instance, and unregistered again in
     * onDestroy.
     */
    @JvmField var elapsedReceiver: StatusReceiver? = null
    @JvmField var carouselInfo: CarouselInfoData? = null
    @JvmField var placeholderDrawable: Drawable? = null
    @JvmField var castLayout: View? = null
    @JvmField var secondRowLayout: LinearLayout? = null
    /**
     * Season cards read by showSeasons; each entry is cast to CardData, and the loop there indexes
     * this list with the same counter it uses for seasonNames.
     */
    @JvmField var seasonCards: List<*>? = null
    @JvmField var contentRatingText: TextView? = null
    @JvmField var seasonNames: ArrayList<String>? = null
    @JvmField var dolbyImage: ImageView? = null
    /**
     * One-shot switch: when true, initViews keeps the current sourceName and sourceDetails instead
     * of reading the intent, then resets the switch to false.
     */
    @JvmField var skipSourceIntent = false
    /**
     * Cleared at the start of every onClick and set only when a movie, episode or video with saved
     * progress is started from the play or play-begin button; openPlayer forwards it as the
     * PLAY_FROM_BEGINNING extra.
     */
    @JvmField var playFromBeginning = false
    /**
     * Filled lazily by getPlaceholderCards and then reused, so every row seeded with placeholders
     * holds references to these same ten CardData objects.
     */
    private val placeholderCards = ArrayList<CardData>()
    @JvmField var relatedList: ArrayList<CardData>? = ArrayList()
    /**
     * Paging start passed to AppStateHolder.fetchEpisodes by fetchEpisodes; begins at 1.
     */
    @JvmField var startIndex = 1
    @JvmField var isInitialized = false
    /**
     * Set by showContentPanel and cleared by hideContentPanel; DPAD_UP on the first related row
     * collapses the panel only while this is true.
     */
    @JvmField var isPanelVisible = false
    /**
     * Titles of the artist carousels in row order, appended once per carousel in setupUi. A
     * CopyOnWriteArrayList lets readers iterate while entries are being added.
     */
    @JvmField val artistTitles = CopyOnWriteArrayList<String>()
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity. focusRunnable is posted here and removed in onPause and onDestroy.
     */
    @JvmField val handler = Handler()
    @JvmField val focusRunnable = ContentFocusRunnable(this, 1)
    @JvmField var directorNames = ArrayList<String>()
    @JvmField var directorNamesText = ""
    /**
     * Holds either month labels or "Ep a-b" range labels built in setupUi. animateFocusRow reads
     * its size with !! to choose how far to move the related grid, so it must not become null.
     */
    @JvmField var dateTabs: ArrayList<String>? = ArrayList()
    /**
     * Set by animateRelatedIn and consumed once by animateFocusRow, which then restores the button
     * icons and colours and moves focus back to the buttons.
     */
    @JvmField var isFocusAnimated = false
    /**
     * Starts as an empty string and is replaced only when the intent has "deeplinkSource";
     * initFromIntent and onActivityResult call contains on it through !!.
     */
    @JvmField var deeplinkSource: String? = ""
    @JvmField var isCreated = false
    /**
     * Set when DPAD_UP leaves the season tabs. showBottomBar consumes it, and only then attaches
     * DetailsAnimatorListener mode 0 to its animation.
     */
    @JvmField var pendingBannerReturn = false
    @JvmField val obtevikApi: obtevikAPI = obtevikAPI.getInstance()
    @JvmField val animatorSet = AnimatorSet()
    @JvmField var lastRequestCode = -1
    @JvmField var isFirstLoad = true
    @JvmField var userElapsedTime = 0
    @JvmField var fromCarousel = false

    /** The watchlist button shows the card's favourite state. */
    fun refreshFavourite() {
        val card = cardData
        watchlistImage?.setImageResource(if (card != null && card.isFavourite) R.drawable.description_watchlist_added_icon else R.drawable.description_watchlist_icon)
        watchlistText?.setText(if (card != null && card.isFavourite) R.string.removed_from_watchlist else R.string.add_to_watchlist)
    }

    /** Index of the focused detail button, or -1. */
    fun selectedButton(): Int {
        // Children are scanned in layout order, so the result follows the insertion order of
        // setupUi. For a movie with progress and trailers, 0 is resume, 1 play from beginning, 2
        // trailers and 3 watchlist. A missing layout or no focused child gives -1.
        val layout = contentDetailsLinear ?: return -1
        for (i in 0 until layout.childCount) if (layout.getChildAt(i).hasFocus()) return i
        return -1
    }

    init {
        HashMap<String, String>()
    }

    /**
     * Returns the shared placeholderCards list and fills it with ten cards titled "No Information
     * Available" on the first call only. Every call returns the same list instance, so callers
     * must not modify it. Rows receive it through addAll, which copies the references into their
     * own adapter.
     */
    fun getPlaceholderCards(): ArrayList<CardData> {
        val cards = placeholderCards
        if (!cards.isEmpty()) {
            return cards
        }
        for (i in 0 until 10) {
            val card = CardData()
            card.generalInfo = CardDataGeneralInfo()
            card.generalInfo.title = "No Information Available"
            cards.add(card)
        }
        return cards
    }

    /**
     * True only when cardData and its generalInfo exist and generalInfo.type equals "show" or
     * "episode" ignoring case; any missing part gives false. DPAD_DOWN uses it to send focus
     * either to the season tabs or to the related grid.
     */
    fun isShowOrEpisode(): Boolean {
        val card = cardData
        if (card != null) {
            val generalInfo = card.generalInfo
            if (generalInfo != null && (generalInfo.type.equals("show", true)
                        || cardData!!.generalInfo.type.equals("episode", true))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Collapses the panel opened by showContentPanel. The top fragment's view plays slide_out and
     * is set INVISIBLE right after the animation starts, and the container background reverses its
     * transition over 500 ms. That background must be a TransitionDrawable or the cast throws.
     * With focusToButtons, focus goes to the first button present, in the order resume, play from
     * beginning, play, trailers, watchlist.
     */
    fun hideContentPanel(focusToButtons: Boolean) {
        val fragment: Fragment? = topFragment
        if (fragment != null && fragment.view != null) {
            val view = topFragment!!.view!!
            val animation = AnimationUtils.loadAnimation(view.context, R.anim.slide_out)
            animation.interpolator = DecelerateInterpolator()
            animation.setAnimationListener(AnimationEndListener(view, 3))
            view.startAnimation(animation)
            topFragment!!.view!!.visibility = View.INVISIBLE
        }
        val container: View? = fragmentContainer
        if (container != null) {
            isPanelVisible = false
            (container.background as TransitionDrawable).reverseTransition(500)
        }
        if (focusToButtons) {
            if (findViewById<View>(R.id.details_resume_layout_top) != null) {
                findViewById<View>(R.id.details_resume_layout_top)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_play_begin_top_layout) != null) {
                findViewById<View>(R.id.details_play_begin_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_play_button_top_layout) != null) {
                findViewById<View>(R.id.details_play_button_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_trailers_more_top_layout) != null) {
                findViewById<View>(R.id.details_trailers_more_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_watch_list_top_layout) != null) {
                findViewById<View>(R.id.details_watch_list_top_layout)!!.requestFocus()
            }
        }
    }

    /**
     * Rebuilds the button column and starts the related-content requests for the current cardData.
     * onCreate calls it, and onActivityResult calls it again after playback reports a new elapsed
     * time; the branches that add buttons clear the layout first, and each call creates a new
     * mainRowsAdapter. cardData must be non-null, because bindDetails is reached through
     * cardData!! before the later null check.
     */
    fun setupUi() {
        bindDetails(cardData!!)
        val fragment = RowsFragment()
        primaryFragment = fragment
        var i = 0
        fragment.setExpand(false)
        // Rows in the primary fragment get no zoom on focus, no select dimming and no shadow, and
        // their children are not kept in the foreground.
        val rowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false)
        rowPresenter.selectEffectEnabled = false
        rowPresenter.shadowEnabled = false
        rowPresenter.isKeepChildForeground = false
        mainRowsAdapter = ArrayObjectAdapter(rowPresenter)
        primaryFragment!!.setOnItemViewClickedListener(ContentDetailsHolder(this, 0))
        if (cardData == null) {
            return
        }
        contentDetailsLinear = findViewById(R.id.content_details_fragment_linear)
        // The global Dolby preference is stored as true only when Dolby is enabled in preferences
        // and the card's showDolby is "true" ignoring case. The two remaining branches both store
        // false, whether the card is live, a program or anything else.
        if (ObtevikPrefs.getInstance().isDolbyEnabled() && cardData!!.getShowDolby() != null
            && cardData!!.getShowDolby().equals("true", true)
        ) {
            PlaybackUtils.dolbyEnabled = true
            ObtevikPrefs.getInstance().setShowDolby(true)
        } else if (!cardData!!.generalInfo.type.equals("live", true)
            && !cardData!!.generalInfo.type.equals("program", true)
        ) {
            ObtevikPrefs.getInstance().setShowDolby(false)
        } else {
            ObtevikPrefs.getInstance().setShowDolby(false)
        }
        val layout = contentDetailsLinear
        // Types other than movie and TV episode get buttons only when they are a show, video
        // album, music video or video; any other type adds no buttons here. With elapsedTime > 0
        // on a show or video, the column becomes resume (0), play from beginning (1) and watchlist
        // (2); otherwise it is play (0) and watchlist (1).
        if (!cardData!!.isMovie() && !cardData!!.isTVEpisode()) {
            if (cardData!!.isTVShow() || cardData!!.isVideoAlbum() || cardData!!.isMusicVideo() || cardData!!.isVideo()) {
                layout?.removeAllViews()
                val card = cardData!!
                // Only shows and videos get the resume pair. A video album or music video with
                // progress gets the plain play button.
                if (card.elapsedTime > 0 && (card.isTVShow() || cardData!!.isVideo())) {
                    addResumeButton(layout!!)
                    addPlayBeginButton(layout)
                    if (PlaybackUtils.isEpisodesTab(cardData)) {
                        addWatchlistButton(2, layout)
                    } else {
                        addWatchlistButton(2, layout)
                    }
                } else {
                    addPlayButton(layout!!)
                    if (PlaybackUtils.isEpisodesTab(cardData)) {
                        addWatchlistButton(1, layout)
                    } else {
                        addWatchlistButton(1, layout)
                    }
                }
            }
        } else {
            // Movies and TV episodes. With saved progress, any existing rows in mainRowsAdapter
            // are cleared and resume and play from beginning are added. The trailers button
            // appears only when showDisplayTabs is set and relatedMultimedia has a value, and the
            // watchlist index moves by one to follow it. Example: an episode with elapsedTime 300,
            // display tabs and two related videos gets resume 0, play begin 1, trailers 2,
            // watchlist 3. addView rejects an index above the current child count, so these calls
            // must keep this order.
            cardData!!.elapsedTime.toString()
            layout?.removeAllViews()
            if (cardData!!.elapsedTime > 0) {
                val rows = mainRowsAdapter
                if (rows != null && rows.size() > 0) {
                    mainRowsAdapter!!.clear()
                }
                addResumeButton(layout!!)
                addPlayBeginButton(layout)
                val card = cardData!!
                if (card.generalInfo.showDisplayTabs != null) {
                    val relatedMultimedia = card.relatedMultimedia
                    if (relatedMultimedia != null) {
                        val values = relatedMultimedia.values
                        if (values != null && values.size > 0) {
                            addTrailersButton(2, layout)
                            addWatchlistButton(3, layout)
                        } else {
                            addWatchlistButton(2, layout)
                        }
                    } else {
                        addWatchlistButton(2, layout)
                    }
                } else {
                    addWatchlistButton(2, layout)
                }
            } else {
                addPlayButton(layout!!)
                val card = cardData!!
                if (card.generalInfo.showDisplayTabs != null) {
                    val relatedMultimedia = card.relatedMultimedia
                    if (relatedMultimedia != null) {
                        val values = relatedMultimedia.values
                        if (values != null && values.size > 0) {
                            addTrailersButton(1, layout)
                            addWatchlistButton(2, layout)
                        } else {
                            addWatchlistButton(1, layout)
                        }
                    } else {
                        addWatchlistButton(1, layout)
                    }
                } else {
                    addWatchlistButton(1, layout)
                }
            }
        }
        // Initial focus goes to the first button that exists, in the order resume, play from
        // beginning, play, trailers, watchlist, so an item with progress opens with resume
        // focused.
        if (findViewById<View>(R.id.details_resume_layout_top) != null) {
            findViewById<View>(R.id.details_resume_layout_top)!!.requestFocus()
        } else if (findViewById<View>(R.id.details_play_begin_top_layout) != null) {
            findViewById<View>(R.id.details_play_begin_top_layout)!!.requestFocus()
        } else if (findViewById<View>(R.id.details_play_button_top_layout) != null) {
            findViewById<View>(R.id.details_play_button_top_layout)!!.requestFocus()
        } else if (findViewById<View>(R.id.details_trailers_more_top_layout) != null) {
            findViewById<View>(R.id.details_trailers_more_top_layout)!!.requestFocus()
        } else if (findViewById<View>(R.id.details_watch_list_top_layout) != null) {
            findViewById<View>(R.id.details_watch_list_top_layout)!!.requestFocus()
        }
        ObtevikPrefs.getInstance()
        // Related content is requested only while the "pref_videoplayback_backpressed" preference
        // is false; when it is true the screen keeps just its buttons and details.
        if (!ObtevikPrefs.store.getBooleanPref("pref_videoplayback_backpressed", false)) {
            val card = cardData
            // Default range size for the episode-range labels below, used when the card has no
            // frequency text.
            var frequency = 10
            // Shows and episodes get their related list from AppStateHolder.fetchRelated with a
            // count of 10, and ContentDetailsHolder mode 3 receives the result.
            if (card != null && card.generalInfo != null && (card.generalInfo.type.equals("show", true)
                        || cardData!!.generalInfo.type.equals("episode", true))
            ) {
                val contentId = cardData!!._id
                val holder = ContentDetailsHolder(this, 3)
                AppStateHolder().fetchRelated(contentId, 10, holder)
            } else if (!TextUtils.isEmpty(personName)) {
                if (ObtevikPrefs.getInstance().mPrefs.getString("pref_smarttv_artist_config_language", null) != null) {
                    artistLanguage = ObtevikPrefs.getInstance().mPrefs.getString("pref_smarttv_artist_config_language", null)
                } else {
                    artistLanguage = ObtevikPrefs.getInstance().getContentLanguage()
                }
                val config = Gson().fromJson(
                    ObtevikPrefs.getInstance().mPrefs.getString("pref_smarttv_artist_config", null),
                    ArtistConfig::class.java
                )
                if (config != null) {
                    val carousels = config.artistcarousel
                    if (carousels != null) {
                        artistCarousels = carousels
                        relatedFragment = RowsFragment()
                        relatedFragment!!.setExpand(true)
                        showFragment(relatedFragment!!)
                        val relatedPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, false)
                        relatedPresenter.shadowEnabled = false
                        relatedPresenter.isKeepChildForeground = true
                        relatedPresenter.headerPresenter = GenreHeaderPresenter()
                        val rowsAdapter = ArrayObjectAdapter(relatedPresenter)
                        relatedRowsAdapter = rowsAdapter
                        relatedFragment!!.setAdapter(rowsAdapter)
                        val cardPresenter = CardPresenter()
                        // One row per carousel, in config order. Its title goes into artistTitles,
                        // and a content-list request is enqueued for the carousel's key with the
                        // person name, ordering, page count, language and publishing house. The
                        // row is added at once with placeholder cards. The index given to
                        // ArtistCarouselCallback equals the row's position in relatedRowsAdapter,
                        // because rows are appended in this same loop.
                        for (index in 0 until artistCarousels!!.size) {
                            artistTitles.add((artistCarousels!![index] as Artistcarousel).displayName)
                            val header = HeaderItem(0L, (artistCarousels!![index] as Artistcarousel).displayName)
                            val rowAdapter = ArrayObjectAdapter(cardPresenter)
                            val key = (artistCarousels!![index] as Artistcarousel).key
                            (artistCarousels!![index] as Artistcarousel).displayName
                            val person = personName
                            val orderBy = (artistCarousels!![index] as Artistcarousel).orderBy
                            val orderMode = (artistCarousels!![index] as Artistcarousel).orderMode
                            val pageCount = (artistCarousels!![index] as Artistcarousel).pageCount
                            val publishingHouse = (artistCarousels!![index] as Artistcarousel).publishingHouse
                            obtevikAPI.getInstance().obtevikAPIService
                                .retrieveContentList(
                                    SessionHelper.getAuthToken(), key, "", "",
                                    "contents,images,generalInfo,publishingHouse,packages", 1, pageCount, "", person,
                                    orderBy, orderMode, artistLanguage, publishingHouse
                                ).enqueue(ArtistCarouselCallback(this, index, 2))
                            rowAdapter.addAll(0, getPlaceholderCards())
                            val rows = relatedRowsAdapter!!
                            rows.add(rows.size(), ListRow(header, rowAdapter))
                        }
                        relatedFragment!!.setOnItemViewSelectedListener(ContentDetailsCallbacks(this, 4))
                        // The 400 ms delay leaves time for the transaction committed by
                        // showFragment, which runs asynchronously, to create the fragment's grid
                        // before ContentFocusRunnable mode 5 runs.
                        Handler().postDelayed(ContentFocusRunnable(this, 5), 400L)
                        relatedFragment!!.setOnItemViewClickedListener(ContentDetailsHolder(this, 4))
                    }
                }
            } else {
                val shownCard = cardData!!
                val contentId = shownCard._id
                // Cards that are neither a show/episode nor an artist page choose their related
                // content below by kind; music videos and video albums are handled in the final
                // else.
                if (!shownCard.isMusicVideo() && !cardData!!.isVideoAlbum()) {
                    if (cardData!!.isTVShow()) {
                        val showDisplayTabs = cardData!!.generalInfo.showDisplayTabs
                        if (showDisplayTabs != null) {
                            if (showDisplayTabs.getShowDisplayType() != null
                                && cardData!!.generalInfo.showDisplayTabs.getShowDisplayType().equals("monthly", true)
                            ) {
                                // With the episodes tab, each month becomes a row with its own
                                // request. A monthly tab without the episodes tab only builds
                                // range labels into dateTabs and adds no rows.
                                if (PlaybackUtils.isEpisodesTab(cardData)) {
                                    lastCardData = cardData
                                    // The display text is used as the date pattern for DateUtils.
                                    // Any "MMM-YY" in it is rewritten to "MMMM yyyy" on the card
                                    // itself, so later calls see the rewritten text. lastCardData
                                    // keeps this card in a static field.
                                    if (!TextUtils.isEmpty(lastCardData!!.generalInfo.showDisplayTabs.getShowDisplayText())) {
                                        val displayTabs = cardData!!.generalInfo.showDisplayTabs
                                        displayTabs.setShowDisplayText(
                                            displayTabs.getShowDisplayText().replace("MMM-YY", "MMMM yyyy")
                                        )
                                    }
                                    // The tabs span the display start and end dates, formatted
                                    // with that pattern. An order of "desc", ignoring case,
                                    // reverses the list returned by getMonthTabs.
                                    dateTabs = DateUtils.getMonthTabs(
                                        DateUtils.parseDate(cardData!!.generalInfo.showDisplayTabs.getShowDisplayStart()),
                                        DateUtils.parseDate(cardData!!.generalInfo.showDisplayTabs.getShowDisplayEnd()),
                                        cardData!!.generalInfo.showDisplayTabs.getShowDisplayText()
                                    )
                                    if (cardData!!.generalInfo.showDisplayTabs.getShowDisplayOrder().equals("desc", true)) {
                                        Collections.reverse(dateTabs)
                                    }
                                    val tabs = dateTabs
                                    // An empty or null tab list builds no related fragment, but
                                    // the mode-0 focus runnable below is still posted.
                                    if (tabs != null && !tabs.isEmpty()) {
                                        relatedFragment = RowsFragment()
                                        relatedFragment!!.setExpand(true)
                                        showFragment(relatedFragment!!)
                                        val relatedPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, false)
                                        relatedPresenter.shadowEnabled = false
                                        relatedPresenter.isKeepChildForeground = true
                                        val headerPresenter = GenreHeaderPresenter()
                                        relatedPresenter.setRecycledPoolSize(relatedPresenter, 0)
                                        relatedPresenter.headerPresenter = headerPresenter
                                        val rowsAdapter = ArrayObjectAdapter(relatedPresenter)
                                        relatedRowsAdapter = rowsAdapter
                                        relatedFragment!!.setAdapter(rowsAdapter)
                                        val cardPresenter = CardPresenter()
                                        // i is the counter declared near the top of setupUi and is
                                        // still 0 here, because only one tab-building branch runs
                                        // per call. Each tab becomes a row headed "Episodes -
                                        // <tab>", added in tab order.
                                        while (i < tabs.size) {
                                            val tab = tabs[i]
                                            val header = HeaderItem(0L, StringUtils.concat("Episodes - ", tab))
                                            val rowAdapter = ArrayObjectAdapter(cardPresenter)
                                            if (PlaybackUtils.isEpisodesTab(cardData)) {
                                                val monthStart = DateUtils.getMonthStart(
                                                    tabs[i],
                                                    cardData!!.generalInfo.showDisplayTabs.getShowDisplayText()
                                                )
                                                val monthEnd = DateUtils.getMonthEnd(
                                                    tabs[i],
                                                    cardData!!.generalInfo.showDisplayTabs.getShowDisplayText()
                                                )
                                                val globalServiceId = cardData!!.globalServiceId
                                                val selectedTab: String? = if (tabs.size > 0) tabs[i] else null
                                                if (selectedTab != null) {
                                                    val fetcher = AppStateHolder()
                                                    fetcher.listener = MonthlyEpisodesCallback(this, 5, selectedTab, tabs)
                                                    val cache = AppStateHolder.episodeCache
                                                    // Episodes are looked up in
                                                    // AppStateHolder.episodeCache under globalServiceId
                                                    // + "_1", so globalServiceId "abc" uses the key
                                                    // "abc_1". A hit is delivered synchronously to the
                                                    // MonthlyEpisodesCallback. Otherwise a
                                                    // RequestEpisodeVODList for that month's start and
                                                    // end goes through APIService with
                                                    // EpisodeListCallback.
                                                    if (cache != null && cache.containsKey(globalServiceId + "_1")) {
                                                        (cache[globalServiceId + "_1"] as List<*>).size
                                                        fetcher.listener.onResults(cache[globalServiceId + "_1"] as List<*>)
                                                    } else {
                                                        val params = RequestEpisodeVODList.Params(globalServiceId, monthStart, monthEnd)
                                                        val request = RequestEpisodeVODList(params, EpisodeListCallback(fetcher, selectedTab))
                                                        APIService.getInstance().execute(request)
                                                    }
                                                }
                                            } else {
                                                // Without the episodes tab, each row requests its
                                                // episodes by tab index and frequency, and
                                                // MonthlyVodListCallback gets that row's own adapter
                                                // to fill. The frequency text is parsed with
                                                // Integer.parseInt outside any try, so non-numeric
                                                // text throws out of setupUi.
                                                val globalServiceId = shownCard.globalServiceId
                                                val frequencyValue = Integer.parseInt(
                                                    shownCard.generalInfo.showDisplayTabs.getShowDisplayfrequency()
                                                )
                                                val params = RequestMonthlyEpisodeVODList.Params(globalServiceId, i, frequencyValue)
                                                val request = RequestMonthlyEpisodeVODList(params, MonthlyVodListCallback(this, rowAdapter))
                                                APIService.getInstance().execute(request)
                                            }
                                            val rows = relatedRowsAdapter!!
                                            rows.add(rows.size(), ListRow(header, rowAdapter))
                                            i++
                                        }
                                        relatedFragment!!.setOnItemViewSelectedListener(ContentDetailsCallbacks(this, 5))
                                        Handler().postDelayed(ContentFocusRunnable(this, 6), 400L)
                                        relatedFragment!!.setOnItemViewClickedListener(ContentDetailsHolder(this, 5))
                                    }
                                    Handler().postDelayed(ContentFocusRunnable(this, 0), 400L)
                                } else if (PlaybackUtils.isMonthlyTab(cardData)) {
                                    // Builds "Ep a-b" range labels from a numeric start, end and
                                    // frequency. With start 1, end 25 and frequency 10, rangeCount
                                    // is 25 / 10 = 2, which gives "Ep 1-10" and "Ep 11-20"; then
                                    // 25 % 10 = 5 adds "Ep 21-25". With end 20 the remainder is 0
                                    // and only two labels exist, and with end 8 the single label
                                    // is "Ep 1-8". The first label ends at frequency, so start 5
                                    // gives "Ep 5-10". A parse failure is caught, and dateTabs
                                    // gets whatever labels were added before it.
                                    val showDisplayStart = cardData!!.generalInfo.showDisplayTabs.getShowDisplayStart()
                                    val showDisplayEnd = cardData!!.generalInfo.showDisplayTabs.getShowDisplayEnd()
                                    val showDisplayFrequency = cardData!!.generalInfo.showDisplayTabs.getShowDisplayfrequency()
                                    val ranges = ArrayList<String>()
                                    try {
                                        var from = Integer.parseInt(showDisplayStart)
                                        val to = Integer.parseInt(showDisplayEnd)
                                        if (!TextUtils.isEmpty(showDisplayFrequency)) {
                                            frequency = Integer.parseInt(showDisplayFrequency)
                                        }
                                        if (to > frequency) {
                                            val rangeCount = to / frequency
                                            while (i < rangeCount) {
                                                val label: String
                                                val next: Int
                                                if (i == 0) {
                                                    label = "Ep " + from + "-" + frequency
                                                    next = frequency + 1
                                                } else {
                                                    next = from + frequency
                                                    label = "Ep " + from + "-" + (next - 1)
                                                }
                                                ranges.add(label)
                                                i++
                                                from = next
                                            }
                                            if (to % frequency != 0) {
                                                ranges.add("Ep " + from + "-" + to)
                                            }
                                        } else {
                                            ranges.add("Ep " + from + "-" + to)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    dateTabs = ranges
                                }
                            } else {
                                // Shows whose display type is not monthly, or that have no display
                                // tabs, load their episodes through fetchEpisodes.
                                fetchEpisodes()
                            }
                        } else {
                            fetchEpisodes()
                        }
                    } else if (cardData!!.isTVSeries()) {
                        // Series use globalServiceId in place of _id when it is present. The
                        // related request asks for 15 items and reports to ContentDetailsCallbacks
                        // mode 2.
                        var seriesId = shownCard._id
                        val globalServiceId = shownCard.globalServiceId
                        if (globalServiceId != null) {
                            seriesId = globalServiceId
                        }
                        if (seriesId != null) {
                            AppStateHolder().fetchRelated(seriesId, 15, ContentDetailsCallbacks(this, 2))
                        }
                    } else if (!cardData!!.isLiveOrProgram()) {
                        // Any remaining type that is not live or a program asks for similar titles
                        // by content id, and ContentDetailsHolder mode 1 handles the response.
                        obtevikApi.obtevikAPIService.fetchSimilarMovies(contentId).enqueue(ContentDetailsHolder(this, 1) as retrofit2.Callback<com.obtevik.model.SimilarMoviesData>)
                    }
                } else {
                    // Music videos and video albums fetch 10 related items by globalServiceId, and
                    // nothing is requested when that id is empty.
                    if (!TextUtils.isEmpty(shownCard.globalServiceId)) {
                        AppStateHolder().fetchRelated(cardData!!.globalServiceId, 10, ContentDetailsCallbacks(this, 0))
                    }
                }
            }
        }
        val source = sourceName
        val details = sourceDetails
        val map = HashMap<String, String>()
        if (source != null) {
            map["source"] = source
        }
        if (details != null) {
            map["source details"] = details
        }
    }

    /**
     * The playback intent is built before the login check, so for a signed-out user playbackIntent
     * is set but nothing starts. Playback uses request code 10, which onActivityResult handles.
     */
    fun playContent(data: CardData) {
        playbackIntent = VideoPlaybackActivity.buildIntent(applicationContext, data, null, null, true, null, null)
        if (!ObtevikPrefs.getInstance().isLoggedIn()) {
            return
        }
        PlaybackUtils.uhdSupported = true
        startActivityForResult(playbackIntent, 10)
    }

    /**
     * Makes card the current card, rebinds the details and starts playback with request code 10,
     * unless sign-in is required first. list must be an ArrayList or null, because it is cast
     * before going into the intent. The card is stamped with sourceName and the static content and
     * carousel positions.
     */
    fun openPlayer(card: CardData, carousel: CarouselInfoData?, list: List<*>?, resume: Boolean) {
        cardData = card
        bindDetails(card)
        TextUtils.isEmpty(card.thumbnailSeekPreview)
        val source = sourceName
        val details = sourceDetails
        playbackIntent = VideoPlaybackActivity.buildIntent(this, card, carousel, list as ArrayList<*>?, resume, source, details)
        card.setSourceNew(sourceName)
        card.setContentPosition(lastContentPosition)
        card.setCarouselPosition(lastCarouselPosition)
        playbackIntent!!.putExtra("PLAY_FROM_BEGINNING", playFromBeginning)
        // Signed-out users outside country "IN" play at once when contentRights contains "avod"
        // and are sent to sign-in otherwise; signed-out users in "IN" go to sign-in. When
        // userCountry() is null none of these match, so the else branch plays. Example: signed
        // out, country "US", rights without "avod" opens SignInActivity.
        if (!ObtevikPrefs.getInstance().isLoggedIn() && card.generalInfo.contentRights.contains("avod")
            && MenuDataModel.userCountry() != null && !MenuDataModel.userCountry().equals("IN", true)
        ) {
            startActivityForResult(playbackIntent, 10)
        } else if (!ObtevikPrefs.getInstance().isLoggedIn() && !card.generalInfo.contentRights.contains("avod")
            && MenuDataModel.userCountry() != null && !MenuDataModel.userCountry().equals("IN", true)
        ) {
            val signInIntent = Intent(activityRef, SignInActivity::class.java)
            signInIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(signInIntent)
        } else if (!ObtevikPrefs.getInstance().isLoggedIn() && MenuDataModel.userCountry() != null
            && MenuDataModel.userCountry().equals("IN", true)
        ) {
            val signInIntent = Intent(activityRef, SignInActivity::class.java)
            signInIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(signInIntent)
        } else {
            startActivityForResult(playbackIntent, 10)
        }
    }

    /**
     * Starts playback directly for deeplink launches, passing the card under both "CardData" and
     * "MOVIE_TAG" along with its id, elapsed time and type. Request code 12 is outside the
     * requestCode == 10 block in onActivityResult, so only the resultCode checks there apply.
     */
    fun openDeepLink(data: CardData) {
        PlaybackUtils.uhdSupported = true
        val intent = Intent(this, VideoPlaybackActivity::class.java)
        intent.putExtra("CardData", data)
        intent.putExtra("id", data._id)
        intent.putExtra("elapsedTime", data.elapsedTime)
        intent.putExtra("MOVIE_TAG", data)
        intent.putExtra("CATEGORY_TAG", data.generalInfo.type)
        intent.putExtra("isDeeplinkContent", true)
        startActivityForResult(intent, 12)
    }

    /**
     * Shows the loading frame and animates its progress bar to 70 over one second. It then
     * requests video data for the current card with the stored auth token, or an empty string when
     * there is none. ContentDetailsHolder mode 6 gets the response, and hideLoading hides the
     * frame. cardData must be non-null.
     */
    fun loadVideoData() {
        val view: View? = loadingFrame
        if (view != null) {
            view.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofInt(loadingProgress, "progress", 70)
            animator.duration = 1000L
            animator.interpolator = DecelerateInterpolator()
            animator.start()
        }
        val contentId = cardData!!._id
        val instance = obtevikAPI.getInstance()
        val token = SessionHelper.getAuthToken()
        instance.obtevikAPIService.fetchVideoData(token ?: "", contentId.toString())
            .enqueue(ContentDetailsHolder(this, 6) as retrofit2.Callback<com.obtevik.model.CardVideoResponseContainer>)
    }

    /**
     * Inserts the play-from-beginning button at index 1, so one child must already be in the
     * layout; setupUi adds resume first. The new view is found with findViewById on the whole
     * window, which finds the right view only while one button with this id exists. Width is 300
     * dp via dpToPx, and the top margin is 10 px, since setMargins takes pixels.
     */
    fun addPlayBeginButton(layout: LinearLayout) {
        layout.addView(
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.content_detail_play_begin, null), 1
        )
        playBeginLayout = findViewById(R.id.details_play_begin_top_layout)
        val layoutParams = playBeginLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 10, 0, 0)
        layoutParams.width = PlaybackUtils.dpToPx(300, layout.context)
        playBeginLayout!!.layoutParams = layoutParams
        playFromBeginImage = findViewById(R.id.playFromBeginImage)
        playFromBeginText = findViewById(R.id.playFromBeginText)
        playBeginLayout!!.onFocusChangeListener = ContentFocusListener(this, 3)
        playBeginLayout!!.setOnClickListener(this)
    }

    /**
     * Adds the play button at index 0. The remaining-time label is the value from
     * PlaybackUtils.parseDurationSeconds divided by 60 with integer division, so 5430 reads "90
     * mins remaining". Without a duration the label is just " mins remaining".
     */
    fun addPlayButton(layout: LinearLayout) {
        layout.addView(
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.content_detail_controls, null), 0
        )
        playButtonLayout = findViewById(R.id.details_play_button_top_layout)
        val layoutParams = playButtonLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 10, 0, 0)
        layoutParams.width = PlaybackUtils.dpToPx(300, layout.context)
        playButtonLayout!!.layoutParams = layoutParams
        playButtonImage = findViewById(R.id.playB_btton)
        playButtonText = findViewById(R.id.myImageViewText)
        playBeginTimeText = findViewById(R.id.playBeginMovieTime)
        val playBeginProgress = findViewById<ProgressBar>(R.id.playBeginPB)
        val card = cardData
        if (card != null && card.content != null && !TextUtils.isEmpty(card.content.duration)) {
            val minutes = PlaybackUtils.parseDurationSeconds(cardData!!.content.duration) / 60
            playBeginTimeText!!.text = "$minutes mins remaining"
        } else {
            playBeginTimeText!!.text = " mins remaining"
        }
        playButtonLayout!!.onFocusChangeListener = ContentFocusListener(this, 0)
        playButtonLayout!!.setOnClickListener(this)
    }

    /**
     * Adds the resume button at index 0 with its progress bar hidden. For movies with progress,
     * the bar shows elapsedTime * 100 / calculateElapsedTimeInSeconds, computed as a Long and then
     * truncated: 1800 of 5400 gives 33, and a total of 0 gives 0. Shows, videos and episodes with
     * progress get the label "Resume <title>" and no bar.
     */
    fun addResumeButton(layout: LinearLayout) {
        layout.addView(
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.content_detail_resume_button, null), 0
        )
        playButtonImage = findViewById(R.id.playB_btton)
        resumeText = findViewById(R.id.resumeText)
        val moreEpisodesText = findViewById<TextView>(R.id.moreEpisodesText)
        resumeProgress = findViewById(R.id.resume_watching_progress)
        resumeProgress!!.visibility = View.GONE
        progressBarText = findViewById(R.id.progressBarText)
        resumeLayout = findViewById(R.id.details_resume_layout_top)
        val layoutParams = resumeLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 10, 0, 0)
        layoutParams.width = PlaybackUtils.dpToPx(300, layout.context)
        resumeLayout!!.layoutParams = layoutParams
        if (cardData!!.elapsedTime.toString() != null) {
            if (cardData!!.isMovie()) {
                val card = cardData!!
                val elapsedTime = card.elapsedTime
                if (elapsedTime > 0) {
                    try {
                        val totalSeconds = card.calculateElapsedTimeInSeconds()
                        val percent: Int
                        if (totalSeconds > 0) {
                            percent = (elapsedTime * 100L / totalSeconds).toInt()
                        } else {
                            percent = 0
                        }
                        com.bumptech.glide.ViewHelpers.log("updatePlayerStatus duration percent- $percent")
                        resumeProgress!!.visibility = View.VISIBLE
                        resumeProgress!!.progress = percent
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if ((cardData!!.isTVShow() || cardData!!.isVideo() || cardData!!.isTVEpisode())
                && cardData!!.elapsedTime > 0
            ) {
                resumeText!!.text = "Resume " + cardData!!.getTitle()
            }
        } else {
            progressBarText!!.text = " mins remaining"
        }
        resumeLayout!!.onFocusChangeListener = ContentFocusListener(this, 4)
        resumeLayout!!.setOnClickListener(this)
    }

    /**
     * Adds the trailers button at the given index; setupUi passes 2 after resume and play-begin,
     * or 1 after play alone.
     */
    fun addTrailersButton(index: Int, layout: LinearLayout) {
        layout.addView(
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.content_detail_trailers_and_more_button, null), index
        )
        trailersLayout = findViewById(R.id.details_trailers_more_top_layout)
        val layoutParams = trailersLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 10, 0, 0)
        layoutParams.width = PlaybackUtils.dpToPx(300, layout.context)
        trailersLayout!!.layoutParams = layoutParams
        trailersMoreImage = findViewById(R.id.trailersImage)
        trailersAndMoreText = findViewById(R.id.trailersAndMoreText)
        trailersLayout!!.onFocusChangeListener = ContentFocusListener(this, 2)
        trailersLayout!!.setOnClickListener(this)
    }

    /**
     * Adds the watchlist button at the given index and sets its icon and text from
     * cardData.isFavourite; a null card shows the not-added state.
     */
    fun addWatchlistButton(index: Int, layout: LinearLayout) {
        layout.addView(
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.content_detail_watchlist, null), index
        )
        watchlistLayout = findViewById(R.id.details_watch_list_top_layout)
        val layoutParams = watchlistLayout!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 10, 0, 0)
        layoutParams.width = PlaybackUtils.dpToPx(300, layout.context)
        watchlistLayout!!.layoutParams = layoutParams
        watchlistImage = findViewById(R.id.watchlistImage)
        watchlistText = findViewById(R.id.watchlisttext)
        isShowOrEpisode()
        val card = cardData
        if (card != null && card.isFavourite) {
            watchlistImage!!.setImageResource(R.drawable.description_watchlist_added_icon)
            watchlistText!!.setText(R.string.removed_from_watchlist)
        } else {
            watchlistImage!!.setImageResource(R.drawable.description_watchlist_icon)
            watchlistText!!.setText(R.string.add_to_watchlist)
        }
        watchlistLayout!!.onFocusChangeListener = ContentFocusListener(this, 1)
        watchlistLayout!!.setOnClickListener(this)
    }

    /**
     * Moves the related grid back down without the related-focus listener, applies the same Dolby
     * preference rule as setupUi and clears the saved player state. Music videos go straight to
     * openPlayer. Any other card becomes the current card, its video data is reloaded, and
     * focusRunnable runs one second later; exceptions on that path are printed and swallowed.
     */
    fun playRelatedCard(card: CardData, view: View?) {
        val fragment: RowsFragment? = relatedFragment
        if (fragment != null) {
            val grid: VerticalGridView? = fragment.verticalGridView
            if (grid != null) {
                animateFocusRow(grid, false)
            }
        }
        if (ObtevikPrefs.getInstance().isDolbyEnabled() && card.getShowDolby() != null
            && card.getShowDolby().equals("true", true)
        ) {
            PlaybackUtils.dolbyEnabled = true
            ObtevikPrefs.getInstance().setShowDolby(true)
        } else if (!card.generalInfo.type.equals("live", true) && !card.generalInfo.type.equals("program", true)) {
            ObtevikPrefs.getInstance().setShowDolby(false)
        } else {
            ObtevikPrefs.getInstance().setShowDolby(false)
        }
        ObtevikPrefs.getInstance().clearPlayerState()
        if (card.isMusicVideo()) {
            openPlayer(card, null, null, false)
        } else {
            try {
                cardData = card
                overridePendingTransition(0, 0)
                loadVideoData()
                handler.postDelayed(focusRunnable, 1000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles notification and deeplink extras and returns whether it took over; when it did,
     * initViews skips the favourite-state query. The extras checked come from getIntent(), while
     * values are read from the intent argument, and initViews passes the same object. A numeric
     * "notificationId" cancels that notification, and a non-numeric one is caught. "title", or
     * else "message", becomes the message handed to the fetch callbacks.
     */
    fun handleIntentExtras(intent: Intent?): Boolean {
        var index = 0
        if (intent != null && getIntent().extras != null) {
            for (key in getIntent().extras!!.keySet()) {
                com.bumptech.glide.ViewHelpers.log(
                    SessionHelper.newBuilder("CleverTap: MainActivity: key- ", key, " value- ")
                        .append(getIntent().extras!!.get(key)).toString()
                )
            }
            com.bumptech.glide.ViewHelpers.log("CleverTap: MainActivity: getExtras- " + getIntent().extras)
            if (intent.hasExtra("notificationId")) {
                try {
                    val notificationId = intent.getStringExtra("notificationId")
                    if (notificationId != null) {
                        val parsedId = java.lang.Long.parseLong(notificationId)
                        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(parsedId.toInt())
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            val message: String?
            if (intent.hasExtra("title")) {
                intent.getStringExtra("title")
                message = intent.getStringExtra("title")
            } else if (intent.hasExtra("message")) {
                intent.getStringExtra("message")
                message = intent.getStringExtra("message")
            } else {
                message = null
            }
            // hasPartner starts true only when both "partnerId" and "partnerName" are present;
            // "channelId", "yuid" and "page" also set it later.
            val hasPartnerId = intent.hasExtra("partnerId")
            var handled = true
            var hasPartner: Boolean
            if (hasPartnerId && intent.hasExtra("partnerName")) {
                hasPartner = true
            } else {
                hasPartner = false
            }
            // With "_id", a "content_type" of "program" fetches the program and returns true. Any
            // other content_type fetches nothing and returns hasPartner. No content_type fetches
            // the content through ResultsHandler and returns true.
            if (intent.hasExtra("_id")) {
                val contentId = intent.getStringExtra("_id")
                val aid = intent.extras!!.getString("_aid")
                val videoUrl = intent.extras!!.getString("videoUrl")
                val yuid = intent.extras!!.getString("yuid")
                val fetcher = AppStateHolder()
                if (intent.hasExtra("content_type")) {
                    if (intent.getStringExtra("content_type")!!.equals("program", true)) {
                        intent.getStringExtra("title")
                        intent.getStringExtra("nid")
                        fetcher.fetchProgram(contentId, ProgramDeeplinkCallback(this, 7, intent, message))
                    } else {
                        handled = hasPartner
                    }
                } else {
                    intent.getStringExtra("message")
                    intent.getStringExtra("nid")
                    fetcher.fetchContent(
                        contentId,
                        androidx.appcompat.widget.ResultsHandler(this, aid, videoUrl, yuid, intent, message, 1)
                    )
                }
                return handled
            }
            if (intent.hasExtra("channelId")) {
                println("alex channel ")
                intent.getStringExtra("_id")
                hasPartner = true
            }
            // "vurl" opens the URL as video/mp4 in another app, and the method returns true. Only
            // the first two resolved activities are considered, and an enabled second one replaces
            // the first as the explicit target. If neither is enabled, the intent stays implicit.
            if (intent.hasExtra("vurl")) {
                val url = intent.extras!!.getString("vurl")
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                viewIntent.setDataAndType(Uri.parse(url), "video/mp4")
                for (info in applicationContext.packageManager
                    .queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    if (index == 0 || index == 1) {
                        val activityInfo = info.activityInfo
                        if (activityInfo.enabled) {
                            viewIntent.setClassName(activityInfo.packageName, activityInfo.name)
                        }
                    }
                    index++
                }
                startActivity(viewIntent)
                return true
            }
            if (intent.hasExtra("yuid")) {
                intent.extras!!.getString("yuid")
                hasPartner = true
            }
            if (intent.hasExtra("page")) {
                intent.extras!!.getString("page")
                hasPartner = true
            }
            // Without "url" the result falls back to hasPartner, so extras with only "channelId"
            // return true and extras with only "title" return false.
            if (intent.hasExtra("url")) {
                intent.getStringExtra("url")
            } else {
                handled = hasPartner
            }
            return handled
        }
        return false
    }

    /**
     * Dispatches a play request by item kind. Action id 1 plays the current card from the start
     * and id 2 resumes it, both with relatedList as the queue. Id 3 plays the first card of the
     * last row in mainRowsAdapter and id 4 the first card of the row at index 1, each with that
     * whole row as the queue. Other ids do nothing.
     */
    fun onPlayAction(item: Any?, resume: Boolean) {
        val isCard = item is CardData
        if (!isCard && item !is String) {
            if (item is Action) {
                val action: Action? = item
                if (action != null) {
                    val id = action.getId().toInt()
                    if (id != 1) {
                        if (id != 2) {
                            if (id != 3) {
                                // Id 4 reads the row at index 1 once mainRowsAdapter is non-empty.
                                // A single-row adapter makes get(1) throw, and the catch prints
                                // the exception.
                                if (id == 4) {
                                    try {
                                        val rows = mainRowsAdapter
                                        if (rows != null && rows.size() != 0) {
                                            val row = mainRowsAdapter!!.get(1) as ListRow?
                                            if (row != null && row.getAdapter().size() != 0) {
                                                val first = row.getAdapter().get(0) as CardData?
                                                if (first != null) {
                                                    val cards = ArrayList<CardData>()
                                                    for (index in 0 until row.getAdapter().size()) {
                                                        cards.add(row.getAdapter().get(index) as CardData)
                                                    }
                                                    openPlayer(first, carouselInfo, cards, false)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                try {
                                    val rows = mainRowsAdapter
                                    if (rows != null && rows.size() != 0) {
                                        val rows2 = mainRowsAdapter!!
                                        val lastIndex = rows2.size() - 1
                                        val row = rows2.get(lastIndex) as ListRow?
                                        if (row != null && row.getAdapter().size() != 0) {
                                            val first = row.getAdapter().get(0) as CardData?
                                            if (first != null) {
                                                val cards = ArrayList<CardData>()
                                                for (index in 0 until row.getAdapter().size()) {
                                                    cards.add(row.getAdapter().get(index) as CardData)
                                                }
                                                openPlayer(first, carouselInfo, cards, false)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            openPlayer(cardData!!, carouselInfo, relatedList, true)
                        }
                    } else {
                        openPlayer(cardData!!, carouselInfo, relatedList, false)
                    }
                }
            } else if (isCard) {
                PlaybackUtils.uhdSupported = true
                openPlayer(item as CardData, carouselInfo, relatedList, resume)
            } else if (cardData!!.isTVShow()) {
                val rows = relatedRowsAdapter
                if (rows != null) {
                    val first = (rows.get(0) as ListRow).getAdapter().get(0)
                    PlaybackUtils.uhdSupported = true
                    val card = first as CardData
                    card.elapsedTime = 0
                    openPlayer(card, carouselInfo, relatedList, resume)
                }
            }
        } else {
            // The item is cast to CardData and played with relatedList as the queue; uhdSupported
            // is set before each openPlayer call.
            val list = relatedList
            if (list == null || list.isEmpty()) {
                try {
                    PlaybackUtils.uhdSupported = true
                    openPlayer(item as CardData, carouselInfo, relatedList, resume)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            PlaybackUtils.uhdSupported = true
            openPlayer(item as CardData, carouselInfo, relatedList, resume)
        }
    }

    /**
     * Opens TrailersAndMoreActivity with a shared-element transition named "hero" from the clicked
     * card's view. It uses request code 10, so onActivityResult treats its result like playback's.
     */
    fun openTrailers(viewHolder: Presenter.ViewHolder) {
        val bundle = ActivityOptions.makeSceneTransitionAnimation(this, viewHolder.view, "hero").toBundle()
        try {
            startActivityForResult(TrailersAndMoreActivity.createIntent(this, cardData, sourceName), 10, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces whatever is in the related container with fragment and adds it to the back stack.
     * commitAllowingStateLoss lets the commit go through even after the state is saved, for
     * example when a network callback calls this late. Any failure is printed.
     */
    fun showFragment(fragment: RowsFragment) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.related_content_details_fragment, fragment)
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Removes from the caller's list the first card whose _id equals the current card's, ignoring
     * case, and returns a new list sorted by EpisodeComparator(1). The TreeSet keeps one card per
     * group the comparator calls equal, so such cards collapse into one. Example: [A, current, B]
     * returns [A, B] in comparator order, and the input list loses current too.
     */
    fun sortWithoutCurrent(list: ArrayList<CardData>): ArrayList<CardData> {
        val set = TreeSet<CardData>(androidx.coordinatorlayout.widget.EpisodeComparator(1))
        for (i in 0 until list.size) {
            val data = list[i]
            val card = cardData
            if (card != null && card._id.equals(data._id, true)) {
                list.removeAt(i)
                break
            }
        }
        set.addAll(list)
        return ArrayList(set)
    }

    /**
     * Needs pendingCard from updateTopFragment for the publisher logo. isFocusAnimated is set
     * before the grid lookup, so even with a null grid the next animateFocusRow restores the
     * buttons. The visible movement comes from ViewHelpers.slideY(500, 0.0f, grid).
     */
    fun animateRelatedIn() {
        loadPublisherLogo(pendingCard!!)
        isFocusAnimated = true
        val grid: View = relatedFragment!!.verticalGridView ?: return
        val top = grid.top
        val distance = grid.height + top
        val animators = arrayOf<Animator>(
            ObjectAnimator.ofFloat(grid, "alpha", 0.0f, 1.0f),
            ObjectAnimator.ofFloat(grid, "translationY", (-distance).toFloat(), 0.0f)
        )
        animatorSet.playTogether(*animators)
        com.bumptech.glide.ViewHelpers.slideY(500, 0.0f, grid)
    }

    /**
     * Shows a partner logo only for one publishing-house name, matched ignoring case. The URL
     * comes from the partner details in preferences, and the last partner whose name matches wins.
     * With no URL, the app icon is hidden and both cards are shown. Otherwise Glide loads the logo
     * into appIcon with the app logo as placeholder and PosterLoadListener mode 2. activityRef
     * must be set, which initViews does.
     */
    fun loadPublisherLogo(data: CardData) {
        val publishingHouse = data.publishingHouse
        var logoUrl = ""
        if (publishingHouse != null) {
            val publishingHouseName = publishingHouse.publishingHouseName
            if (publishingHouseName != null) {
                val partners = ObtevikPrefs.getInstance().partnerDetails
                if (publishingHouseName.equals("nammaflix", true) && partners != null
                    && partners.getPartnerDetailsList() != null
                ) {
                    for (platform in partners.getPartnerDetailsList()) {
                        if (platform.getName().equals(data.publishingHouse.publishingHouseName, true)) {
                            logoUrl = platform.getImageUrl()
                        }
                    }
                }
            }
        }
        if (!logoUrl.isEmpty()) {
            val request = Glide.with(activityRef!!)
                .load(logoUrl).centerCrop().placeholder(getDrawable(R.drawable.app_logo)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            val options = DrawableTransitionOptions.with(androidx.appcompat.app.FlagCallback(true))
            request.transition(options).listener(PosterLoadListener(this, 2)).into(appIcon!!)
        } else {
            val icon: ImageView? = appIcon
            if (icon != null) {
                icon.visibility = View.GONE
            }
            val partner: View? = partnerCard
            if (partner != null) {
                partner.visibility = View.VISIBLE
            }
            val fallback: View? = defaultCard
            if (fallback != null) {
                fallback.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Prepares the current card and reports it. fromStart is false from onCreate and true from
     * onStart after a card from selectedCard was adopted; with true, "MOVIE_TAG" does not replace
     * the card and the deeplink launch is skipped. The static positions are taken from the card
     * present on entry, before MOVIE_TAG can replace it.
     */
    fun initFromIntent(fromStart: Boolean) {
        val card = cardData
        if (card != null) {
            lastContentPosition = card.getContentPosition()
            lastCarouselPosition = cardData!!.getCarouselPosition()
        }
        if (card != null) {
            // Keeps the larger of the two elapsed fields: elapsed_time 900 with elapsedTime 600
            // sets elapsedTime to 900.
            val elapsed = card.elapsed_time
            if (elapsed > card.elapsedTime) {
                card.elapsedTime = elapsed
            }
        }
        if (intent != null && intent.hasExtra("MOVIE_TAG")) {
            val extra = intent.getSerializableExtra("MOVIE_TAG") as CardData?
            if (extra != null && !fromStart) {
                cardData = extra
            }
        }
        if (intent != null && intent.hasExtra("person")) {
            personName = intent.getStringExtra("person")
        }
        // Each call resets the playback-in-progress and trailer flags and stores whether the
        // device can decode UHD.
        ObtevikPrefs.getInstance().setPlaybackInProgress(false)
        ObtevikPrefs.getInstance().setTrailerPlaying(false)
        AndroidTVApplication.initialized = false
        val uhdDecodeSupported = PlaybackUtils.isUhdDecodeSupported()
        ObtevikPrefs.getInstance().setUhdSupported(uhdDecodeSupported)
        val filter = IntentFilter()
        filter.addAction("elapsed_time_BROADCAST")
        // Unregistering the old receiver before registering a new one stops repeated calls, such
        // as from onStart, from leaving several receivers active.
        if (elapsedReceiver != null) {
            AndroidTVApplication.getBroadcastManager().unregisterReceiver(elapsedReceiver!!)
        }
        elapsedReceiver = StatusReceiver(this, 2)
        AndroidTVApplication.getBroadcastManager().registerReceiver(elapsedReceiver!!, filter)
        // loadVideoData needs cardData to be non-null at this point, whether it came from
        // "CardData" or "MOVIE_TAG".
        loadVideoData()
        if (cardData != null) {
            // In the analytics map, "series name" falls back to "na" without a series title, and
            // "user id" is "na" for user id 0. "source" falls back to the smart-TV source details,
            // and "source details" prefers the smart-TV status text. Subtitles are reported "on"
            // with their first language only when subtitles are enabled and the card has a
            // subtitle link; otherwise they are "off" with language "null".
            val map = HashMap<String, String?>()
            map["content name"] = cardData!!.getTitle()
            map["content genre"] = cardData!!.getGenre()
            val seriesTitle = PlaybackUtils.getTitleOrNa(cardData)
            val na = "na"
            map["series name"] = if (seriesTitle != null) PlaybackUtils.getTitleOrNa(cardData) else "na"
            map["content type"] = cardData!!.generalInfo.type
            map["content language"] = cardData!!.getLanguage()
            map["content id"] = cardData!!._id.toString()
            map["tab"] = AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getCurrentTab())
            if (cardData!!.getSource() != null) {
                map["source"] = cardData!!.getSource()
            } else {
                map["source"] = ObtevikPrefs.getInstance().getSmartTvSourceDetails()
            }
            map["source details"] = if (ObtevikPrefs.getInstance().smartTvStatusText != null)
                AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText)
            else cardData!!.getSourceDetails()
            map["content model"] = if (cardData!!.getFreeType()) "Free" else "Paid"
            val userId = ObtevikPrefs.getUserId()
            map["user id"] = if (userId != 0) userId.toString() else na
            if (cardData!!.getLanguage() != null) {
                map["audio language"] = AnalyticsReporter.toLowerOrNa(cardData!!.getLanguage())
            } else {
                map["audio language"] = "null"
            }
            val currentCard = cardData
            val subtitleLanguage: String
            if (currentCard != null && currentCard.subtitles != null && currentCard.subtitles.values != null
                && currentCard.subtitles.values.size > 0
            ) {
                subtitleLanguage = cardData!!.subtitles.values[0].language
            } else {
                subtitleLanguage = "null"
            }
            map["subtitle language"] = "null"
            map["subtitles"] = "off"
            if (ObtevikPrefs.getInstance().isSubtitleEnabled() && PlaybackUtils.hasSubtitleLink(cardData)) {
                map["subtitle language"] = AnalyticsReporter.toLowerOrNa(subtitleLanguage)
                map["subtitles"] = "on"
            }
            map["sub source details"] = AnalyticsReporter.toLowerOrNa(cardData!!.customPlaylistSource)
            map["audio setting"] = "null"
            AnalyticsReporter.trackSessionDetails()
            AnalyticsReporter.trackEventWithParams(2, "content details viewed", map)
        }
        val service = obtevikAPI.getInstance().obtevikAPIService
        // Requests the subscribed packages on each call, and SubscribedPacksCallback handles the
        // response.
        service.requestPackages(ObtevikPrefs.getKafkaPlayerError()).enqueue(SubscribedPacksCallback(this) as retrofit2.Callback<com.obtevik.model.MySubscribedPacksResponseData>)
        if (intent.hasExtra("deeplinkSource")) {
            deeplinkSource = intent.getStringExtra("deeplinkSource")
        }
        if (!fromStart) {
            // Deeplink playback starts directly on TV launchers and partner sources
            var isDeeplinkTarget = true
            // isDeeplinkTarget stays true when the device reports the TV system feature or is an
            // ARC device. Otherwise it stays true when AndroidTVApplication.isGoogleTvDevice()
            // holds, when deeplinkSource contains one of the two listed markers, or when the
            // device brand matches the listed one.
            if (!applicationContext.packageManager.hasSystemFeature("com.google.android.tv")
                && !AndroidTVApplication.isArcDevice(applicationContext)
            ) {
                applicationContext
                if (!AndroidTVApplication.isGoogleTvDevice() && !deeplinkSource!!.contains("TATA")
                    && !deeplinkSource!!.contains("SUNDIRECT") && !Build.BRAND.equals("jio", true)
                ) {
                    isDeeplinkTarget = false
                }
            }
            // Deeplink targets opened from the deeplink activity play immediately and return; on
            // other devices only live cards do so.
            if (isDeeplinkTarget && intent.hasExtra("isFromDeeplinkActivity")) {
                sourceName = "DeepLink"
                openDeepLink(cardData!!)
                return
            }
            val currentCard = cardData
            if (currentCard != null) {
                val generalInfo = currentCard.generalInfo
                if (generalInfo != null) {
                    val type = generalInfo.type
                    if (type != null && type.equals("live", true) && intent.hasExtra("isFromDeeplinkActivity")) {
                        sourceName = "DeepLink"
                        openDeepLink(cardData!!)
                    }
                }
            }
        }
    }

    /**
     * Resets and fills the overview for data and does nothing once the activity is destroyed. The
     * metadata block runs only when the language, genre, duration and read-more views are bound,
     * so it is skipped before initViews. Each label is hidden first and shown again only when its
     * value is non-empty, which lets the same views show another card.
     */
    fun bindDetails(data: CardData) {
        if (!isDestroyed) {
            loadPublisherLogo(data)
            val episodeView: View? = episodeDisplayText
            if (episodeView != null && episodeView.visibility == View.VISIBLE) {
                episodeDisplayText!!.visibility = View.GONE
            }
            val language: View? = languageText
            val cacheStrategy = DiskCacheStrategy.AUTOMATIC
            if (language != null && genreText != null && durationText != null && readMoreText != null) {
                language.visibility = View.GONE
                genreText!!.visibility = View.GONE
                durationText!!.visibility = View.GONE
                readMoreText!!.visibility = View.GONE
                secondRowLayout!!.visibility = View.GONE
                divider1!!.visibility = View.GONE
                divider2!!.visibility = View.GONE
                divider3!!.visibility = View.GONE
                hdText!!.visibility = View.GONE
                ccImage!!.visibility = View.GONE
                dolbyImage!!.visibility = View.GONE
                videoTypeImage!!.visibility = View.GONE
                contentRatingText!!.visibility = View.GONE
                if (data.getTitle() != null && !TextUtils.isEmpty(data.getTitle())) {
                    titleText!!.text = data.getTitle()
                }
                // The read-more click is handled by AppClickListener mode 6 with this card.
                readMoreText!!.setOnClickListener(androidx.leanback.app.AppClickListener(6, this, data))
                descriptionText!!.visibility = View.GONE
                if (!TextUtils.isEmpty(data.getDescription())) {
                    descriptionText!!.text = data.getDescription()
                    descriptionText!!.visibility = View.VISIBLE
                }
                // Series show the genre in languageText next to the release year, with the divider
                // only when both exist. Other types show language, year, genre and duration in
                // their own views, each with its divider.
                if (data.isTVSeries()) {
                    if (!TextUtils.isEmpty(data.getReleaseYear())) {
                        releaseYearText!!.visibility = View.VISIBLE
                        releaseYearText!!.text = data.getReleaseYear()
                    }
                    if (!TextUtils.isEmpty(data.getGenre())) {
                        languageText!!.visibility = View.VISIBLE
                        languageText!!.text = data.getGenre()
                    }
                    if (!TextUtils.isEmpty(data.getGenre()) && !TextUtils.isEmpty(data.getReleaseYear())) {
                        divider1!!.visibility = View.VISIBLE
                    }
                    val content = data.content
                    if (content != null && !TextUtils.isEmpty(content.categoryType)) {
                        secondRowLayout!!.visibility = View.VISIBLE
                        contentRatingText!!.text = data.content.categoryType.uppercase()
                        contentRatingText!!.visibility = View.VISIBLE
                    } else {
                        contentRatingText!!.visibility = View.GONE
                    }
                } else {
                    if (!TextUtils.isEmpty(data.getLanguage())) {
                        languageText!!.visibility = View.VISIBLE
                        languageText!!.text = data.getLanguage()
                    }
                    if (!TextUtils.isEmpty(data.getReleaseYear())) {
                        releaseYearText!!.visibility = View.VISIBLE
                        releaseYearText!!.text = data.getReleaseYear()
                        divider1!!.visibility = View.VISIBLE
                    }
                    if (!TextUtils.isEmpty(data.getGenre())) {
                        genreText!!.visibility = View.VISIBLE
                        genreText!!.text = data.getGenre()
                        divider2!!.visibility = View.VISIBLE
                    }
                    // Duration is hidden for "vodchannel" cards and video albums even when
                    // convertTimeToMinutes returns text.
                    if (!data.generalInfo.type.equals("vodchannel", true) && !data.isVideoAlbum()
                        && !TextUtils.isEmpty(data.convertTimeToMinutes())
                    ) {
                        durationText!!.visibility = View.VISIBLE
                        durationText!!.text = data.convertTimeToMinutes()
                        divider3!!.visibility = View.VISIBLE
                    }
                    val content = data.content
                    // The quality label appears only for "4K" or "HD", ignoring case, in upper
                    // case; any other non-null value hides it again.
                    if (content != null && content.videoQuality != null) {
                        secondRowLayout!!.visibility = View.VISIBLE
                        hdText!!.visibility = View.VISIBLE
                        if (data.content.videoQuality.equals("4K", true)) {
                            hdText!!.text = data.content.videoQuality.uppercase()
                        } else if (data.content.videoQuality.equals("HD", true)) {
                            hdText!!.text = data.content.videoQuality.uppercase()
                        } else {
                            hdText!!.visibility = View.GONE
                        }
                    }
                    val subtitles = data.subtitles
                    if (subtitles != null) {
                        val values = subtitles.values
                        if (values != null && values.size > 0) {
                            secondRowLayout!!.visibility = View.VISIBLE
                            ccImage!!.visibility = View.VISIBLE
                        }
                    }
                    val content1 = data.content
                    if (content1 != null && !TextUtils.isEmpty(content1.categoryType)) {
                        secondRowLayout!!.visibility = View.VISIBLE
                        contentRatingText!!.text = data.content.categoryType.uppercase()
                        contentRatingText!!.visibility = View.VISIBLE
                    } else {
                        contentRatingText!!.visibility = View.GONE
                    }
                    // The four content dynamic-range flags are reset to false before the badge
                    // choice, and each path below sets at most one of them back to true.
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.store.putBooleanPref("is_Content_Dolby_vision", false)
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.store.putBooleanPref("is_Content_HDR_10", false)
                    ObtevikPrefs.getInstance().setContentHdr10Plus(false)
                    ObtevikPrefs.getInstance().setContentHdr(false)
                    if (data.generalInfo != null) {
                        // Badge for the first dynamic range format supported by both device and content
                        var videoTypeImageUrl = ""
                        // Priority is Dolby Vision, then HDR10+, then HDR10, then HDR. Each needs
                        // its preference enabled, device support and the content flag "true"
                        // ignoring case. The first match sets its flag and builds the URL as badge
                        // base URL + "xxhdpi_" + badge name. HDR10+ accepts device HDR10+, HDR10
                        // or HLG support, and HDR needs HLG. Example: HDR10+ disabled in
                        // preferences, HDR10 supported and both content flags "true" gives the
                        // HDR10 badge.
                        run dynamicRange@{
                            if (ObtevikPrefs.getInstance().isDolbyVisionEnabled()) {
                                val isDolbyVision = data.generalInfo.isDolbyvision
                                if (ObtevikPrefs.getInstance().isDeviceDolbyVisionSupported() && isDolbyVision != null
                                    && isDolbyVision.equals("true", true)
                                ) {
                                    ObtevikPrefs.getInstance()
                                    ObtevikPrefs.store.putBooleanPref("is_Content_Dolby_vision", true)
                                    val baseUrl = ObtevikPrefs.getInstance().getVideoBadgeBaseUrl()
                                    videoTypeImageUrl = baseUrl + "xxhdpi_" + ObtevikPrefs.getInstance().getDolbyVisionBadgeName()
                                    return@dynamicRange
                                }
                            }
                            if (ObtevikPrefs.getInstance().isHdr10PlusEnabled()) {
                                if (ObtevikPrefs.getInstance().isDeviceHdr10PlusSupported()
                                    || SessionHelper.supportsHdr10() || SessionHelper.supportsHlg()
                                ) {
                                    val isHdr10plus = data.generalInfo.isHdr10plus
                                    if (isHdr10plus != null && isHdr10plus.equals("true", true)) {
                                        ObtevikPrefs.getInstance().setContentHdr10Plus(true)
                                        val baseUrl = ObtevikPrefs.getInstance().getVideoBadgeBaseUrl()
                                        videoTypeImageUrl = baseUrl + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10PlusBadgeName()
                                        return@dynamicRange
                                    }
                                }
                            }
                            val isHdr10 = data.generalInfo.isHdr10
                            if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.supportsHdr10()
                                && isHdr10 != null && isHdr10.equals("true", true)
                            ) {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.store.putBooleanPref("is_Content_HDR_10", true)
                                val baseUrl = ObtevikPrefs.getInstance().getVideoBadgeBaseUrl()
                                videoTypeImageUrl = baseUrl + "xxhdpi_" + ObtevikPrefs.getInstance().getHdr10BadgeName()
                            } else {
                                val isHdr = data.generalInfo.isHdr
                                if (ObtevikPrefs.getInstance().isHdrEnabled() && SessionHelper.supportsHlg()
                                    && isHdr != null && isHdr.equals("true", true)
                                ) {
                                    ObtevikPrefs.getInstance().setContentHdr(true)
                                    val baseUrl = ObtevikPrefs.getInstance().getVideoBadgeBaseUrl()
                                    videoTypeImageUrl = baseUrl + "xxhdpi_" + ObtevikPrefs.getInstance().getHdrBadgeName()
                                } else {
                                    videoTypeImageUrl = ""
                                }
                            }
                        }
                        secondRowLayout!!.visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(videoTypeImageUrl)) {
                            videoTypeImage!!.visibility = View.VISIBLE
                            val request = Glide.with(this)
                                .load(videoTypeImageUrl).dontAnimate().diskCacheStrategy(cacheStrategy).dontTransform()
                            val options = DrawableTransitionOptions.with(androidx.appcompat.app.FlagCallback(true))
                            request.transition(options).into(videoTypeImage!!)
                        } else {
                            videoTypeImage!!.visibility = View.GONE
                        }
                        videoDetailsText!!.visibility = View.GONE
                        // With codec logs enabled, videoDetailsText lists device support beside
                        // the content flag for each format.
                        if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                            videoDetailsText!!.visibility = View.VISIBLE
                            val view = videoDetailsText!!
                            val deviceDolbyVision = ObtevikPrefs.getInstance().isDeviceDolbyVisionSupported()
                            val isDolbyVision = data.generalInfo.isDolbyvision
                            val deviceHdr10Plus = ObtevikPrefs.getInstance().isDeviceHdr10PlusSupported()
                            val isHdr10plus = data.generalInfo.isHdr10plus
                            val deviceHdr10 = ObtevikPrefs.getInstance().isDeviceHdr10Supported()
                            val isHdr10 = data.generalInfo.isHdr10
                            view.text = ("Device Dolby vision :" + deviceDolbyVision + " content Dolby vision :" + isDolbyVision
                                    + "\nDevice HDR plus :" + deviceHdr10Plus + " contnet HDR10 plus :" + isHdr10plus
                                    + "\nDevice HDR10 :" + deviceHdr10 + " contnet HDR10 :" + isHdr10 + "\nDevice HDR :"
                                    + ObtevikPrefs.getInstance().isDeviceHdrSupported() + " contnet HDR :" + data.generalInfo.isHdr)
                        }
                        // Atmos takes precedence over Dolby for the audio badge.
                        // showAndCreateBuilder receives dolbyImage before the URL is built, and
                        // the bundled badge drawables are placeholders while the remote badge
                        // loads. Without either flag the Dolby image is hidden.
                        val isAtmos = data.generalInfo.isAtmos
                        if (isAtmos != null && isAtmos.equals("true", true)) {
                            secondRowLayout!!.visibility = View.VISIBLE
                            val builder = StringUtils.showAndCreateBuilder(dolbyImage, 0)
                            val builder1 = builder.append(ObtevikPrefs.getInstance().getVideoBadgeBaseUrl()).append("xxhdpi_")
                            val atmosUrl = builder1.append(ObtevikPrefs.getInstance().getAtmosBadgeName()).toString()
                            if (!TextUtils.isEmpty(atmosUrl)) {
                                val request = Glide.with(this)
                                    .load(atmosUrl).dontAnimate().diskCacheStrategy(cacheStrategy)
                                    .placeholder(resources.getDrawable(R.drawable.dolby_atmos_badge))
                                val options = DrawableTransitionOptions.with(androidx.appcompat.app.FlagCallback(true))
                                request.transition(options).into(dolbyImage!!)
                            }
                        } else {
                            val isDolby = data.generalInfo.isDolby
                            if (isDolby != null && isDolby.equals("true", true)) {
                                val builder = StringUtils.showAndCreateBuilder(dolbyImage, 0)
                                val builder1 = builder.append(ObtevikPrefs.getInstance().getAudioBadgeBaseUrl()).append("xxhdpi_")
                                val dolbyUrl = builder1.append(ObtevikPrefs.getInstance().getDolbyBadgeName()).toString()
                                if (!TextUtils.isEmpty(dolbyUrl)) {
                                    val request = Glide.with(this)
                                        .load(dolbyUrl).dontAnimate().diskCacheStrategy(cacheStrategy)
                                        .placeholder(resources.getDrawable(R.drawable.dolby_audio_badge))
                                    val options = DrawableTransitionOptions.with(androidx.appcompat.app.FlagCallback(true))
                                    request.transition(options).into(dolbyImage!!)
                                }
                            } else {
                                dolbyImage!!.visibility = View.GONE
                            }
                        }
                    }
                }
                // Cast is hidden for TV episodes even when cast text exists.
                val castMembers = data.getCastMembers()
                if (!TextUtils.isEmpty(castMembers) && !data.isTVEpisode()) {
                    castLayout!!.visibility = View.VISIBLE
                    castHeadingText!!.visibility = View.VISIBLE
                    castText!!.text = castMembers
                } else {
                    castLayout!!.visibility = View.GONE
                }
                // Directors are collected from cardData, not from data, so a caller binding
                // another card sets cardData first, as openPlayer does. A cast member counts when
                // any of its types equals "Director" ignoring case. Several names are joined with
                // ", " after each one, so ["A", "B"] shows "A, B, ". A single name is shown as is,
                // and with none the name view is hidden.
                directorNames = ArrayList()
                directorNamesText = ""
                val card = cardData
                if (card != null) {
                    val relatedCast = card.relatedCast
                    if (relatedCast != null && relatedCast.values != null) {
                        for (i in 0 until cardData!!.relatedCast.values.size) {
                            if (cardData!!.relatedCast.values[i].types.size > 0) {
                                for (j in 0 until cardData!!.relatedCast.values[i].types.size) {
                                    if (cardData!!.relatedCast.values[i].types[j].equals("Director", true)) {
                                        directorNames.add(cardData!!.relatedCast.values[i].name)
                                    }
                                }
                            } else if (cardData!!.relatedCast.values[i].types.firstOrNull().equals("Director", true)) {
                                directorNames.add(cardData!!.relatedCast.values[i].name)
                            }
                        }
                        if (directorNames.size > 1) {
                            for (directorName in directorNames) {
                                directorNamesText = directorNamesText + directorName + ", "
                            }
                            if (!TextUtils.isEmpty(directorNamesText)) {
                                directorHeadingText!!.visibility = View.VISIBLE
                                directorNameText!!.visibility = View.VISIBLE
                                directorNameText!!.text = directorNamesText
                            } else {
                                directorNameText!!.visibility = View.GONE
                            }
                        } else if (directorNames.size == 1) {
                            directorHeadingText!!.visibility = View.VISIBLE
                            directorNameText!!.visibility = View.VISIBLE
                            directorNameText!!.text = directorNames[0]
                        } else {
                            directorNameText!!.visibility = View.GONE
                        }
                    }
                }
                // The percentage is only logged; the bar stays GONE and its progress is set to the
                // raw elapsedTime.
                continueWatchingProgress!!.visibility = View.GONE
                if (data.isVideo() || data.isVideo() || data.isTVEpisode()) {
                    val elapsedTime = data.elapsedTime
                    if (elapsedTime > 0) {
                        try {
                            val totalSeconds = data.calculateElapsedTimeInSeconds()
                            com.bumptech.glide.ViewHelpers.log(
                                "updatePlayerStatus duration percent- "
                                        + (if (totalSeconds > 0) (elapsedTime * 100L / totalSeconds).toInt() else 0)
                            )
                            continueWatchingProgress!!.visibility = View.GONE
                            continueWatchingProgress!!.progress = data.elapsedTime
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // For shows, episodes and videos with a displayTitle, that text goes into
                // episodeDisplayText and the title becomes globalServiceName. Cards typed "show"
                // or "episode" then take generalInfo.title instead.
                if (data.isTVShow() || data.isTVEpisode() || data.isVideo()) {
                    val generalInfo = data.generalInfo
                    if (generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle)) {
                        val displayTitle = data.generalInfo.displayTitle
                        episodeDisplayText!!.visibility = View.VISIBLE
                        episodeDisplayText!!.text = data.generalInfo.displayTitle
                        if (!TextUtils.isEmpty(data.globalServiceName)) {
                            titleText!!.text = data.globalServiceName
                        }
                        val generalInfo1 = data.generalInfo
                        if (generalInfo1 != null && (generalInfo1.type.equals("show", true)
                                    || data.generalInfo.type.equals("episode", true))
                        ) {
                            titleText!!.text = data.generalInfo.title
                        }
                    }
                }
            }
            // The background gets the placeholder drawable first. The cover poster is then loaded
            // as a bitmap, with the same placeholder for loading and errors, and
            // ImageTargetCallback mode 0 receives it.
            val background: View? = backgroundImage
            if (background != null) {
                background.background = placeholderDrawable
            }
            com.bumptech.glide.ViewHelpers.dpToPx(360, applicationContext)
            com.bumptech.glide.ViewHelpers.dpToPx(202, applicationContext)
            com.bumptech.glide.ViewHelpers.log("imageLink-   " + data.getImageLink("coverposter"))
            if (!isDestroyed && !TextUtils.isEmpty(data.getImageLink("coverposter"))) {
                val request = Glide.with(this).asBitmap()
                    .load(data.getImageLink("coverposter")).error(R.drawable.portrait_placeholder)
                    .placeholder(R.drawable.portrait_placeholder).dontAnimate().diskCacheStrategy(cacheStrategy)
                @Suppress("UNCHECKED_CAST")
                request.into(ImageTargetCallback(this, 0) as com.bumptech.glide.request.target.Target<android.graphics.Bitmap>)
            }
        }
    }

    /**
     * Result code 12 finishes the screen when the listed device brand or a listed deeplink source
     * applies. For a live card without those, it returns to MainActivity as a deeplink launch. Any
     * other result on a live card also finishes. These checks run for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        com.bumptech.glide.ViewHelpers.log("requestCode- $requestCode resultCode- $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 12 && (Build.BRAND.equals("jio", true) || deeplinkSource!!.contains("TATA")
                    || deeplinkSource!!.contains("SUNDIRECT"))
        ) {
            finish()
        } else if (resultCode == 12 && cardData!!.generalInfo.type.equals("live", true)) {
            if (Build.BRAND.equals("jio", true)) {
                finish()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("isDeeplinkLaunch", true)
                startActivity(intent)
                finish()
            }
        } else {
            val card = cardData
            if (card != null) {
                val generalInfo = card.generalInfo
                if (generalInfo != null) {
                    val type = generalInfo.type
                    if (type != null && type.equals("live", true)) {
                        finish()
                    }
                }
            }
        }
        // Only request code 10 with a result other than 11 updates state. Result 12 is passed up.
        // Result 1001 copies ELAPSED_TIME_TAG into both elapsed fields, rebuilds the buttons with
        // setupUi so a resume button can appear, and also sets result 12. Example: 1001 with
        // ELAPSED_TIME_TAG 420 leaves elapsedTime 420 and resume first in the column.
        if (requestCode == 10 && resultCode != 11) {
            if (resultCode == 12) {
                setResult(12)
            } else if (resultCode == 1001) {
                if (data != null && data.hasExtra("ELAPSED_TIME_TAG")) {
                    val card = cardData!!
                    card.elapsedTime = data.getIntExtra("ELAPSED_TIME_TAG", card.elapsedTime)
                    card.elapsed_time = data.getIntExtra("ELAPSED_TIME_TAG", card.elapsedTime)
                }
                setupUi()
                setResult(12)
            }
        }
    }

    /**
     * The super call runs first. Launches from the deeplink activity then go to MainActivity with
     * "isDeeplinkLaunch", and every launch finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.hasExtra("isFromDeeplinkActivity")) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isDeeplinkLaunch", true)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Three independent type groups each react to the same click, so a card matching more than one
     * group runs each matching block. For movies, episodes and videos with progress, play and
     * play-begin clear elapsedTime and set playFromBeginning before playing, while resume keeps
     * it.
     */
    override fun onClick(v: View) {
        playFromBeginning = false
        if (cardData!!.isMovie() || cardData!!.isTVEpisode() || cardData!!.isVideo()) {
            if (cardData!!.elapsedTime > 0) {
                when (v.id) {
                    R.id.details_trailers_more_top_layout -> {
                        if (hasRelatedMultimedia()) {
                            val card = cardData
                            try {
                                startActivityForResult(TrailersAndMoreActivity.createIntent(this, card, sourceName), 10)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    R.id.details_watch_list_top_layout -> toggleWatchlist(cardData!!)
                    R.id.details_play_begin_top_layout, R.id.details_play_button_top_layout -> {
                        playFromBeginning = true
                        val card = cardData
                        if (card is CardData) {
                            card.elapsedTime = 0
                            onPlayAction(card, false)
                        }
                    }

                    R.id.details_resume_layout_top -> {
                        val card = cardData
                        if (card is CardData) {
                            onPlayAction(card, true)
                        }
                    }
                }
            } else {
                when (v.id) {
                    R.id.details_trailers_more_top_layout -> {
                        if (hasRelatedMultimedia()) {
                            val card = cardData
                            try {
                                startActivityForResult(TrailersAndMoreActivity.createIntent(this, card, sourceName), 10)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    R.id.details_watch_list_top_layout -> toggleWatchlist(cardData!!)
                    // Without progress, play and play-begin pass resume false and the resume
                    // button passes true.
                    R.id.details_play_begin_top_layout, R.id.details_play_button_top_layout -> onPlayAction(cardData, false)
                    R.id.details_resume_layout_top -> onPlayAction(cardData, true)
                }
            }
        }
        // Video albums and shows play the first card of the first related row when one exists. The
        // play buttons clear that card's elapsedTime when the parent has progress, and resume
        // copies the parent's elapsedTime onto it. Without related rows, the current card itself
        // is played, from 0 for the play buttons.
        if (cardData!!.isVideoAlbum() || cardData!!.isTVShow()) {
            when (v.id) {
                R.id.details_watch_list_top_layout -> {
                    if (cardData!!.isTVShow()) {
                        val card = cardData!!
                        if (card.elapsedTime == 0 && (PlaybackUtils.isMonthlyTab(card) || PlaybackUtils.isEpisodesTab(cardData))) {
                            toggleWatchlist(cardData!!)
                            return
                        }
                    }
                    toggleWatchlist(cardData!!)
                }

                R.id.details_play_begin_top_layout, R.id.details_play_button_top_layout -> {
                    val rows = relatedRowsAdapter
                    if (rows != null && rows.size() > 0) {
                        val row = relatedRowsAdapter!!.get(0) as ListRow?
                        if (row != null && row.getAdapter() != null && row.getAdapter().size() > 0) {
                            val first = row.getAdapter().get(0)
                            if (cardData!!.elapsedTime > 0) {
                                (first as CardData).elapsedTime = 0
                            }
                            onPlayAction(first, true)
                        }
                    } else {
                        val card = cardData!!
                        card.elapsedTime = 0
                        onPlayAction(card, true)
                    }
                }

                R.id.details_resume_layout_top -> {
                    val rows = relatedRowsAdapter
                    if (rows != null && rows.size() > 0) {
                        val row = rows.get(0) as ListRow?
                        if (row != null && row.getAdapter() != null && row.getAdapter().size() > 0) {
                            val first = row.getAdapter().get(0)
                            val elapsedTime = cardData!!.elapsedTime
                            if (elapsedTime > 0) {
                                (first as CardData).elapsedTime = elapsedTime
                            }
                            onPlayAction(first, true)
                        }
                    } else {
                        onPlayAction(cardData, true)
                    }
                }
            }
        }
        // Music videos ignore saved progress: every play button, including resume, calls
        // onPlayAction with resume false.
        if (cardData!!.isMusicVideo()) {
            when (v.id) {
                R.id.details_watch_list_top_layout -> toggleWatchlist(cardData!!)
                R.id.details_play_begin_top_layout,
                R.id.details_play_button_top_layout,
                R.id.details_resume_layout_top -> onPlayAction(cardData, false)
            }
        }
    }

    /**
     * selectedCard is cleared first, so the following onStart does not adopt an old card and
     * re-run initFromIntent. initViews must run before initFromIntent and setupUi, because both
     * read the views it binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
        ObtevikPrefs.getInstance().selectedCard = null
        setContentView(R.layout.content_details_activity_layout_new)
        loadingFrame = findViewById(R.id.loadingProgress)
        loadingProgress = findViewById(R.id.progress_bar)
        AnalyticsManager.initialize(ObtevikPrefs.getInstance().getTvProperties())
        ObtevikPrefs.getInstance().clearPlayerState()
        loadingFrame = findViewById(R.id.loadingProgress)
        loadingProgress = findViewById(R.id.progress_bar)
        relatedFrame = findViewById(R.id.related_content_details_fragment)
        cardData = intent.getSerializableExtra("CardData") as CardData?
        initViews()
        initFromIntent(false)
        setupUi()
    }

    /**
     * Releases the receiver registered in initFromIntent and the pending focus runnable, so
     * neither runs against the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (elapsedReceiver != null) {
            AndroidTVApplication.getBroadcastManager().unregisterReceiver(elapsedReceiver!!)
        }
        handler.removeCallbacks(focusRunnable)
        isFocusAnimated = false
    }

    /**
     * Activity.onKeyDown receives only keys no focused view consumed. Returning false leaves the
     * key to default handling such as focus search, and true swallows it. Center presses and the
     * four diagonal keys return false here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val fragment: RowsFragment? = relatedFragment
                    if (fragment != null) {
                        val grid: View? = fragment.verticalGridView
                        // On the first related row with the panel open, UP collapses the panel,
                        // restores the logo for the current card and moves the grid back with the
                        // related-focus listener. The key still returns false.
                        if (grid != null && grid.hasFocus() && relatedFragment!!.verticalGridView.selectedPosition == 0) {
                            if (isPanelVisible) {
                                hideContentPanel(false)
                                loadPublisherLogo(cardData!!)
                                animateFocusRow(relatedFragment!!.verticalGridView, true)
                            }
                            return false
                        }
                    }
                    val seasons = seasonsFragment
                    if (seasons != null) {
                        val tabs: View? = seasons.tabLayout
                        if (tabs != null && tabs.hasFocus()) {
                            // From the season tabs, UP marks pendingBannerReturn, makes the
                            // resume, play-begin, play and trailers buttons unfocusable, and
                            // focuses the watchlist button.
                            pendingBannerReturn = true
                            if (findViewById<View>(R.id.details_resume_layout_top) != null) {
                                findViewById<View>(R.id.details_resume_layout_top)!!.isFocusable = false
                            }
                            if (findViewById<View>(R.id.details_play_begin_top_layout) != null) {
                                findViewById<View>(R.id.details_play_begin_top_layout)!!.isFocusable = false
                            }
                            if (findViewById<View>(R.id.details_play_button_top_layout) != null) {
                                findViewById<View>(R.id.details_play_button_top_layout)!!.isFocusable = false
                            }
                            if (findViewById<View>(R.id.details_trailers_more_top_layout) != null) {
                                findViewById<View>(R.id.details_trailers_more_top_layout)!!.isFocusable = false
                            }
                            if (findViewById<View>(R.id.details_watch_list_top_layout) != null) {
                                findViewById<View>(R.id.details_watch_list_top_layout)!!.requestFocus()
                            }
                        }
                    }
                    return false
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val watchlist: View? = watchlistLayout
                    // DOWN from the watchlist button moves focus to the selected season tab for
                    // shows and episodes when seasonsFragment exists, and into the related grid
                    // for other cards. DOWN from the season tabs focuses the selected season's
                    // horizontal grid.
                    if (watchlist != null && watchlist.hasFocus()) {
                        if (isShowOrEpisode()) {
                            val seasons = seasonsFragment
                            if (seasons != null) {
                                val selectedTabPosition = seasons.tabLayout.selectedTabPosition
                                if (selectedTabPosition >= 0) {
                                    val tabLayout = seasons.tabLayout
                                    if (selectedTabPosition < tabLayout.tabCount) {
                                        val tab = seasons.tabLayout.getTabAt(selectedTabPosition)
                                        if (tab != null) {
                                            tab.select()
                                            tab.view.requestFocus()
                                        }
                                    }
                                }
                                return true
                            }
                            return false
                        }
                        val fragment: RowsFragment? = relatedFragment
                        if (fragment != null) {
                            val grid: View? = fragment.verticalGridView
                            if (grid != null) {
                                grid.requestFocus()
                                return true
                            }
                        }
                        return false
                    }
                    val seasons = seasonsFragment
                    if (seasons != null) {
                        val tabs: View? = seasons.tabLayout
                        if (tabs != null && tabs.hasFocus()) {
                            val adapter = seasons.adapter
                            (adapter.getFragment(seasons.tabLayout.selectedTabPosition) as SeasonItemFragment)
                                .horizontalGrid.requestFocus()
                            return true
                        }
                    }
                    return false
                }

                // LEFT is swallowed while the watchlist, play or play-from-beginning button has
                // focus, so focus cannot leave the column that way; from resume or trailers it
                // returns false.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (findViewById<View>(R.id.details_resume_layout_top) != null) {
                        findViewById<View>(R.id.details_resume_layout_top)!!.hasFocus()
                    }
                    if (findViewById<View>(R.id.details_watch_list_top_layout) != null
                        && findViewById<View>(R.id.details_watch_list_top_layout)!!.hasFocus()
                    ) {
                        return true
                    }
                    if (findViewById<View>(R.id.details_play_button_top_layout) != null
                        && findViewById<View>(R.id.details_play_button_top_layout)!!.hasFocus()
                    ) {
                        return true
                    }
                    return findViewById<View>(R.id.details_play_begin_top_layout) != null
                            && findViewById<View>(R.id.details_play_begin_top_layout)!!.hasFocus()
                }

                KeyEvent.KEYCODE_DPAD_UP_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN_LEFT,
                KeyEvent.KEYCODE_DPAD_UP_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN_RIGHT -> return false

                else -> return super.onKeyDown(keyCode, event)
            }
        }
        return false
    }

    /**
     * Stops a pending focus change while the screen is paused; onResume posts it again after 100
     * ms.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(focusRunnable)
    }

    /**
     * Clears the "app_goes_background" preference and schedules focusRunnable after 100 ms; the
     * stored event is sent only when the network is available.
     */
    override fun onResume() {
        super.onResume()
        ObtevikPrefs.getInstance()
        ObtevikPrefs.store.putBooleanPref("app_goes_background", false)
        handler.postDelayed(focusRunnable, 100L)
        if (PlaybackUtils.isNetworkAvailable(activityRef)) {
            var kafkaData: String? = ObtevikPrefs.getInstance().mPrefs.getString("kafkaData", "")
            if (kafkaData == null) {
                kafkaData = null
            }
            // Pending playback event saved while offline
            if (kafkaData != null && kafkaData != "") {
                // The stored JSON is sent as a "contentplayed" event and then cleared. When
                // parsing or sending throws, the payload stays stored for the next resume. A null
                // from getString is handled like an empty value.
                try {
                    val gson = Gson()
                    HashMap<String, String>()
                    KafkaEventPublisher.sendKafkaEvent(gson.fromJson(kafkaData, HashMap::class.java), "contentplayed")
                    ObtevikPrefs.getInstance().setKafkaData("")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A card found in ObtevikPrefs.selectedCard replaces the current one with autoplay off. The
     * holder is cleared so the card is adopted once, and initFromIntent(true) refreshes the screen
     * without reading MOVIE_TAG or launching a deeplink.
     */
    override fun onStart() {
        super.onStart()
        if (ObtevikPrefs.getInstance().selectedCard != null) {
            cardData = ObtevikPrefs.getInstance().selectedCard
            cardData!!.isAutoPlay = false
            ObtevikPrefs.getInstance().selectedCard = null
            initFromIntent(true)
        }
    }

    /**
     * Sends the favourite toggle for the card's id through APIService; FavouriteToggleCallback
     * mode 6 receives the answer along with the card.
     */
    fun toggleWatchlist(data: CardData) {
        val selection = FavouriteContentSelection(data._id, FavouriteToggleCallback(6, this, data))
        APIService.getInstance().execute(selection)
    }

    /**
     * Moves view down by screen height / 15.5 when there is more than one date tab, else by height
     * / 4.3, over 200 ms; on a 1080-pixel screen that is 69 or 251 pixels. toRelated attaches
     * DetailsAnimatorListener mode 1. Otherwise, and only after animateRelatedIn set
     * isFocusAnimated, the buttons get white text and default icons and focus goes to the first
     * one present, watchlist first. The listener is added after start and still gets the end of
     * the animation.
     */
    fun animateFocusRow(view: View?, toRelated: Boolean) {
        if (view == null) {
            return
        }
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val height: Double
        val divisor: Double
        if (dateTabs!!.size > 1) {
            height = metrics.heightPixels.toDouble()
            divisor = 15.5
        } else {
            height = metrics.heightPixels.toDouble()
            divisor = 4.3
        }
        val animator = ObjectAnimator.ofFloat(view, "translationY", (height / divisor).toInt().toFloat())
        animator.duration = 200L
        animator.start()
        if (toRelated) {
            animator.addListener(DetailsAnimatorListener(this, 1))
        } else if (isFocusAnimated) {
            isFocusAnimated = false
            if (findViewById<View>(R.id.details_resume_layout_top) != null) {
                SessionHelper.applyTextColor(this, R.color.white, resumeText)
                playButtonImage!!.setImageDrawable(resources.getDrawable(R.drawable.description_play_content_icon))
                resumeProgress!!.progressTintList = ColorStateList.valueOf(resources.getColor(R.color.new_yellow))
            }
            if (findViewById<View>(R.id.details_watch_list_top_layout) != null) {
                val card = cardData
                if (card != null && card.isFavourite) {
                    watchlistImage!!.setImageResource(R.drawable.description_watchlist_added_icon)
                } else {
                    watchlistImage!!.setImageResource(R.drawable.description_watchlist_icon)
                }
                SessionHelper.applyTextColor(this, R.color.white, watchlistText)
            }
            if (findViewById<View>(R.id.details_play_begin_top_layout) != null) {
                SessionHelper.applyTextColor(this, R.color.white, playFromBeginText)
                playFromBeginImage!!.setImageDrawable(resources.getDrawable(R.drawable.play_from_beginning_selected))
            }
            if (findViewById<View>(R.id.details_play_button_top_layout) != null) {
                SessionHelper.applyTextColor(this, R.color.white, playButtonText)
                SessionHelper.applyTextColor(this, R.color.white, playBeginTimeText)
                playButtonImage!!.setImageDrawable(resources.getDrawable(R.drawable.description_play_content_icon))
            }
            if (findViewById<View>(R.id.details_trailers_more_top_layout) != null) {
                SessionHelper.applyTextColor(this, R.color.white, trailersAndMoreText)
                trailersMoreImage!!.setImageDrawable(resources.getDrawable(R.drawable.trailers_and_more_selected))
            }
            if (findViewById<View>(R.id.details_watch_list_top_layout) != null) {
                findViewById<View>(R.id.details_watch_list_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_trailers_more_top_layout) != null) {
                findViewById<View>(R.id.details_trailers_more_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_play_button_top_layout) != null) {
                findViewById<View>(R.id.details_play_button_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_play_begin_top_layout) != null) {
                findViewById<View>(R.id.details_play_begin_top_layout)!!.requestFocus()
            } else if (findViewById<View>(R.id.details_resume_layout_top) != null) {
                findViewById<View>(R.id.details_resume_layout_top)!!.requestFocus()
            }
        }
    }

    /**
     * True when cardData has related multimedia with at least one value; cardData must be
     * non-null.
     */
    fun hasRelatedMultimedia(): Boolean {
        val relatedMultimedia = cardData!!.relatedMultimedia
        if (relatedMultimedia != null) {
            val values = relatedMultimedia.values
            if (values != null && values.size > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Binds the overview views and reads the carousel and source extras. Views inside the overview
     * container are found through it, while the dividers and cards are looked up on the whole
     * window. The top fragment's view stays hidden until showContentPanel. Finally, the favourite
     * state is requested through ContentDetailsCallbacks mode 6 unless handleIntentExtras took
     * over the intent.
     */
    fun initViews() {
        activityRef = this
        overviewContainer = findViewById(R.id.content_details_overview_container)
        backgroundImage = findViewById(R.id.bg_imageview)
        continueWatchingProgress = findViewById(R.id.continue_watching_progress)
        continueWatchingProgress!!.visibility = View.GONE
        val container = overviewContainer!!
        appIcon = container.findViewById(R.id.app_icon)
        val defaultIcon = container.findViewById<ImageView>(R.id.app_icon_default)
        partnerCard = findViewById(R.id.cv_parnter)
        defaultCard = findViewById(R.id.cv_default)
        titleText = container.findViewById(R.id.content_detail_title)
        episodeDisplayText = container.findViewById(R.id.content_episode_display)
        languageText = container.findViewById(R.id.content_language)
        releaseYearText = container.findViewById(R.id.content_releaseyear)
        durationText = container.findViewById(R.id.content_duration)
        hdText = container.findViewById(R.id.hd_image)
        ccImage = container.findViewById(R.id.cc_image)
        genreText = container.findViewById(R.id.content_genre)
        descriptionText = container.findViewById(R.id.content_detail_description)
        castLayout = container.findViewById(R.id.cast_layout)
        castHeadingText = container.findViewById(R.id.carddetailbriefdescription_cast_heading)
        directorHeadingText = container.findViewById(R.id.carddetailbriefdescription_director_heading)
        castText = container.findViewById(R.id.carddetailbriefdescription_cast)
        directorNameText = container.findViewById(R.id.directorName)
        readMoreText = container.findViewById(R.id.content_read_more)
        secondRowLayout = container.findViewById(R.id.details_screen_description_second_row)
        contentRatingText = container.findViewById(R.id.details_content_rating)
        dolbyImage = container.findViewById(R.id.details_dolby_image)
        videoTypeImage = container.findViewById(R.id.details_videoType_image)
        videoDetailsText = container.findViewById(R.id.details_video_details)
        divider1 = findViewById(R.id.view1)
        divider2 = findViewById(R.id.view2)
        divider3 = findViewById(R.id.view3)
        carouselInfo = intent.getSerializableExtra("CarouselInfoData") as CarouselInfoData?
        placeholderDrawable = resources.getDrawable(R.drawable.portrait_placeholder)
        if (!skipSourceIntent) {
            sourceName = intent.getStringExtra("source")
            sourceDetails = intent.getStringExtra("source details")
        } else {
            skipSourceIntent = false
        }
        com.bumptech.glide.ViewHelpers.log("ContentDetailsActivity" + sourceName + "   " + sourceDetails)
        fragmentContainer = findViewById(R.id.fragmentContainer)
        val fragment = fragmentManager.findFragmentById(R.id.topFragment) as ContentDetailTopFragment?
        topFragment = fragment
        if (fragment != null && fragment.view != null) {
            topFragment!!.view!!.visibility = View.INVISIBLE
        }
        isFinishing
        if (intent == null) {
            val request = IsItSelectedAsFavouriteContent(cardData!!._id, ContentDetailsCallbacks(this, 6))
            APIService.getInstance().execute(request)
            return
        }
        if (!handleIntentExtras(intent)) {
            val request = IsItSelectedAsFavouriteContent(cardData!!._id, ContentDetailsCallbacks(this, 6))
            APIService.getInstance().execute(request)
        }
    }

    /**
     * Requests episodes from startIndex using globalServiceId when present, else _id, and requests
     * nothing when both are null; ContentDetailsCallbacks mode 1 gets the result.
     */
    fun fetchEpisodes() {
        var contentId = cardData!!._id
        com.bumptech.glide.ViewHelpers.log("ContentID $contentId")
        val globalServiceId = cardData!!.globalServiceId
        if (globalServiceId != null) {
            contentId = globalServiceId
        }
        if (contentId == null) {
            return
        }
        com.bumptech.glide.ViewHelpers.log("mStartIndex- $startIndex")
        AppStateHolder().fetchEpisodes(contentId, startIndex, ContentDetailsCallbacks(this, 1))
    }

    /**
     * lastContentPosition and lastCarouselPosition are static, so every instance of this screen in
     * the process shares them. createIntent and initFromIntent write them, and openPlayer copies
     * them onto the card.
     */
    companion object {
        @JvmField
        var lastContentPosition = 0

        @JvmField
        var lastCarouselPosition = 0

        @JvmField
        var lastCardData: CardData? = null

        /**
         * Builds the "add to watchlist" event for data with the given action. Content languages
         * are joined with commas. The genre uses only the first genre's name: after toLowerOrNa it
         * is split on commas, sorted and rejoined without empty parts, so a value of
         * "drama,action" becomes "action,drama" and ",drama" becomes "drama". The series name is
         * added only when globalServiceId is set, and common parameters are merged last,
         * overriding equal keys.
         */
        @JvmStatic
        fun trackWatchlistEvent(data: CardData, action: String?) {
            val map = HashMap<String, String?>()
            val generalInfo = data.generalInfo
            var genreValue = "null"
            if (generalInfo != null) {
                map["content name"] = AnalyticsReporter.toLowerOrNa(generalInfo.title)
                map["Content Type"] = data.generalInfo.type
            } else {
                map["content name"] = "null"
            }
            map["content id"] = data._id
            map["content language"] = "null"
            val content = data.content
            if (content != null && content.language != null) {
                val builder = StringBuilder()
                for (language in data.content.language) {
                    if (builder.length == 0) {
                        builder.append(language)
                        continue
                    }
                    builder.append(",")
                    builder.append(language)
                }
                if (builder.length == 0) {
                    map["content language"] = "null"
                } else {
                    map["content language"] = AnalyticsReporter.toLowerOrNa(builder.toString())
                }
            }
            val content1 = data.content
            var i = 0
            val name: String?
            if (content1 != null && content1.genre != null && content1.genre.size > 0) {
                name = data.content.genre[0].name
            } else {
                name = "null"
            }
            val genre = AnalyticsReporter.toLowerOrNa(name)
            if (genre != null && !genre.isEmpty()) {
                val genres = genre.split(",").toTypedArray()
                Arrays.sort(genres)
                val builder = StringBuilder()
                while (i < genres.size) {
                    if (!TextUtils.isEmpty(genres[i])) {
                        if (i > 0 && builder.length > 0) {
                            builder.append(",")
                        }
                        builder.append(genres[i])
                    }
                    i++
                }
                if (builder.length != 0) {
                    genreValue = AnalyticsReporter.toLowerOrNa(builder.toString())
                }
            }
            map["content genre"] = genreValue
            if (data.getSource() != null) {
                map["source"] = data.getSource()
            } else {
                map["source"] = ObtevikPrefs.getInstance().getSmartTvSourceDetails()
            }
            map["source details"] = if (ObtevikPrefs.getInstance().smartTvStatusText != null)
                AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText)
            else data.getSourceDetails()
            val globalServiceId = data.globalServiceId
            if (globalServiceId != null) {
                map["series name"] = AnalyticsReporter.toLowerOrNa(data.globalServiceName)
            }
            map["action"] = action
            if (AnalyticsReporter.getCommonParams().size > 0) {
                map.putAll(AnalyticsReporter.getCommonParams() as Map<String, String?>)
            }
            AnalyticsReporter.sendEvent(map, "add to watchlist")
        }

        /**
         * Replaces the related fragment and its adapter with fresh ones, then adds one row titled
         * title when list has cards. Movies, video albums and the two Const publishing houses get
         * layoutType through addLayoutType. A type of exactly "vodchannel,show" uses it as the
         * card type, with category "tvepisode" and no overlay. Layout 41 is added in every case.
         * Non-movie types need cardData.publishingHouse to be non-null.
         */
        @JvmStatic
        fun showRelatedRow(activity: ContentDetailsActivityNew, list: ArrayList<*>?, layoutType: Int, title: String?) {
            activity.relatedFragment = RowsFragment()
            activity.relatedFragment!!.setExpand(true)
            activity.showFragment(activity.relatedFragment!!)
            val rowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            rowPresenter.shadowEnabled = false
            rowPresenter.isKeepChildForeground = true
            val headerPresenter = GenreHeaderPresenter()
            rowPresenter.setRecycledPoolSize(rowPresenter, 0)
            rowPresenter.headerPresenter = headerPresenter
            val rowsAdapter = ArrayObjectAdapter(rowPresenter)
            activity.relatedRowsAdapter = rowsAdapter
            rowsAdapter.setHasStableIds(true)
            activity.relatedFragment!!.setAdapter(rowsAdapter)
            activity.relatedFragment!!.setOnItemViewSelectedListener(ContentDetailsHolder(activity, 2))
            val fragment: RowsFragment? = activity.relatedFragment
            if (fragment != null) {
                val grid: View? = fragment.verticalGridView
                if (grid != null) {
                    grid.viewTreeObserver.addOnDrawListener(RelatedDrawListener(activity))
                }
            }
            // Focus runnable mode 3 runs after 400 ms in every case; mode 4 runs after 1000 ms
            // only when list had cards.
            Handler().postDelayed(ContentFocusRunnable(activity, 3), 400L)
            activity.relatedFragment!!.setOnItemViewClickedListener(ContentDetailsCallbacks(activity, 3))
            if (list != null && !list.isEmpty()) {
                val rows = activity.relatedRowsAdapter!!
                rows.notifyArrayItemRangeChanged(0, rows.size())
                val cardPresenter = CardPresenter()
                if (activity.cardData!!.generalInfo.type != "movie" && activity.cardData!!.generalInfo.type != "videoalbum") {
                    val card = activity.cardData!!
                    val publishingHouseId = card.publishingHouse.publishingHouseId
                    if (publishingHouseId != Const.COMEDYCLIPS_PUBLISHINGHOUSEID && publishingHouseId != Const.TRAILER_PUBLISHINGHOUSEID) {
                        if (card.generalInfo.type == "vodchannel,show") {
                            cardPresenter.setCardType(layoutType)
                            cardPresenter.category = "tvepisode"
                            cardPresenter.showOverlay = false
                        }
                    } else {
                        cardPresenter.addLayoutType(layoutType)
                    }
                } else {
                    cardPresenter.addLayoutType(layoutType)
                }
                cardPresenter.addLayoutType(41)
                val rowAdapter = ArrayObjectAdapter(cardPresenter)
                for (data in list) {
                    rowAdapter.add(data as CardData)
                }
                if (rowAdapter.size() > 0) {
                    val header = HeaderItem(0L, title)
                    val rows = activity.relatedRowsAdapter!!
                    rows.add(rows.size(), ListRow(header, rowAdapter))
                    rows.notifyArrayItemRangeChanged(0, rows.size())
                }
                Handler().postDelayed(ContentFocusRunnable(activity, 4), 1000L)
            }
        }

        /**
         * Requests elapsed-time data for contentId, and the callback is built with that id. A null
         * id is sent as the text "null", because Kotlin's toString on a null String? gives "null".
         */
        @JvmStatic
        fun fetchElapsedTime(activity: ContentDetailsActivityNew, contentId: String?) {
            val instance = obtevikAPI.getInstance()
            val token = SessionHelper.getAuthToken()
            instance.obtevikAPIService.fetchElapsedTime(token ?: "", contentId.toString())
                .enqueue(ContentDetailsHolder(activity, contentId) as retrofit2.Callback<com.obtevik.model.CardVideoResponseContainer>)
        }

        /**
         * Posts the row update to the main looper, so it may be called from a background thread;
         * CarouselRowUpdate mode 1 does the work.
         */
        @JvmStatic
        fun notifyCarouselChanged(
            activity: ContentDetailsActivityNew,
            fragment: RowsFragment?,
            position: Int,
            list: List<*>?,
            rowsAdapter: ArrayObjectAdapter?
        ) {
            try {
                com.bumptech.glide.ViewHelpers.log("DeletionCarouselInfo: notify change $position")
                Handler(Looper.getMainLooper()).post(
                    androidx.fragment.app.CarouselRowUpdate(activity, fragment, position, list, rowsAdapter, 1)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Posts RowUpdateRunnable through the grid's handler. View.getHandler returns null while
         * the view is not attached, and the resulting exception is caught and printed, so the
         * update is dropped.
         */
        @JvmStatic
        fun postRowUpdate(
            fragment: RowsFragment,
            rowsAdapter: ArrayObjectAdapter?,
            activity: ContentDetailsActivityNew,
            title: String?,
            list: ArrayList<*>?,
            items: List<*>?
        ) {
            try {
                fragment.verticalGridView.handler.post(RowUpdateRunnable(fragment, rowsAdapter, activity, title, list, items))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * For a non-empty seasonCards, adds one row per season to mainRowsAdapter, headed "Season
         * <serialNo>" and seeded with placeholders. Each row is filled by a fetchEpisodes request
         * from index 1 through SeasonEpisodesCallback. The action label is the
         * start_watching_episode string, "\n S", the last season's number with "- ", and "E 01",
         * so season "3" gives "...\n S3- E 01". One season gets action id 4 and several get id 3;
         * onPlayAction maps these to row 1 and to the last row. The card's load-more state is
         * reset to the first page.
         */
        @JvmStatic
        fun showSeasons(activity: ContentDetailsActivityNew) {
            val seasons = activity.seasonCards
            if (seasons != null && !seasons.isEmpty()) {
                activity.relatedFragment = RowsFragment()
                activity.relatedFragment!!.setExpand(true)
                val rowPresenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, false)
                rowPresenter.shadowEnabled = false
                rowPresenter.isKeepChildForeground = true
                rowPresenter.headerPresenter = GenreHeaderPresenter()
                val rowsAdapter = ArrayObjectAdapter(rowPresenter)
                activity.relatedRowsAdapter = rowsAdapter
                activity.relatedFragment!!.setAdapter(rowsAdapter)
                val cardPresenter = CardPresenter()
                cardPresenter.addLayoutType(32)
                cardPresenter.addLayoutType(41)
                val seasonCards = activity.seasonCards
                if (seasonCards != null && !seasonCards.isEmpty()) {
                    val actions = ArrayList<Action>()
                    val builder = StringBuilder()
                    if (seasonCards.size == 1) {
                        builder.append(activity.getString(R.string.start_watching_episode))
                        builder.append("\n S")
                        val seasonNo = (seasonCards[seasonCards.size - 1] as CardData).getSeasonNo()
                        if (!TextUtils.isEmpty(seasonNo)) {
                            builder.append("$seasonNo- ")
                        }
                        val label = builder.append("E 01").toString()
                        actions.add(Action().setId(4).setLabel1(label))
                    } else if (seasonCards.size > 1) {
                        val builder1 = StringBuilder()
                        builder1.append(activity.getString(R.string.start_watching_episode))
                        builder1.append("\n S")
                        val seasonNo = (seasonCards[seasonCards.size - 1] as CardData).getSeasonNo()
                        if (!TextUtils.isEmpty(seasonNo)) {
                            builder1.append("$seasonNo- ")
                        }
                        val label = builder1.append("E 01").toString()
                        actions.add(Action().setId(3).setLabel1(label))
                    }
                }
                val mainRows = activity.mainRowsAdapter!!
                mainRows.notifyArrayItemRangeChanged(0, mainRows.size())
                val names = ArrayList<String>()
                for (data in seasons) {
                    val card = data as CardData
                    val content = card.content
                    if (content != null && content.serialNo != null) {
                        names.add("Season " + card.content.serialNo)
                    }
                }
                activity.seasonNames = names
                var i = 0
                while (i < activity.seasonNames!!.size) {
                    val name = activity.seasonNames!![i]
                    val header = HeaderItem(0L, name)
                    val rowAdapter = ArrayObjectAdapter(cardPresenter)
                    (activity.seasonCards!![i] as CardData).startIndex = 1
                    val data = activity.seasonCards!![i] as CardData
                    AppStateHolder().fetchEpisodes(data._id, data.startIndex, SeasonEpisodesCallback(data, rowAdapter))
                    rowAdapter.addAll(0, activity.getPlaceholderCards())
                    mainRows.add(mainRows.size(), ListRow(header, rowAdapter))
                    i++
                }
                val card = activity.cardData!!
                card.isLoadMoreRequest = false
                card.isLoadMoreAvailable = false
                card.startIndex = 1
                mainRows.notifyArrayItemRangeChanged(0, mainRows.size())
            }
        }

        /**
         * Mirrors bindDetails onto the top fragment for a focused card. It stores the card as
         * pendingCard and reloads the logo only while the related grid has focus, then hides every
         * label and shows each one that has a value. Show and episode cards use generalInfo.title;
         * other cards with a description and a globalServiceName use that name as the title. The
         * cover image loads only while the fragment is added, and that path needs data to be
         * non-null.
         */
        @JvmStatic
        fun updateTopFragment(activity: ContentDetailsActivityNew, data: CardData?) {
            if (activity.topFragment != null) {
                activity.pendingCard = data
                val fragment: RowsFragment? = activity.relatedFragment
                if (fragment != null) {
                    val grid: View? = fragment.verticalGridView
                    if (grid != null && grid.hasFocus()) {
                        activity.loadPublisherLogo(data!!)
                    }
                }
                val top = activity.topFragment!!
                val languageView: View? = top.languageView
                if (languageView != null && top.genreView != null && top.durationView != null && top.readMoreView != null) {
                    languageView.visibility = View.GONE
                    top.genreView.visibility = View.GONE
                    top.durationView.visibility = View.GONE
                    top.readMoreView.visibility = View.GONE
                    top.divider1.visibility = View.GONE
                    top.divider2.visibility = View.GONE
                    top.divider3.visibility = View.GONE
                    top.hdImageView.visibility = View.GONE
                    top.ccImageView.visibility = View.GONE
                    top.ratingView.visibility = View.GONE
                    top.dolbyImageView.visibility = View.GONE
                    top.descriptionSecondRow.visibility = View.GONE
                    if (data != null) {
                        if (data.getTitle() != null && !TextUtils.isEmpty(data.getTitle())) {
                            top.titleView.text = data.getTitle()
                        }
                        top.episodeDisplayView.visibility = View.GONE
                        val generalInfo = data.generalInfo
                        // The episode display line is shown only for videos here, while
                        // bindDetails also shows it for shows and episodes.
                        if (generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle) && data.isVideo()) {
                            top.episodeDisplayView.visibility = View.VISIBLE
                            top.episodeDisplayView.text = data.generalInfo.displayTitle
                        }
                        if (data.generalInfo.type.equals("show", true) || data.generalInfo.type.equals("episode", true)) {
                            top.titleView.text = data.generalInfo.title
                        }
                        top.descriptionView.visibility = View.GONE
                        if (!TextUtils.isEmpty(data.getDescription())) {
                            top.descriptionView.text = data.getDescription()
                            top.descriptionView.visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(data.globalServiceName) && !data.generalInfo.type.equals("show", true)
                                && !data.generalInfo.type.equals("episode", true)
                            ) {
                                top.titleView.text = data.globalServiceName
                            }
                        }
                        if (data.isTVSeries()) {
                            if (!TextUtils.isEmpty(data.getReleaseYear())) {
                                top.releaseYearView.visibility = View.VISIBLE
                                top.releaseYearView.text = data.getReleaseYear()
                            }
                            if (!TextUtils.isEmpty(data.getGenre())) {
                                top.languageView.visibility = View.VISIBLE
                                top.languageView.text = data.getGenre()
                            }
                            if (!TextUtils.isEmpty(data.getGenre()) && !TextUtils.isEmpty(data.getReleaseYear())) {
                                top.divider1.visibility = View.VISIBLE
                            }
                            val content = data.content
                            if (content != null && !TextUtils.isEmpty(content.categoryType)) {
                                top.descriptionSecondRow.visibility = View.VISIBLE
                                top.ratingView.text = data.content.categoryType.uppercase()
                                top.ratingView.visibility = View.VISIBLE
                            } else {
                                top.ratingView.visibility = View.GONE
                            }
                        } else {
                            if (!TextUtils.isEmpty(data.getLanguage())) {
                                top.languageView.visibility = View.VISIBLE
                                top.languageView.text = data.getLanguage()
                            }
                            if (!TextUtils.isEmpty(data.getReleaseYear())) {
                                top.releaseYearView.visibility = View.VISIBLE
                                top.releaseYearView.text = data.getReleaseYear()
                                top.divider1.visibility = View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(data.getGenre())) {
                                top.genreView.visibility = View.VISIBLE
                                top.genreView.text = data.getGenre()
                                top.divider2.visibility = View.VISIBLE
                            }
                            if (!TextUtils.isEmpty(data.convertTimeToMinutes())) {
                                top.durationView.visibility = View.VISIBLE
                                top.durationView.text = data.convertTimeToMinutes()
                                top.divider3.visibility = View.VISIBLE
                            }
                            val content = data.content
                            if (content != null && content.videoQuality != null) {
                                top.descriptionSecondRow.visibility = View.VISIBLE
                                top.hdImageView.visibility = View.VISIBLE
                                if (data.content.videoQuality.equals("4K", true)) {
                                    top.hdImageView.text = data.content.videoQuality.uppercase()
                                } else if (data.content.videoQuality.equals("HD", true)) {
                                    top.hdImageView.text = data.content.videoQuality.uppercase()
                                } else {
                                    top.hdImageView.visibility = View.GONE
                                }
                            }
                            val subtitles = data.subtitles
                            if (subtitles != null) {
                                val values = subtitles.values
                                if (values != null && values.size > 0) {
                                    top.descriptionSecondRow.visibility = View.VISIBLE
                                    top.ccImageView.visibility = View.VISIBLE
                                }
                            }
                            val content1 = data.content
                            if (content1 != null && !TextUtils.isEmpty(content1.categoryType)) {
                                top.descriptionSecondRow.visibility = View.VISIBLE
                                top.ratingView.text = data.content.categoryType.uppercase()
                                top.ratingView.visibility = View.VISIBLE
                            } else {
                                top.ratingView.visibility = View.GONE
                            }
                        }
                        val generalInfo1 = data.generalInfo
                        if (generalInfo1 != null) {
                            val isAtmos = generalInfo1.isAtmos
                            val cacheStrategy = DiskCacheStrategy.AUTOMATIC
                            if (isAtmos != null && isAtmos.equals("true", true)) {
                                top.descriptionSecondRow.visibility = View.VISIBLE
                                val builder = StringUtils.showAndCreateBuilder(top.dolbyImageView, 0)
                                val builder1 = builder.append(ObtevikPrefs.getInstance().getVideoBadgeBaseUrl()).append("xxhdpi_")
                                val atmosUrl = builder1.append(ObtevikPrefs.getInstance().getAtmosBadgeName()).toString()
                                if (!TextUtils.isEmpty(atmosUrl)) {
                                    val request = Glide.with(top.activity)
                                        .load(atmosUrl).dontAnimate().diskCacheStrategy(cacheStrategy)
                                        .placeholder(top.resources.getDrawable(R.drawable.dolby_atmos_badge))
                                    val options = DrawableTransitionOptions.with(androidx.appcompat.app.FlagCallback(true))
                                    request.transition(options).into(top.dolbyImageView!!)
                                }
                            } else {
                                val isDolby = data.generalInfo.isDolby
                                if (isDolby != null && isDolby.equals("true", true)) {
                                    val builder = StringUtils.showAndCreateBuilder(top.dolbyImageView, 0)
                                    val builder1 = builder.append(ObtevikPrefs.getInstance().getAudioBadgeBaseUrl()).append("xxhdpi_")
                                    val dolbyUrl = builder1.append(ObtevikPrefs.getInstance().getDolbyBadgeName()).toString()
                                    if (!TextUtils.isEmpty(dolbyUrl)) {
                                        val request = Glide.with(top.activity)
                                            .load(dolbyUrl).dontAnimate().diskCacheStrategy(cacheStrategy)
                                            .placeholder(top.resources.getDrawable(R.drawable.dolby_audio_badge))
                                        val options = DrawableTransitionOptions.with(androidx.appcompat.app.FlagCallback(true))
                                        request.transition(options).into(top.dolbyImageView!!)
                                    }
                                } else {
                                    top.dolbyImageView.visibility = View.GONE
                                }
                            }
                        }
                        val castMembers = data.getCastMembers()
                        if (!TextUtils.isEmpty(castMembers) && !data.isTVEpisode()) {
                            top.castLayout.visibility = View.VISIBLE
                            top.castHeadingView.visibility = View.VISIBLE
                            top.castView.text = castMembers
                        } else {
                            top.castLayout.visibility = View.GONE
                        }
                    }
                }
                if (top.isAdded) {
                    top.contentImageView.layoutParams
                    top.detailsFragmentContainer.visibility = View.VISIBLE
                    top.contentImageView.visibility = View.VISIBLE
                    com.bumptech.glide.ViewHelpers.loadImage(top.activity, top.contentImageView, data!!.getImageLink("coverposter"))
                }
            }
        }

        /**
         * The reverse of hideContentPanel: the top fragment view plays slide_in and becomes
         * visible, isPanelVisible is set, and the container's TransitionDrawable runs forward over
         * 500 ms.
         */
        @JvmStatic
        fun showContentPanel(activity: ContentDetailsActivityNew) {
            val fragment: Fragment? = activity.topFragment
            if (fragment != null && fragment.view != null) {
                val view = activity.topFragment!!.view!!
                val animation = AnimationUtils.loadAnimation(view.context, R.anim.slide_in)
                animation.interpolator = AccelerateInterpolator()
                view.animation = animation
                view.animate()
                view.visibility = View.VISIBLE
                activity.topFragment!!.view!!.visibility = View.VISIBLE
            }
            val container: View? = activity.fragmentContainer
            if (container != null) {
                activity.isPanelVisible = true
                (container.background as TransitionDrawable).startTransition(500)
            }
        }

        /**
         * Makes the button column visible and moves the related frame down by screen height / 4.3
         * over 150 ms, which is 251 pixels on a 1080-pixel screen. A pending return from the
         * season tabs is consumed here and attaches DetailsAnimatorListener mode 0.
         */
        @JvmStatic
        fun showBottomBar(activity: ContentDetailsActivityNew) {
            if (activity.contentDetailsLinear!!.visibility != View.VISIBLE) {
                activity.contentDetailsLinear!!.visibility = View.VISIBLE
            }
            if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                activity.videoDetailsText!!.visibility = View.VISIBLE
            }
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val offset = (metrics.heightPixels / 4.3).toInt()
            val animator = ObjectAnimator.ofFloat(activity.relatedFrame, "translationY", offset.toFloat())
            animator.duration = 150L
            animator.start()
            if (activity.pendingBannerReturn) {
                activity.pendingBannerReturn = false
                animator.addListener(DetailsAnimatorListener(activity, 0))
            }
        }

        /**
         * Replaces data.videos with a one-item list holding link. A type of "youtube", ignoring
         * case, becomes item type "youtube" and marks the video as available; any other type
         * becomes "news".
         */
        @JvmStatic
        fun setVideoLink(activity: ContentDetailsActivityNew, data: CardData, link: String?, type: String) {
            val videos = CardDataVideos()
            val item = CardDataVideosItem()
            if (type.equals("youtube", true)) {
                item.type = "youtube"
                val generalInfo = data.generalInfo
                if (generalInfo != null) {
                    generalInfo.videoAvailable = true
                }
            } else {
                item.type = "news"
            }
            item.link = link
            val list = ArrayList<CardDataVideosItem>()
            videos.values = list
            list.add(item)
            data.videos = videos
        }

        /**
         * Hides the loading frame shown by loadVideoData; does nothing before the frame is bound.
         */
        @JvmStatic
        fun hideLoading(activity: ContentDetailsActivityNew) {
            val view: View? = activity.loadingFrame
            if (view != null) {
                view.visibility = View.GONE
            }
        }

        /**
         * Builds the launch intent and also writes source and source details onto the card and the
         * card's positions into the static fields, so calling it changes shared state before the
         * screen opens. The same values travel in the "source", "source details" and
         * "CONTENT_POSITION" extras.
         */
        @JvmStatic
        fun createIntent(context: Context, data: CardData, source: String?, sourceDetails: String?): Intent {
            val intent = Intent(context, ContentDetailsActivityNew::class.java)
            intent.putExtra("CardData", data)
            data.setSourceNew(source)
            data.setSourceDetailsNew(sourceDetails)
            data.setContentPosition(data.getContentPosition())
            data.setCarouselPosition(data.getCarouselPosition())
            lastContentPosition = data.getContentPosition()
            lastCarouselPosition = data.getCarouselPosition()
            intent.putExtra("source", source)
            intent.putExtra("source details", sourceDetails)
            intent.putExtra("CONTENT_POSITION", data.getContentPosition())
            com.bumptech.glide.ViewHelpers.log("create intent from: " + context.javaClass.simpleName)
            return intent
        }
    }
}
