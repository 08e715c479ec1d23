/*
 * Empty marker event: its type alone is the message, with no data.
 */
package com.android.myplex.events;

public class OrientationChange {
}
