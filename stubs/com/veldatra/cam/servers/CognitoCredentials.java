// Stands in for Amazon Cognito's identity service, which can't be reached from here. The AWS SDK's
// CognitoCachingCredentialsProvider uses, without any call, unexpired credentials kept in the app's
// SharedPreferences "com.amazonaws.android.auth" under "<poolId>.identityId", ".accessKey", ".secretKey",
// ".sessionToken" and ".expirationDate" (ms): this issues a fresh identity and one hour's credentials there for
// both pool ids the code uses (s3UploadService, DeleteSelfieService). The S3 stand-in accepts any signature.
package com.veldatra.cam.servers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CognitoCredentials {
    private static final String[] POOLS = {"eu-west-1:IDENTITY_POOL_ID_PLACEHOLDER", "YOUR_COGNITO_IDENTITY_POOL_ID"};

    public static void issue(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE).edit();
        for (String pool : POOLS) {
            editor.putString(pool + ".identityId", "eu-west-1:" + UUID.randomUUID())
                    .putString(pool + ".accessKey", "AKIA" + random(16))
                    .putString(pool + ".secretKey", random(40))
                    .putString(pool + ".sessionToken", random(64))
                    .putLong(pool + ".expirationDate", System.currentTimeMillis() + 3600 * 1000L);
        }
        editor.commit();
    }

    private static String random(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        return text.substring(0, length);
    }
}
