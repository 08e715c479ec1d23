/*
 * Event that holds one instance of each of seven eventdata types and reports the name
 * "SessionDataEvent". The field names do not match their types: appState holds MetadataData,
 * deviceInfo holds AppStateData, and so on.
 */
package app.session;

import app.callbacks.AppLauncher;

import eventdata.AppStateData;
import eventdata.AdParams;
import eventdata.CustomParams;
import eventdata.DeviceInfoData;
import eventdata.ErrorInfoData;
import eventdata.MetadataData;
import eventdata.SessionInfoData;

public final class SessionDataEvent extends AppLauncher {
   public MetadataData appState;
   public AppStateData deviceInfo;
   public SessionInfoData sessionInfo;
   public DeviceInfoData networkInfo;
   public AdParams screenInfo;
   public CustomParams viewInfo;
   public ErrorInfoData errorInfo;

   @Override
   public final String getName() {
      return "SessionDataEvent";
   }

   public SessionDataEvent() {
      super(0);
   }
}
