/*
 * One titled section of a sectioned RecyclerView, listing duplicate files with name, short size,
 * label and icon. Unlike the junk list, its selection starts empty. A checkbox click toggles one
 * file in the shared list and reports it to the hosting context. A click anywhere else on the row
 * is sent to the context as a separate event and does not change the selection. Image files get a
 * thumbnail decoded from the file, and all other files get an icon resource chosen from the path.
 * The context must implement both listener interfaces.
 */
package cleaner.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteza.cleanerpro.phonespeed.booster.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import app.cache.model.DuplicateFile;
import app.cache.scan.FileTypeUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DuplicateFileAdapter extends Section {

    public interface OnDuplicateFileSelectedListener {
        void onDuplicateFileSelected(DuplicateFile selected);
    }

    public interface OnDuplicateFileClickedListener {
        void onDuplicateFileClicked(DuplicateFile selected);
    }

    public Context context;
    public String title;
    public List<DuplicateFile> files;
    public List<DuplicateFile> selectedFiles = new ArrayList<>();
    /**
     * Display density, used to turn the 6 dp icon padding of non-image rows into pixels.
     */
    public float density;

    public OnDuplicateFileSelectedListener fileSelectedListener;
    public OnDuplicateFileClickedListener fileClickedListener;


    /**
     * Each listener check throws a RuntimeException when the context lacks that interface. The
     * selected-listener check runs first, so a context missing both interfaces reports only that
     * message. files is kept by reference and is read again on each bind.
     */
    public DuplicateFileAdapter(Context context, String title, List<DuplicateFile> files) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_item_duplicate_file)
                .headerResourceId(R.layout.list_title_duplicate_files)
                .build());
        this.title = title;
        this.files = files;
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;

        if (context instanceof OnDuplicateFileSelectedListener) {
            fileSelectedListener = (OnDuplicateFileSelectedListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnDuplicateFileSelectedListener");
        }

        if (context instanceof OnDuplicateFileClickedListener) {
            fileClickedListener = (OnDuplicateFileClickedListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnDuplicateFileClickedListener");
        }
    }

    /**
     * Holds the header's text view, which onBindHeaderViewHolder either fills or shrinks.
     */
    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_app_junk);
        }
    }

    public void dispatchFileClicked(DuplicateFile duplicateFile) {
        if (fileClickedListener != null) fileClickedListener.onDuplicateFileClicked(duplicateFile);
    }

    public void dispatchFileSelected(DuplicateFile duplicateFile) {
        if (fileSelectedListener != null)
            fileSelectedListener.onDuplicateFileSelected(duplicateFile);
    }

    /**
     * Toggles by DuplicateFile equality, then reports the file even when it was just removed, so
     * the listener must read the selection to learn the new state.
     */
    public void toggleSelection(DuplicateFile duplicateFile, View checkBox) {
        if (selectedFiles.contains(duplicateFile)) {
            selectedFiles.remove(duplicateFile);
        } else {
            selectedFiles.add(duplicateFile);
        }
        dispatchFileSelected(duplicateFile);
    }

    /**
     * Only the file reaches the click listener; the clicked view is not forwarded.
     */
    public void onRowClicked(DuplicateFile duplicateFile, View view) {
        dispatchFileClicked(duplicateFile);
    }

    /**
     * Counts only the file rows of this section.
     */
    @Override
    public int getContentItemsTotal() {
        return files.size();
    }

    public class DuplicateItemViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public MaterialCheckBox checkBox;
        public TextView pathView;
        public ConstraintLayout container;

        public DuplicateItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.app_name);
            iconView = itemView.findViewById(R.id.app_icon);
            sizeView = itemView.findViewById(R.id.file_size);
            pathView = itemView.findViewById(R.id.file_path);
            checkBox = itemView.findViewById(R.id.check_box);
            container = itemView.findViewById(R.id.container);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        // Without a title the header collapses to zero height
        if (title == null) {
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
        return new DuplicateItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DuplicateItemViewHolder itemViewHolder = (DuplicateItemViewHolder) holder;
        // position counts within this section's rows, so it indexes files directly.
        final DuplicateFile file = files.get(position);
        itemViewHolder.nameView.setText(file.getName());
        itemViewHolder.sizeView.setText(Formatter.formatShortFileSize(context, file.getSize()));
        itemViewHolder.pathView.setText(file.getLabel());

        // Padding is cleared first because a recycled holder may still carry the 6 dp padding from
        // a non-image row. Image thumbnails are meant to fill the view edge to edge.
        itemViewHolder.iconView.setPadding(0, 0, 0, 0);
        if (FileTypeUtils.isImage(file.getPath())) {

            // The image is decoded from the file path, scaled to 100 by 100 and center-cropped.
            // The empty-image drawable shows while it loads and again if loading fails.
            Picasso.get()
                    .load(new File(file.getPath()))
                    .resize(100, 100)
                    .placeholder(R.drawable.ic_action_empty_image)
                    .error(R.drawable.ic_action_empty_image)
                    .centerCrop()
                    .into(itemViewHolder.iconView);
        } else {
            Glide.with(context)
                    .load(FileTypeUtils.getIconRes(file.getPath()))
                    .into(itemViewHolder.iconView);
            // The int cast truncates, so at density 2.0 each side gets 12 px, and at 1.25 each
            // side gets 7 px (7.5 truncated).
            itemViewHolder.iconView.setPadding(
                    (int) (6 * density),
                    (int) (6 * density),
                    (int) (6 * density),
                    (int) (6 * density));
        }

        // The check state is reset on each bind so a recycled row shows this file's own state.
        if (selectedFiles.contains(file)) {
            itemViewHolder.checkBox.setChecked(true);
        } else {
            itemViewHolder.checkBox.setChecked(false);
        }

        itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(file, v);
            }
        });

        // The row container and the checkbox have separate handlers, so opening a file and
        // checking it stay distinct actions.
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked(file, v);
            }
        });
    }
}
