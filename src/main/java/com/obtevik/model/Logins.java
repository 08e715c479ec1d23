/*
 * Holds the loginSupported list of strings in a public field, which stays null until set.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Logins implements Serializable {
    public ArrayList<String> loginSupported;
}
