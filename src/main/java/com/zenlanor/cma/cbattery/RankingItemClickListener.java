/*
 * Opens the system settings page of the tapped ranking entry, but only while its package is still
 * installed. The check uses the icon lookup and leaves its result in the fragment's iconFound
 * field, with the entry kept in selectedItem.
 */
package com.zenlanor.cma.cbattery;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

final class RankingItemClickListener implements AdapterView.OnItemClickListener {
    final PowerRankingsFragment fragment;

    RankingItemClickListener(PowerRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectedItem = (AppPowerEntry) fragment.listView.getItemAtPosition(position);
        try {
            fragment.getActivity()
                .getPackageManager()
                .getApplicationIcon(fragment.selectedItem.getPackageName());
            fragment.iconFound = true;
        } catch (PackageManager.NameNotFoundException e) {
            fragment.iconFound = false;
            e.printStackTrace();
        }
        if (fragment.iconFound) {
            String packageName = fragment.selectedItem.getPackageName();
            // An entry with a null package name opens nothing.
            if (packageName != null) {
                PowerRankingsFragment.openAppSettings(fragment.getActivity(), packageName);
            }
        }
    }
}
