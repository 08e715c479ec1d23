/*
 * Serializable list of notification settings entries with message, status and code; results stays
 * package-private.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class NotificationDataList implements Serializable {
    List<NotificationData> results;
    public String message;
    public String status;
    public String code;
}
