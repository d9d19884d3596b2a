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

import d.b.a.b_2;
import d.f.a.t;
import d.f.a.x;

import app.cache.model.StorageItem;
import app.cache.scan.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Large files of one kind, fixed by mode, with a check box per row. Nothing starts selected.
 * Tapping the row or the box toggles the file and reports it.
 */
public class LargeFileAdapter extends RecyclerView.g_2<LargeFileAdapter.LargeFileViewHolder> {
    public Context context;
    public int mode;
    public List<StorageItem> files;
    public List<StorageItem> selectedFiles = new ArrayList<>();
    public OnLargeFileSelectedListener listener;

    public interface OnLargeFileSelectedListener {
        void onJunkSelectedListener(StorageItem selected);
    }

    /**
     * The context must implement OnLargeFileSelectedListener, or a RuntimeException is thrown. The
     * files list is kept, not copied.
     */
    public LargeFileAdapter(Context context, List<StorageItem> files, int mode) {
        this.files = files;
        this.context = context;
        this.mode = mode;

        if (context instanceof OnLargeFileSelectedListener) {
            listener = (OnLargeFileSelectedListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnJunkSelectedListener");
        }
    }

    /**
     * Clearing first keeps each file in the list at most once.
     */
    public void selectAll() {
        selectedFiles.clear();
        selectedFiles.addAll(files);
        j();
    }

    public void clearSelection() {
        selectedFiles.clear();
        j();
    }

    public List<StorageItem> getSelectedFiles() {
        return selectedFiles;
    }

    public void dispatchFileSelected(StorageItem largeFile) {
        if (listener != null) listener.onJunkSelectedListener(largeFile);
    }

    /**
     * A tap on the row does not touch the check box, so its state is set here by hand to match the
     * list.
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
     * Used for the check box's own click, which has already flipped it, so only the list needs
     * updating.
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
    public void q(LargeFileViewHolder holder, int position) {
        final StorageItem largeFile = files.get(position);

        holder.nameView.setText(largeFile.getName());
        holder.sizeView.setText(Formatter.formatShortFileSize(context, largeFile.getSize()));
        // Modes 5 and 6 load a picture from a file, mode 7 shows the audio icon,
        // any other mode an icon chosen by file type
        switch (mode) {
            case 5:
                t.g()
                        .j(new File(largeFile.getPath()))
                        .i(250, 250)
                        .h(R.drawable.ic_action_empty_image)
                        .d(R.drawable.ic_action_empty_image)
                        .a()
                        .f(holder.iconView);
                break;
            // Loads the thumbnail at the path CleanerUtils.getThumbnailPath returns, not the file
            // itself.
            case 6:
                x picasso = t.g()
                        .j(new File(CleanerUtils
                                .getThumbnailPath(context, largeFile.getPath())));
                picasso.i(250, 250);
                picasso.h(R.drawable.ic_action_empty_image);
                picasso.d(R.drawable.ic_action_empty_image);
                picasso.a();
                picasso.f(holder.iconView);
                break;
            case 7:
                b_2.t(context)
                        .q(R.drawable.ic_action_audio_large)
                        .t0(holder.iconView);
                break;
            default:
                b_2.t(context)
                        .q(FileTypeUtils.getIconRes(largeFile.getPath()))
                        .t0(holder.iconView);
        }

        // Set from the list on every bind because recycled holders keep the previous row's state.
        if (selectedFiles.contains(largeFile)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Both listeners are replaced on each bind so they capture this row's file and holder.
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

    /**
     * One layout serves every row and is picked by mode; viewType is ignored. Modes 5 and 6 get
     * the media layout, so the holder's ids must exist in both layouts.
     */
    @Override
    public LargeFileViewHolder s(ViewGroup parent, int viewType) {
        View itemView;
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
    public int e() {
        return files.size();
    }


    public class LargeFileViewHolder extends RecyclerView.d0 {
        public AppCompatImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public MaterialCheckBox checkBox;
        public ConstraintLayout container;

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
