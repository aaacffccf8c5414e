package com.veldatra.cam.UserInfo;

/**
 * Content of a FRIEND_CLOUD push, parsed by Gson: the device id of the new subscriber.
 */
public class SubscribePayload {
    private String subscriber;

    public String getSubscriber() {
        return subscriber;
    }
}
