/*
 * Public-field holder for a user's id, name and avatar.
 */
package com.veldatra.cam.net.response;

public class UserResponce{
    public long userId;
    public String userName;
    public String userAvatar;
}
