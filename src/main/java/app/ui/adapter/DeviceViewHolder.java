/*
 * Caches a device row's two text views on the row's tag for ListItemAdapter.
 */
package app.ui.adapter;

import android.widget.TextView;

public final class DeviceViewHolder {
   public TextView deviceName;
   public TextView deviceNumber;
}
