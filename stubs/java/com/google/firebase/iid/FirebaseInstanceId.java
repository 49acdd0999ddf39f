// Stand-in for Firebase's FirebaseInstanceId, which can't be had here (the served firebase-iid
// has no FirebaseInstanceIdService): hands out a registration token made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "standin-" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
