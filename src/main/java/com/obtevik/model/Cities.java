package com.obtevik.model;

import java.io.Serializable;

/**
 * A city entry holding its code and display name.
 */
public class Cities implements Serializable {
	public String code;
	
	public String name;
}
