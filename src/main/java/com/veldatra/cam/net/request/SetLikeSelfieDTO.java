/*
 * Request body for the backend's like push, filled by NetFacade.
 */
package com.veldatra.cam.net.request;

public class SetLikeSelfieDTO {
    public boolean ignoreMode;
    public String selfieId;
    public String senderId;
    public String owner;
    public String ownerToken;
}
