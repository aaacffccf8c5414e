package com.veldatra.cam.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veldatra.cam.R;

/**
 * The heart of a selfie: faded until liked, full once liked. A click toggles it between the two.
 */
public class LikeButtonView extends ImageView implements View.OnClickListener {
    private static final float ALPHA_NOT_LIKED = 0.4f;

    private boolean liked;

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.heart_like_icon);
        setState(false);
    }

    public void setState(boolean liked) {
        this.liked = liked;
        setSelected(liked);
        setAlpha(liked ? 1f : ALPHA_NOT_LIKED);
    }

    @Override
    public void onClick(View v) {
        setState(!liked);
    }
}
