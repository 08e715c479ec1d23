/*
 * Empty serializable type with no fields, so its instances carry no data.
 */
package com.obtevik.model;

import java.io.Serializable;

public class StartDate implements Serializable {
}
