/*
 * Shows a form for creating a sub-profile with a name, a second text field, an adult switch, a
 * content language and an optional picture. The selected language string is held by the hosting
 * ProfileActivity, which also hosts the language picker this screen pushes, so the fragment has to
 * run inside a ProfileActivity that implements OnFragmentInteractionListener. A picture taken with
 * the camera or picked from the gallery is kept in bitmap. Pressing add checks the form and calls
 * requestToAddNewProfile. When the server answers with code 200 and a picture exists,
 * sendImageToServer uploads it for the new profile id before the screen closes; otherwise the
 * screen closes at once.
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
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.events.ProfilePicSetting;
import com.android.myplex.events.ScopedBus;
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
import com.obtevik.api.request.user.AddUserSubProfile;
import com.obtevik.api.request.user.UploadImage;
import com.obtevik.c.h;
import com.obtevik.model.AddProfileData;
import com.obtevik.model.ImageUploadResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddProfileFragment extends BaseFragment {

    /**
     * Keys for the two strings newInstance stores in the arguments; onCreate copies them into
     * mParam1 and mParam2, and nothing else in this class reads those fields.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView userNameView;
    private TextView passwordView;
    private Context mContext;

    private String mParam1;
    private String mParam2;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int SELECT_FILE = 3;
    private SwitchCompat isAdultView;

    private Button btnCancel;
    private Button btnAdd;
    CircularImageView profileImage;
    /**
     * Picture chosen most recently, or null if none. A null value means no upload follows profile
     * creation, and onResume puts a non-null value back into the image view.
     */
    Bitmap bitmap = null;
    View v;
    TextView languageView;


    /**
     * Remembers which picture option was tapped, so onRequestPermissionsResult can launch the same
     * option once permission is granted.
     */
    String userChoosenTask = "";
    /**
     * Id the server returned for the created profile; it is used as the target of the picture
     * upload.
     */
    String addedProfileId = "";
    private ProgressDialog mProgressDialog = null;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public AddProfileFragment() {
        // Required empty public constructor
    }

    public static AddProfileFragment newInstance(String param1, String param2) {
        AddProfileFragment fragment = new AddProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_add_profile, container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mContext = getActivity();
        String title = mContext.getResources().getString(R.string.addProfile);
        // The title is upper-cased and given the FuturaBT font through a span that covers the
        // whole string.
        title = title.toUpperCase();
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(SS);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back, so it does not stay open over the
                // previous screen.
                CommonUtils.hideKeyboard(mContext, v);
                getActivity().onBackPressed();
            }
        });

        userNameView = (EditText) v.findViewById(R.id.editProfilename);
        // The text of this field is passed as the second argument of AddUserSubProfile.
        passwordView = (EditText) v.findViewById(R.id.editProfileemail);
        isAdultView = (SwitchCompat) v.findViewById(R.id.ageSwitch);
        btnCancel = (Button) v.findViewById(R.id.btnCancelEditProfile);
        btnAdd = (Button) v.findViewById(R.id.btnAddEditProfile);


        profileImage = (CircularImageView) v.findViewById(R.id.circularImageId);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
        userNameView.setTypeface(tf);



        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, then the language string held by ProfileActivity.
                // Each failure shows a toast and sends nothing; only a form that passes both
                // checks is sent.
                if (userNameView.getText().toString().length() == 0) {
                    Toast.makeText(mContext, getString(R.string.username_empty_alert), Toast.LENGTH_SHORT).show();
                } else if (((ProfileActivity)getActivity()).getLanguageSelectedString().isEmpty() && ((ProfileActivity)getActivity()).getLanguageSelectedString().length() <= 0){
                    Toast.makeText(mContext, getString(R.string.languageSelectionAlert), Toast.LENGTH_SHORT).show();

                }else {
                    requestToAddNewProfile();
                }
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(mContext, AddProfileFragment.this.v);
                ((ProfileActivity)getActivity()).onBackPressed();
            }
        });

        // The root view consumes BACK key events it receives by returning true; every other key
        // passes through.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtils.debug("EventCaptured", "BACK");
                    return true;
                }
                return false;
            }
        });

        RelativeLayout languageButton = (RelativeLayout) v.findViewById(R.id.RLLanguage);
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
        languageView = (TextView) v.findViewById(R.id.selectedLanguageText);
        languageView.setText(((ProfileActivity)getActivity()).getLanguageSelectedString());
        // Tapping clears the activity's language string before pushing the picker. onResume then
        // shows whatever the picker has set by the time this screen returns.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentContentLanguage mfragmentContentLanguage = new FragmentContentLanguage();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isComingFromProfile", true);

                // The language picker always starts without a preselection
                bundle.putString("selectedLangauge", "");
                ((ProfileActivity)getActivity()).setLanguageSelectedString("");


                mfragmentContentLanguage.setArguments(bundle);
                ((ProfileActivity)mContext).pushFragment(mfragmentContentLanguage);
            }
        });

        return v;
    }

    private void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.takePhoto), getResources().getString(R.string.chooseFromLibrary), getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.addPhoto));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission result is taken before the option is known, and the option is
                // recorded even when nothing is launched. This lets onRequestPermissionsResult
                // resume it later.
                boolean result = Util.checkPermission(mContext);

                // Options are matched by their displayed text, not by index, so the three strings
                // must stay distinct.
                if (items[item].equals(getResources().getString(R.string.takePhoto))) {
                    userChoosenTask ="Take Photo";
                    if(result)
                        cameraIntent();

                } else if (items[item].equals(getResources().getString(R.string.chooseFromLibrary))) {
                    userChoosenTask ="Choose from Library";
                    if(result)
                        galleryIntent();

                } else if (items[item].equals(getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent()
    {
        // No output location is given, so the camera app returns its picture in the "data" extra
        // that onCaptureImageResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled. If the first permission is granted, the remembered
            // option is relaunched; a refusal does nothing.
            case 123: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current picture stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        if (data != null) {
            try {
                // Decodes the full image behind the returned content URI through the application
                // context's content resolver. A read error is printed, and the earlier picture is
                // kept.
                Bitmap bm = MediaStore.Images.Media.getBitmap(obtevikAPISDK.getApplicationContext().getContentResolver(), data.getData());
                profileImage.setImageBitmap(bm);
                setBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void onCaptureImageResult(Intent data) {

        // The camera result carries a Bitmap in its "data" extra, and that bitmap is shown and
        // stored.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        profileImage.setImageBitmap(thumbnail);
        setBitmap(thumbnail);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }

    /**
     * Shows a progress dialog, writes the picture to a cache file, and sends it as a multipart
     * form with one part named imageFile to the UploadImage request for profileId. Each outcome
     * first dismisses the dialog and deletes the file. A null or unsuccessful response stops there
     * without leaving the screen. A server code, failure or file error shows a toast and goes
     * back.
     */
    public void sendImageToServer(String profileId, Bitmap bitmap) {
        showProgressBar();
        ByteArrayOutputStream btmapStream = new ByteArrayOutputStream();
        // The picture is written as a quality-90 JPEG to a file named "<current millis>.jpg" in
        // the app cache directory before upload, and the file is deleted once the upload ends.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, btmapStream);
        final File tempFileObj;

        File tempDir = mContext.getCacheDir();

        // Naming the file by the current time in milliseconds keeps each upload's file apart from
        // earlier ones in the cache directory.
        tempFileObj = new File(tempDir, System.currentTimeMillis() + ".jpg");
        try {
            tempFileObj.createNewFile();
            FileOutputStream fo = new FileOutputStream(tempFileObj);
            try {
                byte[] byteArray = btmapStream.toByteArray();
                fo.write(byteArray);
            } finally {
                fo.close();
            }
            String imagePath = tempFileObj.getPath();
            File f = new File(imagePath);
            RequestBody picture = RequestBody.create(MediaType.parse("image/*"), tempFileObj);
            RequestBody image = RequestBody.create(MediaType.parse("application/image"), tempFileObj);

            // Only the picture body goes into the form, under the file's own name, for example
            // 1700000000000.jpg.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("imageFile", tempFileObj.getName(), picture)
                    .build();
            UploadImage uploadImage = new UploadImage(requestBody, profileId, new APICallback<ImageUploadResponse>() {
                @Override
                public void onResponse(APIResponse<ImageUploadResponse> response) {
                    dismissProgressBar();
                    tempFileObj.delete();
                    if (response.body() != null && response.isSuccess()) {
                        LogUtils.debug("Result", "" + response.body().getCode());
                        // Code 200 and any other code both show the server message and go back,
                        // but only code 200 keeps the returned URL.
                        if (response.body().getCode() == 200) {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                            String imageURL = response.body().getResults();
                            // The URL is passed to h.Y().a under the key IMAGE_URL, then posted as
                            // a ProfilePicSetting event on ScopedBus for its subscribers.
                            h.Y().a("IMAGE_URL", imageURL);

                            ScopedBus.getInstance().post
                                    (new ProfilePicSetting(imageURL));


                            CommonUtils.hideKeyboard(mContext, v);
                            // The response can arrive after the fragment has left its activity, so
                            // navigation is skipped when getActivity returns null.
                            if (getActivity() != null) {
                                ((ProfileActivity)getActivity()).onBackPressed();
                            }

                        } else {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();

                            CommonUtils.hideKeyboard(mContext, v);
                            if (getActivity() != null) {
                                ((ProfileActivity)getActivity()).onBackPressed();
                            }
                        }


                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    dismissProgressBar();
                    tempFileObj.delete();
                    Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();

                    CommonUtils.hideKeyboard(mContext, v);
                    if (getActivity() != null) {
                        ((ProfileActivity)getActivity()).onBackPressed();
                    }

                }
            });

            APIService.getInstance().execute(uploadImage);


        } catch (FileNotFoundException e) {
            // A failed write follows the same path as onFailure: dismiss the dialog, delete the
            // file, show a toast and go back.
            dismissProgressBar();
            tempFileObj.delete();
            e.printStackTrace();
            Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
            CommonUtils.hideKeyboard(mContext, v);
            if (getActivity() != null) {
                ((ProfileActivity)getActivity()).onBackPressed();
            }
        } catch (IOException e) {
            dismissProgressBar();
            tempFileObj.delete();
            e.printStackTrace();
            Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
            CommonUtils.hideKeyboard(mContext, v);
            if (getActivity() != null) {
                ((ProfileActivity)getActivity()).onBackPressed();
            }
        }

    }

    /**
     * Any dialog already open is dismissed first, so only one is shown. The new dialog is
     * indeterminate and cannot be cancelled by the user.
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    private void dismissProgressBar() {
        // Any error from dismissing is caught and printed, so callers still go on to delete the
        // file and navigate.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Coming back from the language picker refreshes the language text. A picture chosen
        // earlier is shown again in the image view after the view is rebuilt.
        super.onResume();
        languageView.setText(((ProfileActivity)getActivity()).getLanguageSelectedString());

        if (bitmap != null) {


            profileImage.setImageBitmap(bitmap);
        }

    }
//To Add new profile


    private void requestToAddNewProfile() {
        LogUtils.debug("IsAdultProfile",isAdultView.isChecked()+"");
        String LanguageSelected = languageView.getText().toString();
        // Sends the name, the second field, the adult switch and the language text shown on
        // screen, with no progress dialog. On code 200 the returned id is kept. With a picture and
        // an id the upload runs and handles navigation; otherwise the keyboard is hidden and the
        // screen goes back, using mContext when getActivity is null. Any other code or a failure
        // only shows a toast, and the form stays open.
        AddUserSubProfile addProfile = new AddUserSubProfile(userNameView.getText().toString(), passwordView.getText().toString(),
                isAdultView.isChecked(), LanguageSelected, new APICallback<AddProfileData>() {
            @Override
            public void onResponse(APIResponse<AddProfileData> response) {
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);
                    if (response.body().code == 200) {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                        addedProfileId = response.body().getSubprofile_id();
                        if (bitmap != null && addedProfileId != null) {
                            sendImageToServer(addedProfileId, bitmap);
                        } else {
                            CommonUtils.hideKeyboard(mContext, v);
                            if(getActivity()!=null) {
                                ((ProfileActivity)getActivity()).onBackPressed();
                            } else if(mContext!=null){
                                ((ProfileActivity)mContext).onBackPressed();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();

            }
        });
        APIService.getInstance().execute(addProfile);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException naming the context.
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

}
