/*
 * Shows a list of users by name and sends a follow request when one is tapped. A single shared
 * click listener is attached to every card when the card is created. It finds the tapped index
 * from the RecyclerView's layout position for that view. On a body code of 200, the user is
 * removed from the list and all rows rebind. Otherwise the server message or the failure code is
 * shown in a toast. On a tablet, with a non-zero layoutWidth, cards are created at that width with
 * a square profile image.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.utils.CircularImageView;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.FollowUnfollow;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.ProfileUserDetail;

import java.util.ArrayList;
import java.util.List;

public class ProfileFollowersAdapter extends RecyclerView.Adapter<ProfileFollowersAdapter.ViewHolder> {

    /**
     * The constructors replace this empty list with the caller's own list.
     */
    private List<ProfileUserDetail> followingList = new ArrayList<ProfileUserDetail>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Stays 0 unless the four-argument constructor is used, and 0 turns off the tablet resizing
     * below.
     */
    private int layoutWidth;

    public ProfileFollowersAdapter(Context context, RecyclerView recyclerView, List<ProfileUserDetail> followingList) {
        mContext = context;
        this.followingList = followingList;
        this.mRecyclerView = recyclerView;
    }

    public ProfileFollowersAdapter(Context context, RecyclerView recyclerView, List<ProfileUserDetail> followingList, int layoutWidth) {
        mContext = context;
        this.followingList = followingList;
        this.mRecyclerView = recyclerView;
        this.layoutWidth = layoutWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.follower_card, parent, false);
        // Example: a layoutWidth of 376 makes the card 376 wide and the profile image 376 / 1.88 =
        // 200 on each side. The int cast drops any fraction.
        if (DeviceUtils.isTablet(mContext) && layoutWidth != 0) {
            // Change layout params when its tablet
            view.getLayoutParams().width = layoutWidth;
            view.requestLayout();
            ImageView profileImageView = (ImageView) view.findViewById(R.id.imageViewProfile);
            profileImageView.getLayoutParams().height = profileImageView.getLayoutParams().width = (int) (layoutWidth / 1.88);
            profileImageView.requestLayout();
            LogUtils.debug("FOLLOWERS_ADAPTER", "Layout width = " + layoutWidth);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        // Attached once per created view rather than on each bind, because the listener looks up
        // the position at tap time.
        view.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Only the name is bound, and the other holder views keep their layout defaults.
        ProfileUserDetail userDetail = followingList.get(i);
        viewHolder.txtNameView.setText(userDetail.getName());
    }

    @Override
    public int getItemCount() {
        return followingList.size();
    }

    private final View.OnClickListener mOnClickListener = new MyOnClickListener();

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This index is read at tap time. The entry itself is kept so that the right user is
            // removed when the response arrives, even if the list changed in between.
            final int itemPosition = mRecyclerView.getChildLayoutPosition(v);
            final ProfileUserDetail tappedUser = followingList.get(itemPosition);
            String name = followingList.get(itemPosition).getName();
            String id = followingList.get(itemPosition).getId();
             Util.showAlertDialog(name + " " + id);

            // The request carries the user id and "1". The callback runs later and works from the
            // captured tappedUser, not from the index.
            FollowUnfollow followRequest = new FollowUnfollow(id, "1", new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {
                    BaseResponseData baseResponseData = response.body();
                    // Only a non-null body with code 200 counts as success. A null body shows
                    // nothing at all.
                    if (response.body()!=null && response.body().code == 200) {
                       Util.showAlertDialog("Started Following");
                        // Removal is by the captured object, so a list that shifted since the tap
                        // still loses the right user. notifyDataSetChanged then rebinds every row.
                        followingList.remove(tappedUser);
                        notifyDataSetChanged();
                    } else if (baseResponseData != null) {
                        Toast.makeText(mContext,baseResponseData.message,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    // Only the numeric error code is shown, and the Throwable is not reported.
                    Toast.makeText(mContext,String.valueOf(errorCode),Toast.LENGTH_LONG).show();
                }
            });
            // Hands the request to the shared APIService instance, and its outcome arrives in the
            // callback above.
            APIService.getInstance().execute(followRequest);

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtFollowerView;
        public TextView txtNameView;
        public CircularImageView userProfileImage;

        public ViewHolder(View view) {
            super(view);
            txtFollowerView = (TextView)view.findViewById(R.id.followerCount);
            txtNameView = (TextView)view.findViewById(R.id.name);
            userProfileImage = (CircularImageView)view.findViewById(R.id.imageViewProfile);
        }
    }
}
