package com.obtevik.api;

public interface APICallback<T> {
    void onResponse(APIResponse<T> response);

    void onFailure(Throwable t, int errorCode);
}
