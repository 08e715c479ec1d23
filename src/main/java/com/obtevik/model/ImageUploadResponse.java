package com.obtevik.model;

public class ImageUploadResponse extends BaseResponseData {
}
