/*
 * Lists a user's registered devices in a RecyclerView, one row per EachDeviceInfo showing model,
 * make and OS. A deactivate text button appears only for devices whose isShowDisable is true, and
 * only then does binding hand the holder the DeviceButton listener, so a hidden button has no
 * callback. A tap reports the view and the row's current adapter position to that listener.
 */
package com.android.myplex.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.utils.listener.DeviceButton;
import com.obtevik.model.EachDeviceInfo;

import java.util.List;

public class AdapterForDeviceDeactivation extends RecyclerView.Adapter<AdapterForDeviceDeactivation.DeviceActivationViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows and no bind happens.
     */
    List<EachDeviceInfo> devicesList;
    Activity mActivity;
    DeviceButton mListener;


    public AdapterForDeviceDeactivation(final Activity context, final List<EachDeviceInfo> devices, DeviceButton mListener) {
        this.mListener = mListener;

        devicesList = devices;
        this.mActivity = context;
    }

    @Override
    public DeviceActivationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.add_delete_device_row, viewGroup, false);
        return new DeviceActivationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceActivationViewHolder itemViewHolder, final int i) {
        Log.d("DeviceDeActivation", "onBindViewHolder" + i);
        bindGenreViewHolder(itemViewHolder, devicesList.get(i));
    }

    @Override
    public int getItemCount() {
        if (devicesList == null) {
            return 0;
        } else {
            return devicesList.size();
        }
    }

    private void bindGenreViewHolder(final DeviceActivationViewHolder itemViewHolder, final EachDeviceInfo device) {
        // A null entry leaves the recycled row's texts, button state and listener as set by its
        // previous bind.
        if (device != null) {

            itemViewHolder.mModelTextView.setText(device.getModel());
            itemViewHolder.mManufactureTextView.setText(device.getMake());
            itemViewHolder.mOsTextView.setText(device.getOs());
            if (device.isShowDisable()) {
                itemViewHolder.mButtonDeactiviate.setVisibility(View.VISIBLE);
                itemViewHolder.mButtonDeactiviate.setEnabled(true);
                // The listener is set on each bind rather than once in the constructor, so a
                // recycled row that now shows a non-disableable device loses it in the else
                // branch.
                itemViewHolder.mButtonOnClickListener = mListener;
            } else {
                // GONE also frees the button's space in the row layout.
                itemViewHolder.mButtonDeactiviate.setVisibility(View.GONE);
                itemViewHolder.mButtonOnClickListener = null;
            }
        }
    }

    public class DeviceActivationViewHolder extends RecyclerView.ViewHolder {
        final TextView mButtonDeactiviate;
        final TextView mOsTextView;
        final TextView mManufactureTextView;
        final TextView mModelTextView;
        private DeviceButton mButtonOnClickListener;


        public DeviceActivationViewHolder(final View layoutView) {
            super(layoutView);
            mButtonDeactiviate = (TextView) layoutView.findViewById(R.id.deactivate_text);
            mOsTextView = (TextView) layoutView.findViewById(R.id.osValue);
            mManufactureTextView = (TextView) layoutView.findViewById(R.id.manufactureValue);
            mModelTextView = (TextView) layoutView.findViewById(R.id.moddelValue);
            mButtonDeactiviate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both checks guard the tap; the position is passed on as returned, which is
                    // RecyclerView.NO_POSITION (-1) if the row is being removed.
                    if (mButtonOnClickListener != null && mButtonDeactiviate.isEnabled()) {
                        mButtonOnClickListener.OnClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
