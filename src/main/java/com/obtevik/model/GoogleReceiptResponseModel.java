package com.obtevik.model;

public class GoogleReceiptResponseModel extends BaseResponseData {
}
