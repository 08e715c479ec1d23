package com.obtevik.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/*Data structure to hold the downloaded CardDownloadData objects, keyed by string*/
public class CardDownloadedDataList implements Serializable {

	private static final long serialVersionUID = 7402056199262714763L;

	/**
	 * Insertion order is kept; putting an existing key replaces the value but keeps its original
	 * position.
	 */
	public LinkedHashMap<String, CardDownloadData> mDownloadedList = new LinkedHashMap<String, CardDownloadData>();


}
