package com.obtevik.model;

import java.io.Serializable;

/**
 * A state entry holding its code and display name.
 */
public class States implements Serializable {
	public String code;
	
	public String name;
}
