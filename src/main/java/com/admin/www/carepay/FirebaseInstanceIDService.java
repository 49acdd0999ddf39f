/*
 * Receives each refreshed Firebase registration token and passes it to registerToken, which only
 * writes it to the debug log.
 */
package com.admin.www.carepay;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Get hold of registration token
        String recentToken = FirebaseInstanceId.getInstance().getToken();

        //Log
        registerToken(recentToken);
    }

    private void registerToken(String recentToken){
        // Concatenating with an empty string makes a null token log as the text null.
        Log.d("Firebase_Token",""+recentToken);
    }

}
