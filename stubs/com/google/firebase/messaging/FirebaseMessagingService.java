// Stand-in for firebase-messaging's FirebaseMessagingService: the app's subclass, declared in the
// manifest for com.google.firebase.MESSAGING_EVENT, gets onMessageReceived for each data message
// FcmDelivery delivers to this install.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Creates the app's service declared for MESSAGING_EVENT, or returns null when none is. */
    static FirebaseMessagingService startDeclared(Context context) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        FirebaseMessagingService service;
        try {
            service = (FirebaseMessagingService) Class.forName(found.get(0).serviceInfo.name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("declared service not in the build: " + found.get(0).serviceInfo.name, e);
        }
        service.attachBaseContext(context);
        service.onCreate();
        return service;
    }
}
