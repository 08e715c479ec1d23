package com.obtevik.model;

public class Bundle extends BaseResponseData {
}
