package com.obtevik.model;

public class ImageUploadResponse {
}
