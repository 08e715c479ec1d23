package com.obtevik.model;

import java.io.Serializable;

/** The "errors" block of a response; the app reads only the response's code and message. */
public class Error implements Serializable {
}
