/*
 * Lists large storage files in a flat RecyclerView. A mode value fixed at construction chooses
 * both the row layout and the way each icon is loaded. The selection starts empty. selectAll and
 * clearSelection replace it and redraw every row, while taps toggle single files and report each
 * one to the hosting context, which must implement OnLargeFileSelectedListener. A tap on the row
 * container and a tap on the checkbox both toggle the same file. Only the container path sets the
 * check state by hand, because a checkbox click already flips its own state.
 */
package cleaner.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteza.cleanerpro.phonespeed.booster.R;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import app.cache.model.StorageItem;
import app.cache.scan.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LargeFileAdapter extends RecyclerView.Adapter<LargeFileAdapter.LargeFileViewHolder> {
    public Context context;
    /**
     * Read both when inflating rows and when binding them. Values 5 and 6 select the media layout,
     * and values 5, 6 and 7 each have their own icon path.
     */
    public int mode;
    public List<StorageItem> files;
    public List<StorageItem> selectedFiles = new ArrayList<>();
    public OnLargeFileSelectedListener listener;

    public interface OnLargeFileSelectedListener {
        void onLargeFileSelected(StorageItem selected);
    }

    /**
     * files is kept by reference. A context without OnLargeFileSelectedListener makes construction
     * throw a RuntimeException.
     */
    public LargeFileAdapter(Context context, List<StorageItem> files, int mode) {
        this.files = files;
        this.context = context;
        this.mode = mode;

        if (context instanceof OnLargeFileSelectedListener) {
            listener = (OnLargeFileSelectedListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnLargeFileSelectedListener");
        }
    }

    public void selectAll() {
        selectedFiles.clear();
        selectedFiles.addAll(files);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    public List<StorageItem> getSelectedFiles() {
        return selectedFiles;
    }

    public void dispatchFileSelected(StorageItem largeFile) {
        if (listener != null) listener.onLargeFileSelected(largeFile);
    }

    /**
     * Used for taps on the row container, which do not touch the checkbox, so the check state is
     * set here to match the selection change.
     */
    public void toggleCheckBoxSelection(StorageItem largeFile, LargeFileViewHolder viewHolder, View view) {
        if (selectedFiles.contains(largeFile)) {
            selectedFiles.remove(largeFile);
            viewHolder.checkBox.setChecked(false);
        } else {
            selectedFiles.add(largeFile);
            viewHolder.checkBox.setChecked(true);
        }
        dispatchFileSelected(largeFile);
    }

    /**
     * Used for checkbox taps. The checkbox has already toggled itself, so only the list changes
     * before the listener is told.
     */
    public void toggleSelection(StorageItem largeFile, View view) {
        if (selectedFiles.contains(largeFile)) {
            selectedFiles.remove(largeFile);
        } else {
            selectedFiles.add(largeFile);
        }
        dispatchFileSelected(largeFile);
    }

    @Override
    public void onBindViewHolder(LargeFileViewHolder holder, int position) {
        final StorageItem largeFile = files.get(position);

        holder.nameView.setText(largeFile.getName());
        holder.sizeView.setText(Formatter.formatShortFileSize(context, largeFile.getSize()));
        // Modes 5 and 6 load a picture from a file, mode 7 shows the audio icon,
        // any other mode an icon chosen by file type
        switch (mode) {
            case 5:
                // Mode 5 decodes the file itself, scaled to 250 by 250 and center-cropped, with
                // the empty-image drawable shown while loading and on error.
                Picasso.get()
                        .load(new File(largeFile.getPath()))
                        .resize(250, 250)
                        .placeholder(R.drawable.ic_action_empty_image)
                        .error(R.drawable.ic_action_empty_image)
                        .centerCrop()
                        .into(holder.iconView);
                break;
            case 6:
                // Mode 6 loads a separate image whose path CleanerUtils.getThumbnailPath derives
                // from the file path. If that image can't be loaded, the empty-image drawable
                // stays.
                Picasso.get()
                        .load(new File(CleanerUtils
                                .getThumbnailPath(context, largeFile.getPath())))
                        .resize(250, 250)
                        .placeholder(R.drawable.ic_action_empty_image)
                        .error(R.drawable.ic_action_empty_image)
                        .centerCrop()
                        .into(holder.iconView);
                break;
            case 7:
                Glide.with(context)
                        .load(R.drawable.ic_action_audio_large)
                        .into(holder.iconView);
                break;
            default:
                Glide.with(context)
                        .load(FileTypeUtils.getIconRes(largeFile.getPath()))
                        .into(holder.iconView);
        }

        // The check state is reset on each bind so a recycled row shows this file's own state.
        if (selectedFiles.contains(largeFile)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The handler captures this holder and file. Each bind replaces the handler, so a recycled
        // row never toggles the file it showed earlier.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckBoxSelection(largeFile, holder, v);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(largeFile, v);
            }
        });
    }

    @Override
    public LargeFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Modes 5 and 6 inflate the media row layout, and every other mode inflates the standard
        // one. Both feed the same holder, so both layouts are looked up by the same ids.
        switch (mode) {
            case 5:
            case 6:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_large_file_media, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_large_file, parent, false);
        }

        return new LargeFileViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    public class LargeFileViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public MaterialCheckBox checkBox;
        public ConstraintLayout container;

        /**
         * Each id is looked up in whichever layout onCreateViewHolder inflated. A layout without
         * one of these ids leaves that field null.
         */
        public LargeFileViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.app_name);
            iconView = itemView.findViewById(R.id.app_icon);
            sizeView = itemView.findViewById(R.id.text_junk_size);
            checkBox = itemView.findViewById(R.id.check_box);
            container = itemView.findViewById(R.id.app_list_container);
        }
    }
}
