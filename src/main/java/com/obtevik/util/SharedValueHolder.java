/*
 * A bare holder: four public string fields per object and one static HashMap shared process-wide.
 */
package com.obtevik.util;

import java.util.HashMap;

public final class SharedValueHolder {

    public static final HashMap cache = new HashMap<>();

    public String primaryValue;

    public String secondaryValue;

    public String tertiaryValue;

    public String quaternaryValue;

}
