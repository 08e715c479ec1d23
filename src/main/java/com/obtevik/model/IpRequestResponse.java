/*
 * Extends BaseResponseData with a results field of type Result and adds no behaviour of its own.
 */
package com.obtevik.model;

public class IpRequestResponse extends BaseResponseData{
    public Result results;
}
