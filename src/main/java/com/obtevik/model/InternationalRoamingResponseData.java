package com.obtevik.model;

public class InternationalRoamingResponseData extends BaseResponseData {
}
