/*
 * Edits one sub-profile inside ProfileActivity: it shows the name, content languages, a switch and
 * the picture, and lets the user save changes, replace the picture, or open the language picker or
 * the password screen. The fields are filled from a profileModel handed in through setProfiledata
 * or, when that is null or throws NullPointerException, from a UserProfileRequestSun call. Both
 * paths set profileid, listString and url, which saving, uploading and the password screen read
 * later. The language label goes through ProfileActivity's selected-language string, and onResume
 * reads it back after the picker returns. A picture from the camera or gallery arrives in
 * onActivityResult, is written to a temporary JPEG and uploaded as multipart form data.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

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
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.obtevik.R;
import com.android.obtevik.events.ProfileNameSetting;
import com.android.obtevik.events.ProfilePicSetting;
import com.android.obtevik.events.ScopedBus;
import com.android.obtevik.ui.sun.activities.ProfileActivity;
import com.android.obtevik.ui.sun.fragment.BaseFragment;
import com.android.obtevik.ui.sun.fragment.SettingsFragments.FragmentContentLanguage;
import com.android.obtevik.utils.CircularImageView;
import com.android.obtevik.utils.CustomTypefaceSpan;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.user.DeleteSubProfile;
import com.obtevik.api.request.user.UpdateSubProfile;
import com.obtevik.api.request.user.UploadImage;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.ImageUploadResponse;
import com.obtevik.model.UserProfile;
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
import java.util.Arrays;
import java.util.List;

/**
 * The host must be a ProfileActivity that also implements OnFragmentInteractionListener, because
 * the view setup, callbacks and click handlers cast getActivity() or mContext to ProfileActivity,
 * and onAttach checks for the listener.
 */
public class EditSubProfileFragment extends BaseFragment {
    /**
     * Argument bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CircularImageView profileImage;
    Toolbar mToolbar;
    EditText userNameView;
    Button btnSave,btnCancel;
    Context mContext;
    TextView languageView;
    private SwitchCompat isAdultView;
    private String mParam1;
    private String mParam2;
    /**
     * When this is non-null at view creation and the activity's refresh flag is true, the fields
     * are filled from it with no network request.
     */
    profileModel profiledata = null;
    String currentUser;
    View v;

    public profileModel getProfiledata() {
        return profiledata;
    }

    public void setProfiledata(profileModel profiledata) {
        this.profiledata = profiledata;
    }

    /**
     * URL of the picture shown now. Null is turned into an empty string, and an empty string means
     * the default avatar with an empty image tag.
     */
    String url = "";
    /**
     * Only one dialog is tracked: showProgressBar closes the previous one before opening a new
     * one, so repeated calls do not stack dialogs.
     */
    private ProgressDialog mProgressDialog = null;
    private OnFragmentInteractionListener mListener;

    public EditSubProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EditSubProfileFragment.
     */
    public static EditSubProfileFragment newInstance(String param1, String param2) {
        // The parameters go into the argument bundle rather than fields, so they survive fragment
        // recreation; onCreate copies them back.
        EditSubProfileFragment fragment = new EditSubProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the view, wires the listeners, then fills the data. ProfileActivity's refresh flag
     * decides whether to load: the picker and password handlers set it to false before pushing
     * their screen, so coming back keeps the unsaved edits, and it is set to true again at the end
     * of this method so the next fresh creation loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.edit_profile_subprofiles, container, false);

        mToolbar = (Toolbar) v.findViewById(R.id.profileSubToolbar);

        mContext = getActivity();

        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_highlight_color));
        // The upper-cased title gets the bundled font through a span over its whole length, from 0
        // to SS.length().
        SpannableStringBuilder SS = new SpannableStringBuilder(mContext.getString(R.string.editProfile).toUpperCase());
        Typeface ty = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        SS.setSpan(new CustomTypefaceSpan("", ty), 0, SS.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mToolbar.setTitle(SS);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(mContext, v);
                getActivity().onBackPressed();
            }
        });

        userNameView = (EditText) v.findViewById(R.id.editSubProfilename);
        btnSave = (Button) v.findViewById(R.id.btnSaveEditSubProfile);
        RelativeLayout RLLanguage = (RelativeLayout) v.findViewById(R.id.RLLanguage);
        languageView = (TextView) v.findViewById(R.id.selectedLanguageText);
        RLLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh flag is cleared before the picker is pushed, so when this view is
                // rebuilt on return the typed name and switch are not overwritten by a reload.
                FragmentContentLanguage nextFrag = new FragmentContentLanguage();
                ((ProfileActivity) getActivity()).setRefreshProfileInfo(false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComingFromProfile", true);
                // Passes the field listString, the capitalised, comma-joined languages last
                // shown in the label.
                bundle.putString("selectedLangauge", listString);
                nextFrag.setArguments(bundle);

                ((ProfileActivity) mContext).pushFragment(nextFrag);
            }
        });
        isAdultView = (SwitchCompat) v.findViewById(R.id.ageSwitchSubProfile);
        TextView resentpassword = (TextView) v.findViewById(R.id.changePasswordEditSubProfile1);
        resentpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password screen gets the typed name, the picture URL from the image tag (a
                // String, empty when no picture is set), isPrimaryUser false and profileid, which
                // is still empty if no profile data has loaded yet.
                ChangePasswordProfileFragment cpf = ChangePasswordProfileFragment.newInstance(userNameView.getText().toString(), "");
                cpf.setUrl((String) profileImage.getTag());
                cpf.isPrimaryUser = false;
                cpf.userid = profileid;
                ((ProfileActivity) mContext).pushFragment(cpf);
                ((ProfileActivity) getActivity()).setRefreshProfileInfo(false);
            }
        });
        profileImage = (CircularImageView) v.findViewById(R.id.circularImageId);
        // Loads only when the refresh flag is true; otherwise the views keep what they already
        // show.
        if (((ProfileActivity) getActivity()).getRefreshProfileInfo()) {
            try {
                // With no preset model the profile is fetched from the server. A
                // NullPointerException in the model path, for example from a null language list,
                // falls back to the same fetch.
                if (profiledata == null) {
                    getSubProfileInfo();
                } else {
                    userNameView.setText(profiledata.getName());
                    List<String> lst = profiledata.getSelectedLanguage();
                    // Capitalises the first letter of each entry longer than one character and
                    // writes it back into the list from getSelectedLanguage: "english" becomes
                    // "English", while a one-letter entry stays as it is.
                    for (int h = 0; h < lst.size(); h++) {
                        System.out.println(lst.get(h));
                        if (lst.get(h).length() > 1) {
                            lst.set(h, lst.get(h).substring(0, 1).toUpperCase() + lst.get(h).substring(1));
                        }
                    }
                    // Joins with a bare comma, so ["English", "Hindi"] becomes "English,Hindi".
                    // This same text goes to the activity, the label and the picker.
                    listString = TextUtils.join(",", lst);
                    // The switch gets the negation of isItAdultProfile. The server path sets it
                    // straight from isKid.
                    isAdultView.setChecked(!profiledata.isItAdultProfile);
                    profileid = profiledata.getUserid();
                    ((ProfileActivity) getActivity()).setLanguageSelectedString(listString);
                    languageView.setText(listString);

                    // A null picture id is stored as "" so that the later equals checks and tag
                    // reads never see null.
                    url = profiledata.getImageId();
                    if (url == null) {
                        profileImage.setImageResource(R.drawable.avatar2);
                        profileImage.setTag("");
                        url = "";
                    } else if (url.equals("")) {
                        profileImage.setImageResource(R.drawable.avatar2);
                        profileImage.setTag("");
                    } else {
                        // Picasso skips both its memory cache and its network cache, and the URL
                        // is invalidated afterwards, so a picture re-uploaded under the same URL
                        // is fetched again rather than shown stale. The tag keeps the URL for the
                        // password screen.
                        Picasso.with(mContext)
                                .load(url)
                                .error(R.drawable.movie_thumbnail_placeholder)
                                .placeholder(R.drawable.movie_thumbnail_placeholder)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                .into(profileImage);
                        Picasso.with(mContext).invalidate(url);
                        profileImage.setTag(url);
                    }
                }
            } catch (NullPointerException e) {
                getSubProfileInfo();
            }
        }
        ((ProfileActivity) getActivity()).setRefreshProfileInfo(true);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero length is refused: an alert is shown through a_2.a with a click
                // handler that does nothing, and nothing is saved. A name made only of spaces
                // still goes to saveEditedProfile.
                if (userNameView.getText().length() == 0) {
                    a_2.a(mContext,
                            getString(R.string.username_Alert),
                            getString(R.string.Alert),
                            getString(R.string.Okay),
                            new a_2.b_2() {
                                @Override
                                public void onDialogClick(String button) {
                                }
                            }
                    );
                } else {
                    saveEditedProfile();
                }
            }
        });
        // When the value returned for PREF_USER_ID equals profileid, ignoring case, url is
        // replaced by the IMAGE_URL value. On the asynchronous fetch path profileid is still its
        // old value here, which is why the fetch callback repeats this check.
        currentUser = h.Y().I("PREF_USER_ID");
        if (currentUser.equalsIgnoreCase(profileid)) {
            url = h.Y().I("IMAGE_URL");
        }
        // Shows url with the same null, empty and remote handling as above. When the fetch is
        // still in flight, url holds its previous value until the callback replaces it.
        if (url == null) {
            profileImage.setImageResource(R.drawable.avatar2);
            profileImage.setTag("");
            url = "";
        } else if (url.equals("")) {
            profileImage.setImageResource(R.drawable.avatar2);
            profileImage.setTag("");

        } else {
            Picasso.with(mContext)
                    .load(url)
                    .error(R.drawable.movie_thumbnail_placeholder)
                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(profileImage);
            Picasso.with(mContext).invalidate(url);
            profileImage.setTag(url);
        }
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        return v;
    }

    /**
     * Shows the progress dialog and requests the profile. Only a non-null body with code 200 fills
     * the views and sets profileid and url; any other response just closes the dialog, and a
     * failure shows a toast.
     */
    private void getSubProfileInfo() {
        showProgressBar();
        UserProfileRequestSun userProfile = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                dismissProgressBar();
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);

                    if (response.body().code == 200) {
                        com.obtevik.model.UserProfile resultObj = response.body().result.profile;
                        userNameView.setText(resultObj.first);
                        // The fragment may be detached by the time the response arrives, so the
                        // activity is checked before it is used. The activity gets the raw,
                        // uncapitalised language list.
                        if (getActivity() != null) {
                            ((ProfileActivity) getActivity()).setLanguageSelectedString(TextUtils.join(",", resultObj.languages));
                        }
                        // Same first-letter capitalisation as the model path, for example "hindi"
                        // becomes "Hindi", before the label and listString are set.
                        for (int h = 0; h < resultObj.languages.size(); h++) {
                            System.out.println(resultObj.languages.get(h));
                            if (resultObj.languages.get(h).length() > 1) {
                                resultObj.languages.set(h, resultObj.languages.get(h).substring(0, 1).toUpperCase() + resultObj.languages.get(h).substring(1));
                            }
                        }
                        listString = TextUtils.join(",", resultObj.languages);
                        languageView.setText(listString);
                        // The switch takes isKid directly here.
                        isAdultView.setChecked(resultObj.isKid);
                        // The string form of _id becomes the id used by save, upload and the
                        // password screen.
                        profileid = "" + resultObj._id;
                        // For the current user the stored IMAGE_URL value wins over the server's
                        // picture, so a picture uploaded earlier in this session shows at once.
                        if (currentUser.equalsIgnoreCase(profileid)) {
                            url = h.Y().I("IMAGE_URL");
                        } else {
                            url = resultObj.getProfilePicture();
                        }

                        if (url == null) {
                            profileImage.setImageResource(R.drawable.avatar2);
                            profileImage.setTag("");
                            url = "";
                        } else if (url.equals("")) {
                            profileImage.setImageResource(R.drawable.avatar2);
                            profileImage.setTag("");
                        } else {
                            Picasso.with(mContext)
                                    .load(url)
                                    .error(R.drawable.movie_thumbnail_placeholder)
                                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                    .into(profileImage);
                            Picasso.with(mContext).invalidate(url);
                            profileImage.setTag(url);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();
                Toast.makeText(mContext, mContext.getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(userProfile);
    }

    /**
     * Rebuilds the label from the activity's language string, which the picker may have changed.
     * The split drops whitespace around commas, so "english , hindi" becomes ["english", "hindi"]
     * and then "English,Hindi". Arrays.asList gives a fixed-size list that still allows set, so
     * the in-place edit works. An empty string gives one empty entry and an empty label.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<String> lst = Arrays.asList(((ProfileActivity) getActivity()).getLanguageSelectedString().split("\\s*,\\s*"));
        for (int h = 0; h < lst.size(); h++) {
            System.out.println(lst.get(h));
            if (lst.get(h).length() > 1) {
                lst.set(h, lst.get(h).substring(0, 1).toUpperCase() + lst.get(h).substring(1));
            }
        }
        // The field is updated too, so the picker opens with the current selection.
        listString = TextUtils.join(",", lst);
        languageView.setText(listString);
    }

    /**
     * Comma-joined, capitalised languages last shown in the label; sent to the picker as the
     * current selection.
     */
    String listString = "";
    /**
     * Id of the sub-profile being edited; empty until the profile data is applied.
     */
    String profileid = "";

    /**
     * Sends a DeleteSubProfile request. On code 200 it shows a toast, calls h.Y().a with
     * PREF_USER_ID and an empty string, and pushes ShowProfileFragment. Other responses do
     * nothing, and failures are only logged.
     */
    private void deleteProfile() {
        DeleteSubProfile delProfile = new DeleteSubProfile(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);
                    if (response.body().code == 200) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_Profile_info), Toast.LENGTH_SHORT).show();
                        h.Y().a("PREF_USER_ID", "");
                        ((ProfileActivity) getActivity()).pushFragment(new ShowProfileFragment());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                LogUtils.debug("ErrorMsg", t.getMessage());
            }
        });
        APIService.getInstance().execute(delProfile);
    }

    /**
     * The update takes its values from the views, not the model: the typed name, the label text as
     * languages (for example "English,Hindi"), and "True" or "False" from the switch.
     */
    private void saveEditedProfile() {
        showProgressBar();
        LogUtils.debug("IsAdultProfile", "" + isAdultView.isChecked());
        LogUtils.debug("IsAdultProfile", "" + isAdultView.isChecked());
        String name = userNameView.getText().toString();
        String Languages = languageView.getText().toString();
        String AdultProfile;
        if (isAdultView.isChecked()) {
            AdultProfile = "True";
        } else {
            AdultProfile = "False";
        }
        UpdateSubProfile editProfile = new UpdateSubProfile(profileid, name, AdultProfile, Languages, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                dismissProgressBar();
                // A successful response with code 200 shows the server message. For the current
                // user it also posts ProfileNameSetting on ScopedBus and passes the lower-cased
                // label to h.Y().ae. It then hides the keyboard and goes back. Other codes show
                // the message and the code; a response that is not successful shows "Server
                // Issue".
                if (response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);
                    if (response.body().code == 200) {
                        Util.showAlertDialog(response.body().message);
                        if (h.Y().I("PREF_USER_ID").equalsIgnoreCase(profileid)) {
                            Util.showAlertDialog("Current User");
                            ScopedBus.getInstance().post(new ProfileNameSetting(userNameView.getText().toString()));
                            h.Y().ae(languageView.getText().toString().toLowerCase());
                        }
                        CommonUtils.hideKeyboard(mContext, v);
                        ((ProfileActivity) mContext).onBackPressed();
                    } else {
                        Toast.makeText(mContext, response.body().message + " " + response.body().code, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(mContext, "Server Issue", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        APIService.getInstance().execute(editProfile);
    }

    /**
     * The dialog is indeterminate and cannot be cancelled, so it blocks input until a callback
     * closes it. mContext must already be set, which onCreateView does before any load or save can
     * start.
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * Any error from dismissing is printed and ignored, so a callback that arrives after the
     * window is gone does not crash.
     */
    private void dismissProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaching to a context that does not implement the listener throws at once. The reference is
     * cleared in onDetach.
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
     * Records which picture option was tapped, so that onRequestPermissionsResult can start it
     * once permission is granted.
     */
    String userChoosenTask = "";

    /**
     * Util.checkPermission is called on every tap. When it returns false the choice is only
     * recorded and nothing is launched. Options are matched by their localized text, and Cancel
     * just closes the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.takePhoto), getResources().getString(R.string.chooseFromLibrary),
                getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.addPhoto));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Util.checkPermission(mContext);
                if (items[item].equals(getResources().getString(R.string.takePhoto))) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        cameraIntent();
                    }
                } else if (items[item].equals(getResources().getString(R.string.chooseFromLibrary))) {
                    userChoosenTask = "Choose from Library";
                    if (result) {
                        galleryIntent();
                    }
                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * No output URI is given, so the result carries a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA_SUBPROFILE);
    }

    /**
     * Asks for any image type through a chooser. The result URI is decoded in
     * onSelectFromGalleryResult.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE_SUBPROFILE);
    }

    /**
     * Only request code 123 is handled. If the first permission was granted, the recorded camera
     * or gallery action is started; a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }


    /**
     * Request codes for the gallery and the camera; onActivityResult uses them to tell the results
     * apart.
     */
    private static final int SELECT_FILE_SUBPROFILE = 5;
    private static final int REQUEST_CAMERA_SUBPROFILE = 4;

    /**
     * Cancelled results and unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE_SUBPROFILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA_SUBPROFILE) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * Decodes the full-size bitmap from the returned URI. With null data nothing happens, and an
     * IOException is only printed, so no upload starts.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(obtevikAPISDK.getApplicationContext().getContentResolver(), data.getData());
                sendImageToServer(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the camera's "data" extra as the bitmap to upload.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        sendImageToServer(thumbnail);
    }

    /**
     * Compresses the bitmap to JPEG at quality 90, writes it to a file in external storage named
     * by the current time in milliseconds, and uploads it as the multipart field "imageFile" for
     * profileid. The temporary file is deleted in both callbacks and on I/O errors, and the
     * progress dialog is closed on every path.
     */
    public void sendImageToServer(Bitmap bm) {
        showProgressBar();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            String path = f.getPath();
            // A final File is needed so the callbacks can delete the same file.
            final File file = new File(path);

            RequestBody req = RequestBody.create(MediaType.parse("image/*"), file);
            RequestBody name = RequestBody.create(MediaType.parse("application/image"), file);
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("imageFile", file.getName(), req)
                    .build();

            UploadImage uploadImageRequest = new UploadImage(requestBody, profileid, new APICallback<ImageUploadResponse>() {
                @Override
                public void onResponse(APIResponse<ImageUploadResponse> response) {
                    dismissProgressBar();
                    file.delete();
                    if (response.body() != null && response.isSuccess()) {
                        LogUtils.debug("Result", "" + response.body().getCode());
                        // On code 200 the result string is the new picture URL. It is shown with
                        // the same cache bypass and stored in url, so later screens use it.
                        if (response.body().getCode() == 200) {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                            url = response.body().getResults();
                            if (url == null) {
                                profileImage.setImageResource(R.drawable.avatar2);
                                profileImage.setTag("");
                                url = "";
                            } else if (url.equals("")) {
                                profileImage.setImageResource(R.drawable.avatar2);
                                profileImage.setTag("");
                            } else {
                                Picasso.with(mContext)
                                        .load(url)
                                        .error(R.drawable.movie_thumbnail_placeholder)
                                        .placeholder(R.drawable.movie_thumbnail_placeholder)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                                        .into(profileImage);
                                Picasso.with(mContext).invalidate(url);
                                profileImage.setTag(url);
                            }

                            // For the current user the new URL is stored under IMAGE_URL through
                            // h.Y().a and posted as ProfilePicSetting, so other screens can update
                            // their picture.
                            if (h.Y().I("PREF_USER_ID").equalsIgnoreCase(profileid)) {
                                h.Y().a("IMAGE_URL", url);
                                ScopedBus.getInstance().post(new ProfilePicSetting(url));
                            }
                        } else {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    dismissProgressBar();
                    file.delete();
                    Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
            APIService.getInstance().execute(uploadImageRequest);
        } catch (FileNotFoundException e) {
            dismissProgressBar();
            f.delete();
            e.printStackTrace();
        } catch (IOException e) {
            dismissProgressBar();
            f.delete();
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
        /**
         * Hosts must implement this; onAttach enforces it and keeps the host in mListener.
         */
        void onFragmentInteraction(Fragment fragment);
    }
}
