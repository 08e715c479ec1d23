/*
 * Fills an ArrayAdapter with one of two row kinds, chosen once by mode: 0 shows devices and any
 * other value shows subscriptions. Items come from the list given to ArrayAdapter's constructor.
 * Each row reuses convertView and keeps a holder in its tag, so views are looked up only when a
 * row is first inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtevik.model.Device;
import com.obtevik.model.Subscription;
import com.suntv.sunnxt.R;

import java.util.List;

public final class ListItemAdapter extends ArrayAdapter {
   /**
    * Fixed for the adapter's lifetime, so a recycled convertView carries the holder type this mode
    * expects.
    */
   public final int mode;
   public List items;

   public ListItemAdapter(Context context, int resource, List list, int mode) {
      super(context, resource, list);
      this.mode = mode;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      switch(this.mode) {
      case 0:
         Device device = (Device)this.getItem(position);
         DeviceViewHolder deviceHolder;
         if(convertView == null) {
            deviceHolder = new DeviceViewHolder();
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.device_list_item, parent, false);
            deviceHolder.deviceName = (TextView)convertView.findViewById(R.id.device_name);
            deviceHolder.deviceNumber = (TextView)convertView.findViewById(R.id.device_number);
            convertView.setTag(deviceHolder);
         } else {
            deviceHolder = (DeviceViewHolder)convertView.getTag();
         }

         // Make and model are joined by a single space.
         deviceHolder.deviceName.setText(device.getMake() + " " + device.getModel());
         // Rows are numbered from 1 with no space: position 0 shows "Device1".
         deviceHolder.deviceNumber.setText("Device" + (position + 1));
         return convertView;
      default:
         // Any mode other than 0 lands here and shows the subscription's display name and validity
         // end date.
         Subscription subscription = (Subscription)this.getItem(position);
         TextPair subscriptionHolder;
         if(convertView == null) {
            subscriptionHolder = new TextPair();
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.subscription_list_item, parent, false);
            subscriptionHolder.first = (TextView)convertView.findViewById(R.id.sub_name);
            subscriptionHolder.second = (TextView)convertView.findViewById(R.id.sub_expiry_time);
            convertView.setTag(subscriptionHolder);
         } else {
            subscriptionHolder = (TextPair)convertView.getTag();
         }

         subscriptionHolder.first.setText(subscription.getDisplayName());
         // The end date is shown exactly as the getter returns it, with no formatting here.
         subscriptionHolder.second.setText(subscription.getValidityEndDate());
         return convertView;
      }
   }
}
