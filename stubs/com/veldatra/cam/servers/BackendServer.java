// Stands in for the app's backend server (net/services/UserService, Retrofit, base path /selfie_service/api;
// system property cam.backend.url). Each of the four POST routes answers JSON true and sends the push that
// service/FCMReceiverService expects to the recipient through the FCM stand-in (FcmDelivery.send): a data map
// {dataType, contentData}, contentData being a JSON-object string, so that Gson can parse the map's toString().
// The recipient's token is read from the Firebase database (users/<id>/fcmToken; a comment goes to the owner of
// selfie_pics/<pictureKey>; a like carries the owner's token). This server runs in the app's JVM, so it reads
// the database through the Firebase Realtime Database stand-in, on the main looper as the app does.
package com.veldatra.cam.servers;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FcmDelivery;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer extends LocalServer {
    private static final String ROUTES = "/selfie_service/api/user/";

    private final Handler main = new Handler(Looper.getMainLooper());

    private BackendServer() throws IOException {
        super("cam.backend.url", "/selfie_service/api");
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith(ROUTES)) {
            respond(exchange, 404, null, null);
            return;
        }
        String route = path.substring(ROUTES.length());
        JsonElement body = JsonParser.parseString(new String(readBody(exchange), "UTF-8"));
        Map<String, Object> content = new LinkedHashMap<>();
        if (route.startsWith("subscribe/")) {
            content.put("subscriber", body.getAsString());
            pushToUser(route.substring("subscribe/".length()), "FRIEND_CLOUD", content);
        } else if (route.startsWith("comment/")) {
            final String selfieKey = route.substring("comment/".length());
            JsonObject comment = body.getAsJsonObject();
            content.put("creationTime", comment.get("creationTime").getAsLong());
            content.put("messageBody", text(comment, "messageBody"));
            content.put("ownerComment", text(comment, "ownerComment"));
            content.put("selfieKey", selfieKey);
            final Map<String, Object> payload = content;
            read(FirebaseDatabase.getInstance().getReference().child("selfie_pics").child(selfieKey).child("owner"),
                    new Found() {
                        @Override
                        public void found(String owner) {
                            pushToUser(owner, "COMMENT_CLOUD", payload);
                        }
                    });
        } else if (route.equals("sendLikeToSelfie")) {
            JsonObject like = body.getAsJsonObject();
            content.put("senderId", text(like, "senderId"));
            content.put("selfieOwnerId", text(like, "owner"));
            content.put("selfieId", text(like, "selfieId"));
            push(text(like, "ownerToken"), "LIKE_MESSAGE", content);
        } else {
            JsonObject message = body.getAsJsonObject();
            content.put("messageBody", text(message, "messageBody"));
            content.put("ownerComment", text(message, "ownerComment"));
            pushToUser(route, "MESSAGE_CLOUD", content);
        }
        respond(exchange, 200, "application/json", "true".getBytes("UTF-8"));
    }

    private void pushToUser(String userId, final String dataType, final Map<String, Object> content) {
        read(FirebaseDatabase.getInstance().getReference().child("users").child(userId).child("fcmToken"),
                new Found() {
                    @Override
                    public void found(String token) {
                        push(token, dataType, content);
                    }
                });
    }

    private static void push(String token, String dataType, Map<String, Object> content) {
        if (token == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("dataType", dataType);
        data.put("contentData", new Gson().toJson(content));
        FcmDelivery.send(token, data);
    }

    private interface Found {
        void found(String value);
    }

    /** Reads one string node; a missing node sends nothing. */
    private void read(final DatabaseReference reference, final Found then) {
        main.post(new Runnable() {
            @Override
            public void run() {
                reference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String value = dataSnapshot.getValue(String.class);
                        if (value != null) {
                            then.found(value);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        });
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
