/*
 * Runs when the rankings list view reports a refresh, starting a RefreshTask that redraws the list
 * after a pause.
 */
package com.zenlanor.cma.cbattery;

import com.zenlanor.cma.cbattery.custom.Callback;

final class RankingRefreshListener implements Callback {
    final PowerRankingsFragment fragment;

    RankingRefreshListener(PowerRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        (new RefreshTask(this)).execute(new Void[0]);
    }
}
