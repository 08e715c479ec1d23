/*
 * Shows a list of profile entries as RecyclerView cells in three forms (plain, currently selected,
 * and an add cell), and turns taps on them into navigation or server requests. A tap on a plain
 * cell's image leads to switchProfileCall, which asks for a password first when the current
 * profile type is KID. A successful switch marks the new entry as selected and calls
 * getProfileInfo, which passes the profile's values on and restarts MainActivity. A confirmed
 * delete leads to deleteProfile, which removes the entry and may append an add cell. Tap handlers
 * and the asynchronous callbacks share the positionClicked index, and every handler casts mContext
 * to ProfileActivity.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.obtevik.R;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.obtevik.ui.sun.activities.ProfileActivity;
import com.android.obtevik.utils.CircularImageView;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.RobotoMediumTextView;
import com.android.obtevik.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.DeleteSubProfile;
import com.obtevik.api.request.user.SwitchProfile;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds each profileModel to one of three cell layouts. mContext is cast to ProfileActivity and
 * Activity inside click handlers and callbacks, so it must be a ProfileActivity.
 */
class AdapterEditProfile extends RecyclerView.Adapter {

    public static final String TAG = "AdapterEditProfile";
    /**
     * Backing list. The switch and delete callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<profileModel> mProfileData;
    private Context mContext;
    /**
     * Set each time the KID switch dialog is built. The confirm handler reads the password from
     * the dialog that was built last.
     */
    EditText passwordView;
    /**
     * At most one progress dialog is held. showProgressBar dismisses the old one before it stores
     * a new one.
     */
    private ProgressDialog mProgressDialog = null;
    String userid;
    ShowProfileFragment.OnFragmentInteractionListener mListener;
    /**
     * Chooses how the screen is left. When true, MainActivity is started and this activity
     * finishes. When false, a tap on the selected cell goes back, and a completed switch clears
     * the task before starting MainActivity.
     */
    Boolean fromMain;
    /**
     * Only when true do non-primary cells show their delete and edit icons.
     */
    boolean isPrimarySelected;
    /**
     * Index shared by the tap handlers and the asynchronous delete and switch callbacks. Each
     * callback reads the value the latest tap stored. If another cell is tapped before a response
     * arrives, the callback updates that other entry.
     */
    int positionClicked;

    public AdapterEditProfile(ArrayList<profileModel> mProfileData, Context mContext,
                              ShowProfileFragment.OnFragmentInteractionListener mListener, boolean fromMain, boolean isPrimarySelected) {
        this.mProfileData = mProfileData;
        this.mContext = mContext;
        this.mListener = mListener;
        this.fromMain = fromMain;
        this.isPrimarySelected = isPrimarySelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // viewType comes from getItemViewType: 0 is a plain cell, 1 the selected cell, 2 the add
        // cell. Any other value returns null, and getItemViewType never produces one.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.profile_cell, parent, false);
                return new ViewHolder(view);
            }

            case 1: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.profile_cell_selected, parent, false);
                return new ViewHolderSelected(view);
            }
            case 2: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.profile_cell_add, parent, false);
                return new ViewHolderPlus(view);
            }
            default:
                return null;
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String imageId;

        boolean isPrimaryProfile = mProfileData.get(position).isPrimaryUser();
        boolean isLastCell = mProfileData.get(position).isLastCell();
        // The branches test last cell first and selected second, the same order getItemViewType
        // uses. This keeps the holder cast in each branch matching the holder created for that
        // type.
        boolean isSelectedProfile = mProfileData.get(position).isSelectedProfile();
        //Last cell (+) View
        if (isLastCell) {
            ViewHolderPlus holderPlus = (ViewHolderPlus) holder;
            holderPlus.mName.setText(mProfileData.get(position).getName());
            // The add cell always shows the gray drawable, never a loaded image.
            holderPlus.imageUrl.setImageResource(R.drawable.gray);
            // Before AddProfileFragment is pushed, the activity's selected language string is
            // reset to empty.
            holderPlus.imageUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProfileActivity) mContext).setLanguageSelectedString("");
                    ((ProfileActivity) mContext).pushFragment(new AddProfileFragment());
                }
            });

            //Currently Selected Grid item
        } else if (isSelectedProfile) {
            String name;
            name = mProfileData.get(position).getName();
            // An empty name leaves the text view unchanged, so a recycled holder keeps the text it
            // showed before.
            if (!name.isEmpty()) {
                ((ViewHolderSelected) holder).mName.setText(name);
            }
            imageId = mProfileData.get(position).getImageId();
            // Delete and edit icons appear only on non-primary entries while isPrimarySelected is
            // true. Otherwise they are hidden with INVISIBLE, which keeps their space in the
            // layout.
            if (!mProfileData.get(position).isPrimaryUser() && isPrimarySelected) {
                ((ViewHolderSelected) holder).deleteView.setVisibility(View.VISIBLE);
                ((ViewHolderSelected) holder).editView.setVisibility(View.VISIBLE);
                ((ViewHolderSelected) holder).deleteView.setTag(Integer.valueOf(position));
                ((ViewHolderSelected) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialogDelete = new Dialog(mContext);
                        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogDelete.setContentView(R.layout.pop_up_deleteprofile);
                        TextView popUpText = (TextView) dialogDelete.findViewById(R.id.popUpTextView);
                        // The index is read back from the tag set at bind time. This local shadows
                        // the bind parameter of the same name.
                        int position = (Integer) v.getTag();
                        String profileName = mProfileData.get(position).getName();
                        popUpText.setText(String.format(mContext.getResources().getString(R.string.delete_Profile_Text), profileName));
                        Button cancel = (Button) dialogDelete.findViewById(R.id.btnCancelpwdPopUp);
                        Button confirm = (Button) dialogDelete.findViewById(R.id.btnConfirmpwdPopUp);
                        // positionClicked gets the same index, and both the confirm handler and
                        // the delete response read it later.
                        positionClicked = Integer.parseInt(v.getTag().toString());
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String userId = mProfileData.get(positionClicked).getUserid();
                                boolean isPrimaryUser = mProfileData.get(positionClicked).isPrimaryUser();
                                // Confirm checks again that the entry is not primary. For a
                                // primary entry the dialog stays open and nothing is sent.
                                if (!isPrimaryUser) {
                                    dialogDelete.dismiss();
                                    deleteProfile(userId);
                                }
                            }
                        });
                        dialogDelete.show();

                    }
                });
            } else {
                ((ViewHolderSelected) holder).deleteView.setVisibility(View.INVISIBLE);
                ((ViewHolderSelected) holder).editView.setVisibility(View.INVISIBLE);
            }

            ((ViewHolderSelected) holder).editView.setTag(Integer.valueOf(position));
            ((ViewHolderSelected) holder).editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is attached on every bind, even when the icon is hidden. It
                    // ignores primary entries, so only sub-profiles open the edit fragment.
                    int position = Integer.parseInt(v.getTag().toString());
                    boolean isPrimaryUser = mProfileData.get(position).isPrimaryUser();
                    profileModel profile = mProfileData.get(position);
                    if (!isPrimaryUser) {
                        ((ProfileActivity) mContext).showEditSubProfileFragment(profile);
                    }
                }
            });

            // A remote image is loaded only when the id is non-null, non-empty and not
            // "Images/NoImage.jpg". In every other case the avatar2 drawable is set directly.
            if (imageId != null && imageId.compareTo("Images/NoImage.jpg") != 0 && !imageId.equalsIgnoreCase("")) {
                if (imageId != null) {
                    // Picasso shows the thumbnail placeholder while the image loads, and the same
                    // drawable if the load fails.
                    Picasso.with(mContext)
                            .load(imageId)
                            .error(R.drawable.movie_thumbnail_placeholder)
                            .placeholder(R.drawable.movie_thumbnail_placeholder)
                            .into(((ViewHolderSelected) holder).imageUrl);
                }
            } else {
                ViewHolderSelected holderSelected = (ViewHolderSelected) holder;
                holderSelected.imageUrl.setImageResource(R.drawable.avatar2);
            }

            ((ViewHolderSelected) holder).imageUrl.setTag(Integer.valueOf(position));
            ((ViewHolderSelected) holder).imageUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the profile that is already selected leaves without sending a switch
                    // request.
                    if(fromMain) {
                        Intent intent = new Intent((ProfileActivity) mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }else{
                        ((ProfileActivity) mContext).onBackPressed();
                    }
                }
            });

            // Non-adult profiles show the kid layout; adult profiles hide it.
            if(mProfileData.get(position).isItAdultProfile()) {
                ((ViewHolderSelected) holder).kidLayout.setVisibility(View.INVISIBLE);
            }else{
                ((ViewHolderSelected) holder).kidLayout.setVisibility(View.VISIBLE);
            }
            // The primary-user label is visible only on the primary entry.
            if (mProfileData.get(position).isPrimaryUser()) {
                ((ViewHolderSelected) holder).mUserType.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolderSelected) holder).mUserType.setVisibility(View.INVISIBLE);
            }
        } else {  // Simple UnSelected Cells
            ((ViewHolder) holder).mName.setText(mProfileData.get(position).getName());
            // A null imageId makes the equals call throw, and the catch sets an empty string. So
            // the image check below never sees null from this path.
            try {
                imageId = mProfileData.get(position).getImageId();
                if (imageId.equals(null)) {
                    imageId = "";
                }

            } catch (Exception ex) {
                imageId = "";
            }
            if (!mProfileData.get(position).isPrimaryUser() && isPrimarySelected) {

                ((ViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).editView.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).deleteView.setTag(Integer.valueOf(position));
                ((ViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialogDelete = new Dialog(mContext);
                        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogDelete.setContentView(R.layout.pop_up_deleteprofile);
                        TextView popUpText = (TextView) dialogDelete.findViewById(R.id.popUpTextView);
                        int position = (Integer) v.getTag();
                        String profileName = mProfileData.get(position).getName();

                        popUpText.setText(String.format(mContext.getResources().getString(R.string.delete_Profile_Text), profileName));
                        Button cancel = (Button) dialogDelete.findViewById(R.id.btnCancelpwdPopUp);
                        Button confirm = (Button) dialogDelete.findViewById(R.id.btnConfirmpwdPopUp);
                        // Stored before the dialog opens, because the delete response removes the
                        // entry at this index.
                        positionClicked = Integer.parseInt(v.getTag().toString());

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDelete.dismiss();
                            }
                        });


                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String userId = mProfileData.get(positionClicked).getUserid();
                                boolean isPrimaryUser = mProfileData.get(positionClicked).isPrimaryUser();
                                if (!isPrimaryUser) {
                                    dialogDelete.dismiss();
                                    deleteProfile(userId);
                                }
                            }
                        });
                        dialogDelete.show();
                    }
                });
            } else {
                ((ViewHolder) holder).deleteView.setVisibility(View.INVISIBLE);
                ((ViewHolder) holder).editView.setVisibility(View.INVISIBLE);
            }

            ((ViewHolder) holder).editView.setTag(Integer.valueOf(position));
            ((ViewHolder) holder).editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    boolean isPrimaryUser = mProfileData.get(position).isPrimaryUser();
                    profileModel profile = mProfileData.get(position);
                    if (!isPrimaryUser) {
                        ((ProfileActivity) mContext).showEditSubProfileFragment(profile);
                    }
                }
            });

            // Any exception thrown while Picasso sets up the load is caught and printed, so
            // binding continues with the rest of the cell.
            if (imageId != null && imageId.compareTo("Images/NoImage.jpg") != 0 && !imageId.equalsIgnoreCase("")) {
                if (imageId != null) {
                    try {
                        Picasso.with(mContext)
                                .load(imageId)
                                .error(R.drawable.movie_thumbnail_placeholder)
                                .placeholder(R.drawable.movie_thumbnail_placeholder)
                                .into(((ViewHolder) holder).imageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                ViewHolder holder1 = (ViewHolder) holder;
                holder1.imageUrl.setImageResource(R.drawable.avatar2);
            }
            ((ViewHolder) holder).imageUrl.setTag(Integer.valueOf(position));
            ((ViewHolder) holder).imageUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("Position Clicked", v.getTag().toString() +"");
                    // The path depends on what h.Y().I returns for PREF_PROFILE_TYPE. "KID" opens
                    // a password dialog first. Any other value, or null, sends the switch at once
                    // with a null password.
                    String profileType = h.Y().I("PREF_PROFILE_TYPE");
                     // Stored before the branch, because both the dialog's confirm handler and the
                     // switch response read it.
                     positionClicked = Integer.parseInt(v.getTag().toString());

                    if (profileType != null && profileType.equals("KID")) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.pop_up_profile);
                        TextView popUpText = (TextView) dialog.findViewById(R.id.popUpTextView);
                        String profileName = mProfileData.get(positionClicked).getName();
                        // The prompt is the switch-profile text, a space, the target name and "
                        // ?".
                        popUpText.setText(mContext.getResources().getString(R.string.switchprofile_info) + " " + profileName + " ?");
                        passwordView = (EditText) dialog.findViewById(R.id.pwdPopUp);
                        Button cancel = (Button) dialog.findViewById(R.id.btnCancelpwdPopUp);
                        Button confirm = (Button) dialog.findViewById(R.id.btnConfirmpwdPopUp);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (h.Y().I("PREF_PROFILE_TYPE") == null) {
                                        h.Y().a("PREF_PROFILE_TYPE", "PRIMARY");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    h.Y().a("PREF_PROFILE_TYPE", "PRIMARY");

                                }
                                // The switch goes ahead only if the key still reads "KID" here. If
                                // it reads anything else, the tap does nothing and the dialog
                                // stays open.
                                if (h.Y().I("PREF_PROFILE_TYPE").equals("KID")) {
                                    String existingPwd = passwordView.getText().toString();
                                    // An empty password shows a toast and returns, leaving the
                                    // dialog open so the user can try again.
                                    if (existingPwd.length() == 0) {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.password_Alert), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    String userId = mProfileData.get(positionClicked).getUserid();
                                    // The dialog closes as soon as the request is sent, before any
                                    // response. A rejected switch is reported through a toast
                                    // instead.
                                    switchProfileCall(userId, existingPwd);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        String userId = mProfileData.get(positionClicked).getUserid();
                        switchProfileCall(userId, null);

                    }
                }
            });

            if(mProfileData.get(position).isItAdultProfile()) {
                ((ViewHolder) holder).kidLayout.setVisibility(View.INVISIBLE);
            }else{
                ((ViewHolder) holder).kidLayout.setVisibility(View.VISIBLE);
            }
            if (mProfileData.get(position).isPrimaryUser()) {
                ((ViewHolder) holder).mUserType.setVisibility(View.VISIBLE);

            } else {
                ((ViewHolder) holder).mUserType.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Sends a SwitchProfile request for userId, with a password or null, and shows a progress
     * dialog while it runs. A body code of 200 moves the selection to positionClicked and then
     * calls getProfileInfo. Any other response shows the server's message, or "Unable to Select"
     * when the body or its message is null.
     */
    public void switchProfileCall(String userId, String pwdText) {
        showProgressBar();
        SwitchProfile switchProfile = new SwitchProfile(userId, pwdText, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if (response.body() != null && response.body().code == 200) {

                    // Example: entries A (selected), B and C with positionClicked 2. A 200
                    // response clears A and marks C, so C redraws with the selected layout.
                    for (profileModel profile : mProfileData) {

                        if (profile.isSelectedProfile()) {
                            profile.setSelectedProfile(false);
                        }
                    }
                    mProfileData.get(positionClicked).setSelectedProfile(true);
                    notifyDataSetChanged();
                    // The dialog is dismissed before getProfileInfo, which shows a new one right
                    // away.
                    dismissProgressBar();
                    getProfileInfo();
                } else {
                    dismissProgressBar();
                    if (response.body() == null || response.body().message == null) {
                        Toast.makeText(mContext, "Unable to Select", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode) {
                // A transport failure only hides the progress dialog and logs. The user sees no
                // message and the selection does not change.
                dismissProgressBar();
                LogUtils.error(TAG, "ERROR");
            }
        });
        APIService.getInstance().execute(switchProfile);
    }

    /**
     * Sends a DeleteSubProfile request for userid, with no progress dialog. The list changes only
     * when the response succeeds with body code 200. A failure only logs, and any other response
     * does nothing.
     */
    private void deleteProfile(String userid) {


        DeleteSubProfile deleteSubProfile = new DeleteSubProfile(userid, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if (response.body() != null && response.isSuccess()) {

                    LogUtils.debug("Result", "" + response.body().code);
                    if (response.body().code == 200) {
                        String msg = mContext.getResources().getString(
                                R.string.delete_Profile_info);
                        Util.showAlertDialog(msg);
                        // remove(int) takes out the entry at positionClicked, the index stored by
                        // the latest delete tap.
                        mProfileData.remove(positionClicked);
                        // An add cell is appended only when exactly three entries remain and none
                        // is flagged as last cell. Example: four sub-profiles with no add cell;
                        // one delete leaves three, so the add cell becomes the fourth item. At any
                        // other size nothing is appended.
                        if (mProfileData.size() == 3) {
                            if (!isAddContained()) {
                                profileModel ell = new profileModel("-1", mContext.getResources().getString(R.string.addProfile), "", false, false, true, false);
                                mProfileData.add(ell);
                            }

                        }
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorCode) {

                // A failed delete leaves the list and the dialog state as they were and only logs
                // the error message.
                LogUtils.debug("ErrorMsg", error.getMessage());
            }
        });
        APIService.getInstance().execute(deleteSubProfile);

    }

    /**
     * Scans the whole list for an entry flagged as last cell. An empty or unflagged list returns
     * false.
     */
    public boolean isAddContained() {
        for (profileModel mblock : mProfileData) {
            if (mblock.isLastCell()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after a successful switch. On code 200 it passes the new profile's values to h.Y() and
     * then restarts MainActivity. The progress dialog is dismissed on any response or on
     * failure.
     */
    private void getProfileInfo() {

        // The progress dialog stays up until either callback runs. The response handler dismisses
        // it first, before any check on the body.
        showProgressBar();
        UserProfileRequestSun userProfileRequest = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                dismissProgressBar();
                if (response.body() != null && response.isSuccess()) {
                    if (response.body().code == 200) {
                        UserProfile userProfile = response.body().result.profile;
                        // The user id is passed on as text. For example, _id 42 becomes "42".
                        h.Y().a("PREF_USER_ID", userProfile._id + "");
                        LogUtils.debug("ProfileType", userProfile.isKid + "");
                        LogUtils.debug("ProfileType", userProfile.isKid + "");
                        LogUtils.debug("parent_id", userProfile.parent_id + "");
                        LogUtils.debug("_id", userProfile._id + "");
                        String profileImageId = userProfile.getProfilePicture();
                        // Languages are joined with commas, so [en, hi] becomes "en,hi". A null or
                        // empty list passes nothing.
                        if (userProfile.languages != null && userProfile.languages.size() > 0) {
                            String st = TextUtils.join(",", userProfile.languages);

                            h.Y().ae(st);
                        }
                        if (profileImageId != null) {
                            h.Y().a("IMAGE_URL", profileImageId);
                        }
                        // The profile type is KID when isKid is set. Otherwise it is PRIMARY when
                        // _id equals parent_id and ADULT when they differ, and nothing is passed
                        // when either id is 0. Example: _id 12 with parent_id 12 gives PRIMARY;
                        // _id 15 with parent_id 12 gives ADULT.
                        if (userProfile.isKid) {
                            h.Y().a("PREF_PROFILE_TYPE", "KID");
                        } else {
                            if (userProfile._id != 0 && userProfile.parent_id != 0) {
                                if (userProfile._id == userProfile.parent_id) {
                                    h.Y().a("PREF_PROFILE_TYPE", "PRIMARY");
                                } else {
                                    h.Y().a("PREF_PROFILE_TYPE", "ADULT");
                                }
                            }
                        }
                        // When not from main, MenuDataModel's cache is cleared and this activity
                        // finishes. MainActivity then starts with NEW_TASK and CLEAR_TASK, which
                        // removes the existing task's activities.
                        if(fromMain){
                            Intent intent = new Intent((ProfileActivity) mContext, MainActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }else{
                            MenuDataModel.clearCache();
                            ((ProfileActivity) mContext).finish();
                            Intent i = new Intent(mContext,
                                    MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ((ProfileActivity)mContext).startActivity(i);}


                    }
                }

            }

            @Override
            public void onFailure(Throwable error, int errorCode) {
                dismissProgressBar();
            }
        });
        APIService.getInstance().execute(userProfileRequest);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so bind and type lookups are never called on it.
        if (mProfileData == null) {
            return 0;
        } else {
            return mProfileData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean isPrimaryProfile = mProfileData.get(position).isPrimaryUser();
        boolean isLastCell = mProfileData.get(position).isLastCell();
        boolean isSelectedProfile = mProfileData.get(position).isSelectedProfile();
        // Last cell takes precedence over selected. For example, an entry flagged as both gets
        // type 2 and binds as an add cell.
        return isLastCell ? 2 : isSelectedProfile ? 1 : 0;

    }

    /**
     * Holder for profile_cell. All three holders look up the same view ids, so each layout must
     * define the ones its bind branch uses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircularImageView imageUrl;
        public RobotoMediumTextView mName;
        public RelativeLayout cellContainer;
        public RobotoMediumTextView mUserType;
        public ImageView deleteView;
        public ImageView editView;
        public LinearLayout kidLayout;

        public ViewHolder(View v) {
            super(v);
            cellContainer = (RelativeLayout) v.findViewById(R.id.cellContainer);
            imageUrl = (CircularImageView) v.findViewById(R.id.circularImageId);
            mName = (RobotoMediumTextView) v.findViewById(R.id.editProfileNameTxt);
            kidLayout = (LinearLayout) v.findViewById(R.id.kidsLL);
            mUserType = (RobotoMediumTextView) v.findViewById(R.id.editProfilerimaryUserTxt);
            deleteView = (ImageView) v.findViewById(R.id.deleteIcon);
            editView = (ImageView) v.findViewById(R.id.editIcon);
        }
    }

    /**
     * Holder for profile_cell_add. Binding uses only imageUrl and mName, and it has no kid layout
     * field.
     */
    public static class ViewHolderPlus extends RecyclerView.ViewHolder {
        public CircularImageView imageUrl;
        public RobotoMediumTextView mName;
        public RelativeLayout cellContainer;
        public RobotoMediumTextView mUserType;
        public ImageView deleteView;
        public ImageView editView;

        public ViewHolderPlus(View v) {
            super(v);
            imageUrl = (CircularImageView) v.findViewById(R.id.circularImageId);
            mName = (RobotoMediumTextView) v.findViewById(R.id.editProfileNameTxt);
            mUserType = (RobotoMediumTextView) v.findViewById(R.id.editProfilerimaryUserTxt);
            deleteView = (ImageView) v.findViewById(R.id.deleteIcon);
            editView = (ImageView) v.findViewById(R.id.editIcon);
            cellContainer = (RelativeLayout) v.findViewById(R.id.cellContainer);
        }
    }

    /**
     * Holder for profile_cell_selected, with the same fields and lookups as ViewHolder.
     */
    public static class ViewHolderSelected extends RecyclerView.ViewHolder {

        public CircularImageView imageUrl;
        public RobotoMediumTextView mName;
        public RelativeLayout cellContainer;
        public RobotoMediumTextView mUserType;
        public ImageView deleteView;
        public ImageView editView;
        public LinearLayout kidLayout;

        public ViewHolderSelected(View v) {
            super(v);
            cellContainer = (RelativeLayout) v.findViewById(R.id.cellContainer);
            imageUrl = (CircularImageView) v.findViewById(R.id.circularImageId);
            mName = (RobotoMediumTextView) v.findViewById(R.id.editProfileNameTxt);
            kidLayout = (LinearLayout) v.findViewById(R.id.kidsLL);
            mUserType = (RobotoMediumTextView) v.findViewById(R.id.editProfilerimaryUserTxt);
            deleteView = (ImageView) v.findViewById(R.id.deleteIcon);
            editView = (ImageView) v.findViewById(R.id.editIcon);
        }
    }

    /**
     * Dismisses any dialog still held, then shows a new indeterminate one that cannot be
     * cancelled, with an empty title and "Loading...".
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true,
                false);
    }

    /**
     * Any throwable from dismiss is caught and printed, so the calling callback carries on with
     * its remaining steps.
     */
    private void dismissProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
