/*
 * One titled section of a sectioned RecyclerView, listing junk storage items with name, short
 * size, icon and checkbox. Every item begins selected. A checkbox click toggles that item in the
 * shared selection list and reports it to the hosting context, which must implement
 * OnJunkSelectedListener. getSelectedItems returns that same live list, so callers see each toggle
 * without asking again.
 */
package cleaner.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteza.cleanerpro.phonespeed.booster.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.bumptech.glide.Glide;

import app.cache.model.StorageItem;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;

public class JunkAdapter extends Section {
    public Context context;
    public String title;
    public List<StorageItem> items;
    public List<StorageItem> selectedItems = new ArrayList<>();

    public interface OnJunkSelectedListener {
        void onJunkSelected(StorageItem selected);
    }

    public OnJunkSelectedListener listener;

    /**
     * items is kept by reference, and the selection is filled from it before the listener check. A
     * context without OnJunkSelectedListener therefore fails only after that work is done.
     */
    public JunkAdapter(Context context, String title, List<StorageItem> items) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_item_junk)
                .headerResourceId(R.layout.list_title)
                .build());

        this.title = title;
        this.items = items;
        this.context = context;
        // All items start out selected
        selectedItems.addAll(items);
        if (context instanceof OnJunkSelectedListener) {
            listener = (OnJunkSelectedListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnJunkSelectedListener");
        }
    }

    public void dispatchJunkSelected(StorageItem junk) {
        if (listener != null) listener.onJunkSelected(junk);
    }

    /**
     * Toggles by StorageItem equality and reports the item either way. The checkbox has already
     * flipped its own check state, so no redraw is needed here.
     */
    public void toggleSelection(StorageItem junk, View checkBox) {
        if (selectedItems.contains(junk)) {
            selectedItems.remove(junk);
        } else {
            selectedItems.add(junk);
        }
        dispatchJunkSelected(junk);
    }

    /**
     * Counts only the item rows of this section.
     */
    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    public class JunkItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public AppCompatImageView iconView;
        public TextView sizeView;
        public MaterialCheckBox checkBox;

        public JunkItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.app_name);
            iconView = itemView.findViewById(R.id.app_icon);
            sizeView = itemView.findViewById(R.id.text_junk_size);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new JunkTitleViewHolder(view);
    }

    /**
     * Holds the header's text view, which onBindHeaderViewHolder either fills or shrinks.
     */
    public final class JunkTitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public JunkTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_app_junk);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        JunkTitleViewHolder titleViewHolder = (JunkTitleViewHolder) holder;
        // Without a title the header collapses to zero height
        if (TextUtils.isEmpty(title)) {
            // WRAP_CONTENT width with zero height and zero margins hides the title view while
            // leaving it in the layout.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            layoutParams.setMargins(0, 0, 0, 0);
            titleViewHolder.titleView.setLayoutParams(layoutParams);
        } else {
            titleViewHolder.titleView.setText(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new JunkItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JunkItemViewHolder junkItemViewHolder = (JunkItemViewHolder) holder;
        // position counts within this section's rows, so it indexes items directly.
        final StorageItem item = items.get(position);
        junkItemViewHolder.nameView.setText(item.getName());
        junkItemViewHolder.sizeView.setText(
                Formatter.formatShortFileSize(context, item.getSize()));
        // Glide loads whatever icon value the item carries into the row's image view.
        Glide.with(context)
                .load(item.getIcon())
                .into(junkItemViewHolder.iconView);


        // The check state is set on every bind because recycled rows would otherwise show another
        // item's state.
        if (selectedItems.contains(item)) {
            junkItemViewHolder.checkBox.setChecked(true);
        } else {
            junkItemViewHolder.checkBox.setChecked(false);
        }

        junkItemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(item, v);
            }
        });
    }

    /**
     * Returns the live selection, which starts as a copy of every item and changes with each
     * toggle.
     */
    public List<StorageItem> getSelectedItems() {
        return selectedItems;
    }
}
