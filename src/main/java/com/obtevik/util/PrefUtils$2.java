/*
 * Captures the generic type List<String> so Gson can deserialize string lists.
 */
package com.obtevik.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PrefUtils$2 extends TypeToken<List<String>> {
    public PrefUtils$2(){
    }


}
