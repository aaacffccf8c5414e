/*
 * Caches the views of one ad row in a gallery list. One group is a hand-filled native layout with
 * icon, title, body, media image and call-to-action button; alongside it sits a
 * NativeExpressAdView slot. The constructor binds them all through ButterKnife, and callers read
 * or swap them through the getters and setters.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.NativeExpressAdView;
import com.veldatra.cam.R;

public class AdawareDetailsHolder extends RecyclerView.ViewHolder {

    /**
     * Non-private so the binder can assign it directly; each bound id must exist in the item
     * layout, or construction throws.
     */
    @Bind(R.id.native_icon)
    protected ImageView nativeAdIcon;
    @Bind(R.id.native_title)
    protected TextView nativeAdTitle;
    @Bind(R.id.native_description)
    protected TextView nativeAdBody;
    @Bind(R.id.native_image_target)
    protected ImageView nativeAdMedia;
    @Bind(R.id.nativeAdButton)
    protected Button nativeAdCallToAction;
    @Bind(R.id.adContainer)
    protected RelativeLayout adContainer;
    /**
     * Typed as the Mobile Ads NativeExpressAdView, so the view at expressContainer must be that
     * class or a subclass for the binder's cast to pass.
     */
    @Bind(R.id.expressContainer)
    protected NativeExpressAdView expressContainer;


    public AdawareDetailsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getNativeAdIcon() {
        return nativeAdIcon;
    }

    /**
     * Setters only replace the cached reference: they neither add the view to itemView nor remove
     * the old one, and a later unbind would null the field again.
     */
    public void setNativeAdIcon(ImageView nativeAdIcon) {
        this.nativeAdIcon = nativeAdIcon;
    }

    public TextView getNativeAdTitle() {
        return nativeAdTitle;
    }

    public void setNativeAdTitle(TextView nativeAdTitle) {
        this.nativeAdTitle = nativeAdTitle;
    }

    public TextView getNativeAdBody() {
        return nativeAdBody;
    }

    public void setNativeAdBody(TextView nativeAdBody) {
        this.nativeAdBody = nativeAdBody;
    }

    public ImageView getNativeAdMedia() {
        return nativeAdMedia;
    }

    public void setNativeAdMedia(ImageView nativeAdMedia) {
        this.nativeAdMedia = nativeAdMedia;
    }

    public Button getNativeAdCallToAction() {
        return nativeAdCallToAction;
    }

    public void setNativeAdCallToAction(Button nativeAdCallToAction) {
        this.nativeAdCallToAction = nativeAdCallToAction;
    }

    public RelativeLayout getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(RelativeLayout adContainer) {
        this.adContainer = adContainer;
    }

    public NativeExpressAdView getExpressContainer() {
        return expressContainer;
    }

    public void setExpressContainer(NativeExpressAdView expressContainer) {
        this.expressContainer = expressContainer;
    }
}
