/*
 * Builds and binds Leanback image cards for Movie and RelatedCast items, shaping each card by the
 * presenter's layout type and category string. onCreateViewHolder builds the card view from the
 * Leanback image-card style and sets the static background colours. onBindViewHolder sizes the
 * card through getCardHeight, getCardWidth and getScreenCardWidth, loads images with Glide, adds
 * or strips overlay rows and sets a click listener. A click on a Movie card ends in openMovie,
 * which writes playback and analytics state into the shared ObtevikPrefs and then either requests
 * video data through loadVideoData or starts a sign-in, channel, home, view-all or details
 * activity. The sizing methods cast their Context to Activity, so cards have to be bound inside an
 * Activity.
 */
package app.tv.presenters;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.brimevo.obtevik.model.LayoutType;
import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.model.MovieImagesHolder;
import com.brimevo.obtevik.model.RelatedCast;
import com.brimevo.obtevik.ui.activity.ChannelsLandingActivity;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.brimevo.obtevik.ui.activity.ViewAllActivity;
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;
import com.bumptech.glide.Glide;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.security.MediaLinkEncrypted;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import apiclient.ApiClientHelper;
import app.bridge.CallbackBridge;
import app.callbacks.RequestHandler;
import app.display.PlaybackUtils;
import network.ConnectionUtils;
import app.tracking.AnalyticsReporter;
import strings.StringUtils;


/**
 * One presenter serves one row: its category and layoutType are fixed at construction and decide
 * colours, image slots, sizes and click routing for every card it binds. Its drawables and the
 * static colours are filled by onCreateViewHolder, so they are null or zero until the first view
 * holder exists.
 */
public final class MovieCardPresenter extends Presenter implements OnItemViewSelectedListener {
    /**
     * Card height in pixels that getCardHeight returns for any layout without its own height; 300
     * in the two-argument constructor and 0 with the no-argument one.
     */
    public int defaultSize;
    /**
     * Width in dp that getScreenCardWidth converts to pixels when the layout type has no width of
     * its own, for example 200 dp at density 2.0 gives 400 px.
     */
    public int imageSize;
    public obtevikAPI api;
    /**
     * Row category compared against literal names ("TV Shows", "Movies", "Live TV", "Home" and
     * others) to choose colours, tile images, image slots and navigation. Several checks call
     * equals or equalsIgnoreCase on it without a null test, so it must be non-null for VIEW_ALL
     * and LANDSCAPE_LIST_MEDIUM_ITEM rows.
     */
    public String category;
    public String title;
    /**
     * Drives nearly every branch below; null means default sizes, and bindMovieImage then returns
     * before loading any image.
     */
    public LayoutType layoutType;
    /**
     * Static, so every presenter shares it; each call to onCreateViewHolder resolves it again.
     */
    public static int defaultBackgroundColor; // Default card background color
    /**
     * Static as well; the category of the presenter that last created a view holder decides its
     * value.
     */
    public static int selectedBackgroundColor; // Background color of a selected card
    /**
     * Placeholder and error image for portrait and cast cards; reloaded on every
     * onCreateViewHolder and shared by all of this presenter's cards.
     */
    public Drawable movieDrawable;
    /**
     * Placeholder and error image used when a 4:3 image slot is loading or fails.
     */
    public Drawable fourByThreeDrawable;
    /**
     * Placeholder and error image for 16:9 slots (LIVE_IN, CATCH_UP, episodes, continue watching,
     * music albums).
     */
    public Drawable sixteenByNineDrawable;
    /**
     * Placeholder and error image for square LIVE_TV_ITEM cards.
     */
    public Drawable squareDrawable;
    /**
     * Sent to the details screen as the "elapsedTime" extra when openMovie falls through to its
     * last branch.
     */
    public int elapsedTime;
    /**
     * Written to preferences under APP_ACTION by openMovie (an empty string when null) and passed
     * as an extra to the view-all and details screens.
     */
    public String action;
    /**
     * Set by openMovie to the context of the last clicked card.
     */
    public Context context;
    /**
     * When true, a content type of musicVideo, live, vod or person no longer sends openMovie down
     * the playback path; the layout-type test for LIVE_IN, LIVE_TV_ITEM and CATCH_UP still
     * applies.
     */
    public boolean bypassSignIn;

    /**
     * Main constructor: fixes the fallback sizes at 300 px height and 200 dp width and keeps the
     * row's category and layout type for all later binds.
     */
    public MovieCardPresenter(String _category, LayoutType type) {
        imageSize = 200;
        defaultSize = 300;
        // The API singleton is taken once here; loadVideoData and sendElapsedTime look it up again
        // on each call.
        api = obtevikAPI.getInstance();
        movieConverter = new CallbackBridge(15, (byte) 0);
        category = _category;
        this.layoutType = type;
    }

    /**
     * Assigned only by the two-argument constructor, so it stays null for presenters built with
     * the no-argument one.
     */
    public CallbackBridge movieConverter;

    /**
     * Builds a card by hand: it inflates the Leanback image-card layout into a MovieCardView and
     * reproduces the Leanback info-area setup from the style's card-type flags, keeping references
     * to the main image, title, content and badge views. It also resolves the shared colours and
     * placeholder drawables that onBindViewHolder and bindMovieImage use later.
     */
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        defaultBackgroundColor =
                parent.getResources().getColor(R.color.default_background);

        // getDrawable(int) returns a drawable from the app resources; all four are stored on the
        // presenter, so they are shared by every card it binds.
        movieDrawable = parent.getResources().getDrawable(R.drawable.movie);
        fourByThreeDrawable = parent.getResources().getDrawable(R.drawable.moviefourbythree);
        squareDrawable = parent.getResources().getDrawable(R.drawable.moviesquare);
        sixteenByNineDrawable = parent.getResources().getDrawable(R.drawable.moviesixteenbynine);

        // Selected colour by category: "Kids Movies" gets the kids colour; "TV Shows" and "Music
        // Videos" keep the TV-shows colour; any other non-null category gets the default colour; a
        // null category also keeps the TV-shows colour.
        int selectedColorRes = R.color.selected_background_tvshows;
        if (category != null) {
            switch (category) {
                case "Kids Movies":
                    selectedColorRes = R.color.selected_background_kids_movies;
                    break;
                case "TV Shows":
                case "Music Videos":
                    break;
                default:
                    selectedColorRes = R.color.selected_background_default;
                    break;
            }
        }
        // Written to a static field, so the last presenter to create a view holder sets the colour
        // for all of them.
        selectedBackgroundColor =
                parent.getContext().getResources().getColor(selectedColorRes);

        // Inflate the card layout and build its info area from the lbImageCardViewType flags
        int cardStyleAttr = androidx.leanback.R.attr.imageCardViewStyle;
        // The card is constructed with the image-card style attribute so that its theme matches
        // the Leanback widget, and the standard card layout is then inflated into it as children.
        MovieCardView view = new MovieCardView(parent.getContext(), cardStyleAttr);
        int cardStyleRes = androidx.leanback.R.style.Widget_Leanback_ImageCardView;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        inflater.inflate(androidx.leanback.R.layout.lb_image_card_view, view);
        // With a null AttributeSet, the values come from the theme's imageCardViewStyle and fall
        // back to the Leanback widget style; the TypedArray is recycled on both the image-only and
        // the full branch.
        TypedArray cardAttributes = view.getContext().obtainStyledAttributes(null,
                androidx.leanback.R.styleable.lbImageCardView, cardStyleAttr, cardStyleRes);
        int cardType = cardAttributes.getInt(androidx.leanback.R.styleable.lbImageCardView_lbImageCardViewType, 0);
        // Image-only holds only when the type equals that flag exactly; the other tests check
        // single bits, so a type can combine title, content and an icon.
        boolean imageOnly = cardType == ImageCardView.CARD_TYPE_FLAG_IMAGE_ONLY;
        boolean hasTitle = (cardType & ImageCardView.CARD_TYPE_FLAG_TITLE) == ImageCardView.CARD_TYPE_FLAG_TITLE;
        boolean hasContent = (cardType & ImageCardView.CARD_TYPE_FLAG_CONTENT) == ImageCardView.CARD_TYPE_FLAG_CONTENT;
        boolean hasIconRight = (cardType & ImageCardView.CARD_TYPE_FLAG_ICON_RIGHT) == ImageCardView.CARD_TYPE_FLAG_ICON_RIGHT;
        // A left badge is honoured only when no right badge is set, so the right badge wins if the
        // style sets both flags.
        boolean hasIconLeft = !hasIconRight && (cardType & ImageCardView.CARD_TYPE_FLAG_ICON_LEFT) == ImageCardView.CARD_TYPE_FLAG_ICON_LEFT;

        view.mainImage = (ImageView) view.findViewById(androidx.leanback.R.id.main_image);
        // The main image starts invisible until it has a drawable; the fade-in animator built
        // below animates alpha up to 1.
        if (view.mainImage.getDrawable() == null) {
            view.mainImage.setVisibility(View.INVISIBLE);
        }
        // ofFloat with a single value animates from the view's current alpha to 1.0 over the
        // system's short animation time.
        view.fadeInAnimator = ObjectAnimator.ofFloat(view.mainImage, "alpha", 1.0f);
        view.fadeInAnimator.setDuration(view.mainImage.getResources().getInteger(android.R.integer.config_shortAnimTime));

        ViewGroup infoArea = (ViewGroup) view.findViewById(androidx.leanback.R.id.info_field);
        view.infoArea = infoArea;
        // An image-only card drops the whole info area from the view tree, while view.infoArea
        // still points at the detached group.
        if (imageOnly) {
            view.removeView(infoArea);
            cardAttributes.recycle();
        } else {
            // Title, content and badge views are inflated with attachToRoot false and then added,
            // so each keeps the layout params from its themed layout for the RelativeLayout rules
            // set below.
            if (hasTitle) {
                view.titleView = (TextView) inflater.inflate(androidx.leanback.R.layout.lb_image_card_view_themed_title,
                        infoArea, false);
                view.infoArea.addView(view.titleView);
            }
            if (hasContent) {
                view.contentView = (TextView) inflater.inflate(androidx.leanback.R.layout.lb_image_card_view_themed_content,
                        view.infoArea, false);
                view.infoArea.addView(view.contentView);
            }
            if (hasIconRight || hasIconLeft) {
                int badgeLayout = hasIconLeft
                        ? androidx.leanback.R.layout.lb_image_card_view_themed_badge_left
                        : androidx.leanback.R.layout.lb_image_card_view_themed_badge_right;
                view.badgeImage = (ImageView) inflater.inflate(badgeLayout, view.infoArea, false);
                view.infoArea.addView(view.badgeImage);
            }
            // The title is placed next to the badge only when there is no content line; when
            // content exists the badge lines up with the content line instead.
            if (hasTitle && !hasContent && view.badgeImage != null) {
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) view.titleView.getLayoutParams();
                if (hasIconLeft) {
                    titleParams.addRule(RelativeLayout.END_OF, view.badgeImage.getId());
                } else {
                    titleParams.addRule(RelativeLayout.START_OF, view.badgeImage.getId());
                }
                view.titleView.setLayoutParams(titleParams);
            }
            // Without a title the content line is moved to the top of the info area; with a left
            // badge its start rules from the themed layout are replaced by END_OF the badge, so it
            // sits to the right of the icon.
            if (hasContent) {
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) view.contentView.getLayoutParams();
                if (!hasTitle) {
                    contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (hasIconLeft) {
                    contentParams.removeRule(RelativeLayout.START_OF);
                    contentParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    contentParams.addRule(RelativeLayout.END_OF, view.badgeImage.getId());
                }
                view.contentView.setLayoutParams(contentParams);
            }
            // The badge is bottom-aligned to the content line if there is one, otherwise to the
            // title.
            if (view.badgeImage != null) {
                RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) view.badgeImage.getLayoutParams();
                if (hasContent) {
                    badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.contentView.getId());
                } else if (hasTitle) {
                    badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, view.titleView.getId());
                }
                view.badgeImage.setLayoutParams(badgeParams);
            }
            // The info-area background comes from the style and is applied only when the style
            // defines one.
            Drawable infoAreaBackground = cardAttributes.getDrawable(androidx.leanback.R.styleable.lbImageCardView_infoAreaBackground);
            if (infoAreaBackground != null) {
                view.setInfoAreaBackground(infoAreaBackground);
            }
            // A badge with no drawable is set to GONE so that it takes no space in the info area.
            if (view.badgeImage != null && view.badgeImage.getDrawable() == null) {
                view.badgeImage.setVisibility(View.GONE);
            }
            cardAttributes.recycle();
        }

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Both the card and its info field start in the default colour, which onCreateViewHolder
        // has just resolved.
        view.setBackgroundColor(defaultBackgroundColor);
        view.findViewById(R.id.info_field).setBackgroundColor(defaultBackgroundColor);
        return new ViewHolder(view);
    }

    /**
     * Binds an item to a recycled card. A Movie whose title matches the literal checked below
     * becomes a "View All" tile; other Movies are sized and imaged by layout type and category,
     * then get the free-badge and logo overlays and a MovieClickListener. A RelatedCast gets a
     * cast panel and a CastClickListener. Custom panels are tagged with view ids 2, 3 and 4 so
     * that a recycled card updates its existing panel instead of adding another.
     */
    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // onCreateViewHolder is the only source of these views, so the cast to ImageCardView holds
        // for every holder this presenter binds.
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        Context context = cardView.getContext();
        if (item instanceof Movie) {
            Movie movie = (Movie) item;

            LayoutType type = layoutType;

            // The View All tile is used when the title equals the literal ignoring case and the
            // row is not SINGLE_BUTTON; SINGLE_BUTTON rows draw their own tile in the switch
            // further down.
            if (movie != null && movie.getTitle() != null && movie.getTitle().equalsIgnoreCase("xyz") && layoutType != (LayoutType.SINGLE_BUTTON)) {

                Drawable drawable;
                // Tile art by layout: big-item, banner and menu rows get the big tile;
                // landscape-medium, horizontal medium and small, and continue-watching rows get
                // the landscape tile; every other layout gets the square tile.
                if (layoutType == LayoutType.HORIZONTAL_LIST_BIG_ITEM || layoutType == LayoutType.BANNER || layoutType == LayoutType.MENU) {

                    drawable = context.getResources().getDrawable(R.drawable.viewall_bigitem);
                } else {
                    if (layoutType == LayoutType.LANDSCAPE_LIST_MEDIUM_ITEM || layoutType == LayoutType.HORIZONTAL_LIST_MEDIUM_ITEM || layoutType == LayoutType.HORIZONTAL_LIST_SMALL_ITEM || layoutType == LayoutType.CONTINUE_WATCHING) {
                        drawable = context.getResources().getDrawable(R.drawable.viewall_landscape_medium);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.viewall_square);
                    }

                }
                // A drawable is loaded as is, with no disk cache: Glide has no encoder for a shape drawable.
                Glide.with(context).load(drawable).dontTransform().into(cardView.getMainImageView());

                // The drawable is also set directly on the card, so the tile shows at once while
                // the Glide request is pending.
                cardView.setMainImage(drawable);
                cardView.setTitleText("View All");

                // For example a CONTINUE_WATCHING row gets height 259 from getCardHeight;
                // getCardWidth has no case for it and falls back to getScreenCardWidth, which
                // returns 460, so the tile is 460 by 259 px.
                int height = getCardHeight(context);
                int width = getCardWidth(height, context);
                cardView.setMainImageDimensions(width, height);

                // Binding a View All tile clears the carousel title stored in preferences.
                ObtevikPrefs.getInstance().selectedCarouselTitle = null;
                final ImageCardView itemView = (ImageCardView) viewHolder.view;
                // Overlay rows (free badge, logo column) are LinearLayouts appended to the main
                // image's grandparent; this loop removes them from the end until it meets a child
                // of another type, so a recycled card loses the overlays of its previous item.
                int childCount = ((ViewGroup) itemView.getMainImageView().getParent().getParent()).getChildCount();
                while (childCount > 0) {
                    final View childAt = ((ViewGroup) itemView.getMainImageView().getParent().getParent()).getChildAt(childCount - 1);
                    if (childAt instanceof LinearLayout) {
                        ((ViewGroup) itemView.getMainImageView().getParent().getParent()).removeView(childAt);
                    } else {
                        break;
                    }
                    childCount--;
                }

            } else {

                // The service name fills the content line only when it is non-empty; otherwise the
                // content line is left as it was.
                String globalServiceName = movie.getGlobalServiceName();
                if (globalServiceName != null && !globalServiceName.isEmpty()) {
                    cardView.setContentText(globalServiceName);
                }
                String title = movie.getTitle();

                if (type != null) {
                    String s = type.toString();
                    String type1 = movie.getType();
                }

                // If image is available, load the image based on the layout type.
                if ((category != null && layoutType == LayoutType.VIEW_ALL &&
                        movie.getType() != null && movie.getType().equalsIgnoreCase("vodchannel") || (layoutType == LayoutType.VIEW_ALL && category.equalsIgnoreCase("TV Shows")) || (category != null && category.equals("Kids Shows"))) || (layoutType != null && (layoutType == LayoutType.CHANNEL_ITEM || layoutType == LayoutType.LIVE_IN)) || layoutType == LayoutType.CATCH_UP) {
                    // Reached for VIEW_ALL vodchannel items with a non-null category, VIEW_ALL
                    // rows in "TV Shows", any "Kids Shows" row, and CHANNEL_ITEM, LIVE_IN or
                    // CATCH_UP rows. The base size is 227 by 170 dp; channel-type rows widen to
                    // 16:9, and the rest make the card's own layout params a square whose side is
                    // the 227 dp width.
                    ViewGroup.LayoutParams lp = cardView.getLayoutParams();
                    int layoutWidth = PlaybackUtils.dpToPx(227, cardView.getContext());
                    int layoutHeight = PlaybackUtils.dpToPx(170, cardView.getContext());
                    if (layoutType == LayoutType.CHANNEL_ITEM
                            || layoutType == LayoutType.LIVE_IN
                            || layoutType == LayoutType.CATCH_UP
                            || layoutType == LayoutType.SQUARE_LIST_BIG_ITEM
                            || layoutType == LayoutType.SQUARE_LIST_SMALL_ITEM) {
                        // Integer maths on pixels: at density 2.0 the height is 340 px, so the
                        // width becomes 340 * 16 / 9 = 604 px.
                        layoutWidth = layoutHeight * 16 / 9;
                    } else {
                        lp.height = layoutWidth;
                        lp.width = layoutWidth;
                    }

                    cardView.requestLayout();
                    cardView.setTitleText(movie.getTitle());
                    String startDate = movie.getStartDate();
                    String endDate = movie.getEndDate();

                    // The start and end times are turned into a "start - end" range, but only
                    // CHANNEL_ITEM rows show it as content text; both dates have to be non-null.
                    if (startDate != null && endDate != null) {
                        String startTime = PlaybackUtils.parseTimeOfDay(startDate);
                        String endTime = PlaybackUtils.parseTimeOfDay(endDate);
                        String display = StringUtils.join(startTime, " - ", endTime);
                        if (layoutType != null && (layoutType == LayoutType.CHANNEL_ITEM)) {
                            cardView.setContentText(display);
                        }
                    }

                    // A SINGLE_BUTTON row in this branch shows a fixed tile with the info area
                    // hidden and a square image of side layoutWidth.
                    if (layoutType != null && layoutType == LayoutType.SINGLE_BUTTON) {
                        Drawable drawable;

                        drawable = context.getResources().getDrawable(R.drawable.tvshows_viewall);
                        cardView.setInfoVisibility(View.GONE);
                        cardView.setMainImage(drawable);
                        cardView.setMainImageDimensions(layoutWidth, layoutWidth);
                    } else {
                        cardView.setMainImageDimensions(layoutWidth, layoutHeight);
                    }
                    // Image slot: in "TV Shows" rows the cover poster goes to episode,
                    // continue-watching and music-album layouts or videoalbum items and the
                    // preview to all others; channel, live, catch-up, small, grid and trending
                    // layouts use the cover poster; everything else uses the card image URL. With
                    // no image holder or a null URL nothing is loaded and the card keeps its
                    // current image.
                    MovieImagesHolder imageHolder = movie.getMovieImagesHolder();
                    if (imageHolder != null) {
                        String image;
                        if (category != null && category.equals("TV Shows")) {
                            if (layoutType == LayoutType.TV_SHOW_EPISODES || (layoutType == LayoutType.CONTINUE_WATCHING || layoutType == LayoutType.MUSIC_ALBUM)
                                    || (movie.getType() != null && movie.getType().equalsIgnoreCase("videoalbum"))) {
                                image = imageHolder.getCoverPoster();
                            } else {
                                image = imageHolder.getPreview();
                            }
                        } else if (layoutType != null && (layoutType == LayoutType.CHANNEL_ITEM
                                || layoutType == LayoutType.LIVE_IN || layoutType == LayoutType.CATCH_UP || layoutType == LayoutType.HORIZONTAL_LIST_SMALL_ITEM
                                || (layoutType == LayoutType.FIXED_GRID || layoutType == LayoutType.HORIZONTAL_3D_LIST_BIG_ITEM || layoutType == LayoutType.WEEKLY_TRENDING_BIG_ITEM
                                || layoutType == LayoutType.WEEKLY_TRENDING_SMALL_ITEM)
                                || layoutType == LayoutType.WEEKLY_TRENDING_ITEM
                                || layoutType == LayoutType.WEEKLY_TRENDING_MEDIUM_ITEM
                                || layoutType == LayoutType.CONTINUE_WATCHING)) {

                            image = imageHolder.getCoverPoster();

                        } else {
                            image = movie.getCardImageUrl();
                        }
                        if (image != null) {
                            // LIVE_IN and CATCH_UP cards show the 16:9 placeholder while loading
                            // or on error; the others show the 4:3 one.
                            if (layoutType == LayoutType.LIVE_IN || layoutType == LayoutType.CATCH_UP) {
                                Glide.with(context).load(image).placeholder(sixteenByNineDrawable).error(sixteenByNineDrawable)
                                        .into(cardView.getMainImageView());
                            } else {
                                Glide.with(context).load(image).placeholder(fourByThreeDrawable).error(fourByThreeDrawable)
                                        .into(cardView.getMainImageView());
                            }
                        }
                    }
                } else {
                    // The remaining layouts are handled by type; a null layout type and any layout
                    // without its own case go through bindMovieImage.
                    if (layoutType != null) {
                        switch (layoutType) {
                            case ACTORS_IN_THE_VIDEO:
                            case STAR_CAST:
                                // Id 2 marks the cast panel; the first bind hides the info area
                                // and adds the panel, and later binds of the same card only reload
                                // the photo and title.
                                if (cardView.findViewById(2) == null) {
                                    cardView.setInfoVisibility(View.GONE);
                                    View castView = LayoutInflater.from(context).inflate(R.layout.actors_in_the_video_layout, null, false);
                                    castView.setId(2);
                                    ImageView photoView = (ImageView) castView.findViewById(R.id.photo);
                                    ViewGroup.LayoutParams photoParams = photoView.getLayoutParams();
                                    // The photo width comes from getScreenCardWidth (screen width
                                    // / 5.5 for both cast layouts, 349 px on a 1920 px screen) and
                                    // its height is 300 dp.
                                    photoParams.width = getScreenCardWidth(photoView.getContext());
                                    photoParams.height = PlaybackUtils.dpToPx(300, photoView.getContext());
                                    photoView.requestLayout();

                                    Glide.with(context)
                                            .load(movie.getCardImageUrl())
                                            .error(this.movieDrawable)
                                            .placeholder(this.movieDrawable)
                                            .into(photoView);

                                    TextView titleView = (TextView) castView.findViewById(R.id.title);
                                    titleView.setText(movie.getTitle());
                                    cardView.addView(castView);
                                } else {
                                    View castView = cardView.findViewById(2);
                                    Glide.with(context)
                                            .load(movie.getCardImageUrl())
                                            .error(this.movieDrawable)
                                            .placeholder(this.movieDrawable)
                                            .into((ImageView) castView.findViewById(R.id.photo));
                                    ((TextView) castView.findViewById(R.id.title)).setText(movie.getTitle());
                                }
                                break;
                            case SINGLE_BUTTON:
                                // The tile art follows the category and defaults to the movies
                                // tile; a null category makes the first equalsIgnoreCase throw,
                                // the catch swallows it and the card is left without the tile
                                // image or the sizing.
                                try {
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.viewallmovies);
                                    if (category.equalsIgnoreCase("TV Shows") || category.equalsIgnoreCase("tvshows")) {
                                        drawable = context.getResources().getDrawable(R.drawable.viewalltvshows);
                                    } else if (category.equalsIgnoreCase("Movies")) {
                                        drawable = context.getResources().getDrawable(R.drawable.viewallmovies);
                                    } else if (category.equalsIgnoreCase("Music Videos")) {
                                        drawable = context.getResources().getDrawable(R.drawable.viewallalbums);
                                    } else if (category.equalsIgnoreCase("Comedy")) {
                                        drawable = context.getResources().getDrawable(R.drawable.viewallcomedyclips);
                                    }

                                    cardView.setMainImage(drawable);
                                    // For "Movies" the width is height / 1.5, for example 300 /
                                    // 1.5 = 200; other categories fall back to getScreenCardWidth,
                                    // which gives screen width / 7.5, or 256 px on a 1920 px
                                    // screen.
                                    int height = getCardHeight(context);
                                    int width = getCardWidth(height, context);
                                    cardView.setMainImageDimensions(width, height);
                                    cardView.setInfoVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                                break;
                            case TV_SHOW_EPISODES:
                            case CONTINUE_WATCHING:
                            case MUSIC_ALBUM:
                                bindMovieImage(viewHolder, movie, cardView);
                                break;
                            case GO_TO_HOME:
                                // Id 3 marks the go-home panel, which is added once per card on a
                                // transparent background with the info area hidden.
                                if (cardView.findViewById(3) == null) {
                                    cardView.setInfoVisibility(View.GONE);
                                    View goHomeView = LayoutInflater.from(context).inflate(R.layout.go_home_view_layout, null, false);
                                    goHomeView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                                    goHomeView.setId(3);
                                    cardView.addView(goHomeView);
                                }
                                break;
                            case TV_SHOWS_RELATED_CONTENT:
                                // Id 4 marks the play panel; it replaces the card's own image and
                                // info area, and its image is getCardHeight high (300 px by
                                // default) and getScreenCardWidth wide (screen width / 3, 640 px
                                // on a 1920 px screen).
                                if (cardView.findViewById(4) == null) {
                                    cardView.setInfoVisibility(View.GONE);
                                    cardView.getMainImageView().setVisibility(View.GONE);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View playView = inflater.inflate(R.layout.play_view, null, false);
                                    playView.setId(4);
                                    ImageView image = (ImageView) playView.findViewById(R.id.main_image);
                                    int height = image.getHeight();
                                    Glide.with(context)
                                            .load(movie.getCardImageUrl())
                                            .error(this.movieDrawable)
                                            .placeholder(this.movieDrawable)
                                            .into(image);
                                    ViewGroup.LayoutParams imageParams = image.getLayoutParams();
                                    imageParams.height = getCardHeight(context);
                                    imageParams.width = getScreenCardWidth(context);
                                    image.requestLayout();

                                    TextView titleTextView = (TextView) playView.findViewById(R.id.title_text);
                                    titleTextView.setText(movie.getTitle());
                                    cardView.addView(playView);
                                } else {
                                    View playView = cardView.findViewById(4);
                                    Glide.with(context)
                                            .load(movie.getCardImageUrl())
                                            .error(this.movieDrawable)
                                            .placeholder(this.movieDrawable)
                                            .into((ImageView) playView.findViewById(R.id.main_image));
                                    ((TextView) playView.findViewById(R.id.title_text)).setText(movie.getTitle());
                                }
                                break;
                            default:
                                bindMovieImage(viewHolder, movie, cardView);
                        }
                    } else {
                        bindMovieImage(viewHolder, movie, cardView);
                    }
                }

                // Free-content badge overlay below the main image
                if (movie.getFreeType()) {
                    ViewGroup overlayParent = (ViewGroup) cardView.getMainImageView().getParent().getParent();
                    while (overlayParent.getChildCount() > 0
                            && overlayParent.getChildAt(overlayParent.getChildCount() - 1) instanceof LinearLayout) {
                        overlayParent.removeViewAt(overlayParent.getChildCount() - 1);
                    }
                    final ImageView mainImage = new ImageView(context);
                    final LinearLayout linearLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(lpm);
                    LinearLayout.LayoutParams lpm1 = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpm1.weight = 0.6f;
                    mainImage.setLayoutParams(lpm1);
                    mainImage.setAdjustViewBounds(true);

                    View child = new View(context);
                    LinearLayout.LayoutParams lpm2 = new LinearLayout.LayoutParams(
                            0,
                            10
                    );
                    lpm2.weight = 1.4f;
                    child.setLayoutParams(lpm2);

                    linearLayout.addView(child);
                    linearLayout.addView(mainImage);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(lpm);
                    // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on
                    // disk, and dontTransform leaves the badge at its own aspect ratio.
                    Glide.with(context).load("http://media.example/blank_freemium_badge.png").diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(mainImage);
                    if (movie.getFreeType()) {
                        Glide.with(context).load("http://media.example/blank_freemium_badge.png").diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(mainImage);
                    } else
                        Glide.with(context).load("http://media.example/blank_freemium_badge.png").diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(mainImage);
                    // On VIEW_ALL rows the badge row is handed to BadgeOverlayAppender, posted 50
                    // ms later on the binding thread's Looper by the no-argument Handler. On other
                    // rows it is appended at once, and only when no smart-TV source id is stored.
                    LayoutType mCurrentLayout = layoutType;
                    if (mCurrentLayout == LayoutType.VIEW_ALL) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new androidx.appcompat.view.menu.BadgeOverlayAppender(this, linearLayout, viewHolder, movie, 3), 50);
                    } else if (movie.getFreeType() && ObtevikPrefs.getInstance().getSmartTvSourceId() == null) {
                        final ImageCardView itemView1 = (ImageCardView) viewHolder.view;
                        int count = ((ViewGroup) itemView1.getMainImageView().getParent().getParent()).getChildCount();
                        ((ViewGroup) itemView1.getMainImageView().getParent().getParent()).addView(linearLayout, count);
                    }
                } else if (!movie.getFreeType()) {
                    final ImageCardView itemView = (ImageCardView) viewHolder.view;
                    int count = ((ViewGroup) itemView.getMainImageView().getParent().getParent()).getChildCount();
                    while (count > 0) {
                        final View childAt = ((ViewGroup) itemView.getMainImageView().getParent().getParent()).getChildAt(count - 1);
                        if (childAt instanceof LinearLayout) {
                            ((ViewGroup) itemView.getMainImageView().getParent().getParent()).removeView(childAt);
                        } else {
                            break;
                        }
                        count--;
                    }
                }

                // Dolby and subtitle logo overlay
                if (ObtevikPrefs.getInstance().isDolbySupported()) {
                    ImageView dolbyLogo = new ImageView(context);
                    ImageView subtitleLogo = new ImageView(context);

                    ViewGroup.LayoutParams lp = dolbyLogo.getLayoutParams();

                    // 300 * .75 gives 225 dp, which is converted to pixels for the column height.
                    int layoutHeight = PlaybackUtils.dpToPx((int) (300 * .75), dolbyLogo.getContext());

                    boolean isShowSubTitle = movie.isShowSubTitle();

                    final LinearLayout linearLayout = new LinearLayout(context);
                    final String Dolby_Freemium_Badge = "pref_dolby_Loogo_Thumbnail";
                    int itemHeight = getCardHeight(context);

                    // A fixed 285 px high column of wrapped width; VIEW_ALL and CONTINUE_WATCHING
                    // rows replace the size below.
                    LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 285);
                    linearLayout.setLayoutParams(lpm);

                    LinearLayout dolbylogoparent = new LinearLayout(context);
                    dolbylogoparent.setOrientation(LinearLayout.HORIZONTAL);

                    dolbylogoparent.addView(dolbyLogo);

                    // When the item also shows the getShowDolby logo, the subtitle logo has no
                    // bottom padding; otherwise it gets 10 px at the bottom.
                    if ((movie.getShowDolby() != null && movie.getShowDolby().equalsIgnoreCase("true"))) {
                        subtitleLogo.setPadding(5, 10, 0, 0);
                    } else {
                        subtitleLogo.setPadding(5, 10, 0, 10);
                    }
                    dolbylogoparent.addView(subtitleLogo);
                    dolbylogoparent.setWeightSum(0.3f);
                    subtitleLogo.setBaselineAlignBottom(true);

                    View child = new View(context);
                    LinearLayout.LayoutParams lpm2 = new LinearLayout.LayoutParams(
                            0,
                            10
                    );
                    // In the vertical column the spacer takes the weighted share of spare height,
                    // which pushes the logo row toward the bottom of the column.
                    lpm2.weight = 1.7f;
                    child.setLayoutParams(lpm2);

                    linearLayout.addView(child);
                    linearLayout.addView(dolbylogoparent);

                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(10, 0, 0, 0);
                    linearLayout.setLayoutParams(lpm);
                    String showDolby = movie.getShowDolby();
                    String subTitle = movie.getTitle();
                    if (showDolby != null && movie.getShowDolby().equalsIgnoreCase("true")) {
                        final String dolbyLogoUrl;
                        final String commonURL = ObtevikPrefs.getInstance().getPrefDolbyTvUrl();

                        // The logo URL is the base URL from preferences, then the "xhdpi_" prefix,
                        // then the file name stored under the badge preference key.
                        dolbyLogoUrl = commonURL +
                                "xhdpi_" +
                                ObtevikPrefs.prefs.getStringPref(Dolby_Freemium_Badge);

                        Glide.with(context).
                                load(dolbyLogoUrl).
                                diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(dolbyLogo);
                    }

                    if (isShowSubTitle) {

                        final String subTitlePng;
                        final String common_subTitlePng;
                        // The subtitle logo uses the "mdpi_" file unless the row is VIEW_ALL or
                        // CONTINUE_WATCHING, where the larger "xhdpi_" file is used.
                        String screenFormat = "mdpi_";
                        if (layoutType == LayoutType.VIEW_ALL || layoutType == LayoutType.CONTINUE_WATCHING) {
                            screenFormat = "xhdpi_";
                        }
                        final String commonURL = ObtevikPrefs.getInstance().getPrefDolbyTvUrl();
                        final String subtitle_Logo_White = "pref_subtitle_Logo_White";

                        common_subTitlePng = commonURL +
                                screenFormat;

                        subTitlePng = common_subTitlePng +
                                ObtevikPrefs.prefs.getStringPref(subtitle_Logo_White);

                        String carouselName = movie.getCarouselName();
                        Glide.with(context).
                                load(subTitlePng).
                                diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform()
                                .into(subtitleLogo);
                    }
                    // Column size by row: VIEW_ALL is 100 px wide and 430 px high (280 px on one
                    // manufacturer's devices), CONTINUE_WATCHING is 120 by 235 px, and other rows
                    // keep 285 px high with wrapped width.
                    if (layoutType == LayoutType.VIEW_ALL) {
                        lp = linearLayout.getLayoutParams();
                        if (Build.MANUFACTURER.equalsIgnoreCase("SEI Robotics")) {
                            lp.height = 280;
                        } else {
                            lp.height = 430;
                        }
                        lp.width = 100;
                        linearLayout.setLayoutParams(lp);

                    } else if (layoutType == LayoutType.CONTINUE_WATCHING) {
                        lp = linearLayout.getLayoutParams();
                        lp.height = 235;
                        lp.width = 120;
                        linearLayout.setLayoutParams(lp);
                    }
                    final ImageCardView itemView = (ImageCardView) viewHolder.view;

                    // The column is appended as the last child of the main image's grandparent,
                    // after any badge row added above.
                    int count = ((ViewGroup) itemView.getMainImageView().getParent().getParent()).getChildCount();
                    ((ViewGroup) itemView.getMainImageView().getParent().getParent()).addView(linearLayout, count);
                }
            }
            View view = viewHolder.view;
            // A new listener holding this Movie is set on every bind, so a recycled card always
            // opens its current item.
            view.setOnClickListener(new MovieClickListener(this, context, movie));
        }
        else if (item instanceof RelatedCast) {
            // Cast cards reuse the id-2 panel rule: the first bind builds and adds the panel, and
            // later binds refresh only the photo and name.
            RelatedCast relatedCast = (RelatedCast) item;
            cardView.setOnClickListener(new CastClickListener(context, relatedCast));
            if (cardView.findViewById(2) == null) {
                Activity activity = (Activity) cardView.getContext();
                // Panel width is one 5.5th of the display width, for example 1920 / 5.5 = 349 px,
                // and the height is 225 dp (300 * .75).
                final int width = (int) (PlaybackUtils.getDisplayMetrics2(activity).widthPixels / 5.5);
                cardView.setInfoVisibility(View.GONE);

                View castView = LayoutInflater.from(activity).inflate(R.layout.actors_in_the_video_layout, null, false);
                castView.setId(2);
                ImageView imageView = (ImageView) castView.findViewById(R.id.photo);
                ViewGroup.LayoutParams photoParams = imageView.getLayoutParams();

                photoParams.width = width;
                int size = (int) (300 * .75);
                photoParams.height = PlaybackUtils.dpToPx(size, imageView.getContext());
                imageView.requestLayout();

                // Loads go through the application context with center crop and no animation, so
                // the request is tied to the application rather than to this card's activity.
                Glide.with(activity.getApplicationContext())
                        .load(relatedCast.getImageLink())
                        .placeholder(movieDrawable)
                        .error(movieDrawable)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

                TextView titleView = (TextView) castView.findViewById(R.id.title);
                titleView.setText(relatedCast.getName());
                cardView.addView(castView);
            } else {
                View castView = cardView.findViewById(2);
                Glide.with(context.getApplicationContext())
                        .load(relatedCast.getImageLink())
                        .placeholder(movieDrawable)
                        .error(movieDrawable)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) castView.findViewById(R.id.photo));
                ((TextView) castView.findViewById(R.id.title)).setText(relatedCast.getName());
            }

        }
    }

    /**
     * Overlay rows and id-tagged panels stay on the card here; the next bind removes or reuses
     * them.
     */
    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }

    /**
     * Fills a standard Movie card: sets the title, sizes the main image from the layout type,
     * picks one URL from the image holder, and loads it with a placeholder chosen by layout. It is
     * shared by the default, episode, continue-watching and music-album cases of onBindViewHolder.
     */
    public final void bindMovieImage(ViewHolder viewHolder, Movie movie, ImageCardView cardView) {
        MovieImagesHolder imageHolder = movie.getMovieImagesHolder();
        LayoutType type = layoutType;
        if (imageHolder != null) {
            if (type != null) {
                String s = type.toString();
            }
        }

        // Resize the dimensions based on the screen resolution.
        Context context = viewHolder.view.getContext();
        cardView.setTitleText(movie.getTitle());
        int height = getCardHeight(context);
        int width = getCardWidth(height, context);

        // VIEW_ALL cards take a sixth of the display width and 1.5 times that as height, for
        // example 1920 / 6 = 320 wide and 320 / 2 + 320 = 480 high.
        if (type != null && type == LayoutType.VIEW_ALL) {
            int screenWidth = PlaybackUtils.getDisplayMetrics2((Activity) context).widthPixels;
            width = screenWidth / 6;
            height = width / 2 + width;

        }

        String t = movie.getTitle();
        cardView.setMainImageDimensions(width, height);

        String ctaImageUrl = null;
        // A Movie with no images holder gets no URL and falls through to the placeholder loads
        // below.
        if (imageHolder == null) {
            ctaImageUrl = null;
        } else if (type != null && type == LayoutType.HORIZONTAL_LIST_BIG_ITEM) {
            movie.getMovieImagesHolder().getThumbnail();
            ctaImageUrl = movie.getMovieImagesHolder().getThumbnail();
            if (type != null) {
                String s = type.toString();
            }
        } else if ((type != null && (type == LayoutType.HORIZONTAL_LIST_SMALL_ITEM || type == LayoutType.LANDSCAPE_LIST_SMALL_ITEM
                || type == LayoutType.CONTINUE_WATCHING || type == LayoutType.WATCH_NOW_3D_BIG_ITEM ||
                type == LayoutType.WEEKLY_TRENDING_BIG_ITEM || type == LayoutType.WEEKLY_TRENDING_SMALL_ITEM || type == LayoutType.FIXED_GRID || type == LayoutType.HORIZONTAL_3D_LIST_MEDIUM_ITEM
                || type == LayoutType.WEEKLY_TRENDING_MEDIUM_ITEM || type == LayoutType.WEEKLY_TRENDING_ITEM || type == LayoutType.HORIZONTAL_3D_LIST_BIG_ITEM) ||
                type == LayoutType.TV_SHOW_EPISODES || type == LayoutType.MUSIC_ALBUM)) {
            ctaImageUrl = movie.getMovieImagesHolder().getCoverPoster();
            if (type != null) {
                String s = type.toString();
            }
        } else if (type != null && ((type == LayoutType.HORIZONTAL_LIST_MEDIUM_ITEM || type == LayoutType.LANDSCAPE_LIST_MEDIUM_ITEM))) {
            ctaImageUrl = movie.getMovieImagesHolder().getPreview();
            if (type != null) {
                String s = type.toString();
            }
        } else if (type != null && type == LayoutType.SQUARE_LIST_SMALL_ITEM || type == LayoutType.LIVE_CHANNEL_SMALL ||
                type == LayoutType.SQUARE_LIST_BIG_ITEM || type == LayoutType.LIVE_TV_ITEM) {
            ctaImageUrl = movie.getMovieImagesHolder().getSquareImage();
            if (type != null) {
                String s = type.toString();
            }
        } else if (type != null && type == LayoutType.VIEW_ALL && category.equalsIgnoreCase("TV Shows")) {
            ctaImageUrl = movie.getMovieImagesHolder().getPreview();
        } else {
            if (type != null) {
                String s = type.toString();
            }
            ctaImageUrl = movie.getMovieImagesHolder().getThumbnail();
        }

        // Any chosen slot that comes back null falls back to the thumbnail, as long as an image
        // holder exists.
        if (ctaImageUrl == null && imageHolder != null) {
            ctaImageUrl = movie.getMovieImagesHolder().getThumbnail();
        }
        // As in getCardHeight, a presenter with no layout type (the rating screen's similar titles)
        // keeps the card as sized above, with no image loaded.
        if (type == null) {
            return;
        }
        View viewP = viewHolder.view;
        // Placeholders follow the slot's shape: 4:3 for landscape medium, 16:9 for episodes,
        // continue watching and albums, square for live TV, and the portrait drawable with
        // fitCenter for everything else.
        if (ctaImageUrl != null) {
            switch (type) {
                case LANDSCAPE_LIST_MEDIUM_ITEM:
                    Glide.with(viewP.getContext())
                            .load(ctaImageUrl).placeholder(this.fourByThreeDrawable).error(this.fourByThreeDrawable)
                            .into(cardView.getMainImageView());
                    break;
                case TV_SHOW_EPISODES:
                case CONTINUE_WATCHING:
                case MUSIC_ALBUM:
                    Glide.with(viewP.getContext())
                            .load(ctaImageUrl).placeholder(this.sixteenByNineDrawable).error(this.sixteenByNineDrawable)
                            .into(cardView.getMainImageView());
                    break;
                case LIVE_TV_ITEM:
                    Glide.with(viewP.getContext())
                            .load(ctaImageUrl).placeholder(this.squareDrawable).error(this.squareDrawable)
                            .into(cardView.getMainImageView());
                    break;
                case HORIZONTAL_LIST_BIG_ITEM:
                default:
                    Glide.with(viewP.getContext())
                            .load(ctaImageUrl)
                            .fitCenter().placeholder(this.movieDrawable).error(this.movieDrawable)
                            .into(cardView.getMainImageView());
                    break;
            }
        } else {
            // With no URL, the first two cases still start a Glide request with a null model, so
            // the card shows that request's placeholder or error drawable; every other layout
            // loads the bundled movie resource directly.
            switch (type) {
                case LANDSCAPE_LIST_MEDIUM_ITEM:
                    Glide.with(viewP.getContext())
                            .load(ctaImageUrl).placeholder(this.fourByThreeDrawable).error(this.fourByThreeDrawable)
                            .into(cardView.getMainImageView());
                    break;
                case HORIZONTAL_LIST_BIG_ITEM:
                    Glide.with(viewP.getContext())
                            .load(ctaImageUrl)
                            .fitCenter().placeholder(this.movieDrawable).error(this.movieDrawable)
                            .into(cardView.getMainImageView());
                    break;
                default:
                    Glide.with(viewP.getContext())
                            .load(R.drawable.movie)
                            .error(R.drawable.movie)
                            .into(cardView.getMainImageView());
            }
        }
    }

    /**
     * Selecting an item has no visible effect; the row is only read into a local.
     */
    @Override
    public final void onItemSelected(ViewHolder itemViewHolder, Object itemData,
                                     RowPresenter.ViewHolder rowViewHolder, Row rowData) {
        Row row = rowData;
    }

    /**
     * Returns the card height in pixels: defaultSize unless the layout is CONTINUE_WATCHING (259)
     * or ACTORS_IN_THE_VIDEO (screen width / 5.5 * 1.2, for example 1920 / 5.5 * 1.2 = 418 after
     * truncation). The context is cast to Activity before any check, so a non-Activity context
     * throws even when the layout type is null.
     */
    public final int getCardHeight(Context context) {
        LayoutType mLayoutType = layoutType;
        Activity activity = (Activity) context;
        int height = defaultSize;
        if (mLayoutType != null) {
            int screenWidth = PlaybackUtils.getDisplayMetrics2(activity).widthPixels;
            switch (mLayoutType) {
                case CONTINUE_WATCHING:
                    height = 259;
                    break;
                case ACTORS_IN_THE_VIDEO:
                    height = (int) ((screenWidth / 5.5) * 1.2);
                    break;

            }
        }
        return height;
    }

    /**
     * Derives the width from a height by aspect ratio: 4:3 for landscape medium, 1:1 for live TV,
     * 16:9 for albums and episodes, 2:3 for VIEW_ALL and big items, and 2:3 for SINGLE_BUTTON only
     * in "Movies". With height 300 that gives 400, 300, 533 and 200. The value -1 marks "no
     * ratio", which falls back to getScreenCardWidth.
     */
    public final int getCardWidth(int height, Context context) {
        LayoutType mLayoutType = layoutType;
        int width = -1;
        if (mLayoutType != null) {
            switch (mLayoutType) {
                case LANDSCAPE_LIST_MEDIUM_ITEM:
                    width = (height * 4) / 3;
                    break;
                case LIVE_TV_ITEM:
                    width = height;
                    break;
                case MUSIC_ALBUM:
                    width = (height * 16) / 9;
                    break;
                case VIEW_ALL:
                case HORIZONTAL_LIST_BIG_ITEM:
                    width = (height * 2) / 3;
                    break;
                case SINGLE_BUTTON:
                    if (category != null && category.equals("Movies")) {
                        width = (int) (height / 1.5);
                    }
                    break;
                case TV_SHOW_EPISODES:
                    width = (height * 16) / 9;
                    break;

            }
        }

        if (width == -1) {
            width = getScreenCardWidth(context);
        }
        return width;
    }

    /**
     * Returns a width from the display width, for example on a 1920 px screen: landscape medium
     * 640 in "Home" and 480 elsewhere, live TV, star cast and actors 349, similar movies 295,
     * episodes, albums and related content 640, trailers and music videos 711, big items 284,
     * single button 256, live, kids and catch-up 480. Continue watching is a fixed 460 px, and
     * other layouts keep imageSize converted from dp.
     */
    public final int getScreenCardWidth(Context context) {
        Activity activity = (Activity) context;
        int width = PlaybackUtils.dpToPx(imageSize, context);

        if (layoutType != null) {
            int screenWidth = PlaybackUtils.getDisplayMetrics2(activity).widthPixels;
            switch (layoutType) {
                case LANDSCAPE_LIST_MEDIUM_ITEM:
                    // Calls equals on category without a null test, so landscape-medium rows need
                    // a category.
                    if (category.equals("Home")) {
                        width = screenWidth / 3;
                    } else {
                        width = screenWidth / 4;
                    }
                    break;
                case LIVE_TV_ITEM:
                    width = (int) (screenWidth / 5.5);
                    break;
                case SIMILAR_MOVIES:
                    width = (int) (screenWidth / 6.5);
                    break;
                case STAR_CAST:
                    width = (int) (screenWidth / 5.5);
                    break;
                case TV_SHOW_EPISODES:
                case MUSIC_ALBUM:
                case TV_SHOWS_RELATED_CONTENT:
                    width = screenWidth / 3;
                    break;
                case CONTINUE_WATCHING:
                    width = 460;
                    break;
                case TRAILERS:
                case MUSIC_VIDEOS:
                    width = (int) (screenWidth / 2.7);
                    break;
                case HORIZONTAL_LIST_BIG_ITEM:
                    width = (int) (screenWidth / 6.75);
                    break;
                case SINGLE_BUTTON:
                    width = (int) (screenWidth / 7.50);
                    break;
                case LIVE_IN:
                case KIDS_TV_SHOWS_ITEM:
                case CATCH_UP:
                    width = screenWidth / 4;
                    break;
                case ACTORS_IN_THE_VIDEO:
                    width = (int) (screenWidth / 5.5);
                    break;
            }
        }
        return width;
    }

    /**
     * Requests video data for the movie's id with the current session token, or an empty token
     * when there is no session; the response is handled asynchronously by VideoDataCallback, which
     * receives this presenter, the movie and the context.
     */
    public final void loadVideoData(final Context context, final Movie movie) {
        obtevikAPI.obtevikAPIInterface mService = obtevikAPI.getInstance().obtevikAPIService;
        String sessionToken = SessionHelper.getSessionToken();
        if (sessionToken == null) {
            sessionToken = "";
        }
        mService.fetchVideoData(sessionToken, String.valueOf(movie.getId()))
                .enqueue(new VideoDataCallback(MovieCardPresenter.this, movie, context));
    }

    /**
     * Static helper that posts the played time as a string with the session token (empty when
     * there is none); the response goes to a RequestHandler that holds the presenter, the movie
     * and the context.
     */
    public static void sendElapsedTime(MovieCardPresenter movieCardPresenter, final Context context, final Movie movie, long timePlayed) {
        obtevikAPI mApi = obtevikAPI.getInstance();
        obtevikAPI.obtevikAPIInterface mService = mApi.obtevikAPIService;
        String sessionToken = SessionHelper.getSessionToken();
        if (sessionToken == null) {
            sessionToken = "";
        }
        mService.fetchElapsedTime(sessionToken, String.valueOf(timePlayed))
                .enqueue(new RequestHandler(movieCardPresenter, 12, movie, context));
    }

    /**
     * Resolves a numeric id, sends a user without a login session to sign-in, and otherwise runs
     * an encrypted media-link request whose callback is a VideoDataCallback.
     */
    public final void playMovie(final Context context, final Movie movie) {
        long id;
        try {

            // The first global service id is parsed as an int and written back to the movie. A
            // value that does not parse, including one outside the int range, keeps the movie's
            // existing id, and an id of 0 then stops playback silently.
            id = Integer.parseInt(PlaybackUtils.firstValueOrEmpty(movie.getGlobalServiceId()));
            movie.setId(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            id = movie.getId();
            if (id == 0) {
                return;
            }
        }

        if (!ObtevikPrefs.getInstance().hasLoginSession()) {
            Intent intent = new Intent(context, SignInActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        MediaLinkEncrypted.Params params = new MediaLinkEncrypted.Params(String.valueOf(id));

        MediaLinkEncrypted request = new MediaLinkEncrypted(params, new VideoDataCallback(MovieCardPresenter.this, context, movie));
        APIService.getInstance().execute(request);
    }

    /**
     * Handles a click on a Movie card: resets playback globals, records source and status text for
     * analytics in the shared preferences, stores the action and playlist id, and then routes.
     * Live, live-TV and catch-up rows and playable content types go to loadVideoData or sign-in;
     * "Live TV" rows open the channel landing screen; GO_TO_HOME restarts the main screen;
     * SINGLE_BUTTON opens view-all; everything else opens the details screen.
     */
    public final void openMovie(final Context context, final Movie movie) {
        String type = movie.getType();
        LayoutType mLayoutType = layoutType;
        this.context = context;

        // The DRM token and CDN type are emptied before every open, so values from an earlier
        // selection do not reach the next playback request.
        PlaybackUtils.selectedDrmToken = "";
        PlaybackUtils.selectedCdnType = "";

        // This request is only enqueued; MultiTypeCallback handles its response later, while the
        // rest of this method keeps running.
        ApiClientHelper.fetch(obtevikAPI.getInstance().obtevikAPIService).enqueue(new MultiTypeCallback(MovieCardPresenter.this, 21));

        PlaybackUtils.uhdSupported = false;
        PlaybackUtils.tabletDevice = false;
        // When the network is up, any stored player network event and stored network-loss string
        // are reported; this method does not clear them.
        if (ConnectionUtils.isNetworkAvailable(context)) {
            String networkEvent = ObtevikPrefs.getInstance().getPrefNetworkEvent();
            if (networkEvent != null && !networkEvent.equals("")) {
                PlaybackUtils.reportPlayerEvent(ObtevikPrefs.getInstance().getPrefNetworkEvent());
            }
            String cleverTapNetworkLossData = ObtevikPrefs.getInstance().getCleverTapNetworkLossData();
            if (cleverTapNetworkLossData != null && !cleverTapNetworkLossData.equals("")) {
                AnalyticsReporter.reportErrorString(ObtevikPrefs.getInstance().getCleverTapNetworkLossData());
            }
        }
        String smartTvSourceDetails = ObtevikPrefs.getInstance().getSmartTvSourceDetails();
        // With atmosEnabled the source is "Filter" with the genre as details; otherwise it is
        // "Carousel" with the carousel name from preferences, which also fills a missing carousel
        // name in the first case.
        if (PlaybackUtils.atmosEnabled) {
            movie.setSource("Filter");
            movie.setSourceDetails(movie.getGenre());
        } else {
            movie.setSource("Carousel");
            movie.setCarouselName(ObtevikPrefs.getInstance().getSmartTvSourceDetails());
        }
        if (movie.getCarouselName() == null) {
            movie.setCarouselName(ObtevikPrefs.getInstance().getSmartTvSourceDetails());
        }
        // Status text: a "live" item with a live carousel name uses that name through toLowerOrNa;
        // VIEW_ALL rows normalise the existing text or, if none, use the source details; other
        // rows use the source details.
        if (movie.getType() != null && movie.getLiveCarouselName() != null && movie.getType().equalsIgnoreCase("live")) {
            ObtevikPrefs.getInstance().smartTvStatusText = AnalyticsReporter.toLowerOrNa(movie.getLiveCarouselName().toString());
        } else {
            if (mLayoutType == LayoutType.VIEW_ALL) {
                String smartStatusText = ObtevikPrefs.getInstance().smartTvStatusText;
                ObtevikPrefs.getInstance().smartTvStatusText = smartStatusText != null ? AnalyticsReporter.toLowerOrNa(smartStatusText) : movie.getSourceDetails();
            } else {
                ObtevikPrefs.getInstance().smartTvStatusText = movie.getSourceDetails();
            }
        }
        String smartTvStatusText = ObtevikPrefs.getInstance().smartTvStatusText;
        String carouselName = movie.getCarouselName();
        // A null action is stored as an empty string, so the preference always ends up holding a
        // value.
        if (MovieCardPresenter.this.action != null) {
            ObtevikPrefs.prefs.putStringPref("APP_ACTION", MovieCardPresenter.this.action);
        } else {
            ObtevikPrefs.prefs.putStringPref("APP_ACTION", "");
        }

        ObtevikPrefs.getInstance().setPlaylistGid(PlaybackUtils.firstValueOrEmpty(movie.getGlobalServiceId()));
        boolean availStatus = movie.getFreeType();

        // Playback path when the layout is LIVE_IN, LIVE_TV_ITEM or CATCH_UP, or when the content
        // type is musicVideo, live, vod or person and bypassSignIn is false. Signed-in users and
        // free items load video data; anyone else is sent to sign-in.
        if ((mLayoutType != null && (mLayoutType == LayoutType.LIVE_IN || mLayoutType == LayoutType.LIVE_TV_ITEM || mLayoutType == LayoutType.CATCH_UP)) ||
                ((movie.getType() != null && (movie.getType().equalsIgnoreCase("musicVideo") || movie.getType().equalsIgnoreCase("live") || movie.getType().equalsIgnoreCase("vod") || movie.getType().equalsIgnoreCase("person"))) && !bypassSignIn)) {
            if (mLayoutType == LayoutType.CATCH_UP) {
                int duration = movie.getDuration();
            }

            boolean isSignedIn = ObtevikPrefs.getInstance().hasLoginSession();
            if (isSignedIn || ObtevikPrefs.getInstance().hasLoginSession()) {
                loadVideoData(context, movie);
            } else if (movie.getFreeType()) {
                loadVideoData(context, movie);
            } else if (!isSignedIn) {
                Intent intent = new Intent(context, SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } else if (category != null && category.equals("Live TV")) {
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                Intent intent = new Intent(context, ChannelsLandingActivity.class);
                intent.putExtra("MOVIE_TAG", movie);
                intent.putExtra("CATEGORY_TAG", category);
                intent.putExtra("CATEGORY_TAG", category);
                context.startActivity(intent);
            }
        } else if (mLayoutType != null && mLayoutType == LayoutType.GO_TO_HOME) {
            // CLEAR_TASK together with NEW_TASK replaces the whole back stack with a fresh main
            // screen for the row's category.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("CATEGORY_TAG", category);
            context.startActivity(intent);
        } else if (mLayoutType != null && mLayoutType == LayoutType.SINGLE_BUTTON) {
            // The view-all screen gets the category and action, with show-all false and no
            // carousel or layout name.
            Intent intent = new Intent(context, ViewAllActivity.class);
            intent.putExtra("CATEGORY_TAG", category);
            intent.putExtra("SHOWALL_TAG", Boolean.FALSE);
            intent.putExtra("CAROUSEL_NAME", (String) null);
            intent.putExtra("LAYOUT_NAME", (String) null);
            intent.putExtra("APP_ACTION", action);

            context.startActivity(intent);
        } else {
            // Default: the details screen is built from the movie's card data, source and source
            // details, plus the elapsed time, category and action.
            Intent intent = ContentDetailsActivityNew.createIntent(context, movie.cardData, movie.getSource(), movie.getSourceDetails());
            intent.putExtra("elapsedTime", elapsedTime);

            boolean MvodStatus = movie.getFreeType();
            intent.putExtra("MOVIE_TAG", movie.cardData);
            intent.putExtra("CATEGORY_TAG", category);
            intent.putExtra("APP_ACTION", action);
            context.startActivity(intent);
        }
    }

    /**
     * Leaves imageSize and defaultSize at 0, and api, movieConverter, category and layoutType null.
     */
    public MovieCardPresenter() {
    }
}
