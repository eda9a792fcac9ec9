/*
 * Builds one shared Retrofit instance on first request, pointed at a fixed API base address with
 * Gson converting JSON replies, and hands that same instance to every later caller.
 */
package com.kt.catholicwallpaper.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://wallpapers.example/api-server/backend/web/index.php/api/")
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

}
