/*
 * Switches fragments in one container as the radio buttons of a group are checked; the child at
 * position i selects the fragment at index i. The constructor adds the first fragment and
 * registers itself as the group's listener. The fragment list must therefore be non-empty and in
 * the same order as the group's children. On each change the target is added if needed, every
 * fragment is shown or hidden, and currentIndex records the tab for the next slide direction.
 */
package com.zenlanor.cma.cbattery.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.zenlanor.cma.cbattery.R;

import java.util.List;

public final class RadioTabController implements RadioGroup.OnCheckedChangeListener {
    private List fragments;
    private RadioGroup radioGroup;
    private TabCallback listener;
    private int containerId;
    private int currentIndex;
    private FragmentActivity activity;
    public RadioTabController(FragmentActivity activity, List fragments, RadioGroup rg) {
        this.fragments = fragments;
        radioGroup = rg;
        this.activity = activity;
        containerId = R.id.battery_optimization_tab_content;
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.battery_optimization_tab_content, (Fragment)fragments.get(0));
        transaction.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }
    private FragmentTransaction createTransaction(int nextIndex) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Moving to a higher index slides left; the same or a lower index slides right. Going from
        // tab 0 to tab 2 uses the slide_left animations.
        if(nextIndex > currentIndex)
        {
            transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else
        {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return transaction;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == id) {
                
                //切换Fragment
                Fragment fragment = (Fragment) fragments.get(i);
                
                FragmentTransaction addTransaction = createTransaction(i);
                
                ((Fragment) fragments.get(currentIndex)).onPause(); // 暂停当前tab
                // A fragment already in the manager is resumed by hand; otherwise it is queued for
                // adding to the container.
                if (fragment.isAdded()) {
                    fragment.onResume();// 启动目标tab的onResume()
                } else {
                    addTransaction.add(containerId, fragment);
                }
                // A separate transaction for each fragment, each committed at once, shows only the
                // chosen fragment and hides all the others.
                for (int j = 0; j < fragments.size(); j++) {
                    Fragment tabFragment = (Fragment)fragments.get(j);
                    FragmentTransaction transaction = createTransaction(i);
                    if (i == j) {
                        transaction.show(tabFragment);
                    } else {
                        transaction.hide(tabFragment);
                    }
                    transaction.commit();
                }
                
                // The animations were already chosen from the old index, so currentIndex can
                // change before the add transaction commits.
                currentIndex = i; // 更新目标tab为当前tab
                addTransaction.commit();
                if (listener != null) {
                    TabCallback callback = listener;
                }
            }
        }
    }

}
