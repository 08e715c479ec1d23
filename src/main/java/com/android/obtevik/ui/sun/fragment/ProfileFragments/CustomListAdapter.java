/*
 * Shows profile rows in a RecyclerView, each with a name, an avatar loaded by Picasso and a
 * trailing control chosen by type. Rows come either from a ready list or from parallel name and
 * URL lists. Tapping the unfollow text sends a FollowUnfollow request for that row's id, and a
 * code-200 reply removes the row and redraws the list. The shared position field is rewritten by
 * each tap, while each callback keeps its own clicked item.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.obtevik.R;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.RoundedImageView1;
import com.android.obtevik.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.FollowUnfollow;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.ProfileUserDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ProfileUserDetail. type 0 shows the favourite arrow, type 1 shows the unfollow text, and
 * any other value hides both. A list of rows is held by reference, so removals here change the
 * caller's list; names and image URLs are copied into new rows, one per name.
 */
public class CustomListAdapter extends RecyclerView.Adapter<CustomListAdapter.ViewHolder> {
    LayoutInflater mInflator;
    List<ProfileUserDetail> FollowFollowingList;
    /**
     * Written by the latest unfollow tap. onBindViewHolder and removeItem use their own position
     * parameters instead.
     */
    int position;
    private Context mContext;
    private int type;

    public CustomListAdapter(Context context, ArrayList<String> actorList, ArrayList<String> arraylistURL, int type) {
        this.mContext = context;
        this.FollowFollowingList = new ArrayList<>();
        // Both lists are walked by the names' indexes, so arraylistURL needs at least as many
        // entries as actorList or get throws IndexOutOfBoundsException; extra URLs are ignored.
        // Rows built here get only a name and an image.
        for (int i = 0; i < actorList.size(); i++) {
            ProfileUserDetail detail = new ProfileUserDetail();
            detail.name = actorList.get(i);
            detail.image = arraylistURL.get(i);
            FollowFollowingList.add(detail);
        }
        this.type = type;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CustomListAdapter(Context context, List<ProfileUserDetail> mFollowFollowingList, int type) {
        this.mContext = context;
        this.FollowFollowingList = mFollowFollowingList;
        this.type = type;
        mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.favourite_actor, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtName.setText(FollowFollowingList.get(position).getName());
        String imgUrl = FollowFollowingList.get(position).getImage();
        // compareTo returning 0 means an exact match, so only the literal "Images/NoImage.jpg" or
        // a null URL use the placeholder directly. Other strings go to Picasso, which shows the
        // placeholder while loading and on error.
        if (imgUrl == null || imgUrl.compareTo("Images/NoImage.jpg") == 0) {
            holder.artistIcon.setImageResource(R.drawable.movie_thumbnail_placeholder);
        } else {
            if (imgUrl != null) {
                Picasso.with(mContext).load(imgUrl).error(R.drawable.movie_thumbnail_placeholder)
                        .placeholder(R.drawable.movie_thumbnail_placeholder).into(holder.artistIcon);
            }
        }
        // Each branch sets the visibility of both views, because holders are recycled and may
        // still carry the state of a previous row.
        if (type == 0) {
            holder.rightArrow.setVisibility(View.VISIBLE);
            holder.txtUnfollow.setVisibility(View.INVISIBLE);
            holder.rightArrow.setImageResource(R.drawable.favourite_profile);
        } else if (type == 1) {
            holder.rightArrow.setVisibility(View.INVISIBLE);
            holder.txtUnfollow.setVisibility(View.VISIBLE);
            holder.txtUnfollow.setText(mContext.getResources().getString(R.string.unfollowProfile));

        } else {
            holder.rightArrow.setVisibility(View.INVISIBLE);
            holder.txtUnfollow.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return FollowFollowingList.size();
    }


    /**
     * notifyItemRemoved animates the deletion, and notifyItemRangeChanged rebinds rows from
     * position onward. Removing index 1 of 5 rows leaves 4, and the rows now at 1 to 3 are rebound
     * with their shifted items.
     */
    public void removeItem(int position) {
        FollowFollowingList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, FollowFollowingList.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtUnfollow;
        public RoundedImageView1 artistIcon;
        public ImageView rightArrow;

        public ViewHolder(View view) {
            super(view);

            txtName = (TextView) view.findViewById(R.id.actorName);
            artistIcon = (RoundedImageView1) view.findViewById(R.id.imageIcon);
            rightArrow = (ImageView) view.findViewById(R.id.rightArrow);
            txtUnfollow = (TextView) view.findViewById(R.id.unFollowText);
            // The listener is set once per holder, not once per bind, and finds the row's data
            // only when tapped.
            txtUnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than bind time, so it reflects rows removed since
                    // binding. The response callback drops the row holding the clicked item.
                    position = ViewHolder.this.getAdapterPosition();
                    final ProfileUserDetail clickedItem = FollowFollowingList.get(position);
                    // The row's name goes to Util.showAlertDialog before the request is sent, so
                    // it appears whatever the server later answers.
                    Util.showAlertDialog(FollowFollowingList.get(position).getName());
                    String id = FollowFollowingList.get(position).getId();
                    // The request carries the row's id and the string "0". The callback changes
                    // the list only on a code-200 reply.
                    FollowUnfollow follow = new FollowUnfollow(id, "0", new APICallback<BaseResponseData>() {
                        @Override
                        public void onResponse(APIResponse<BaseResponseData> response) {
                            // A null body or an unsuccessful response is ignored, with no message
                            // to the user.
                            if (null != response.body() && response.isSuccess()) {
                                LogUtils.debug("Result", "" + response.body().code);
                                if (response.body().code == 200) {
                                    Util.showAlertDialog("Started UnFollowing");
                                    // Searching again by item rather than reusing position covers
                                    // taps and removals made while the request was in flight. An
                                    // index of -1 removes nothing, but every row is still redrawn,
                                    // without a removal animation.
                                    int clickedIndex = FollowFollowingList.indexOf(clickedItem);
                                    if (clickedIndex >= 0) {
                                        FollowFollowingList.remove(clickedIndex);
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorCode) {
                            // On failure, only the numeric error code is shown as the toast text.
                            Toast.makeText(mContext, String.valueOf(errorCode), Toast.LENGTH_LONG).show();
                        }
                    });
                    APIService.getInstance().execute(follow);
                }
            });

        }
    }


}
