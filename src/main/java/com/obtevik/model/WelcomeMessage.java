/*
 * Serializable wrapper around a single welcomeMessage String.
 */
package com.obtevik.model;

import java.io.Serializable;

public class WelcomeMessage implements Serializable {
	public String welcomeMessage;

}
