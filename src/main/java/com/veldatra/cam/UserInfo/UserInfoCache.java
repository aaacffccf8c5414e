/*
 * Process-wide map from device id to UserInfo, reached through getInstance; every read and write
 * locks on the map itself.
 */
package com.veldatra.cam.UserInfo;

import java.util.HashMap;

public class UserInfoCache {
    private static UserInfoCache ourInstance = null;
    private final HashMap<String, UserInfo> userInfoHashMap = new HashMap<>();

    public static UserInfoCache getInstance() {
        if(ourInstance == null){
            synchronized (UserInfoCache.class){
                if(ourInstance == null)
                    ourInstance = new UserInfoCache();
            }
        }
        return ourInstance;
    }

    private UserInfoCache() {
    }

    public UserInfo getUserInfo(String deviceId){
        UserInfo usr;
        synchronized (userInfoHashMap){
            // Returns null both for an unknown device id and for one stored with a null UserInfo.
            if(!userInfoHashMap.containsKey(deviceId))
                usr = null;
            else
                usr = userInfoHashMap.get(deviceId);

            return usr;
        }
    }

    public void putUserInfo(String deviceId, UserInfo userInfo){
        synchronized (userInfoHashMap) {
            // A second put for the same device id replaces the earlier entry.
            userInfoHashMap.put(deviceId, userInfo);
        }
    }
}
