/*
 * Edit-profile screen hosted by ProfileActivity: it builds the form, fills it from the activity's
 * language string, values read through h.Y(), and, when the activity's refresh flag is set, a
 * server profile request. Save validates the fields and sends them with UpdateProfile. Tapping the
 * avatar captures or picks a picture, which is written to a JPEG file and uploaded as multipart
 * form data. The refresh flag is set true after each view creation and cleared before child
 * fragments are pushed, so coming back from them does not refetch the profile. Camera, gallery and
 * complete-profile results return through onActivityResult, keyed by request code.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ProfileNameSetting;
import com.android.myplex.events.ProfilePicSetting;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.ui.sun.activities.CompleteProfileActivity;
import com.android.myplex.ui.sun.activities.ProfileActivity;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.ui.sun.fragment.SettingsFragments.FragmentContentLanguage;
import com.android.myplex.utils.CircularImageView;
import com.android.myplex.utils.CustomTypefaceSpan;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.user.UpdateProfile;
import com.obtevik.api.request.user.UploadImage;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.ImageUploadResponse;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileData;
import com.obtevik.model.UserProfileResponseData;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProfileFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; the
     * complete-profile screen uses the literal 1361 instead.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int SELECT_FILE = 3;
    EditText emailView;
    Button btnSave;
    Button btnCancel;
    TextView languageView;
    View rootView;
    CircularImageView profileImage;
    EditText mobView;
    EditText userNameView;
    TextView completeProfileTextView;
    Context mContext;
    /**
     * Remembers which picker option was tapped, as fixed English text independent of the localized
     * labels, so onRequestPermissionsResult can open the same source once permission arrives.
     */
    String userChoosenTask = "";
    /**
     * Current profile picture URL, kept as "" rather than null when there is none; its value is
     * mirrored in profileImage's tag.
     */
    String url = "";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private Menu mMenu;
    /**
     * At most one dialog is kept here: showProgressBar dismisses any previous one before showing a
     * new one.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Filled only by a successful getProfileInfo; while null, the complete-profile link does
     * nothing.
     */
    UserProfile userData;
    Toolbar mToolbar;
    /**
     * Server language list joined with commas before capitalization; handed to the language
     * fragment as its current selection.
     */
    String listString = "";

    public EditProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments Bundle so they survive fragment re-creation, unlike
     * constructor parameters.
     */
    public static EditProfileFragment newInstance(String param1, String param2) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, so the
        // fields stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.edit_profile, container, false);
        mContext = getActivity();
        mToolbar = rootView.findViewById(R.id.profileToolbar);


        // Title is the upper-cased string with the custom typeface spanned over its whole length,
        // from 0 to SS.length().
        SpannableStringBuilder SS = new SpannableStringBuilder(mContext.getString(R.string.editProfile).toUpperCase());
        Typeface bigCustomFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        SS.setSpan(new CustomTypefaceSpan("", bigCustomFont), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mToolbar.setTitle(SS);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_highlight_color));
        mToolbar.setNavigationIcon(R.drawable.back);
        // Back arrow hides the soft keyboard first so it does not stay open over the previous
        // screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(mContext, v);
                getActivity().onBackPressed();
            }
        });


        userNameView = rootView.findViewById(R.id.editProfilenameText);
        emailView = rootView.findViewById(R.id.editProfileemailText);
        mobView = rootView.findViewById(R.id.editProfileNumberText);
        btnSave = rootView.findViewById(R.id.btnSaveEditProfile);
        RelativeLayout rlLanguage = rootView.findViewById(R.id.RLLanguage);
        languageView = rootView.findViewById(R.id.selectedLanguageText);
        completeProfileTextView = rootView.findViewById(R.id.completeEditProfile);


        // Sends the loaded profile to CompleteProfileActivity; request code 1361 makes
        // onActivityResult reload the profile when that screen returns RESULT_OK.
        completeProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userData == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("user profile data", userData);
                Intent intent = new Intent(mContext, CompleteProfileActivity.class);
                intent.putExtra("fromEditProfile", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1361);
            }
        });
        //For Selected Languages
        String myLanguages = ((ProfileActivity) getActivity()).getLanguageSelectedString();

        // Comma separated string i.e Language Selected ! To be shown at First start
        List<String> myList = new ArrayList<String>(Arrays.asList(myLanguages.split("\\s*,\\s*")));
        // The split regex swallows spaces around commas, and entries longer than one character get
        // an upper-case first letter; for example "tamil , telugu" becomes "Tamil" and "Telugu",
        // shown as "Tamil,Telugu". A one-character entry is left unchanged.
        for (int i = 0; i < myList.size(); i++) {
            System.out.println(myList.get(i));
            if (myList.get(i).length() > 1)
                myList.set(i, myList.get(i).substring(0, 1).toUpperCase() + myList.get(i).substring(1));
        }

        // The value from h.Y().W() is copied into the mobile field only when
        // TextUtils.isDigitsOnly accepts it.
        if (TextUtils.isDigitsOnly(h.Y().W()))
            mobView.setText(h.Y().W());

        // Joined with a bare comma, no space, matching the format onResume and getProfileInfo
        // produce.
        String selectedLanguages = TextUtils.join(",", myList);
        languageView.setText(selectedLanguages);
        // Clearing the refresh flag before pushing the language fragment keeps the form from being
        // reloaded from the server when the user comes back.
        rlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentContentLanguage language = new FragmentContentLanguage();
                ((ProfileActivity) getActivity()).setRefreshProfileInfo(false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComingFromProfile", true);
                bundle.putString("selectedLangauge", listString);


                language.setArguments(bundle);
                ((ProfileActivity) mContext).pushFragment(language);

            }
        });

        // Final so the click listener below can reference it; the same view is relabelled near the
        // end of this method.
        final TextView changePasswordView = rootView.findViewById(R.id.changePasswordEditProfile1);
        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the name currently typed and the picture URL held in the image tag; the
                // tag is set further down, before any click can happen.
                ChangePasswordProfileFragment changePasswordProfileFragment = ChangePasswordProfileFragment.newInstance(userNameView.getText().toString(), "");
                changePasswordProfileFragment.setUrl((String) profileImage.getTag());
                changePasswordProfileFragment.isPrimaryUser = true;
                ((ProfileActivity) getActivity()).pushFragment(changePasswordProfileFragment);
                ((ProfileActivity) getActivity()).setRefreshProfileInfo(false);

            }
        });

        // Reads the flag first and then sets it true, so only a recreation preceded by a child
        // push skips the fetch.
        boolean isProfileRefreshReq = ((ProfileActivity) getActivity()).getRefreshProfileInfo();
        if (isProfileRefreshReq)
            getProfileInfo();
        ((ProfileActivity) getActivity()).setRefreshProfileInfo(true);

        // Checks run in order and stop at the first failure, each showing an alert whose click
        // handler does nothing: blank name after trimming, empty email, email not matching the
        // pattern, then mobile length. A mobile of length 2 to 9 is rejected, so "98765" alerts,
        // while an empty field, a single digit or ten or more characters go on to
        // saveEditedProfile.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userNameView.getText().toString().trim().length() == 0) {
                    a_2.a(mContext, getString(R.string.username_Alert), getString(R.string.Alert),
                            getString(R.string.Okay), new a_2.b_2() {
                                @Override
                                public void onDialogClick(String click) {
                                }
                            });
                } else if (emailView.getText().toString().isEmpty()) {
                    a_2.a(mContext, getString(R.string.signup_blank_error), getString(R.string.Alert),
                            getString(R.string.ok), new a_2.b_2() {
                                @Override
                                public void onDialogClick(String click) {
                                }
                            });
                } else if (!isValidEmail(emailView.getText().toString())) {
                    a_2.a(mContext, getString(R.string.signup_email_error),
                            getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                                @Override
                                public void onDialogClick(String click) {
                                }
                            });
                } else {
                    LogUtils.error("MobileLength", mobView.getText().toString().length() + "");
                    if (mobView.getText() != null && mobView.getText().toString().length() > 1 && mobView.getText().toString().length() < 10) {
                        a_2.a(mContext, getString(R.string.phone_number_alert),
                                getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                                    @Override
                                    public void onDialogClick(String click) {
                                    }
                                });
                    } else {
                        saveEditedProfile();
                    }
                }
            }
        });

        // The picture is resolved after the listeners are wired; the change-password listener
        // reads this view's tag only when clicked.
        profileImage = rootView.findViewById(R.id.imageViewEditProfile);
        url = h.Y().I("IMAGE_URL");

        // Null and empty both show the bundled avatar with an empty tag; null is also normalized
        // to "" so later code can compare url without a null check.
        if (url == null) {
            profileImage.setImageResource(R.drawable.avatar2);
            profileImage.setTag("");
            url = "";
        } else if (url.equals("")) {
            profileImage.setImageResource(R.drawable.avatar2);
            profileImage.setTag("");
        } else {
            // Picasso skips both memory and disk caches and the URL is invalidated, so a picture
            // replaced under the same URL is fetched again rather than shown stale.
            Picasso.with(mContext).load(url).
                    error(R.drawable.movie_thumbnail_placeholder).
                    placeholder(R.drawable.movie_thumbnail_placeholder).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(profileImage);
            if (url != null) {
                com.squareup.picasso.Picasso.with(mContext).invalidate(url);
                profileImage.setTag(url);
            }
        }

        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        TextView primaryText = rootView.findViewById(R.id.primaryUserText);
        // When h.Y().h() returns false, the hints and labels are overwritten with fixed English
        // text.
        if (!h.Y().h()) {
            userNameView.setHint("User name");
            emailView.setHint("Email Id");
            mobView.setHint("Add Mobile Number");
            changePasswordView.setText("Change Password");
            primaryText.setText("Primary User");

        }
        return rootView;
    }

    /**
     * Sends name, email and mobile exactly as typed plus the value from h.Y().aE(). A null body
     * toasts a failure; code 200 updates analytics, shows the server message, posts
     * ProfileNameSetting, passes the lower-cased language text to h.Y().ae and closes the screen;
     * any other code shows the server message in an alert.
     */
    private void saveEditedProfile() {
        showProgressBar();
        String newName = userNameView.getText().toString();
        String newEmail = emailView.getText().toString();
        String newMob = mobView.getText().toString();
        UpdateProfile req = new UpdateProfile(newName, newEmail, newMob, h.Y().aE(), new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                // The dialog is dismissed before any branch so it cannot stay up after an early
                // return.
                dismissProgressBar();
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getString(R.string.failed), Toast.LENGTH_LONG).show();
                    return;
                }
                LogUtils.debug("Result", response.body().code + "");
                if (response.body().code == 200) {
                    Map<String, Object> propertyMap = new HashMap<String, Object>();

                    // Empty fields are reported to analytics as "na". People properties get
                    // lower-cased values, while the super-property map gets the raw text.
                    if (mobView.getText().toString().isEmpty()) {
                        Analytics.mixpanelSetPeopleProperty("mobile no", "na");
                        propertyMap.put("mobile no", "na");
                    } else {
                        Analytics.mixpanelSetPeopleProperty("mobile no", Analytics.convertToLowerCase(mobView.getText().toString()));
                        propertyMap.put("mobile no", mobView.getText().toString());
                    }
                    if (emailView.getText() != null && emailView.getText().toString().isEmpty()) {
                        Analytics.mixpanelSetPeopleProperty("email id", "na");
                        propertyMap.put("email id", "na");
                    } else {
                        Analytics.mixpanelSetPeopleProperty("email id", Analytics.convertToLowerCase(emailView.getText().toString()));
                        propertyMap.put("email id", emailView.getText().toString());
                    }
                    // First name is sent to analytics only when the field has text.
                    if (userNameView.getText() == null || !userNameView.getText().toString().isEmpty()) {
                        Analytics.mixpanelSetPeopleProperty("first name", Analytics.convertToLowerCase(userNameView.getText().toString()));
                    }
                    Analytics.setSuperProperties(propertyMap);
                    Util.showAlertDialog(response.body().message);
                    ScopedBus.getInstance().post(new ProfileNameSetting(userNameView.getText().toString()));
                    h.Y().ae(languageView.getText().toString().toLowerCase());
                    // The keyboard is hidden before going back so it does not linger over the
                    // previous screen.
                    CommonUtils.hideKeyboard(mContext, rootView);
                    ((ProfileActivity) mContext).onBackPressed();
                } else {
                    a_2.a(mContext, response.body().message, mContext.getString(R.string.Alert),
                            mContext.getString(R.string.Okay), new a_2.b_2() {
                                @Override
                                public void onDialogClick(String click) {

                                }
                            });
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // Network failures get the same generic toast as an empty response body.
                dismissProgressBar();
                Toast.makeText(mContext, mContext.getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(req);

    }

    /**
     * Rebuilds the language label each time the screen becomes visible, so a change to
     * ProfileActivity's language string made while another fragment was on top shows up on return.
     * Formatting matches onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Language checking
        String myLanguages = ((ProfileActivity) getActivity()).getLanguageSelectedString();

        // Comma separated string of the selected languages
        List<String> myList = new ArrayList<String>(Arrays.asList(myLanguages.split("\\s*,\\s*")));
        for (int i = 0; i < myList.size(); i++) {
            System.out.println(myList.get(i));
            if (myList.get(i).length() > 1)
                myList.set(i, myList.get(i).substring(0, 1).toUpperCase() + myList.get(i).substring(1));
        }

        String selectedLanguages = TextUtils.join(",", myList);
        languageView.setText(selectedLanguages);

    }

    public final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Applies the result only when the body is non-null, isSuccess() is true and the code is 200;
     * a failure just dismisses the dialog. Any exception while applying the data is caught and
     * reported with a toast, leaving the fields partly filled.
     */
    private void getProfileInfo() {
        showProgressBar();
        UserProfileRequestSun req = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                dismissProgressBar();
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.debug("Result", response.body().code + "");
                    if (response.body().code == 200) {
                        try {
                            UserProfileData userProfile = response.body().result;
                            if (userProfile == null)
                                return;
                            else {
                                userData=userProfile.profile;
                                String profileName = "";
                                // Name is the trimmed first and last parts joined by one space, so
                                // " Ana " and "Ray" give "Ana Ray"; it is stored, shown and pushed
                                // to the activity header only when it is non-empty.
                                if (userData.first != null && !userData.first.trim().isEmpty()) {
                                    profileName = userData.first.trim();
                                }
                                if (userData.last != null && !userData.last.trim().isEmpty()) {
                                    profileName = profileName + " " + userData.last.trim();
                                }
                                if (!profileName.isEmpty()) {
                                    userNameView.setText(profileName);
                                    h.Y().a("PREF_PROFILE_NAME", profileName);
                                    if (getActivity() != null) {
                                        ((ProfileActivity) getActivity()).updateUserNameUI();
                                    }
                                }
                                // Email and mobile from the server are shown and then disabled, so
                                // they can no longer be edited on this screen.
                                if (userData.emails != null && userData.emails.size() != 0 && (userData.emails.get(0).email != null && !userData.emails.get(0).email.isEmpty())) {
                                    emailView.setText(userData.emails.get(0).email);
                                    emailView.setEnabled(false);
                                }

                                if (userData.mobile_no != null && !userData.mobile_no.isEmpty()) {
                                    mobView.setText(userData.mobile_no);
                                    mobView.setEnabled(false);
                                }
                                //For Selected Languages
                                listString = TextUtils.join(",", userData.languages);
                                // Capitalization edits userData.languages in place, so the profile
                                // later passed to CompleteProfileActivity carries the capitalized
                                // names, while listString keeps the original spelling.
                                for (int i = 0; i < userData.languages.size(); i++) {
                                    System.out.println(userData.languages.get(i));
                                    if (userData.languages.get(i).length() > 1)
                                        userData.languages.set(i, userData.languages.get(i).substring(0, 1).toUpperCase() + userData.languages.get(i).substring(1));
                                }
                                String selectedLanguages = TextUtils.join(",", userData.languages);
                                languageView.setText(selectedLanguages);
                                ((ProfileActivity) getActivity()).setLanguageSelectedString(listString);

                                // The picture URL is passed on to h.Y().a under "IMAGE_URL" but
                                // not shown here; onCreateView loads that key the next time the
                                // view is built.
                                String sunUrl = userData.getProfilePicture();
                                if (sunUrl != null && sunUrl != "") {
                                    h.Y().a("IMAGE_URL", sunUrl);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Exception Caught In Profile info", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();
            }
        });
        APIService.getInstance().execute(req);
    }

    /**
     * Indeterminate and not cancelable, so the user cannot dismiss it with back while a request is
     * running.
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * Any Throwable from dismiss is caught and printed, for example when the window is already
     * gone after the host left the screen.
     */
    private void dismissProgressBar() {
        try {
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * The host must implement OnFragmentInteractionListener or attaching fails with a
     * RuntimeException; the reference is cleared in onDetach so a destroyed activity is not held.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    /**
     * Callback a host activity implements to receive a fragment from this screen.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }

    //Code For Upload image

    private void selectImage() {
        // Options are matched by comparing the tapped label to the same string resources. If
        // Util.checkPermission returns false nothing opens here; the remembered choice is acted on
        // only when onRequestPermissionsResult reports request code 123 granted.
        final CharSequence[] items = {getResources().getString(R.string.takePhoto), getResources().getString(R.string.chooseFromLibrary),
                getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.addPhoto));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                boolean result = Util.checkPermission(mContext);

                if (items[which].equals(getResources().getString(R.string.takePhoto))) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();

                } else if (items[which].equals(getResources().getString(R.string.chooseFromLibrary))) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                } else if (items[which].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Without an output URI the camera app returns just a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Wrapping the GET_CONTENT intent in a chooser lets the user pick which app supplies the
     * image.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only the first grant result is checked, and nothing opens if the dialog's cancel
                // option was the last choice.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the camera or gallery leaves
        // the picture unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
            else if (requestCode == 1361) {
                LogUtils.error("TAG", requestCode + "");
                getProfileInfo();
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                // Decodes the full-size image through the application-level content resolver; an
                // IOException is printed and nothing is uploaded.
                Bitmap bm = MediaStore.Images.Media.getBitmap(obtevikAPISDK.getApplicationContext().getContentResolver(), data.getData());
                sendImageToServer(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail from the "data" extra filled by the capture intent.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        sendImageToServer(thumbnail);
    }


    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, writes it to a file named with the
     * current milliseconds in the external storage root, and uploads that file as form part
     * "imageFile" with the user id from h.Y().I. The file is deleted on response, on failure and
     * on write errors. On code 200 the returned URL is shown, passed to h.Y().a under "IMAGE_URL"
     * and posted as ProfilePicSetting.
     */
    public void sendImageToServer(Bitmap finalBitmap) {
        showProgressBar();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // timestamp-named JPEG on external storage
        final File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();

//write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            // The stream is closed in finally so a failed write does not leak the file handle; the
            // IOException still reaches the catch below.
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

            String file_location = f.getPath();
            File imageFile = new File(file_location);

            // The request body streams the file from disk, so the file must exist until the upload
            // finishes, which is why deletion waits for the callback.
            RequestBody USER_ID = RequestBody.create(MediaType.parse("image/*"), f);
            RequestBody.create(MediaType.parse("application/image"), f);
            RequestBody reqFile = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("imageFile", f.getName(), USER_ID).build();
            UploadImage req = new UploadImage(reqFile, h.Y().I("PREF_USER_ID"), new APICallback<ImageUploadResponse>() {
                @Override
                public void onResponse(APIResponse<ImageUploadResponse> response) {
                    dismissProgressBar();
                    // The temporary file is deleted before the body is inspected, so it is removed
                    // on every response.
                    f.delete();
                    if (response.body() != null && response.isSuccess()) {
                        LogUtils.debug("Result", response.body().getCode() + "");
                        if (response.body().getCode() == 200) {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                            url = response.body().getResults();
                            // Same null and empty handling as onCreateView, so url and the image
                            // tag stay consistent for the change-password screen.
                            if (url == null) {
                                profileImage.setImageResource(R.drawable.avatar2);
                                profileImage.setTag("");
                                url = "";
                            } else if (url.equals("")) {
                                profileImage.setImageResource(R.drawable.avatar2);
                                profileImage.setTag("");
                            } else {
                                Picasso.with(mContext).load(url).
                                        error(R.drawable.movie_thumbnail_placeholder).
                                        placeholder(R.drawable.movie_thumbnail_placeholder).
                                        memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                        networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(profileImage);
                                com.squareup.picasso.Picasso.with(mContext).invalidate(url);
                                profileImage.setTag(url);
                            }
                            h.Y().a("IMAGE_URL", url);
                            ScopedBus.getInstance().post(new ProfilePicSetting(url));
                        } else {
                            // On a non-200 code the server message is shown and the current
                            // picture and url are kept.
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    dismissProgressBar();
                    f.delete();
                    Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
            APIService.getInstance().execute(req);
        } catch (FileNotFoundException e) {
            // If writing the file fails the upload is never sent, so the dialog and the partial
            // file are cleaned up here.
            dismissProgressBar();
            f.delete();
            e.printStackTrace();
        } catch (IOException e) {
            dismissProgressBar();
            f.delete();
            e.printStackTrace();
        }
    }
}
