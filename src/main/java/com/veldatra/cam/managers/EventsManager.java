/*
 * Broadcasts app events as LocalBroadcastManager intents, so they are delivered only to receivers
 * registered in the same app process. Each event is an intent whose action is one of the string
 * constants here. Receivers must register filters with the exact same string. Methods that take a
 * Context use it. The rest use the context held by StaticApplicationContext, which therefore has
 * to be set up before they are called.
 */
package com.veldatra.cam.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.veldatra.cam.ui.TutorialActivity;
import com.veldatra.cam.util.StaticApplicationContext;

public class EventsManager {

    /**
     * These strings are the intent actions receivers filter on. Changing one means changing every
     * matching IntentFilter, and the values differ in case and style, so they must be copied
     * exactly.
     */
    public static final String EVENT_SERVICE_LOGIN_FAILED = "EVENT_SERVICE_LOGIN_FAILED";
    public static final String EVENT_SERVICE_LOGGED = "EVENT_SERVICE_LOGGED";
    public static final String EVENT_USER_INFO_UPDATED = "EVENT_USER_INFO_UPDATED";
    public static final String EVENT_GALLERY_UPDATE = "EVENT_GALLERY_UPDATE";
    public static final String EVENT_PROCESSING_PROGRESS = "EVENT_PROCESSING_PROGRESS";
    public static final String EVENT_PHOTO_PROCESSING_FINISHED = "EVENT_PHOTO_PROCESSING_FINISHED";
    public static final String EVENT_PHOTO_PROCESSING_FAILED = "EVENT_PHOTO_PROCESSING_FAILED";
    public static final String FINISH_START_ACTIVITY = "finish_start_activity";
    public static final String EVENT_AD_LOADED = "event_ad_loaded";
    public static final String EVENT_SKETCH_READY = "event_sketch_ready";
    public static final String EVENT_AVATAR_CHANGED = "event_avatar_changed";
    public static final String EVENT_SELFIE_UPLOADED = "event_selfie_uploaded";
    public static final String EVENT_REFRESH_SELFIES = "event_refresh_selfies";
    public static final String EVENT_USERNAME_CHANGED = "event_username_changed";
    public static final String EVENT_NETWORK_ERROR = "event_network_error";
    public static final String EVENT_SELFIE_UPLOADED_WITH_URL = "event_selfie_uploaded_with_url";
    public static final String EVENT_MESSAGE_SENT = "event_message_sent";
    public static final String EVENT_COMMENT_SENT = "event_comment_sent";
    public static final String EVENT_SELFIE_DESCRIPTON_CHANGED = "event_selfie_description_changed";
    public static final String EVENT_PERMISSION_GRANTED = "event_permission_granted";
    public static final String EVENT_DIALOG_CLOSED = "dialog_closed";

    public static void notifyFinishStartActivity(Context context){
        Intent intent = new Intent(FINISH_START_ACTIVITY);
        // The broadcast carries no extras; the action alone identifies the event.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyAdLoaded(Context context){
        Intent intent = new Intent(EVENT_AD_LOADED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifySketchReady(Context context) {
        Intent intent = new Intent(EVENT_SKETCH_READY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyUserInfoUpdated(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_USER_INFO_UPDATED));
    }

    /**
     * The no-argument variants fetch the context from StaticApplicationContext on every call
     * instead of taking one from the caller.
     */
    public static void notifyAvatarChanged() {
        Intent intent = new Intent(EVENT_AVATAR_CHANGED);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifySelfieUploaded() {
        Intent intent = new Intent(EVENT_SELFIE_UPLOADED);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifyUsernameChanged() {
        Intent intent = new Intent(EVENT_USERNAME_CHANGED);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifyNetworkError() {
        Intent intent = new Intent(EVENT_NETWORK_ERROR);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);

    }

    public static void notifyMessageSent() {
        Intent intent = new Intent(EVENT_MESSAGE_SENT);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifyCommentSent() {
        Intent intent = new Intent(EVENT_COMMENT_SENT);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifyDescriptionChanged() {
        Intent intent = new Intent(EVENT_SELFIE_DESCRIPTON_CHANGED);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifyPermissionGranted(TutorialActivity tutorialActivity) {
        Intent intent = new Intent(EVENT_PERMISSION_GRANTED);
        // The broadcast is sent through StaticApplicationContext, and the activity argument plays
        // no part in it.
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * This sends two broadcasts in order. The first carries the URL under the "photo_url" extra;
     * the second is the plain selfie-uploaded event. Receivers of either action are notified, and
     * a receiver registered for both gets two deliveries.
     */
    public static void notifySelfieUploaded(String url) {
        Intent intent = new Intent(EVENT_SELFIE_UPLOADED_WITH_URL);
        intent.putExtra("photo_url", url);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);

        // A fresh Intent is built for the second send, so the URL extra is not attached to the
        // plain event.
        intent = new Intent(EVENT_SELFIE_UPLOADED);
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }

    public static void notifyDialogClosed(Context context) {
        Intent intent = new Intent(EVENT_DIALOG_CLOSED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends any action string with no extras. Receivers need a filter with exactly that string.
     */
    public static void sendCustomEvent(Context context, String event) {
        Intent intent = new Intent(event);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * setAction replaces the EVENT_PHOTO_PROCESSING_FINISHED action given to the constructor.
     * Receivers must therefore filter on action_id, not on that constant.
     */
    public static void sendProcessedEvent(Context context, String action_id, String file_name) {
        Intent intent = new Intent(EVENT_PHOTO_PROCESSING_FINISHED);
        intent.setAction(action_id);
        intent.putExtra("PHOTO_URI_IMAGE", Uri.parse("file://" + file_name));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
