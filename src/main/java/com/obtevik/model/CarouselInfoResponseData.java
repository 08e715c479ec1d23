package com.obtevik.model;

import java.util.List;

public class CarouselInfoResponseData extends BaseResponseData {
    public List<CarouselInfoData> results;
}
