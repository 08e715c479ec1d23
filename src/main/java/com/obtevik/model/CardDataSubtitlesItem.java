/*
 * Pairs a subtitle language with its link as public fields.
 */
package com.obtevik.model;

import java.io.Serializable;

public class CardDataSubtitlesItem implements Serializable {
	public String language;
	public String link_sub;
}
