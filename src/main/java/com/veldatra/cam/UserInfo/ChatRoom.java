/*
 * Holds one chat room entry as a Firebase bean. toMap gives its single field as a map for a write.
 */
package com.veldatra.cam.UserInfo;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

/**
 * Room entry under private_message_rooms/<deviceId>/<roomKey>; user is the other party.
 */
public class ChatRoom {
    private String user;

    public ChatRoom() {
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();

        result.put("user", user);
        return result;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
