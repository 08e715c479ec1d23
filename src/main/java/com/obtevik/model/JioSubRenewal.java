package com.obtevik.model;

public class JioSubRenewal extends BaseResponseData {
}
