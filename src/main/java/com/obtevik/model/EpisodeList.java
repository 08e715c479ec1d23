/*
 * Declares an empty Serializable type with no fields, so an instance carries no data.
 */
package com.obtevik.model;

import java.io.Serializable;

public class EpisodeList implements Serializable {
}
