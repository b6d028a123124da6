/*
 * Lists launchable apps in a RecyclerView and lets the user lock or unlock each one. The
 * constructor filters the given list once, and that filter does not run again. Each bind rereads
 * the locked set from SharedPreferences. A tap writes the changed set back and rebinds that row.
 * getLockedApps is static, so Will_Soft_AppCheckServices reads the same stored set through it.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Data.Will_Soft_AppInfo;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per app with its lock state. A tap locks or unlocks the app: its package goes into, or
 * out of, the set LOCKED_APPS_KEY in "MyPreferences".
 */
public class Will_Soft_ApplicationListAdapter extends RecyclerView.Adapter<Will_Soft_ApplicationListAdapter.ViewHolder> {
    public static final String ALL_APPS = "all";
    public static final String LOCKED_APPS = "locked";
    public static final String LOCKED_APPS_KEY = "locked_apps";

    /**
     * Apps kept by the constructor's filter, in the order of the list passed in; later lock
     * changes do not add or remove rows.
     */
    List<Will_Soft_AppInfo> installedApps = new ArrayList<Will_Soft_AppInfo>();
    Context context;
    SharedPreferences sharedPreferences;

    public Will_Soft_ApplicationListAdapter(List<Will_Soft_AppInfo> appInfoList, Context context, String requiredAppsType) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        Set<String> locked = getLockedApps(context);
        for (Will_Soft_AppInfo appInfo : appInfoList) {
            // Any type other than LOCKED_APPS keeps every app; e.g. with locked = {a} and apps a,
            // b, LOCKED_APPS keeps only a, ALL_APPS keeps both.
            if (!LOCKED_APPS.equals(requiredAppsType) || locked.contains(appInfo.getPackageName())) {
                installedApps.add(appInfo);
            }
        }
    }

    public static Set<String> getLockedApps(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Copies the stored set into a new HashSet, so callers may change it without touching the
        // set getStringSet returned, and the write below stores a new instance; a missing key
        // gives an empty set.
        return new HashSet<String>(preferences.getStringSet(LOCKED_APPS_KEY, new HashSet<String>()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.will_soft_app_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Will_Soft_AppInfo appInfo = installedApps.get(position);
        holder.applicationName.setText(appInfo.getName());
        holder.icon.setImageDrawable(appInfo.getIcon());
        // The state is read at bind time and captured for the click below, which inverts it; it
        // stays in step because every write is followed by a rebind of this row.
        final boolean isLocked = getLockedApps(context).contains(appInfo.getPackageName());
        holder.lockState.setImageResource(isLocked ? R.drawable.check : R.drawable.uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set<String> locked = getLockedApps(context);
                if (isLocked) {
                    locked.remove(appInfo.getPackageName());
                } else {
                    locked.add(appInfo.getPackageName());
                }
                // commit writes synchronously, so the service's next getLockedApps call sees the
                // change.
                sharedPreferences.edit().putStringSet(LOCKED_APPS_KEY, locked).commit();
                // Rebinds only this row so its check icon and captured isLocked match the new
                // stored state.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return installedApps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView applicationName;
        ImageView icon;
        ImageView lockState;

        public ViewHolder(View v) {
            super(v);
            applicationName = (TextView) v.findViewById(R.id.applicationName);
            icon = (ImageView) v.findViewById(R.id.applicationIcon);
            lockState = (ImageView) v.findViewById(R.id.lockState);
        }
    }
}
