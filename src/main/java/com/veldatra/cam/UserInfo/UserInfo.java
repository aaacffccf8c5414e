/*
 * Profile of one user as read from the database: name, avatar, friends map and messaging token.
 * When no usable name is stored, getUsername falls back to a name picked from a resource list and
 * getUsernameNo to a fixed resource string.
 */
package com.veldatra.cam.UserInfo;

import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;

import java.util.Map;
import java.util.Random;

public class UserInfo {
    private String username;
    private String useravatar;
    private Map<String, String> userFriends;
    private String fcmToken;

    private int randomName;
    private String[] listNames;

    /**
     * Each instance picks its fallback name once, seeded by the current time, so getUsername
     * returns the same fallback for the life of the object; an empty noname_list makes nextInt
     * throw.
     */
    public UserInfo() {
        listNames =
                EditorApplication.getEditorContext().getResources().getStringArray(R.array.noname_list);
        Random random = new Random(System.currentTimeMillis());
        randomName = random.nextInt(listNames.length);
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getUsername() {
        // The literal text "null" is treated as no name, as are null and empty.
        if (username == null || username.length() == 0 || username.equals("null")) {

            return listNames[randomName];
        }
        return username;
    }

    public String getUsernameNo() {
        if (username == null || username.length() == 0 || username.equals("null")) {

            return EditorApplication.getEditorContext().getString(R.string.noname);
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public Map<String, String> getUserFriends() {
        return userFriends;
    }

    public void setUserFriends(Map<String, String> usrFriends) {
        this.userFriends = usrFriends;
    }
}
