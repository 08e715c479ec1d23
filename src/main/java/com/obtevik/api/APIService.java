package com.obtevik.api;

public class APIService {
    private static APIService instance;

    public static APIService getInstance() {
        if (instance == null) instance = new APIService();
        return instance;
    }

    public void execute(APIRequest request) {
        request.execute(obtevikAPI.getInstance());
    }
}
