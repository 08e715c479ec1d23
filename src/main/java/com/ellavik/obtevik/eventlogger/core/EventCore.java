/*
 * Builds JSON error events from model objects held in fields and posts them to a host URL kept in
 * preferences. The constructor creates PrefUtils and ObtevikEventAPI, reads the saved host URL,
 * and fills base and device data. The setters persist identifiers through PrefUtils and refresh
 * the matching model. logError stores media, error and properties, refreshes base, stamps
 * category, type and name, assembles the payload with formatErrorJson, and posts it. Profile data
 * is left out until setEmailID or setMSISDN has run loadProfileData on this instance.
 */
package com.ellavik.obtevik.eventlogger.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ellavik.obtevik.eventlogger.model.Base;
import com.ellavik.obtevik.eventlogger.model.Device;
import com.ellavik.obtevik.eventlogger.model.Media;
import com.ellavik.obtevik.eventlogger.model.ProfileData;
import com.ellavik.obtevik.eventlogger.model.Properties;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Core dispatcher which creates the event model and passes to the dispatcher
 */
public class EventCore {
    private Context mContext;
    private Base mBase;
    private Device mDevice;
    private ProfileData mProfileData;
    private Properties mProperties;
    private com.ellavik.obtevik.eventlogger.model.Error mError;
    /**
     * mMedia, mError and mProperties hold the values of the latest logError call until the next
     * call replaces them.
     */
    private Media mMedia;
    private PrefUtils mPrefUtils;
    private ObtevikEventAPI obtevikEventAPI;
    private String hostURL;
    public EventCore(Context context){
        this.mContext = context;
        mPrefUtils  = new PrefUtils(context);
        obtevikEventAPI = new ObtevikEventAPI();
        // Null if no URL was ever saved. setHostURL replaces it both here and in preferences.
        hostURL = mPrefUtils.getSavedString(PrefUtils.PREF_HOST_URL);
        loadBase();
        loadDevice();
    }

    /**
     * Returns null only when mBase is null. Each section is added only for a non-null model, and
     * an exception from put is swallowed, which leaves a partly filled object.
     */
    private JSONObject formatErrorJson(){
        if(mBase == null){
            return null;
        }
        JSONObject base = mBase.toJson();
        try {
            if(mProperties != null){
                base.put(Constant.JSON_TEXT_PROPERTIES,mProperties.toJson());
            }
            if(mProfileData != null){
                base.put(Constant.JSON_TEXT_PROFILE_DATA,mProfileData.toJson());
            }
            if(mMedia != null){
                base.put(Constant.JSON_TEXT_MEDIA,mMedia.toJson());
            }if(mError != null){
                base.put(Constant.JSON_TEXT_ERROR,mError.toJson());
            }if(mDevice != null){
                base.put(Constant.JSON_TEXT_DEVICE,mDevice.toJson());
            }
        }catch (Exception e){

        }
        return base;
    }

    public String getCategoryName(Constant.ERROR_CATEGORY category){
        String categoryName = "";
        // A category without a case gives "", and a null category throws NullPointerException from
        // the switch.
        switch (category){
            case API:
                categoryName = Constant.API_CATEGORY;
                break;
            case PLAYBACK:
                categoryName = Constant.PLAYBACK_CATEGORY;
                break;
            case PARTNER_SDK:
                categoryName = Constant.PARTNERSDK_CATEGORY;
        }
        return categoryName;
    }

    /**
     * Reuses the existing base object. The timestamp records when this ran; logError runs it for
     * each event. The app version stays "na" if the package lookup fails.
     */
    public void loadBase(){
        if(mBase == null){
            mBase = new Base();
        }
        String versionName = "na";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mBase.setApp_version(versionName);
        mBase.setTimestamp(String.valueOf(System.currentTimeMillis()));
        mBase.setNetwork(Utils.getNetworkClass(mContext));
        mBase.setPlatform(Constant.PLATFORM);
        mBase.setUserAgent(Utils.getUserAgent());
        mBase.setService(Utils.getApplicationName(mContext));
    }

    public void loadDevice(){
        if(mDevice == null){
            mDevice = new Device();
        }
        mDevice.setMake(Build.MANUFACTURER);
        mDevice.setModel(Build.MODEL);
        mDevice.setOs(Build.VERSION.RELEASE);
        // SDK_INT is stored as text, so level 33 becomes "33".
        mDevice.setVersion(String.valueOf(Build.VERSION.SDK_INT));
    }

    public void loadProfileData(){
        if(mProfileData == null){
            mProfileData = new ProfileData();
        }
        // The profile object exists even without preferences, with its fields left unset. Values
        // that were never saved read back as null.
        if(mPrefUtils == null){
            return;
        }
        mProfileData.setEmailID(mPrefUtils.getSavedString(PrefUtils.PREF_EMAIL_ID));
        mProfileData.setMsisdn(mPrefUtils.getSavedString(PrefUtils.PREF_MSISDN));
    }

    public void removeSuperProperty(String key){
        if(mPrefUtils == null)
            return;
        // Read-modify-write of the whole stored map. A missing key leaves the map unchanged, but
        // it is still rewritten.
        Map<String,String> preMap = (Map<String, String>) mPrefUtils.loadMap();
        if(preMap == null)
            return;
        preMap.remove(key);
        mPrefUtils.saveMap(preMap);
    }

    public void saveSuperProperty(String key, String value){
        if(mPrefUtils == null)
            return;
        Map<String,String> preMap = (Map<String, String>) mPrefUtils.loadMap();
        // The first property starts a new map, and saving an existing key overwrites its value.
        if(preMap == null)
            preMap = new HashMap<>();
        preMap.put(key,value);
        mPrefUtils.saveMap(preMap);
        loadBase();
    }

    public void setDistinctID(String id){
        if(mPrefUtils == null)
            return;
        mPrefUtils.saveString(PrefUtils.PREF_DISTINCT_ID , id);
        // The constructor always creates mBase, so this refresh runs whenever preferences exist.
        if(mBase != null) {
            loadBase();
        }
    }
    public void setEmailID(String id){
        if(mPrefUtils == null)
            return;
        mPrefUtils.saveString(PrefUtils.PREF_EMAIL_ID , id);
        loadProfileData();
    }
    public void setMSISDN(String msisdn){
        if(mPrefUtils == null)
            return;
        mPrefUtils.saveString(PrefUtils.PREF_MSISDN , msisdn);
        loadProfileData();
    }

    public void setHostURL(String url){
        if(mPrefUtils == null)
            return;
        hostURL = url;
        mPrefUtils.saveString(PrefUtils.PREF_HOST_URL,url);
    }


    public void logError(Constant.ERROR_CATEGORY category,String name, Media media,com.ellavik.obtevik.eventlogger.model.Error error, HashMap<String,String> properties) {
        this.mMedia = media;
        // A null map clears the properties from the previous event, so they don't carry into this
        // payload.
        if(properties == null){
            this.mProperties = null;
        }else {
            this.mProperties = new Properties(properties);
        }
        this.mError = error;
        // Refreshes the timestamp and network before category, type and name are set. It also
        // guarantees mBase is non-null, so formatErrorJson can't return null here.
        loadBase();
        mBase.setCategory(getCategoryName(category));
        mBase.setType(Constant.ERROR_TYPE);
        mBase.setName(name);
        JSONObject jsonObject = formatErrorJson();
        try{
            // post only enqueues the request, and any exception is printed. The payload below is
            // printed whether or not posting succeeded.
            obtevikEventAPI.post(hostURL, jsonObject.toString());
        }catch(Exception e){
            System.out.println("Exception "+e);
        }
        System.out.println("############### Json /n" +jsonObject.toString());
    }
}
