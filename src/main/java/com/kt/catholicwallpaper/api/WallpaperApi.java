/*
 * Declares the backend endpoints as Retrofit calls. Every method is a POST whose arguments travel
 * as URL query parameters, not a request body. Gson maps each JSON reply to the declared model
 * type; for Void calls the reply body is ignored.
 */
package com.kt.catholicwallpaper.api;

import com.kt.catholicwallpaper.model.Photo;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.model.PhotoStats;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;

public interface WallpaperApi {
    /**
     * The sort and category listings both hit the same "photo" path and differ only in which query
     * parameter is sent.
     */
    @POST("photo")
    Call<ArrayList<PhotoItem>> getPhotosBySort(@Query("sort") String sort);


    @POST("category")
    Call<ArrayList<Photo>> getCategories();


    @POST("photo")
    Call<ArrayList<PhotoItem>> getPhotosByCategory(@Query("cateId") String cateId);


    @POST("settingApp")
    Call<PhotoStats> getSettingApp();


    @POST("device-register")
    Call<Object> registerDevice(@Query("deviceId") String deviceId, @Query("token") String token, @Query("type") String type);


    @POST("like")
    Call<Void> likePhoto(@Query("id") String id, @Query("type") int type);


    @POST("download")
    Call<Void> downloadPhoto(@Query("id") String id, @Query("type") int type);

    @POST("syncView")
    Call<Void> uploadViewData(@Query("data") String data);
}
