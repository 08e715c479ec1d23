/*
 * Shows a profile-switch screen: onCreateView styles the toolbar, starts a UserSubProfile request
 * through APIService, and sets a two-column grid on the RecyclerView. When the response carries
 * code 200, each ProfileUserDetail becomes a profileModel. The list is cut to four entries and may
 * gain an add-profile entry before it goes to an AdapterEditProfile. A progress dialog is shown
 * before the request and dismissed in every callback path. The boolean "fromMain" argument decides
 * whether back navigation starts MainActivity or pops the back stack. On tablets the host
 * ProfileActivity's toolbar is hidden while this view exists and shown again in onDestroyView.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.obtevik.R;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.obtevik.ui.sun.activities.ProfileActivity;
import com.android.obtevik.ui.sun.fragment.BaseFragment;
import com.android.obtevik.utils.CustomTypefaceSpan;
import com.android.obtevik.utils.DeviceUtils;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.TypefaceHolder;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.UserSubProfile;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.ProfileUserDetail;

import java.util.ArrayList;
import java.util.List;

public class ShowProfileFragment extends BaseFragment {
    private static final String TAG = "ShowProfileFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds at most one dialog: showProgressBar dismisses any earlier one before it replaces the
     * reference.
     */
    private ProgressDialog mProgressDialog = null;
    private String mParam1;
    private String mParam2;
    private String[] mDataSet = new String[0];
    private int[] mImage = new int[]{R.drawable.movie_thumbnail_placeholder, R.drawable.movie_thumbnail_placeholder,
            R.drawable.movie_thumbnail_placeholder};
    private Context mContext;
    private TextView skip_text;
    private RecyclerView recyclerView;
    private OnFragmentInteractionListener mListener;
    /**
     * Assigned only when DeviceUtils.isTablet is true, so every use sits behind the same tablet
     * check.
     */
    private ProfileActivity profileActivity;
    /**
     * Rebuilt from scratch on each code-200 response and then handed to a new adapter.
     */
    private ArrayList<profileModel> mProfileData;
    /**
     * Set to true only when the stored user id matches a profile whose parent id equals its own
     * id, and nothing shown sets it back to false. It controls the add-profile entry and is passed
     * to the adapter.
     */
    boolean isPrimarySelected = false;

    public ShowProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShowProfileFragment.
     */
    public static ShowProfileFragment newInstance(String param1, String param2) {
        ShowProfileFragment fragment = new ShowProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor and no
        // setArguments call.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the tablet branch of onCreateView, where profileActivity is assigned, so that
        // the toolbar hidden there is made visible again.
        if (DeviceUtils.isTablet(getActivity())) {
            profileActivity.getToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _rootView = inflater.inflate(R.layout.show_profile, container, false);
        // On tablets the host is cast to ProfileActivity, so a host of any other type fails here
        // with a ClassCastException.
        if (DeviceUtils.isTablet(getActivity())) {
            profileActivity = (ProfileActivity) getActivity();
            profileActivity.getToolbar().setVisibility(View.GONE);
            TextView tvAddProfile = _rootView.findViewById(R.id.addProfile);
            tvAddProfile.setTypeface(TypefaceHolder.getFuturaBtExtraBlack(getActivity()));
        }
        // mContext must be set before getSubProfiles, because showProgressBar builds its dialog
        // from it.
        mContext = getActivity();
        recyclerView = _rootView.findViewById(R.id.profieSwitchRecyclerView);
        Toolbar toolbar = _rootView.findViewById(R.id.toolbar);
        SpannableStringBuilder customTitle = new SpannableStringBuilder(mContext.getString(R.string.switchProfile));

        Typeface externalFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT" +
                "-ExtraBlack.ttf");
        // The span covers the whole title, from 0 to its length, so every character is drawn in
        // the FuturaBT ExtraBlack asset font.
        customTitle.setSpan(new CustomTypefaceSpan("", externalFont), 0, customTitle.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(customTitle);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackPage();
            }
        });


        // The request starts before the layout manager is set. That is harmless, because the
        // adapter is attached only later, inside the response callback.
        getSubProfiles();

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        skip_text = _rootView.findViewById(R.id.skip_text);
        skip_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackPage();
            }
        });
        return _rootView;
    }

    /**
     * Reads the "fromMain" argument. When it is true, MainActivity is started and this activity
     * finishes; when it is false or there are no arguments, the host handles back as usual.
     */
    private void showBackPage() {
        boolean isFromMainUI = false;
        if (getArguments() != null) {
            isFromMainUI = getArguments().getBoolean("fromMain");
        }
        if (isFromMainUI) {
            // mContext is cast to ProfileActivity here, so this branch needs that host type on
            // phones as well.
            Intent mainIntent = new Intent((ProfileActivity) mContext,
                    MainActivity.class);
            mContext.startActivity(mainIntent);
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Shows the progress dialog and sends the sub-profile request; all list building happens in
     * onResponse on the APICallback.
     */
    private void getSubProfiles() {
        showProgressBar();
        LogUtils.debug(TAG, "getSubProfiles");
        UserSubProfile userSubProfile = new UserSubProfile(new APICallback<BaseResponseProfileData>() {
            @Override
            public void onResponse(final APIResponse<BaseResponseProfileData> response) {
                dismissProgressBar();
                try {
                    // A success whose body code is not 200 only dismisses the dialog, and the
                    // RecyclerView keeps whatever adapter it had.
                    if (response.isSuccess()) {
                        LogUtils.debug("Result", "" + response.body().code);
                        if (response.body().code == 200) {
                            mProfileData = new ArrayList<profileModel>();
                            String userId;
                            // userId falls back to "" so the equals calls in the loop never run on
                            // null. When a NullPointerException is caught, "" is also written back
                            // under PREF_USER_ID through h.Y().a.
                            try {
                                userId = h.Y().I("PREF_USER_ID");
                                if (userId.equals(null)) {
                                    userId = "";
                                }
                            } catch (NullPointerException e) {
                                userId = "";
                                h.Y().a("PREF_USER_ID", "");
                            }
                            List<ProfileUserDetail> profileList =
                                    response.body().message.getResults();
                            LogUtils.debug(TAG, "onResponse: profileList size = " + profileList
                                    .size());
                            for (ProfileUserDetail profile : profileList) {

                                // isPrimary marks the profile whose id equals the stored user id;
                                // with userId "" it matches only a profile whose id is "".
                                boolean isPrimary = userId.equals(profile.getId());
                                // Kid profiles get false for the fourth and fifth flags. A profile
                                // whose parent_id equals its id gets true, true. Every other
                                // profile gets true, false.
                                if (profile.isKid()) {
                                    mProfileData.add(new profileModel(profile.getId(), profile
                                            .getName(), profile.getImage(), false, false,
                                            false, isPrimary, "", profile.getLanguages()));
                                } else if (profile.getParent_id().equals(profile.getId())) {
                                    mProfileData.add(new profileModel(profile.getId(), profile
                                            .getName(), profile.getImage(), true, true,
                                            false, isPrimary, "", profile.getLanguages()));
                                    if (isPrimary) {
                                        isPrimarySelected = true;
                                    }
                                } else {
                                    mProfileData.add(new profileModel(profile.getId(), profile
                                            .getName(), profile.getImage(), true, false,
                                            false, isPrimary, "", profile.getLanguages()));
                                }
                            }
                            LogUtils.debug(TAG, "onResponse: profileData size = " + mProfileData
                                    .size());
                            // For example, six profiles keep only the first four. Three profiles
                            // with isPrimarySelected true gain the "-1" add-profile entry, making
                            // four. Exactly four profiles are left as they are.
                            if (mProfileData.size() > 4) {
                                mProfileData = new ArrayList<>(mProfileData.subList(0, 4));
                            } else if (mProfileData.size() < 4 && isPrimarySelected) {
                                if (isPrimarySelected) {
                                    mProfileData.add(new profileModel("-1", mContext.getResources()
                                            .getString(R.string.addProfile), "", false, false, true,
                                            false));
                                }
                            }

                            boolean isFromMainUI = false;
                            if (getArguments() != null) {
                                isFromMainUI = getArguments().getBoolean("fromMain");
                            }
                            // The adapter receives the listener captured in onAttach together with
                            // the fromMain and isPrimarySelected flags, and it replaces any
                            // earlier adapter.
                            final AdapterEditProfile drawerAdapter = new AdapterEditProfile(mProfileData, mContext, mListener, isFromMainUI, isPrimarySelected);
                            recyclerView.setAdapter(drawerAdapter);
                        }
                    } else {
                        // A non-success response is passed to a_2.a with a fixed message, the
                        // Alert and Okay strings, and a click handler that does nothing.
                        a_2.a(mContext, "Server Response Error", mContext.getString(R.string.Alert), mContext.getString(R.string.Okay), new a_2.b_2() {
                            @Override
                            public void onDialogClick(String which) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while the body is read, such as a null body or results list,
                    // is only logged once the dialog is closed.
                    dismissProgressBar();
                    LogUtils.error(TAG, "Service Response Error");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // On failure only the dialog is dismissed, and no message is shown.
                dismissProgressBar();
            }
        });
        APIService.getInstance().execute(userSubProfile);

    }

    private void addData() {
        mProfileData = new ArrayList<profileModel>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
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
        // Clearing the listener releases the host reference. An adapter built earlier still holds
        // its own copy.
        mListener = null;
    }

    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The dialog is indeterminate and cannot be cancelled, so it stays until
        // dismissProgressBar runs.
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    private void dismissProgressBar() {
        // Any Throwable from dismissing is caught and printed, because the callbacks can run when
        // the dialog's window is no longer valid.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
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
}
