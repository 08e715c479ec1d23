/*
 * Event named "ViewMetricEvent" that carries the MetadataData given at construction and passes 0
 * to AppLauncher.
 */
package app.session;

import app.callbacks.AppLauncher;

import eventdata.MetadataData;

public final class ViewMetricEvent extends AppLauncher {
   public final MetadataData data;

   public ViewMetricEvent(MetadataData data) {
      super(0);
      this.data = data;
   }

   @Override
   public final String getName() {
      return "ViewMetricEvent";
   }
}
