/*
 * Looks up the delete control, image, like count text and like card of one daily-screen list item
 * once, when the holder is created, so binding a row later needs no findViewById calls.
 */
package com.veldatra.cam.ui.Adapter.GalleryViewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatra.cam.R;

public class DailyMainScreenHolder extends RecyclerView.ViewHolder {

    private View deleteButton;
    private ImageView imageContainer;
    private TextView likeText;
    private CardView likeButton;

    public DailyMainScreenHolder(View itemView) {
        super(itemView);

        // Kept as a plain View so any widget can serve as delete. The other three are cast and
        // throw ClassCastException if the layout uses another type, while a missing id leaves the
        // field null.
        deleteButton = itemView.findViewById(R.id.delete);
        imageContainer = (ImageView) itemView.findViewById(R.id.image);
        likeText = (TextView)itemView.findViewById(R.id.likes_textview);
        likeButton = (CardView)itemView.findViewById(R.id.like);
    }

    public TextView getLikeText() {
        return likeText;
    }

    public void setLikeText(TextView likeText) {
        this.likeText = likeText;
    }

    public CardView getLikeButton() {
        return likeButton;
    }

    public void setLikeButton(CardView likeButton) {
        this.likeButton = likeButton;
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(View deleteButton) {
        this.deleteButton = deleteButton;
    }

    public ImageView getImageContainer() {
        return imageContainer;
    }

    public void setImageContainer(ImageView imageContainer) {
        this.imageContainer = imageContainer;
    }
}
