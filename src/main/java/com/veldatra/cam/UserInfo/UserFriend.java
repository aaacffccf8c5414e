/*
 * Holds one friend entry as a Firebase bean. Firebase uses the no-argument constructor; the other
 * one sets the friend's id directly.
 */
package com.veldatra.cam.UserInfo;

/**
 * Entry under user_friends/<deviceId>/<pushKey>; Firebase stores it as "friendUUID".
 */
public class UserFriend {
    private String friendUUID;

    public UserFriend() {
    }

    public UserFriend(String friendUUID) {
        this.friendUUID = friendUUID;
    }

    public String getFriendUUID() {
        return friendUUID;
    }

    public void setFriendUUID(String friendUUID) {
        this.friendUUID = friendUUID;
    }
}
