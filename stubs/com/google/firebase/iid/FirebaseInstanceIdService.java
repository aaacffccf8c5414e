// Stand-in for firebase-iid's FirebaseInstanceIdService: the app's subclass, declared in the
// manifest for com.google.firebase.INSTANCE_ID_EVENT, gets onTokenRefresh when a token is issued.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Creates the app's service declared for INSTANCE_ID_EVENT, or returns null when none is. */
    static FirebaseInstanceIdService startDeclared(Context context) {
        Intent intent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) {
            return null;
        }
        FirebaseInstanceIdService service;
        try {
            service = (FirebaseInstanceIdService) Class.forName(found.get(0).serviceInfo.name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("declared service not in the build: " + found.get(0).serviceInfo.name, e);
        }
        service.attachBaseContext(context);
        service.onCreate();
        return service;
    }
}
