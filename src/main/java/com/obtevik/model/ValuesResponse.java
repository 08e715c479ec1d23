package com.obtevik.model;

import java.util.List;

public class ValuesResponse<T> extends BaseResponseData {
    public List<T> results;
}
