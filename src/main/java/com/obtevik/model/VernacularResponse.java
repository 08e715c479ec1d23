/*
 * Extends BaseResponseData with a language_strings JSON object that stays null until assigned.
 */
package com.obtevik.model;

import com.google.gson.JsonObject;

public class VernacularResponse extends BaseResponseData {

	public JsonObject language_strings = null;
}
