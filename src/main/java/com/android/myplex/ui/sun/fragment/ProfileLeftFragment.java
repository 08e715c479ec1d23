/*
 * Builds the left half of the profile screen: the name and follower and following counts in Roboto
 * faces, an avatar with a circular image placed over its lower edge, and edit and switch-profile
 * buttons. The host activity supplies both images and handles both clicks through
 * ProfileFragmentInteractionListener. The circle's position depends on the avatar's measured
 * height, so it is set in a one-time global layout callback rather than directly in onCreateView.
 */
package com.android.myplex.ui.sun.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.TypefaceHolder;
import com.android.myplex.utils.UiUtil;

/**
 * Profile Layout Left Fragment
 */
public class ProfileLeftFragment extends BaseFragment {

    /**
     * The host activity, cast in onCreateView; every click and the image setup go through it.
     */
    private ProfileFragmentInteractionListener listener;

    /**
     * Contract the host activity must implement; the cast in onCreateView throws
     * ClassCastException otherwise.
     */
    public interface ProfileFragmentInteractionListener {

        void handleEditProfileClick();

        void handleSwitchProfileClick();

        /**
         * Receives the circle and avatar views so the host can fill them with images.
         */
        void setImages(ImageView circleImageView, ImageView userImageView);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_left, container, false);
        listener = (ProfileFragmentInteractionListener)getActivity();

        TextView txtName = (TextView)view.findViewById(R.id.name);
        txtName.setTypeface(TypefaceHolder.getRobotoBlack(getActivity()));

        TextView txtFollowersNum = (TextView)view.findViewById(R.id.txtFollowersNum);
        TextView txtFollowersLabel = (TextView)view.findViewById(R.id.followersLabel);

        TextView txtFollowingNum = (TextView)view.findViewById(R.id.txtFollowingNum);
        TextView txtFollowingLabel = (TextView)view.findViewById(R.id.followingLabel);

        ImageView editProfile = (ImageView)view.findViewById(R.id.editProfile);

        txtFollowersNum.setTypeface(TypefaceHolder.getRobotoBold(getActivity()));
        txtFollowersLabel.setTypeface(TypefaceHolder.getRobotoRegular(getActivity()));
        txtFollowingNum.setTypeface(TypefaceHolder.getRobotoBold(getActivity()));
        txtFollowingLabel.setTypeface(TypefaceHolder.getRobotoRegular(getActivity()));

        final ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
        final ImageView circleImage = (ImageView)view.findViewById(R.id.circleImage);
        Button switchProfileImage = (Button)view.findViewById(R.id.switchProfileImage);

        avatar.setVisibility(View.VISIBLE);

        // The avatar's height is zero until layout, so the circle's margin is computed in a global
        // layout callback.
        final ViewTreeObserver observer = avatar.getViewTreeObserver();


        if (observer.isAlive())
            observer.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // Removing the listener first makes the placement run once rather than
                            // on every later layout pass.
                            avatar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final int height = avatar.getHeight();
                            RelativeLayout.LayoutParams circleImageLayoutParams =
                                    (RelativeLayout.LayoutParams)circleImage.getLayoutParams();
                            // The top margin puts the circle's centre 15 px above the avatar's
                            // bottom edge: a 400 px avatar and a 120 px circle give 400 - 60 - 15
                            // = 325. The left margin is 8 dp converted to pixels.
                            int circleImageMarginTop = height - (getActivity().getResources()
                                    .getDimensionPixelSize(R.dimen.circle_image_size) / 2) - 15;

                            circleImageLayoutParams.setMargins(
                                    (int)UiUtil.convertDpToPixel(8, getActivity()),
                                    circleImageMarginTop, 0, 0);

                            // Requests a new layout so the changed margins take effect.
                            circleImage.requestLayout();
                            LogUtils.debug("CIRCLE_IMAGE_TAG",
                                    "circleImageMarginTop = " + circleImageMarginTop + " height = "
                                            + height);
                        }
                    });

        // The host fills both image views here, before the avatar is made black and white below.
        listener.setImages(circleImage, avatar);


        UiUtil.setImageViewBlackAndWhite(avatar);

        // Both buttons forward their clicks to the host unchanged.
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.handleEditProfileClick();
            }
        });

        switchProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.handleSwitchProfileClick();
            }
        });

        return view;
    }

}
