/*
 * Captures ArrayList<String> so Gson produces that concrete list type directly.
 */
package com.obtevik.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PrefUtils$6 extends TypeToken<ArrayList<String>> {
    public PrefUtils$6(){
    }


}
