/*
 * Jackson response holding a code, a status and a nested Message, ignoring unknown keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseProfileData {

    public int code;
    public String status;
    public Message message;
}
