/*
 * Fills an ad screen with an AdMob native express ad and loops its ad image through three chained
 * animations. showFullNativeAd stores the given root view in a static field, which fillNative
 * reads through showFaceBookNative, so the view must be set before that call. The animation
 * listeners then form a cycle: translate, then rotate, then fade out, then translate again,
 * holding only the image reference. goToLink opens a link through the application context.
 */
package com.veldatra.cam.nativeApi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.veldatra.cam.Config;
import com.veldatra.cam.R;
import com.veldatra.cam.util.StaticApplicationContext;

public class ApiNative {
    /**
     * Starts with the value of Config.ADD_APP_LINK_FULL when the class is loaded.
     */
    private static String ADD_APP_LINK_FULL_CACHED = Config.ADD_APP_LINK_FULL;
    /**
     * Set only while showFullNativeAd runs; fillNative does nothing when this is null.
     */
    private static View view = null;
    private static View iteractionView = null;
    private static boolean flyMobLoaded = false;
    private static Animation rotateAnimation;

    public interface DisableActivity {
        void disableNativeAds();
    }

    /**
     * Expects pview to contain the appnext icon, image and click layouts and the adView, since
     * each is looked up without a null check.
     */
    public static void showFullNativeAd(View pview, Activity activity) {
        view = pview;
        iteractionView = view.findViewById(R.id.appnext_icon_layout);
        showFaceBookNative(activity);

        // Loaded from the application context, so the animation does not hold the activity.
        rotateAnimation = AnimationUtils.loadAnimation(StaticApplicationContext.getInstance().getContext(), R.anim.rotate);
        final ImageView image = (ImageView)view.findViewById(R.id.appnext_ad_image);
        image.startAnimation(rotateAnimation);
        // Load the Animation
        final Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate2);
        final Animation tranlateAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.translatein2);
        final Animation fadeoutAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fadeout);
        // Starting the translate begins the loop; each listener below starts the next animation
        // when the current one ends, so the image keeps cycling until it is detached.
        view.findViewById(R.id.appnext_ad_image).startAnimation(tranlateAnimation);

// Set the Animation Listener
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rotate ends, then fade out.
                image.startAnimation(fadeoutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        anim.setAnimationListener(animListener);

        animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fade out ends, then translate restarts the cycle.
                image.startAnimation(tranlateAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        fadeoutAnimation.setAnimationListener(animListener);

        animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Translate ends, then rotate.
                image.startAnimation(anim);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        tranlateAnimation.setAnimationListener(animListener);
        // The looping animations keep only the ad image; the static fields let go of the screen so
        // it can be freed once destroyed.
        view = null;
        iteractionView = null;
    }
    private static void showFaceBookNative(Activity activity) {
        fillNative();
        System.out.println("testev requested");
    }
    /**
     * Hides the two appnext layouts and shows the adView in their place, then asks it to load a
     * default request.
     */
    private static void fillNative() {
        if (view != null) {
            view.findViewById(R.id.appnext_layout_click).setVisibility(View.GONE);
            view.findViewById(R.id.appnext_icon_layout).setVisibility(View.GONE);
            NativeExpressAdView adView = (NativeExpressAdView)view.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    adView.loadAd(adRequest);
        }
    }

    private static void fillViewAPIFacebook() {
    }

    /**
     * Opens the link in whatever app handles ACTION_VIEW for it.
     */
    public static void goToLink(String link) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            StaticApplicationContext.getInstance().getContext().startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No app opens the link.
        }
    }
}
