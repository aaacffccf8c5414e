/*
 * Holds one process-wide instance created by init and fetched by get. It keeps the data URI of the
 * last intent passed to onNewIntent. UI event calls go through trackEvent only while the enabled
 * flag is set.
 */
package com.veldatra.cam.managers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.veldatra.cam.R;

public class AnalitycsManager {

    public static final String CATEGORY_UI_ACTION = "action";
    public static final String NEW_TRACKING = "new_tracking";
    public static final String REFERRER = "referrer";

    /**
     * Set once by init; get throws until then.
     */
    private static AnalitycsManager analitycsManager;

    private String campaignData;
    private boolean enabled;

    /**
     * Resolves the tracking id string resource, delegates to the String constructor, and then sets
     * enabled, so the UI event methods pass their calls on.
     */
    public AnalitycsManager(Context context, @StringRes int trackingId) {
        this(context, context.getResources().getString(trackingId));

        enabled = true;
        if (!enabled) {
        }
    }

    public AnalitycsManager(Context applicationContext, String trackingId) {

    }

    /**
     * The null check is repeated inside the class lock so that two threads racing here create only
     * one instance. The application context is used rather than the caller's.
     */
    public static void init(Context applicationContext) {
        if (analitycsManager == null) {
            synchronized (AnalitycsManager.class) {
                if (analitycsManager == null) {
                    analitycsManager = new AnalitycsManager(applicationContext.getApplicationContext(), R.string.ga_trackingId);
                }
            }
        }
    }

    /**
     * Callers must run init first; otherwise this throws IllegalStateException instead of
     * returning null.
     */
    public static AnalitycsManager get() {
        if (analitycsManager == null) {
            throw new IllegalStateException("Google Analitycs should be inited.");
        }
        return analitycsManager;
    }

    /**
     * A null intent and an intent without data both clear campaignData. Otherwise it becomes the
     * data URI's string form, so each call replaces the previous value.
     */
    public void onNewIntent(Intent intent) {

        if (intent == null) {
            campaignData = null;
        } else if (intent.getData() == null) {
             campaignData = null;
        } else {
            campaignData = intent.getData().toString();
        }

    }

    private void trackEvent(String category, String action, String label) {

    }

    /**
     * Both UI overloads file events under the "action" category, and only while enabled is true.
     */
    public void trackUIEvent(String action, String label) {

        if (enabled) {
            trackEvent(CATEGORY_UI_ACTION, action, label);
        }
    }

    public void trackUIEvent(String action, String label, long value) {
        if (enabled) {
            trackEvent(CATEGORY_UI_ACTION, action, label, value);
        }
    }

    private void trackEvent(String category, String action, String label, long value) {
    }

    public void trackScreen(String screenName) {
    }

    public void trackReferrer(String referrer) {
    }
}
