/*
 * Base response extended with the TV sign-in result data.
 */
package com.obtevik.model;

public class SignInTVResponseData extends BaseResponseData {
    public SignInTVResultData results;
}
