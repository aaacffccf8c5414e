/*
 * Empty response type with only a public no-argument constructor.
 */
package com.veldatra.cam.net.response;

public class BaseResponce {

    public BaseResponce() {
    }
}
