package com.veldatra.cam.ui.Adapter.HolderAI;

import android.view.View;

/**
 * One entry of the filter strip: the listener run on a tap, the shown name and the preview drawable.
 */
public class StyleContainer {
    private View.OnClickListener listenerPattern;
    private String filterName;
    private int resId;

    public StyleContainer(View.OnClickListener listenerPattern, String filterName, int resId) {
        this.listenerPattern = listenerPattern;
        this.filterName = filterName;
        this.resId = resId;
    }

    public View.OnClickListener getListenerPattern() {
        return listenerPattern;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getResId() {
        return resId;
    }
}
