/*
 * Adds the current Parse user's session token as the Authorization header on each request sent
 * through the adapter it is installed on.
 */
package com.melnerel.android.hunt.sync;

import com.parse.ParseUser;

import retrofit.RequestInterceptor;

final class AuthInterceptor implements RequestInterceptor {

    final HuntService service;

    AuthInterceptor(HuntService huntService) {
        service = huntService;
    }

    @Override
    public final void intercept(RequestFacade request) {
        request.addHeader("Authorization", ParseUser.getCurrentUser().getSessionToken());
    }
}
