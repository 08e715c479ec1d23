/*
 * Fetches a list of profile users through the Following request and shows them in a vertical
 * RecyclerView. onCreateView finds the root layout, list and error image, sets the layout manager
 * and starts the request. A response with code 200 replaces followingList, then either sets a new
 * CustomListAdapter on a black background or shows the error image on white when the list is
 * empty. A failed request toasts the numeric error code, and the host activity must implement
 * OnFragmentInteractionListener or attaching throws.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.utils.LogUtils;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.Following;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.ProfileUserDetail;

import java.util.ArrayList;
import java.util.List;

public class FollowingFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private ArrayList<String> actorName;
    private ImageView errorImage;
    /**
     * Root layout whose background follows the result: black with users, white with the error
     * image.
     */
    RelativeLayout container;
    private ArrayList<String> imgResoource;
    private String mParam1;
    private String mParam2;

    /**
     * Replaced by the results of each response with code 200.
     */
    List<ProfileUserDetail> followingList = new ArrayList<ProfileUserDetail>();

    /**
     * Returns a new instance of this fragment with the given arguments.
     */
    public static FollowingFragment newInstance(String param1, String param2) {
        // The arguments bundle is kept across recreation and read back in onCreate.
        FollowingFragment fragment = new FollowingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs this public no-argument constructor to rebuild the fragment.
     */
    public FollowingFragment() {
        actorName = new ArrayList<String>();
        imgResoource = new ArrayList<String>();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_following, container, false);
        // The field is set from the inflated layout; the parameter with the same name is the
        // parent view group.
        this.container=(RelativeLayout)rootView.findViewById(R.id.activity_following);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view1);
        mContext = getActivity();
        errorImage=(ImageView)rootView.findViewById(R.id.errorImageFollowing);
        mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Sent only after the views the callback uses have been found.
        fetchFollowingData();
        return rootView;
    }

    //Calling Following API
    private void fetchFollowingData() {
        Following fg = new Following(new APICallback<BaseResponseProfileData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseProfileData> response) {
                // Only a non-null, successful body with code 200, arriving while the fragment is
                // still added, changes the screen. Any other outcome leaves the view untouched.
                if (response.body() != null && isAdded()) {
                    if (response.isSuccess()) {
                        LogUtils.debug("Result", response.body().code + "");
                        if (response.body().code == 200) {
                            // The results from the response body become the list the adapter
                            // shows.
                            followingList = response.body().message.getResults();

                            for (int i = 0; i < followingList.size(); i++) {
                                // Writes each user's name to standard output.
                                System.out.println(followingList.get(i).getName());
                            }
                            if (followingList.size() != 0) {
                                // A fresh adapter is built on each response with users, passing 1
                                // as its third argument, where FollowFragment passes 2.
                                mAdapter = new CustomListAdapter(mContext,
                                        followingList, 1);
                                errorImage.setVisibility(View.INVISIBLE);
                                mRecyclerView.setAdapter(mAdapter);
                                // Black behind the populated list; the empty branch uses white
                                // with the error image.
                                container.setBackgroundColor(getResources().getColor(R.color.black));
                            }
                            else {
                                errorImage.setVisibility(View.VISIBLE);
                                container.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // The toast shows only the number, for example "500", and leaves the view
                // unchanged.
                Toast.makeText(mContext, String.valueOf(errorCode), Toast.LENGTH_LONG).show();
            }
        });
        // Runs asynchronously; the callbacks fire after onCreateView has returned.
        APIService.getInstance().execute(fg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host implements the listener, otherwise attaching throws a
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
        // Releases the host reference once detached.
        mListener = null;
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
