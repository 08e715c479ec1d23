/*
 * Builds the profile landing screen: the user's picture over a background, a name filled in by a
 * profile request, and a menu list whose last entry and actions depend on a login flag read once
 * when the fragment is constructed. Taps on the edit icon, the icon at redIconRL, the follower and
 * following areas and several menu rows build another fragment and pass it to the host through
 * OnFragmentInteractionListener. onAttach requires that listener and onDetach clears it, so each
 * hand-off first checks it for null. onCreateView wires every view and then starts getProfileInfo,
 * whose callback stores the user id and a derived profile type through h.Y() and writes the name
 * into nameView. When the edit icon is tapped, it reads that stored profile type back to choose
 * which edit screen to open.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.obtevik.R;
import com.android.obtevik.ui.sun.activities.LoginActivity;
import com.android.obtevik.ui.sun.activities.ProfileActivity;
import com.android.obtevik.ui.sun.fragment.BaseFragment;
import com.android.obtevik.ui.sun.fragment.SettingsFragments.FragmentAppLanguage;
import com.android.obtevik.ui.views.VerticalSpaceItemDecoration;
import com.android.obtevik.utils.CircularImageView;
import com.android.obtevik.utils.LogUtils;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.RecommedToFollow;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class ProfileFragment extends BaseFragment {

    ListView list;
    /**
     * Menu labels for a logged-in user. Each index is a position handled by the switch in the item
     * click listener, so reordering entries here changes which action a row triggers.
     */
    String[] web = {
            "Change Preferred Language",
            "Change App Language",
            "Downloads",
            "Favourites",
            "Favourite Actors",
            "Subscription",
            "Log Out"
    };

    /**
     * Same menu for a logged-out user, with only the last entry changed to "Log In". Position 6 is
     * therefore the sign-in/sign-out row in both arrays.
     */
    String[] web1 = {
            "Change Preferred Language",
            "Change App Language",
            "Downloads",
            "Favourites",
            "Favourite Actors",
            "Subscription",
            "Log In"
    };


    /**
     * Replaced wholesale by the results of the recommended-to-follow request. It starts empty, so
     * the size checks never see null before that response arrives.
     */
    List<ProfileUserDetail> followingList = new ArrayList<>();
    /**
     * Evaluated once, when the instance is constructed, reading key PREF_LOGIN_USER_STATUS with
     * false as the default. Later changes to the stored value are not seen by this instance, so
     * the menu choice and every click branch use the value from creation time.
     */
    final boolean isUserLoggedIn = h.Y().b("PREF_LOGIN_USER_STATUS", false);
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    /**
     * Kept as fields because the asynchronous profile callback writes nameView after onCreateView
     * has returned.
     */
    private TextView nameView, followingView, followerView;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach. Every hand-off checks it for null because a click
     * can arrive while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than into fields because the framework recreates
        // fragments through the empty constructor and restores only the arguments. onCreate reads
        // them back.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor directly,
        // which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.profile_landing_layout, container, false);


        CircularImageView imageView = (CircularImageView) view.findViewById(R.id.imageView1);
        ImageView imageBackground = (ImageView) view.findViewById(R.id.imgBg);
        nameView = (TextView) view.findViewById(R.id.usernameTxt);
        followerView = (TextView) view.findViewById(R.id.txtFollowersNum);
        followingView = (TextView) view.findViewById(R.id.txtFollowingNum);

        mContext = getActivity();


        // The background is built in two layers. The decoded placeholder, passed through
        // BlurBuilder.blur, becomes the view's background drawable, and the image content set
        // below (placeholder or loaded URL) draws over it.
        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.movie_thumbnail_placeholder);
        Bitmap bBlur = BlurBuilder.blur(mContext, b);
        imageBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), bBlur));

        String image = h.Y().I("IMAGE_URL");


        // With an empty URL both views show the placeholder directly. Otherwise Picasso loads the
        // same URL twice, once per target, showing the placeholder while loading and keeping it on
        // error.
        if (image.equals("")) {
            imageView.setImageResource(R.drawable.movie_thumbnail_placeholder);
            imageBackground.setImageResource(R.drawable.movie_thumbnail_placeholder);
        } else {

            Picasso.with(getActivity()).
                    load(image)
                    .error(R.drawable.movie_thumbnail_placeholder)
                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                    .into(imageBackground);

            Picasso.with(getActivity()).
                    load(image)
                    .error(R.drawable.movie_thumbnail_placeholder)
                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                    .into(imageView);
        }


        ImageView editImage = (ImageView) view.findViewById(R.id.editProfile);

        editImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The type was stored by the getProfileInfo callback. "PRIMARY" opens
                // EditProfileFragment, and any other non-null value, such as KID or ADULT, opens
                // EditSubProfileFragment. For example, _id 42 with parent_id 42 stored PRIMARY, so
                // the full editor opens.
                String type = h.Y().I("PREF_PROFILE_TYPE");

                LogUtils.debug("ProfileType", "" + type);

                LogUtils.debug("ProfileType", "" + type.equals("PRIMARY"));


                if (type != null) {
                    if (type.equals("PRIMARY")) {
                        if (mListener != null) {
                            mListener.onFragmentInteraction(EditProfileFragment.newInstance("", ""));
                        }
                    } else if (mListener != null) {
                        mListener.onFragmentInteraction(EditSubProfileFragment.newInstance("", ""));
                    }
                } else {
                    Toast.makeText(mContext, "ProfileType is null", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The icon at redIconRL opens ShowProfileFragment. Both it and the edit icon are hidden
        // for logged-out users further down.
        ImageView redIcon = (ImageView) view.findViewById(R.id.redIconRL);

        redIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onFragmentInteraction(ShowProfileFragment.newInstance("", ""));
                }

            }
        });

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.followers);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFragmentInteraction(FollowFragment.newInstance("", ""));
                }
            }
        });
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.followingtext);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFragmentInteraction(FollowingFragment.newInstance("", ""));
                }
            }
        });

        CustomList adapter = null;


        // The login flag picks both the menu array and the icons' visibility. INVISIBLE rather
        // than GONE keeps the icons' layout space, so the header does not shift between the two
        // states.
        if (isUserLoggedIn) {
            adapter = new CustomList(mContext, web);
            redIcon.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.VISIBLE);


        } else {
            adapter = new CustomList(mContext, web1);
            redIcon.setVisibility(View.INVISIBLE);
            editImage.setVisibility(View.INVISIBLE);

        }

        list = (ListView) view.findViewById(R.id.LV1);
        list.setAdapter(adapter);
        // Positions map to web/web1 indexes: 0 preferred language, 3 favourites, 4 favourite
        // actors, 5 subscription, 6 log out or log in. Rows 0, 3, 4 and 5 need login. When logged
        // out, they call a_2.a with an a_3 callback whose onDialog2Click starts LoginActivity and
        // finishes the host, and whose onDialog1Click does nothing.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug("positionClicked", "" + position);

                switch (position) {

                    case 0:
                        if (isUserLoggedIn) {
                            if (mListener != null) {
                                mListener.onFragmentInteraction(LanguageFragment.newInstance("", ""));
                            }
                        } else {
                            // Row 0 passes R.string.LoginAlert as the message, while rows 3 to 5
                            // pass R.string.login_message_profile. The title, button labels and
                            // callbacks are the same in all four.
                            a_2.a(mContext,
                                    mContext.getResources().getString(R.string.LoginAlert)
                                    , "Login Alert",
                                    "Cancel",
                                    "Ok", new a_2.a_3() {
                                        @Override
                                        public void onDialog2Click() {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            // Finishing the host after starting LoginActivity
                                            // removes it from the back stack, so pressing back
                                            // from login does not return to this screen.
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onDialog1Click() {

                                        }
                                    });
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        if (isUserLoggedIn) {
                            // An empty Bundle is passed, so FragmentCarouselFavourite receives no
                            // values from here.
                            Bundle bundle = new Bundle();
                            if (mListener != null) {
                                mListener.onFragmentInteraction(FragmentCarouselFavourite.newInstance(bundle));
                            }
                        } else {
                            a_2.a(mContext,
                                    mContext.getString(R.string.login_message_profile)
                                    , "Login Alert",
                                    "Cancel",
                                    "Ok", new a_2.a_3() {
                                        @Override
                                        public void onDialog2Click() {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onDialog1Click() {

                                        }
                                    });
                        }
                        break;
                    case 4:

                        if (isUserLoggedIn) {
                            if (mListener != null) {
                                mListener.onFragmentInteraction(FavouriteActorFragment.newInstance("", ""));
                            }
                        } else {
                            a_2.a(mContext,
                                    mContext.getString(R.string.login_message_profile)
                                    , "Login Alert",
                                    "Cancel",
                                    "Ok", new a_2.a_3() {
                                        @Override
                                        public void onDialog2Click() {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onDialog1Click() {

                                        }
                                    });
                        }

                        break;
                    case 5:

                        if (isUserLoggedIn) {
                            if (mListener != null) {
                                mListener.onFragmentInteraction(SubscriptionFragment.newInstance("", ""));
                            }
                        } else {
                            a_2.a(mContext,
                                    mContext.getString(R.string.login_message_profile)
                                    , "Login Alert",
                                    "Cancel",
                                    "Ok", new a_2.a_3() {
                                        @Override
                                        public void onDialog2Click() {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onDialog1Click() {

                                        }
                                    });
                        }
                        break;
                    case 6:
                        // The logged-in path casts the host to ProfileActivity, so this row throws
                        // ClassCastException under any other host activity. The logged-out path
                        // opens LoginActivity the same way the alert callbacks do.
                        if (isUserLoggedIn) {
                            ((ProfileActivity) getActivity()).signOut();
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;


                    default:
                        // Only reachable if an array grows beyond its seven entries, since
                        // positions 0 to 6 all have cases.
                        System.out.println("Not in the list");
                        break;
                }

            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_list);
        // The request starts only after every view is bound, because its callback writes into
        // nameView.
        getProfileInfo();
        return view;
    }

    private void showLanguageScreen() {
        Fragment fragment = new FragmentAppLanguage();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Builds the request with an anonymous callback and hands it to the APIService singleton. The
     * callback acts only when the body is non-null, isSuccess() holds and the body code is 200; in
     * any other case the response is ignored.
     */
    private void getProfileInfo() {
        UserProfileRequestSun userProfileRequest = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(final APIResponse<UserProfileResponseData> response) {
                if (response.body() != null
                        && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);
                    if (response.body().code == 200) {
                        UserProfile profile = response.body().result.profile;
                        // The numeric id is stored as a string by concatenating it with "".
                        h.Y().a("PREF_USER_ID", "" + profile._id);


                        int followers = profile.followers;
                        int following = profile.following;
                        LogUtils.debug("ProfileType", "" + profile.isKid);
                        LogUtils.debug("ProfileType", "" + profile.isKid);
                        LogUtils.debug("parent_id", "" + profile.parent_id);

                        LogUtils.debug("_id", "" + profile._id);

                        // isKid takes precedence. Otherwise both ids must be non-zero, and equal
                        // ids store PRIMARY while different ids store ADULT. For example, _id 43
                        // with parent_id 42 stores ADULT; if either id is 0 and isKid is false,
                        // nothing is written and any earlier stored type stays.
                        if (profile.isKid) {
                            h.Y().a("PREF_PROFILE_TYPE", "KID");
                        } else if (profile._id != 0 && profile.parent_id != 0) {
                            if (profile._id == profile.parent_id) {
                                h.Y().a("PREF_PROFILE_TYPE", "PRIMARY");
                            } else {
                                h.Y().a("PREF_PROFILE_TYPE", "ADULT");
                            }
                        }

                        // profile.first must be non-null here, since equals is called on it. An
                        // empty first name shows "UNKNOWN".
                        if (profile.first.equals("")) {
                            nameView.setText("UNKNOWN");
                        } else {
                            nameView.setText(profile.first);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // The error code is prefixed with "" so makeText receives a CharSequence instead
                // of matching the overload that treats an int as a string resource id.
                Toast.makeText(mContext, "" + errorCode, Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(userProfileRequest);

    }

    /**
     * Same request pattern as getProfileInfo, using RecommedToFollow. On a 200 response the
     * results replace followingList, each name is printed, and a non-empty list gets a
     * ProfileFollowersAdapter plus a VerticalSpaceItemDecoration of 10 on mRecyclerView.
     */
    private void getRecommendedFollowerList() {
        RecommedToFollow recommedToFollow = new RecommedToFollow(new APICallback<BaseResponseProfileData>() {
            @Override
            public void onResponse(final APIResponse<BaseResponseProfileData> response) {
                if (response.body() != null
                        && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);
                    if (response.body().code == 200) {
                        followingList = response.body().message.getResults();

                        for (int i = 0; i < followingList.size(); i++) {
                            System.out.println(followingList.get(i).getName());
                        }
                        // An empty result leaves mRecyclerView without a new adapter or
                        // decoration.
                        if (followingList.size() != 0) {
                            mAdapter = new ProfileFollowersAdapter(mContext, mRecyclerView, followingList);
                            mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(10));
                            mRecyclerView.setAdapter(mAdapter);

                        }

                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                Toast.makeText(mContext, errorCode, Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(recommedToFollow);

    }

    private void showFavouriteListFragment() {
        Bundle bundle = new Bundle();
    }

    /**
     * Unlike the click handlers, which delegate to the listener, this replaces R.id.container in
     * the host's support fragment manager directly. addToBackStack lets back return to the
     * fragment that was replaced.
     */
    public void openEditProfileFragment() {
        // add profile edit fragment
        EditProfileFragment profileFragment = EditProfileFragment.newInstance("", "");
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, profileFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; otherwise attaching throws at once. A host that
        // does not implement it therefore fails on attach rather than on the first click.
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
        // Dropping the reference stops later clicks from reaching a host this fragment no longer
        // belongs to.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives a fully built fragment; showing it is left entirely to the host.
         */
        void onFragmentInteraction(Fragment fragment);
    }
}
