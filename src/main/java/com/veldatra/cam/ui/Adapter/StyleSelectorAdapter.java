/*
 * Shows a horizontal row of styles, each with a preview image and a filter name, filled one entry
 * at a time through addItem. A tap moves the single selection to the tapped row, scrolls so that
 * row sits in the middle of the list, and then calls that entry's own click listener with the
 * tapped view. The selected position is kept in the adapter and redrawn by onBindViewHolder, while
 * a tap restyles the visible rows directly.
 */
package com.veldatra.cam.ui.Adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.HolderAI.StyleContainer;
import com.veldatra.cam.ui.Adapter.HolderAI.StyleHolder;

import java.util.ArrayList;
import java.util.List;

public class StyleSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity appCompatActivity;

    private RecyclerView recyclerView;

    /**
     * Filled only through addItem, so the list starts empty.
     */
    private List<StyleContainer> styleContainers = new ArrayList<>();

    /**
     * RecyclerView.NO_POSITION means nothing is selected yet.
     */
    private int mCurrentSelectedPosition = RecyclerView.NO_POSITION;

    public StyleSelectorAdapter(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * The new entry is always appended, so it is reported as inserted at the last index.
     */
    public void addItem(StyleContainer styleContainer) {
        styleContainers.add(styleContainer);
        notifyItemInserted(styleContainers.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleHolder(LayoutInflater.from(appCompatActivity)
                .inflate(R.layout.table_row_sketch_item, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;


    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StyleHolder) {

            // The image and name are read by the holder's adapter position, while the selection
            // check below uses the position argument.
            Glide.with(EditorApplication.getEditorContext()).load(styleContainers.get(holder.getAdapterPosition()).getResId())
                    .asBitmap().into(((StyleHolder) holder).getTestDriveImage());

            ((StyleHolder) holder).getTestNameFilter().setText(styleContainers.get(holder.getAdapterPosition()).getFilterName());

            // Rebinding reapplies the selector image so recycled holders show the right state.
            if (position == mCurrentSelectedPosition) {
                holder.itemView.setSelected(true);
                ((StyleHolder) holder).getSelectorImage().setImageResource(R.drawable.style_selector);
            } else {
                holder.itemView.setSelected(false);
                ((StyleHolder) holder).getSelectorImage().setImageResource(0);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int oldSelectedPosition = mCurrentSelectedPosition;
                    // Tapping the row that is already selected skips the restyling, but the scroll
                    // and the entry's listener below still run.
                    if (holder.getAdapterPosition() != mCurrentSelectedPosition) {

                        mCurrentSelectedPosition = holder.getAdapterPosition();

                        if (oldSelectedPosition != RecyclerView.NO_POSITION) {
                            // A null holder means the old row is off screen; it binds as
                            // unselected later because the field has already changed.
                            StyleHolder yourViewHolder = (StyleHolder) recyclerView.findViewHolderForLayoutPosition(oldSelectedPosition);

                            if (yourViewHolder != null) {
                                yourViewHolder.itemView.setSelected(false);
                                yourViewHolder.getSelectorImage().setImageResource(0);
                            }
                        }

                        // For example, moving from row 1 to row 4 clears the selector on row 1 and
                        // sets it on row 4.
                        StyleHolder yourViewHolder = (StyleHolder) recyclerView.findViewHolderForLayoutPosition(mCurrentSelectedPosition);

                        if (yourViewHolder != null) {
                            yourViewHolder.itemView.setSelected(true);
                            yourViewHolder.getSelectorImage().setImageResource(R.drawable.style_selector);
                        }
                    }
                    // The offset is in pixels, from the tapped item's centre to the list's centre,
                    // so the scroll brings the item to the middle.
                    int offset = (v.getLeft() + v.getRight() - recyclerView.getWidth()) / 2;
                    // For example, with a list 1000 pixels wide and a tapped item spanning 700 to
                    // 900, the offset is (700 + 900 - 1000) / 2 = 300, which moves the item's
                    // centre from 800 to 500.
                    recyclerView.smoothScrollBy(offset, 0);
                    // The entry's own listener runs after the scroll has been started and receives
                    // the tapped view.
                    styleContainers.get(holder.getAdapterPosition()).getListenerPattern().onClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Matches the number of addItem calls made so far.
        return styleContainers.size();
    }


}
