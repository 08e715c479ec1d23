/*
 * Lists the actors returned by the FavouriteActors request and lets the user swipe a row away to
 * unfollow that actor. onCreateView styles the toolbar, then calls init, which shows a blocking
 * progress dialog and sends the request. A non-empty successful reply goes to fillActorsData,
 * which builds one row per card and wires up the adapter and the swipe listeners; an empty or
 * failed reply shows the error image instead. A finished swipe removes the row from the adapter's
 * list and passes the same position to unfollowActor, which removes the card at that index from
 * listFilteredResults and sends the unfollow request, so the two lists must stay index-aligned.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.utils.CustomTypefaceSpan;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.RoundedImageView1;
import com.android.myplex.utils.Swipe.OnItemClickListener;
import com.android.myplex.utils.Swipe.RecyclerViewAdapter;
import com.android.myplex.utils.Swipe.SwipeToDismissTouchListener;
import com.android.myplex.utils.Swipe.SwipeableItemClickListener;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.FavouriteActors;
import com.obtevik.api.request.user.LikeDisLikeArtist;
import com.obtevik.c.a_2;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CardResponseData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class FavouriteActorFragment extends BaseFragment {
    private static final String TAG = "FavouriteActorFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Delay in milliseconds (3000 ms, three seconds) handed to the swipe listener's
     * setDismissDelay in fillActorsData.
     */
    private static final int TIME_TO_AUTOMATICALLY_DISMISS_ITEM = 3000;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Rows shown on screen. The adapter keeps a reference to this same list, so adapter.remove
     * shrinks it too. fillActorsData appends to it without clearing it first.
     */
    private List<favouriteActors> mDataSet = new ArrayList<>();
    private Context mContext;
    private ImageView errorImage;
    /**
     * At most one dialog is tracked; showProgressBar replaces it and dismissProgressBar closes it.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Holds the name of the most recently unfollowed actor; each unfollow callback uses its own
     * captured copy rather than this field.
     */
    String ArtistName;
    private String mParam1;
    private String mParam2;

    /**
     * Cards from the last successful reply, in the order fillActorsData turned them into rows, so
     * index i here matches row i in mDataSet.
     */
    List<CardData> listFilteredResults;

    /**
     * Returns a new instance of this fragment with the given arguments.
     */
    public static FavouriteActorFragment newInstance(String param1, String param2) {
        // The arguments bundle survives fragment recreation and is read back in onCreate.
        FavouriteActorFragment fragment = new FavouriteActorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so it has to exist
     * and stay empty; arguments travel through newInstance instead.
     */
    public FavouriteActorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favourite_actor_fragment, container, false);
        // mContext must be set before init runs, because showProgressBar and the list setup both
        // use it.
        mContext = getActivity();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        errorImage = (ImageView) rootView.findViewById(R.id.errorImageFavourite);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(R.string.favourite_actor));

        // The span runs from 0 to the builder's length, so the whole toolbar title takes this
        // font.
        Typeface myCustomFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        CustomTypefaceSpan typeFaceSpan = new CustomTypefaceSpan("", myCustomFont);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end also pick up the span.
        ssBuilder.setSpan(typeFaceSpan, 0, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(ssBuilder);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses the activity's normal back handling instead of managing the
                // fragment stack here.
                getActivity().onBackPressed();
            }
        });
        // Runs only after mRecyclerView and errorImage are found, since the response callback
        // writes to both.
        init();
        Analytics.createScreenGA("favorite actors");
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host must implement OnFragmentInteractionListener, otherwise attaching
        // fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer points at the activity.
        mListener = null;
    }

    private void init() {
        //Calling API and setting views
        showProgressBar();
        FavouriteActors favouriteActor = new FavouriteActors(new APICallback<CardResponseData>() {
            @Override
            public void onResponse(APIResponse<CardResponseData> response) {
                try {
                    // The dialog is closed first so that it goes away whichever branch follows,
                    // including the exception path.
                    dismissProgressBar();
                    // When the body or its results are null, or the call is unsuccessful, nothing
                    // else happens and the error image keeps its current visibility.
                    if (response.body() != null && response.isSuccess() && response.body().results != null) {
                        listFilteredResults = response.body().results;
                        // For example, 0 results shows the error image; 3 results builds three
                        // rows and hides the image.
                        if (listFilteredResults.size() != 0) {
                            fillActorsData(listFilteredResults);
                            errorImage.setVisibility(View.INVISIBLE);
                        } else {
                            errorImage.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (NullPointerException nullPointer) {
                    // A NullPointerException anywhere in the handling above, such as a card with
                    // no generalInfo while rows are built, is logged and the error image is shown
                    // in place of the list.
                    LogUtils.error(TAG, "FAvouritector  crashed");
                    errorImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // A failed request also closes the dialog before the error image is shown.
                dismissProgressBar();
                LogUtils.error(TAG, "FavouriteActors  API failed");
                errorImage.setVisibility(View.VISIBLE);
            }
        });
        // The request runs asynchronously; the callback above fires later.
        APIService.getInstance().execute(favouriteActor);

    }

    //Filling Data
    private void fillActorsData(List<CardData> cardDataList) {
        final CharSequence[] items = new CharSequence[cardDataList.size()];
        for (int i = 0; i < cardDataList.size(); i++) {
            // The link may be null. onBindViewHolder then shows the placeholder drawable.
            String search = getImageLink(cardDataList.get(i));
            // Each row gets the card title, its image link and the same heart drawable.
            mDataSet.add(new favouriteActors(cardDataList.get(i).generalInfo.title, search, R.drawable.favourite_profile));
        }
        // The adapter works on mDataSet itself, so removing rows through it changes this
        // fragment's list.
        final MyBaseAdapter adapter = new MyBaseAdapter(getActivity(), mDataSet);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A click on the RecyclerView itself forces every visible row to rebind.
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                mRecyclerView.invalidate();
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Swiping an actor away removes it from the list and unfollows it
        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(mRecyclerView),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped.
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                try {
                                    // The row is removed from mDataSet first. unfollowActor still
                                    // runs even if this removal throws.
                                    adapter.remove(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Uses the same position to remove the matching card from
                                // listFilteredResults and send the unfollow request.
                                unfollowActor(position);
                            }

                            @Override
                            public void onPendingDismiss(RecyclerViewAdapter recyclerView, int position) {
                            }
                        });
        // Tells the swipe listener to use the three-second delay for pending dismisses.
        touchListener.setDismissDelay(/* delay in ms */TIME_TO_AUTOMATICALLY_DISMISS_ITEM);
        mRecyclerView.setOnTouchListener(touchListener);
        // The swipe listener supplies its own scroll listener, so scrolling and swiping are
        // handled by the same object.
        mRecyclerView.setOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
        mRecyclerView.addOnItemTouchListener(new SwipeableItemClickListener(mContext, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the delete view completes pending dismisses right away. Tapping undo
                // brings the pending row back. Taps on any other view are ignored.
                if (view.getId() == R.id.txt_delete) {
                    touchListener.processPendingDismisses();
                } else if (view.getId() == R.id.txt_undo) {
                    touchListener.undoPendingDismiss();
                }
            }
        }));
    }


    /**
     * pos is looked up in and removed from listFilteredResults, the list returned by the API, so it
     * stays in step with the rows shown. The actor's id is the one sent in the unfollow request.
     */
    public void unfollowActor(int pos) {
        // List.remove throws IndexOutOfBoundsException when pos is outside the list.
        final CardData card = listFilteredResults.remove(pos);
        final String id = card._id;
        final String artistName = card.generalInfo.title;
        ArtistName = artistName;
        LikeDisLikeArtist FollowArtistApi = new LikeDisLikeArtist(id,
                new APICallback<BaseResponseData>() {
                    @Override
                    public void onResponse(APIResponse<BaseResponseData> response) {
                        // Only codes 200 and 201 count as success. Any other code leaves the
                        // screen unchanged and shows no message.
                        if (response.isSuccess() && (response.body().code == 200
                                || response.body().code == 201)) {
                            Util.showAlertDialog("Unfollowed " + artistName);
                            // The message is built from the name of the actor this request was
                            // sent for.
                            a_2.a("Unfollowed " + artistName);
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        // On failure the card has already left both lists, so the row stays gone
                        // and only this toast is shown.
                        Toast.makeText(mContext, "Cannot be Unfollowed " + artistName, Toast.LENGTH_SHORT).show();
                    }
                });
        APIService.getInstance().execute(FollowArtistApi);
    }

    /**
     * Returns the xhdpi link of the first image whose type is in the preferred list, or null when
     * the card, its images or the image list is missing or empty. For example, a movie card
     * holding a coverposter/xhdpi image and a thumbnail/xhdpi image returns the thumbnail link;
     * any other type returns the coverposter link.
     */
    public String getImageLink(CardData data) {
        if (data == null) {
            return null;
        }
        if (data.images == null) {
            return null;
        }
        if (data.images.values == null || data.images.values.isEmpty()) {
            return null;
        }
        // Default preference for cards that are not of type "movie".
        String primary[] = {"coverposter"};
        if (data != null && data.generalInfo != null && data.generalInfo.type != null
                && "movie".equalsIgnoreCase(data.generalInfo.type)) {
            primary = new String[]{"thumbnail", "thumbnail"};
        }
        // Types are tried in order, and for each type the first image with the xhdpi profile wins.
        // With no match, the method falls through to null.
        for (String type : primary) {
            for (CardDataImagesItem image : data.images.values) {
                if (type.equalsIgnoreCase(image.type)
                        && "xhdpi".equalsIgnoreCase(image.profile)) {
                    return image.link;
                }
            }
        }
        return null;
    }

    private void showProgressBar() {
        // Closes any earlier dialog so that only one is on screen and tracked.
        if (mProgressDialog != null) {
            // Dismiss current progress dialog
            mProgressDialog.dismiss();
        }
        // Indeterminate and not cancelable, so the user cannot dismiss it; only dismissProgressBar
        // closes it.
        mProgressDialog = ProgressDialog.show(mContext, "",
                "Loading...", true, false);
    }

    /**
     * Dismiss progressbar if it's showing
     */
    private void dismissProgressBar() {
        // Any error while closing is printed and swallowed, so the response callback carries on.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }

    /**
     * Binds favouriteActors rows to list_item views, loading each actor image through one shared
     * Picasso instance.
     */
    static class MyBaseAdapter extends RecyclerView.Adapter<MyBaseAdapter.MyViewHolder> {

        static class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView dataTextView1;
            public RoundedImageView1 artistIcon;
            public ImageView rightImage;
            public RelativeLayout dataTextView;


            MyViewHolder(View itemView) {
                super(itemView);
                dataTextView = (RelativeLayout) itemView.findViewById(R.id.RL1);
                dataTextView1 = (TextView) itemView.findViewById(R.id.actorName);
                artistIcon = (RoundedImageView1) itemView.findViewById(R.id.imageIcon);
                rightImage = (ImageView) itemView.findViewById(R.id.rightArrow);
            }
        }

        private static final int SIZE = 10;

        private List<favouriteActors> mDataSet;

        private final Picasso mPicasso;

        private static Picasso sPicasso;

        /**
         * Created lazily and synchronized, so concurrent callers get a single instance. The
         * application context keeps it from holding an activity.
         */
        private static synchronized Picasso sharedPicasso(Context context) {
            if (sPicasso == null) {
                sPicasso = new Picasso.Builder(context.getApplicationContext())
                        .executor(Executors.newCachedThreadPool()).build();
            }
            return sPicasso;
        }

        /**
         * Keeps the caller's list reference, not a copy.
         */
        MyBaseAdapter(Context context, List<favouriteActors> dataSet) {
            super();
            // All adapters share one Picasso instance with one cached thread pool.
            mPicasso = sharedPicasso(context);
            mDataSet = dataSet;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.dataTextView1.setText(mDataSet.get(position).getActorName());
            String actorImage = mDataSet.get(position).getActorImage();
            // A null image or the literal "Images/NoImage.jpg" shows the placeholder directly.
            // Otherwise Picasso loads the link sized to the view, with no fade, using the
            // placeholder both while loading and on error.
            if (actorImage != null && actorImage.compareTo("Images/NoImage.jpg") != 0) {
                mPicasso
                        .load(actorImage)
                        .fit()
                        .noFade()
                        .error(R.drawable.movie_thumbnail_placeholder)
                        .placeholder(R.drawable.movie_thumbnail_placeholder)
                        .into(holder.artistIcon);
            } else {
                holder.artistIcon.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
            // The right-hand image comes from the row's heart drawable resource.
            holder.rightImage.setImageResource(mDataSet.get(position).getHeartImage());
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Out-of-range indexes are caught and printed. notifyItemRemoved runs only after the list
         * removal succeeds, which keeps the adapter's count consistent.
         */
        public void remove(int i) {
            try {
                mDataSet.remove(i);
                notifyItemRemoved(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
