/*
 * Holds one row's views so a recycled row, found through its tag, needs no new findViewById
 * lookups.
 */
package com.zenlanor.cma.cbattery;

import android.widget.ImageView;
import android.widget.TextView;

final class RankingViewHolder {
    ImageView icon;
    TextView name;
    TextView progress;
    TextView closeButton;
    TextView stopButton;
    ImageView closeBackground;
    final PowerRankingsFragment fragment;

    RankingViewHolder(PowerRankingsFragment fragment) {
        this.fragment = fragment;
    }
}
