package com.obtevik.model;

public class GetFavouriteContentData {
}
