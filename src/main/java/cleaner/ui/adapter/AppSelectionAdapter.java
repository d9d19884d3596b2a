/*
 * Shows installed apps as checkable rows and keeps the checked ones in one shared selection list.
 * The constructor puts every app in that list and takes the hosting context as its listener. After
 * that, each checkbox click toggles one app and reports it to the listener. selectAll and
 * clearSelection replace the whole selection and redraw every row, while a single toggle leaves
 * the redraw to the checkbox itself. getSelectedApps returns the live list that these calls
 * change.
 */
package cleaner.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalteza.cleanerpro.phonespeed.booster.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AppSelectionAdapter extends RecyclerView.Adapter<AppSelectionAdapter.AppViewHolder> {
    public Context context;
    public List<ApplicationInfo> apps;
    public List<ApplicationInfo> selectedApps = new ArrayList<>();
    public PackageManager packageManager;
    public OnAppSelectedListener listener;

    public interface OnAppSelectedListener {
        void onAppSelected(ApplicationInfo selected);
    }

    /**
     * The context must implement OnAppSelectedListener, or construction ends in a RuntimeException
     * after the selection has already been filled. appList is kept by reference, so a later change
     * to that list changes the rows and the count without any notify call.
     */
    public AppSelectionAdapter(Context context, List<ApplicationInfo> appList) {
        apps = appList;
        this.context = context;
        // All apps start out selected
        selectedApps.addAll(apps);
        packageManager = context.getPackageManager();
        if (context instanceof OnAppSelectedListener) {
            listener = (OnAppSelectedListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnAppSelectedListener");
        }
    }

    public void dispatchAppSelected(ApplicationInfo applicationInfo) {
        if (listener != null) listener.onAppSelected(applicationInfo);
    }

    public void selectAll() {
        selectedApps.clear();
        selectedApps.addAll(apps);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedApps.clear();
        notifyDataSetChanged();
    }

    public List<ApplicationInfo> getSelectedApps() {
        return selectedApps;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent,
                        false));
    }

    /**
     * contains and remove match entries by ApplicationInfo equality. Toggling the same app twice
     * restores the selection, and the listener hears of both clicks. The view argument is never
     * passed on.
     */
    public void toggleSelection(ApplicationInfo applicationInfo, View checkBox) {
        if (selectedApps.contains(applicationInfo)) {
            selectedApps.remove(applicationInfo);
        } else {
            selectedApps.add(applicationInfo);
        }
        dispatchAppSelected(applicationInfo);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // The holder's current adapter position picks the entry. The click handler below captures
        // that entry, so a recycled row toggles the app it was last bound to.
        final ApplicationInfo applicationInfo = apps.get(holder.getAdapterPosition());
        holder.nameView.setText(packageManager.getApplicationLabel(applicationInfo));
        Glide.with(context)
                .load(packageManager.getApplicationIcon(applicationInfo))
                .into(holder.iconView);

        // The check state is set on every bind because recycled rows would otherwise keep the
        // previous app's state.
        if (selectedApps.contains(applicationInfo)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(applicationInfo, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public TextView nameView;
        public MaterialCheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.app_name);
            iconView = itemView.findViewById(R.id.app_icon);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
