/*
 * Keeps strings and one string map in the private SharedPreferences file named by PREF_NAME. The
 * map is stored as a JSON object string under PREF_INTERNAL_MAPNAME, and individual strings sit
 * under the public key constants. Every method does nothing, or returns null, when no context was
 * given, and writes use commit, which is synchronous.
 */
package com.ellavik.obtevik.eventlogger.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as a lite SDK layer for preserving the super properties and email id , msisdn
 */

public class PrefUtils {

    private final String PREF_NAME = "OBTEVIK_EVENTS";
    private final String PREF_INTERNAL_MAPNAME = "default";

    public static final String PREF_HOST_URL = "url";
    public static final String PREF_DISTINCT_ID = "distinct_id";
    public static final String PREF_EMAIL_ID = "email_id";
    public static final String PREF_MSISDN = "msisdn";

    private PrefUtils _self;
    private Context mContext;
    public PrefUtils(Context context){
        mContext = context;
    }

    public String getSavedString(String key){
        if(mContext == null)
            return null;
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        return pref.getString(key, null);
    }


    public Map<String,String> loadMap() {
        if(mContext == null)
            return null;
        Map<String, String> outputMap = new HashMap<String, String>();
        SharedPreferences pSharedPref = mContext.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);

        if (pSharedPref != null){
            try{

                // A missing entry defaults to "{}", which gives an empty map. Values go through
                // toString, so a stored number 5 reads back as "5".
                String jsonString = pSharedPref.getString(PREF_INTERNAL_MAPNAME, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = jsonObject.get(key).toString();
                    outputMap.put(key, value);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return outputMap;
    }

    public void saveMap(Map<String,String> map){
        if(mContext == null)
            return ;
        SharedPreferences pSharedPref = mContext.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        if (pSharedPref != null){
            JSONObject jsonObject = new JSONObject(map);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            // Removes and commits the old entry, then writes the new JSON in a second commit, so
            // two synchronous writes happen per save.
            editor.remove(PREF_INTERNAL_MAPNAME).commit();
            editor.putString(PREF_INTERNAL_MAPNAME, jsonString);
            editor.commit();
        }
    }

    public void saveString(String key,String value){
        if(mContext == null)
            return;
        SharedPreferences pSharedPref = mContext.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pSharedPref.edit();
        // Per SharedPreferences, putting a null value removes the key.
        editor.putString(key,value);
        editor.commit();
    }
}
