/*
 * Feeds power-usage entries to the rankings list and decides each row's status. setItems keeps the
 * given list, removes up to four entries whose labels match this program's own name strings, then
 * invalidates the view. getView fills a recycled row through RankingViewHolder. It calls
 * checkAppInstalled and isAppRunning on the fragment and reads the fields they set, then picks
 * which of the close background, close label or stop label shows and formats the usage percent.
 */
package com.zenlanor.cma.cbattery;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

final class RankingAdapter extends BaseAdapter {
    final PowerRankingsFragment fragment;
    /**
     * The caller's list itself, not a copy; setItems removes entries from it.
     */
    private List items;
    private LayoutInflater inflater;

    public RankingAdapter(PowerRankingsFragment fragment) {
        super();
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Returns null while no list has been set.
     */
    private AppPowerEntry itemAt(int position) {
        return items == null ? null : (AppPowerEntry) items.get(position);
    }

    public final void setItems(List items) {
        this.items = items;
        // Each index stays -1 when its label is absent.
        int appNameIndex = -1;
        int optimizerNameIndex = -1;
        int launcherNameIndex = -1;
        int lockerNameIndex = -1;
        // Scanning from the end leaves each index at the lowest matching position, so only the
        // first entry with a given label is removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            String label = ((AppPowerEntry) items.get(i)).getLabel();
            if (label.equals(fragment.getResources()
                .getString(R.string.application_name))) {
                launcherNameIndex = i;
            }
            if (label.equals(fragment.getResources()
                .getString(R.string.rank_clauhcher_lock))) {
                lockerNameIndex = i;
            }
            if (label.equals(fragment.getResources()
                .getString(R.string.rank_clauhcher_opti))) {
                optimizerNameIndex = i;
            }
            if (label.equals(fragment.getResources().getString(R.string.app_name))) {
                appNameIndex = i;
            }
        }
        if (items != null) {
            // remove from the highest index down so earlier removals don't shift the others
            int[] found = {lockerNameIndex, launcherNameIndex, optimizerNameIndex, appNameIndex};
            Arrays.sort(found);
            // Skips an index already removed, which happens when two resource strings are equal
            // and match the same entry; -1 values sort to the front and are ignored. For example
            // {-1, 5, -1, 2} sorts to {-1, -1, 2, 5} and removes 5, then 2.
            int lastRemoved = -1;
            for (int j = found.length - 1; j >= 0; j--) {
                if (found[j] != -1 && found[j] != lastRemoved) {
                    items.remove(found[j]);
                    lastRemoved = found[j];
                }
            }
        }
        // Invalidated rather than changed, since the list itself was replaced.
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        // Inflates and caches views only for a new row; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new RankingViewHolder(fragment);
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            holder.name = (TextView) convertView.findViewById(R.id.appName);
            holder.progress = (TextView) convertView.findViewById(R.id.txtProgress);
            holder.closeButton = (TextView) convertView.findViewById(R.id.rank_close_app);
            holder.stopButton = (TextView) convertView.findViewById(R.id.rank_stop_app);
            holder.closeBackground = (ImageView) convertView.findViewById(R.id.rank_close_app_bg);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        AppPowerEntry item = itemAt(position);
        holder.name.setText(item.getLabel());
        holder.icon.setImageDrawable(item.getIcon());

        // appInstalled set here and the running list are read by the branches below, so these
        // calls must come first; the process scan repeats for every drawn row.
        PowerRankingsFragment.checkAppInstalled(this.fragment, item.getPackageName());
        // refreshes the list of running packages used below
        PowerRankingsFragment.isAppRunning(this.fragment, item.getPackageName());

        // Installed and running shows only the close background; installed but not running shows
        // the stop label instead, with rank_has_closed text when the app is disabled and
        // rank_has_stopped otherwise.
        if (this.fragment.appInstalled) {
            holder.closeBackground.setVisibility(View.VISIBLE);
            holder.closeBackground.setBackgroundResource(R.drawable.ranking_close_app_selector);
            holder.closeButton.setVisibility(View.GONE);
            holder.stopButton.setVisibility(View.GONE);
            if (!PowerRankingsFragment.isAppRunningCached(fragment, item.getPackageName())) {
                holder.stopButton.setVisibility(View.VISIBLE);
                holder.closeBackground.setVisibility(View.GONE);
                holder.closeButton.setVisibility(View.GONE);
                if (!PowerRankingsFragment.isAppEnabled(fragment.getActivity(), item.getPackageName())) {
                    holder.stopButton.setText(fragment.getResources()
                        .getString(R.string.rank_has_closed));
                } else {
                    holder.stopButton.setText(fragment.getResources()
                        .getString(R.string.rank_has_stopped));
                }
            }
        } else {
            // The uninstalled label is set only before KitKat; from KitKat on the row shows none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                holder.closeButton.setText(fragment.getResources()
                    .getString(R.string.rank_has_uninstall));
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.closeBackground.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
            } else {
                holder.closeButton.setVisibility(View.GONE);
                holder.closeBackground.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
            }
        }

        // The shown value is raised to at least 0.1 and halved above 0.7: 0.03 shows as "0.1%",
        // 0.5 as "0.5%", and 1.5 becomes 0.75, shown as "0.8%".
        double percentValue = item.getPercent();
        if (percentValue < .1) {
            percentValue = .1;
        }
        if (percentValue > .7) {
            percentValue = percentValue / 2;
        }
        holder.progress.setText(fragment.getResources().getString(R.string.rank_battery_used) +
            PowerRankingsFragment.formatPercent(percentValue));
        return convertView;
    }
}
