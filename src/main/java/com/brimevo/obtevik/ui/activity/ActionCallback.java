/*
 * A single-method callback: execute takes no arguments and returns nothing.
 */
package com.brimevo.obtevik.ui.activity;

public interface ActionCallback {
     void execute();
}
