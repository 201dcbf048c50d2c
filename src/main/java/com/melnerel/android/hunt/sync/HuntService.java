/*
 * Builds a Retrofit REST client over OkHttp and exposes it as the api field, whose interface maps
 * each call to a GET on the hunt API and hands the result to a Callback asynchronously. The auth
 * interceptor is attached only if a Parse user is logged in when the constructor runs. A client
 * built before login therefore stays unauthenticated for its whole life.
 */
package com.melnerel.android.hunt.sync;

import com.melnerel.android.hunt.model.retrofit.Collections;
import com.melnerel.android.hunt.model.retrofit.Notifications;
import com.melnerel.android.hunt.model.retrofit.Posts;
import com.melnerel.android.hunt.model.retrofit.Users;
import com.melnerel.android.hunt.model.retrofit.Votes;
import com.parse.ParseUser;

import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public final class HuntService {

    /**
     * Set once in the constructor; the screens shown create a new HuntService for each request.
     */
    public HuntServiceInterface api;

    RequestInterceptor authInterceptor = new AuthInterceptor(this);

    public HuntService() {

        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(System.getProperty("hunt.api.endpoint", "https://api.service.example/api/v1"))
                .setClient(new OkClient());

        // Checked only here, so a later login or logout does not change this instance. The
        // interceptor itself reads the token at request time.
        if (ParseUser.getCurrentUser() != null) {
            builder.setRequestInterceptor(authInterceptor);
        }

        RestAdapter adapter = builder.build();
        api = adapter.create(HuntServiceInterface.class);
    }

    public interface HuntServiceInterface {

        @GET("/posts")
        void postAll(@QueryMap Map<String, String> options, Callback<Posts> cb);

        @GET("/posts/{id}")
        void postFind(@Path("id") int id, Callback<Posts.Post> cb);

        @GET("/posts/{id}/votes")
        void votesByPostId(@Path("id") int id, Callback<Votes> cb);

        @GET("/users/{id}")
        void userFind(@Path("id") int id, @QueryMap Map<String, String> options, Callback<Users.User> cb);

        @GET("/collections")
        void collectionAll(@QueryMap Map<String, String> options, Callback<Collections> cb);

        @GET("/collections/{id}")
        void collectionFind(@Path("id") int id, Callback<Collections.Collection> cb);

        @GET("/notifications")
        void notificationAll(Callback<Notifications> cb);

    }
}
