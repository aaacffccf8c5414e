/*
 * Callback pair reporting whether an operation succeeded or was rejected.
 */
package com.veldatra.cam.UserInfo;

public interface BlazeTransactionListener {

    void onSuccess();

    void onRejected();
}
