package com.obtevik.api.request;

import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPI;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// Written from its caller KafkaEventPublisher: the Retrofit service that posts events to the full kafka_url.
public class kafkaretrofit {
    private static kafkaretrofit instance;
    private final obtevikAPI.obtevikAPIInterface service;

    private kafkaretrofit() {
        service = new Retrofit.Builder().baseUrl(APIConstants.SCHEME + APIConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).client(new OkHttpClient())
                .build().create(obtevikAPI.obtevikAPIInterface.class);
    }

    public static synchronized kafkaretrofit getInstance() {
        if (instance == null) instance = new kafkaretrofit();
        return instance;
    }

    public obtevikAPI.obtevikAPIInterface getObtevikAPIService() {
        return service;
    }
}
