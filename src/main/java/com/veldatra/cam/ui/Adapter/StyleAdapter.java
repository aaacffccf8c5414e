/*
 * Shows the style previews built by StylesModel.build and lets the user pick one by tapping it.
 * The selection is a single position held in the adapter; a tap updates the field and restyles the
 * old and new rows directly when they are on screen, while onBindViewHolder redraws the state for
 * rows bound later. getSelectedMethodJson reports the chosen style's json name, or null when
 * nothing is chosen.
 */
package com.veldatra.cam.ui.Adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.HolderAI.GalleryHolder;
import com.veldatra.cam.ui.Adapter.HolderAI.StylesModel;

import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set on attach and used by the click handler to find the holders shown at the old and new
     * selected positions.
     */
    private RecyclerView recyclerView;

    private AppCompatActivity appContext;

    private List<StylesModel> styles = new ArrayList<>();
    /**
     * RecyclerView.NO_POSITION means nothing is selected; the click handler checks against it.
     */
    private int mCurrentSelectedPosition = RecyclerView.NO_POSITION;
    private String puttedFilename;


    public StyleAdapter(AppCompatActivity appContext, String putted) {
        this.appContext = appContext;
        // The list from StylesModel.build replaces the empty list the field starts with.
        styles = StylesModel.build();
        puttedFilename = putted;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.style_item, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }

    public String getSelectedMethodJson(){
        // For example, after the third item is tapped this returns the json name of styles.get(2).
        return mCurrentSelectedPosition == RecyclerView.NO_POSITION? null : styles.get(mCurrentSelectedPosition).getJsonName();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GalleryHolder) {

            // A null entry keeps its row but loads no image.
            if(styles.get(position)!= null){
                // The preview is requested at 1000 by 1000 pixels and fitted to the target view.
                Glide.with(appContext).load(styles.get(position).getUrlImage()).asBitmap().override(1000,1000)
                        .fitCenter().into(((GalleryHolder)holder).getTargetImage());
            }

            // Rebinding reapplies the selector image, so a recycled holder never keeps the look of
            // the row it showed before.
            if (position == mCurrentSelectedPosition) {
                holder.itemView.setSelected(true);
                ((GalleryHolder) holder).getSelectorImage().setImageResource(R.drawable.style_selector);
            } else {
                holder.itemView.setSelected(false);
                ((GalleryHolder) holder).getSelectorImage().setImageResource(0);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int oldSelectedPosition = mCurrentSelectedPosition;
                    // Tapping the item that is already selected changes nothing; there is no way
                    // to clear the selection by tapping.
                    if (holder.getAdapterPosition() != mCurrentSelectedPosition) {

                        mCurrentSelectedPosition = holder.getAdapterPosition();

                        // If the old row is off screen there is no holder to clear, but it binds
                        // as unselected later because the field has already moved on.
                        if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                            // This lookup returns null when no holder is laid out at that
                            // position, which the check below handles.
                            GalleryHolder yourViewHolder = (GalleryHolder)recyclerView.findViewHolderForLayoutPosition(oldSelectedPosition);

                            if (yourViewHolder != null) {
                                yourViewHolder.itemView.setSelected(false);
                                yourViewHolder.getSelectorImage().setImageResource(0);
                            }
                        }

                        // For example, with item 2 selected and item 5 tapped, row 2 loses its
                        // selector and row 5 gains it.
                        GalleryHolder yourViewHolder = (GalleryHolder)recyclerView.findViewHolderForLayoutPosition(mCurrentSelectedPosition);

                        if (yourViewHolder != null) {
                            yourViewHolder.itemView.setSelected(true);
                            yourViewHolder.getSelectorImage().setImageResource(R.drawable.style_selector);
                        }
                    }


                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }


}
