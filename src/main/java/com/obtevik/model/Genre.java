/*
 * Holds one genre name in a public field, with no accessors or checks.
 */
package com.obtevik.model;

import java.io.Serializable;

public class Genre implements Serializable {

    public String name;


}
