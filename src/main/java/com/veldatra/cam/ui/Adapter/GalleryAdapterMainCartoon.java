/*
 * Feeds an AdapterView with local photos given as Uris, and Glide shows each one as a square,
 * center-cropped image. setData sets the list and the square's side from the column width, then
 * redraws.
 */
package com.veldatra.cam.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapterMainCartoon extends BaseAdapter{
    private List<Uri> gleryUris = new ArrayList<Uri>();
    Context context;
    /**
     * Side of the square in pixels; setData replaces it with the column width.
     */
    int side = 200;
    int cachedItems = 12;
    boolean isEnd = false;
    private FrameLayout.LayoutParams sizeParams;

    public GalleryAdapterMainCartoon(Activity context) {
        this.context = context;
    }

    public void setData(List<Uri> uriList,int columnWidth) {
        this.gleryUris = uriList;
        side = columnWidth;
        // One LayoutParams object is built here and shared by every row; a 240 px column, for
        // example, makes each image 240×240.
        sizeParams = new FrameLayout.LayoutParams(side, side);
        notifyDataSetChanged();
    }

    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public int getCount() {
        return gleryUris.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_item,null);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.photo_image);
        imageView.setLayoutParams(sizeParams);
        String photoUrl = "file://"+gleryUris.get(position).getPath();
        Glide.with(context).load(photoUrl).centerCrop().into(imageView);
        return convertView;
    }
}
