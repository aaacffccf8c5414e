/*
 * Builds ACTION_SEND intents that share either a store link for this app or an image Uri, and
 * starts them through a chooser. Most entry points hand a prototype intent and a one-element
 * package array to generateCustomChooserIntent. That method narrows the chooser to installed
 * activities of that package, or falls back to the full chooser. The image variants use
 * startActivityForResult, so the calling activity gets the outcome under the given request code.
 * All methods are static and keep no state.
 */
package com.veldatra.cam.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.veldatra.cam.Config;
import com.veldatra.cam.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareService {

    /**
     * Config.SHARE_TO_FACEBOOK picks the target, and exactly one of the two private text-share
     * helpers runs per call.
     */
    public static void shareUs(AppCompatActivity context) {
        if (Config.SHARE_TO_FACEBOOK) {
            shareFacebook(context);
        } else {
            shareVkontakte(context);
        }
    }

    private static void shareVkontakte(AppCompatActivity context) {
        final String[] targetPackages = {"com.vkontakte.android"};
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TITLE, "Flexica - Photo Editor");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Flexica - Photo Editor");
        // The link is built from the running app's package name, and the chooser is started with
        // startActivity, so no result is returned.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(generateCustomChooserIntent(context, sendIntent, targetPackages));
    }

    private static void shareFacebook(AppCompatActivity context) {
        final String[] targetPackages = {"com.facebook.katana"};
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(generateCustomChooserIntent(context, sendIntent, targetPackages));
    }

    /**
     * Builds a chooser limited to the activities that handle the prototype's action and type and
     * whose package is listed in targetPackages; every other package is skipped. If none match,
     * it falls back to an ordinary chooser over the unchanged prototype.
     */
    protected static Intent generateCustomChooserIntent(AppCompatActivity activity, Intent prototype, final String[] targetPackages) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<HashMap<String, String>> intentMetaInfo = new ArrayList<HashMap<String, String>>();
        Intent chooserIntent;

        // Only the prototype's action and MIME type are queried, so its extras have no effect on
        // which activities are found.
        Intent dummy = new Intent(prototype.getAction());
        dummy.setType(prototype.getType());
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(dummy, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                // Entries without activityInfo, and activities whose package is not in
                // targetPackages, are skipped; with a one-element array only that package's
                // activities remain.
                if (resolveInfo.activityInfo == null || !Arrays.asList(targetPackages).contains(resolveInfo.activityInfo.packageName)) {
                    continue;
                }

                HashMap<String, String> info = new HashMap<String, String>();
                info.put("packageName", resolveInfo.activityInfo.packageName);
                info.put("className", resolveInfo.activityInfo.name);
                info.put("simpleName", String.valueOf(resolveInfo.activityInfo.loadLabel(activity.getPackageManager())));
                intentMetaInfo.add(info);
            }

            if (!intentMetaInfo.isEmpty()) {
                // sorting for nice readability
                Collections.sort(intentMetaInfo, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> map, HashMap<String, String> map2) {
                        // Labels are compared with plain String.compareTo, so the order is
                        // case-sensitive: "Zeta" sorts before "alpha".
                        return map.get("simpleName").compareTo(map2.get("simpleName"));
                    }
                });

                // create the custom intent list
                for (HashMap<String, String> metaInfo : intentMetaInfo) {
                    // Each target clones the prototype so it keeps action, type and extras, then
                    // is pinned to one component by package and class name.
                    Intent targetedShareIntent = (Intent) prototype.clone();
                    targetedShareIntent.setPackage(metaInfo.get("packageName"));
                    targetedShareIntent.setClassName(metaInfo.get("packageName"), metaInfo.get("className"));

                    targetedShareIntents.add(targetedShareIntent);
                }

                // The last intent after sorting is removed from the list and becomes the chooser's
                // main target; the rest go into EXTRA_INITIAL_INTENTS. For example, labels Alpha
                // and Beta make Beta the main target and Alpha the single extra entry; with one
                // match the array is empty.
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), activity.getResources().getString(R.string.feather_share));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {
                }));
                return chooserIntent;
            }
        }

        // Reached when nothing resolves or no resolved activity is in a listed package; the
        // chooser then offers every handler of the prototype.
        chooserIntent = Intent.createChooser(prototype, activity.getResources().getString(R.string.feather_share));
        return chooserIntent;
    }

    public static void sharePhotoVK(AppCompatActivity context, Uri mImageUri, int REQUEST_CODE_SHARE) {
        final String[] targetPackages = {"com.vkontakte.android"};
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        if (mImageUri.toString().contains("file")) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mImageUri.getPath()));
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Config.SHARE_URL);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, "Moment - Cartoons Network");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Moment - Cartoons Network");
        context.startActivityForResult(generateCustomChooserIntent(context, sharingIntent, targetPackages), REQUEST_CODE_SHARE);
    }

    public static void shareInstagram(AppCompatActivity context, Uri mImageUri, int REQUEST_CODE_SHARE) {
        final String[] targetPackages = {"com.instagram.android"};
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        if (mImageUri.toString().contains("file")) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mImageUri.getPath()));
        }

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Selfica - Photo Editor");
        context.startActivityForResult(generateCustomChooserIntent(context, sharingIntent, targetPackages), REQUEST_CODE_SHARE);
    }

    /**
     * This public overload shares an image and reports back under REQUEST_CODE_SHARE, unlike the
     * private text-only shareFacebook.
     */
    public static void shareFacebook(AppCompatActivity context, Uri mImageUri, int REQUEST_CODE_SHARE) {
        final String[] targetPackages = {"com.facebook.katana"};
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        if (mImageUri.toString().contains("file")) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mImageUri.getPath()));
        }

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Selfica - Photo Editor");
        context.startActivityForResult(generateCustomChooserIntent(context, sharingIntent, targetPackages), REQUEST_CODE_SHARE);
    }

    public static void share(Activity context, Uri mImageUri, int REQUEST_CODE_SHARE) {
        // Any exception thrown while building or starting the chooser, such as from a null Uri, is
        // caught and its stack trace printed; nothing is rethrown.
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            if (mImageUri.toString().contains("file")) {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
            } else {
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mImageUri.getPath()));
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, Config.SHARE_URL);
            sharingIntent.putExtra(Intent.EXTRA_TITLE, "Moment - Photo Editor");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Moment - Photo Editor");
            // This uses the standard unfiltered chooser with a fixed title and accepts any
            // Activity.
            context.startActivityForResult(Intent.createChooser(sharingIntent, "Share image using"), REQUEST_CODE_SHARE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
