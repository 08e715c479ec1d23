package com.obtevik.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A countries lookup reply: status fields plus the countries, which start as an empty list.
 */
public class CountriesList implements Serializable {
	public int code;
	
	public String message;
	
	public String status;
	
	public ArrayList<Countries> countries = new ArrayList<Countries>();
}
