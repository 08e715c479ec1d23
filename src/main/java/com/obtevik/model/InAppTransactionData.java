package com.obtevik.model;

public class InAppTransactionData extends BaseResponseData {
}
