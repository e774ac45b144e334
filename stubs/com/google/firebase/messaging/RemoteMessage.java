// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not on the build's
// classpath): only what the Braze SDK's push handling reads.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data == null ? Collections.<String, String>emptyMap() : data;
    }
}
