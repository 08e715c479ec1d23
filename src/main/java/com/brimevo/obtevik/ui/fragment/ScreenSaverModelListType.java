/*
 * Gson type token for reading a JSON array into a List<ScreenSaverModel>.
 */
package com.brimevo.obtevik.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.obtevik.model.ScreenSaverModel;

import java.util.List;

class ScreenSaverModelListType extends TypeToken<List<ScreenSaverModel>> {
}
