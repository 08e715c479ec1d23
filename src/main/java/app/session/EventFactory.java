/*
 * Creates a fresh, empty data object when called, picking one of seven eventdata types by the type
 * number given at construction (0 to 6).
 */
package app.session;

import eventdata.AppStateData;
import eventdata.AdParams;
import eventdata.CustomParams;
import eventdata.DeviceInfoData;
import eventdata.ErrorInfoData;
import eventdata.MetadataData;
import eventdata.SessionInfoData;

import java.util.concurrent.Callable;

public final class EventFactory implements Callable {
   public final int type;

   public EventFactory(int type) {
      this.type = type;
   }

   @Override
   public final Object call() {
      switch (this.type) {
         case 0:
            return new MetadataData();
         case 1:
            return new AppStateData();
         case 2:
            return new SessionInfoData();
         case 3:
            return new DeviceInfoData();
         case 4:
            return new AdParams();
         case 5:
            return new CustomParams();
         case 6:
            return new ErrorInfoData();
         default:
            // Any type outside 0 to 6 returns the thread running call, not a data object.
            return Thread.currentThread();
      }
   }
}
