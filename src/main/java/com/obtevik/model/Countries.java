/*
 * A country entry holding its code and display name.
 */
package com.obtevik.model;

import java.io.Serializable;

public class Countries implements Serializable {
	public String code;
	
	public String name;
}
