package com.obtevik.model;

public class GetFavouriteContentData extends BaseResponseData {
    public boolean favorite;

    public Integer getCode() { return code; }

    public boolean getFavorite() { return favorite; }
}
