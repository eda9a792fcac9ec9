/*
 * Receives Firebase registration-token refreshes, fetches the new token and logs it at error
 * level. It then passes the token to a registration hook whose body is empty.
 */
package com.kt.catholicwallpaper.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // onTokenRefresh takes no argument, so the fresh token has to be read back from the
        // instance ID singleton.
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token: " + refreshToken);
        sendRegistrationToServer(refreshToken);
    }

    private void sendRegistrationToServer(final String token) {
        // Does nothing; the token is not sent anywhere.
    }
}
