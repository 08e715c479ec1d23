/*
 * Splits the JSON object in the inherited data field into twelve section objects. Each section
 * gets the keys listed in one eventdata type's key set. A key found in several sets is copied into
 * each matching section, and a key found in none is dropped. After all keys are sorted, each
 * section goes to the owner event's sender for that section. A section whose sender is null is
 * skipped, and an empty section is still sent.
 */
package app.session;

import eventdata.ActionInfoData;
import eventdata.AdParams;
import eventdata.AnalyticsEventSender;
import eventdata.AppStateData;
import eventdata.CustomInfoData;
import eventdata.CustomParams;
import eventdata.DeviceInfoData;
import eventdata.ErrorInfoData;
import eventdata.LongTaskInfoData;
import eventdata.MetadataData;
import eventdata.ResourceInfoData;
import eventdata.SessionInfoData;
import eventdata.ViewInfoData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionDataSerializer extends AnalyticsEventSender {
   /**
    * Event whose sender fields receive the sections; they are read only after splitting, when
    * buildPayload sends.
    */
   public final BaseEvent owner;

   public SessionDataSerializer(BaseEvent owner) {
      this.owner = owner;
   }

   // Splits the collected data by section keys and hands each part to the owner's matching sender.
   @Override
   public final void buildPayload() throws JSONException {
      JSONObject metadata = new JSONObject();
      JSONObject appState = new JSONObject();
      JSONObject sessionInfo = new JSONObject();
      JSONObject actionInfo = new JSONObject();
      JSONObject deviceInfo = new JSONObject();
      JSONObject viewInfo = new JSONObject();
      JSONObject resourceInfo = new JSONObject();
      JSONObject longTaskInfo = new JSONObject();
      JSONObject adParams = new JSONObject();
      JSONObject errorInfo = new JSONObject();
      JSONObject customParams = new JSONObject();
      JSONObject customInfo = new JSONObject();
      JSONArray names;
      // JSONObject.names() returns null for an empty object. An empty array is used in that case,
      // so the loop goes straight to sending twelve empty sections.
      if(data.names() == null) {
         names = new JSONArray();
      } else {
         names = data.names();
      }

      int index = 0;

      // The loop walks the names by index. Once index reaches the count, the send block runs and
      // returns, so that block is the loop's only exit.
      while(true) {
         if(index >= names.length()) {
            // Sections go out in this fixed order, each only if the owner's matching sender field
            // is non-null. errorInfo is sent last, even though it is filled before customParams
            // and customInfo.
            BaseEvent event = this.owner;
            AnalyticsEventSender sender = event.metadataSender;
            if (sender != null) {
               sender.send(metadata);
            }
            sender = event.appStateSender;
            if (sender != null) {
               sender.send(appState);
            }
            sender = event.sessionInfoSender;
            if (sender != null) {
               sender.send(sessionInfo);
            }
            sender = event.actionInfoSender;
            if (sender != null) {
               sender.send(actionInfo);
            }
            sender = event.deviceInfoSender;
            if (sender != null) {
               sender.send(deviceInfo);
            }
            sender = event.viewInfoSender;
            if (sender != null) {
               sender.send(viewInfo);
            }
            sender = event.resourceInfoSender;
            if (sender != null) {
               sender.send(resourceInfo);
            }
            sender = event.longTaskInfoSender;
            if (sender != null) {
               sender.send(longTaskInfo);
            }
            sender = event.adParamsSender;
            if (sender != null) {
               sender.send(adParams);
            }
            sender = event.customParamsSender;
            if (sender != null) {
               sender.send(customParams);
            }
            sender = event.customInfoSender;
            if (sender != null) {
               sender.send(customInfo);
            }
            sender = event.errorInfoSender;
            if (sender != null) {
               sender.send(errorInfo);
            }
            return;
         }

         // Each key is tested against all twelve key sets with separate ifs, not else-ifs.
         // Example: for data {"a":1}, where "a" is in both MetadataData.keys and
         // ErrorInfoData.keys, "a":1 is put into both metadata and errorInfo.
         String key = names.getString(index);
         if(MetadataData.keys.contains(key)) {
            metadata.put(key, this.data.get(key));
         }

         if(AppStateData.keys.contains(key)) {
            appState.put(key, this.data.get(key));
         }

         if(SessionInfoData.keys.contains(key)) {
            sessionInfo.put(key, this.data.get(key));
         }

         if(ActionInfoData.keys.contains(key)) {
            actionInfo.put(key, this.data.get(key));
         }

         if(DeviceInfoData.keys.contains(key)) {
            deviceInfo.put(key, this.data.get(key));
         }

         if(ViewInfoData.keys.contains(key)) {
            viewInfo.put(key, this.data.get(key));
         }

         if(ResourceInfoData.keys.contains(key)) {
            resourceInfo.put(key, this.data.get(key));
         }

         if(LongTaskInfoData.keys.contains(key)) {
            longTaskInfo.put(key, this.data.get(key));
         }

         if(AdParams.keys.contains(key)) {
            adParams.put(key, this.data.get(key));
         }

         if(ErrorInfoData.keys.contains(key)) {
            errorInfo.put(key, this.data.get(key));
         }

         if(CustomParams.keys.contains(key)) {
            customParams.put(key, this.data.get(key));
         }

         if(CustomInfoData.keys.contains(key)) {
            customInfo.put(key, this.data.get(key));
         }

         ++index;
      }
   }
}
