/*
 * JSON-mapped value that holds lan and text plus nested Word entries in localString, which starts
 * empty; unknown JSON properties are skipped.
 */
package com.android.myplex.debug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Word implements Serializable{
    public String lan;

    public String text;

    public ArrayList<Word> localString = new ArrayList<Word>();
}
