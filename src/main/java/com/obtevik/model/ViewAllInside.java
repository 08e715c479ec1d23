/*
 * Holds code, status and message strings plus a ViewAllResult as plain public fields.
 */
package com.obtevik.model;

public class ViewAllInside {

    public String code;
    public String status;
    public ViewAllResult result;
    public String message;
}
