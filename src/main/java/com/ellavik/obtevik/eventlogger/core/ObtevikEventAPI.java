/*
 * Sends a JSON string as a POST body to a given URL. The request goes through
 * FirebasePerfOkHttpClient.enqueue, so post returns at once and the outcome only reaches the
 * callback, which prints it.
 */
package com.ellavik.obtevik.eventlogger.core;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import q435.a0;
import q435.b0;
import q435.c0;
import q435.e;
import q435.f;
import q435.v;
import q435.x;

public class ObtevikEventAPI {

    private static ObtevikEventAPI obtevikEventAPI;
    private static final v JSON
            = v.AUx("application/json; charset=utf-8");

    private x client;

    /**
     * Lazily creates one shared instance. The constructor is public, so EventCore builds its own
     * separate instance and does not use this one.
     */
    public static ObtevikEventAPI getInstance(){
        if(obtevikEventAPI == null){
            obtevikEventAPI = new ObtevikEventAPI();
        }
        return  obtevikEventAPI;
    }

    public ObtevikEventAPI(){
        client = new x();
    }

    /**
     *
     * @param url - Host URL
     * @param json - payload json string to be posted
     * @throws IOException
     */
    public void post(String url, String json) throws IOException {
        b0 body = b0.create(JSON, json);
        a0 request = new a0.a()
                .as344(url)
                .aUX(body)
                .Aux();

        try {
            FirebasePerfOkHttpClient.enqueue(client.aux(request), new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    System.out.println("Failed to file");
                }

                @Override
                public void onResponse(e call, c0 response) throws IOException {
                    System.out.println("Sucess "+response.aUX().toString());
                }
            });
        }catch (Exception e){
            System.out.println("Exception "+e);
        }
    }
}
