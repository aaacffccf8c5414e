/*
 * Public-field holder for a message's ids, text and creation string.
 */
package com.veldatra.cam.net.response;

public class MessageResponse {
    public int messageId;
    public int senderId;
    public String message;
    public String created;
}
