/*
 * Shows a row of mask previews from a list of drawable resource ids, and every preview uses the
 * one click listener the owner supplies. The listener tells the items apart by the resource id
 * stored as each preview's tag.
 */
package com.veldatra.cam.ui.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.Holder.EditMaskHolder;

import java.util.ArrayList;
import java.util.List;

public class EditMaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Drawable resource ids; empty until setIntegerList is called.
     */
    private List<Integer> integerList = new ArrayList<>();
    private AppCompatActivity appCompatActivity;
    private FrameLayout frameLayout;
    private View.OnClickListener onClickListener;

    public EditMaskAdapter(AppCompatActivity appCompatActivity, @NonNull FrameLayout frameLayout, @NonNull View.OnClickListener onClickListener) {
        this.appCompatActivity = appCompatActivity;
        this.frameLayout = frameLayout;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditMaskHolder(LayoutInflater.from(appCompatActivity).inflate(R.layout.item_edit_mask, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every preview shares the caller's listener, which can read the tagged resource id back
        // with getTag to know which mask was tapped.
        if (holder instanceof EditMaskHolder) {
            ((EditMaskHolder)holder).getImgPreview().setOnClickListener(onClickListener);
            ((EditMaskHolder)holder).getImgPreview().setTag(integerList.get(holder.getAdapterPosition()));
            ((EditMaskHolder)holder).getImgPreview().setImageResource(integerList.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return integerList.size();
    }

    /**
     * Returns the list the adapter uses, so changes made through it alter the adapter's data
     * without any notify call.
     */
    public List<Integer> getIntegerList() {
        return integerList;
    }

    public void setIntegerList(@NonNull List<Integer> integerList) {
        // Keeps a reference to the caller's list; later changes to that list change the adapter's
        // data.
        this.integerList = integerList;
        // Reports every item as inserted from position 0; for example, 6 ids give
        // notifyItemRangeInserted(0, 6).
        notifyItemRangeInserted(0, integerList.size());
    }
}
