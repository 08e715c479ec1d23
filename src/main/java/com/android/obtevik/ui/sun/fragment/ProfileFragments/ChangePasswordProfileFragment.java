/*
 * Screen for changing a password. It builds the form, checks the two new-password fields locally,
 * and sends a change request; when the server answers with code 200 it returns to the previous
 * screen. Arguments from newInstance are read in onCreate, and the avatar URL must be given
 * through setUrl before onCreateView runs if it is to be loaded. The Save handler shows a blocking
 * progress dialog, callChangeAPIPassword picks the primary or sub-profile request by
 * isPrimaryUser, and each callback closes the dialog before showing its result. The host must
 * implement OnFragmentInteractionListener, and the cancel and success paths cast the context to
 * ProfileActivity.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.obtevik.R;
import com.android.obtevik.ui.sun.activities.ProfileActivity;
import com.android.obtevik.ui.sun.fragment.BaseFragment;
import com.android.obtevik.utils.CustomTypefaceSpan;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.ChangePassword;
import com.obtevik.api.request.user.ChangePasswordForSubProfile;
import com.obtevik.c.a_2;
import com.obtevik.model.BaseResponseData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ChangePasswordProfileFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView imageView;
    Toolbar mToolbar;
    Context mContext;
    /**
     * Read once in onCreateView, where both null and empty show the local avatar2 drawable. A
     * setUrl call after the view is created does not change the shown image.
     */
    String url = "";
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private EditText oldPasswordView, newPasswordView, newPasswordView2;
    private TextView txtNameView;
    private Menu mMenu;
    /**
     * Holds at most one dialog at a time, because showProgressBar dismisses the previous one
     * before replacing it.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * userid is sent only with the sub-profile request, which callChangeAPIPassword chooses when
     * isPrimaryUser is false.
     */
    String userid = "";
    boolean isPrimaryUser = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_password, container, false);

        mContext = getActivity();

        final View activityRootView = (View) rootView.findViewById(R.id.activityRoot);
        imageView = (ImageView) rootView.findViewById(R.id.imageViewEditProfile);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // hide the avatar while the soft keyboard takes up the screen
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                        // Runs on every layout pass, so the avatar reappears as soon as the
                        // difference drops back to the threshold or below. Example: a root of 1920
                        // px and a layout of 1100 px give 820; if Util.dpToPx returns 600, then
                        // 820 > 600 and the avatar is hidden.
                        if (heightDiff > Util.dpToPx(mContext, 200f)) {
                            imageView.setVisibility(View.GONE);

                        } else {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        if (url == null) {
            imageView.setImageResource(R.drawable.avatar2);
        } else if (url.equals("")) {
            imageView.setImageResource(R.drawable.avatar2);
        } else {
            // Memory and network caching are both disabled for this load, and the URL's cached
            // entry is then invalidated. A changed avatar at the same URL is therefore fetched
            // again each time the view is built.
            Picasso.with(mContext).load(url).error(R.drawable.movie_thumbnail_placeholder).placeholder(R.drawable.movie_thumbnail_placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(imageView);
            Picasso.with(mContext).invalidate(url);
        }

        mToolbar = (Toolbar) rootView.findViewById(R.id.profileSubToolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_highlight_color));
        // The translated title is upper-cased, and one CustomTypefaceSpan from index 0 to the full
        // length applies the font loaded from the assets fonts folder.
        SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.changePassword).toUpperCase());
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + "FuturaBT-ExtraBlack.ttf");
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mToolbar.setTitle(SS);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        Button mSaveButton = (Button) rootView.findViewById(R.id.btnSaveChangePassword);
        Button mCancelButton = (Button) rootView.findViewById(R.id.btnCancelChangePassword);
        oldPasswordView = (EditText) rootView.findViewById(R.id.oldPasswordfield);
        newPasswordView = (EditText) rootView.findViewById(R.id.newPasswordfield);
        newPasswordView2 = (EditText) rootView.findViewById(R.id.confirmNewPasswordfield);
        txtNameView = (TextView) rootView.findViewById(R.id.changePwdNameView);

        // Shows the name passed as the first newInstance argument. Without it, the layout's own
        // text stays.
        if (mParam1 != null) {
            txtNameView.setText(mParam1);
        }


        // Cancel, like the success path in both callbacks, casts mContext to ProfileActivity, so
        // hosting this fragment in any other activity throws ClassCastException here.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProfileActivity) mContext).onBackPressed();
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both new fields must be longer than 4 characters after trimming: "abcde" passes,
                // while " abcd " trims to "abcd" and gets the password_Alert toast. The old
                // password is not checked before sending.
                if (newPasswordView.getText().toString().trim().length() > 4 && newPasswordView2.getText().toString().trim().length() > 4) {

                    // The match is tested on the untrimmed text, so "abcde " and "abcde" go to
                    // a_2.a with password_no_match. The request itself later sends the trimmed
                    // values.
                    if (!newPasswordView.getText().toString().equals(newPasswordView2.getText().toString())) {

                        a_2.a(getResources().getString(R.string.password_no_match));

                    } else if (newPasswordView.getText().toString().equals(newPasswordView2.getText().toString())) {
                        // The dialog is shown before the request starts and is closed only by
                        // dismissProgressBar in the response or failure callback.
                        showProgressBar();
                        callChangeAPIPassword();

                    } else {
                        Toast.makeText(mContext, getString(R.string.reenterNewPassword), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, getString(R.string.password_Alert), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Server success means a non-null body, isSuccess(), and body code 200. Other codes toast the
     * server message. A null body, unsuccessful response or failure closes the dialog and shows
     * an error toast.
     */
    private void callChangeAPIPassword() {
        // Both branches send the trimmed old and new passwords and share the same result handling.
        // Only the sub-profile request also carries userid.
        if (isPrimaryUser) {
            ChangePassword mChangePassword = new ChangePassword(oldPasswordView.getText().toString().trim(), newPasswordView.getText().toString().trim(), new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {
                    dismissProgressBar();
                    // The body is checked for null before its code is read, so a successful but
                    // empty response falls through to the generic error toast.
                    if (null != response.body() && response.isSuccess()) {
                        LogUtils.debug("Result", "" + response.body().code);
                        // Code 200 confirms the change and leaves the screen. Any other code shows
                        // the server's message and keeps the form open for another try.
                        if (response.body().code == 200) {
                            Toast.makeText(mContext, getString(R.string.passwordChange), Toast.LENGTH_LONG).show();
                            ((ProfileActivity) mContext).onBackPressed();
                        } else {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "The password could not be changed. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    dismissProgressBar();
                    // Logs the throwable's message, then shows the same generic toast used for an
                    // unusable response.
                    LogUtils.debug("ERROR:", t.getMessage());
                    Toast.makeText(mContext, "The password could not be changed. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
            APIService.getInstance().execute(mChangePassword);
        } else {
            ChangePasswordForSubProfile mChangeSubProfilePassword = new ChangePasswordForSubProfile(userid, oldPasswordView.getText().toString().trim(), newPasswordView.getText().toString().trim(), new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {
                    dismissProgressBar();
                    if (null != response.body() && response.isSuccess()) {
                        LogUtils.debug("Result", "" + response.body().code);
                        if (response.body().code == 200) {
                            Toast.makeText(mContext, getString(R.string.passwordChange), Toast.LENGTH_LONG).show();
                            ((ProfileActivity) mContext).onBackPressed();
                        } else {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "The password could not be changed. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    dismissProgressBar();
                    LogUtils.debug("ERROR:", t.getMessage());
                    Toast.makeText(mContext, "The password could not be changed. Please try again.", Toast.LENGTH_LONG).show();
                }
            });
            APIService.getInstance().execute(mChangeSubProfilePassword);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnFragmentInteractionListener fails at
        // once with a RuntimeException naming that context.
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
        // Cleared on detach so the fragment keeps no reference to the old host.
        mListener = null;
    }

    private void showProgressBar() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        // The dialog is indeterminate and not cancelable, so back presses cannot close it. It
        // stays until a callback calls dismissProgressBar.
        mProgressDialog = ProgressDialog.show(mContext, "",
                getString(R.string.progress_message), true, false);
    }

    private void dismissProgressBar() {
        // Checks isShowing before dismissing. Any Throwable from dismiss is printed and swallowed,
        // so the callback still reaches its toast.
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    /**
     * Hosts must implement this, and onAttach stores the host as mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment editProfileFragment);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * param1 becomes the name shown in txtNameView, and param2 is read into mParam2 in onCreate.
     * Both go through the arguments Bundle, so they are restored when the fragment is recreated.
     */
    public static ChangePasswordProfileFragment newInstance(String param1, String param2) {
        ChangePasswordProfileFragment fragment = new ChangePasswordProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


}
