/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.obtevik.api.request.user;

public class GetEmailPreferences {
}
