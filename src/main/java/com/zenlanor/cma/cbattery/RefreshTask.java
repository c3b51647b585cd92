/*
 * Sleeps one second in the background, then on the main thread redraws the rows and resets the
 * list header; rankings are not reloaded, only each row's status is re-checked.
 */
package com.zenlanor.cma.cbattery;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask {
    final RankingRefreshListener owner;

    RefreshTask(RankingRefreshListener owner) {
        super();
        this.owner = owner;
    }

    private static Void waitBeforeRefresh() {
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return waitBeforeRefresh();
    }

    @Override
    protected final void onPostExecute(Object dummy) {
        owner.fragment.adapter.notifyDataSetChanged();
        owner.fragment.listView.resetHeader();
    }
}
