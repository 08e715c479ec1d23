package com.obtevik.model;

public class ContentRatingConfig {
}
