/*
 * Computes power usage off the main thread, stores it in the fragment's rankings, then sends
 * message 1 so the handler takes over.
 */
package com.zenlanor.cma.cbattery;

final class RankingLoadThread extends Thread {
    final PowerRankingsFragment fragment;

    RankingLoadThread(PowerRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.rankings = fragment.rankingLoader.getPowerUsage(this.fragment.getActivity());
        fragment.handler.sendEmptyMessage(1);
    }
}
