package com.bugtags.library.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bugtags.library.R;
import com.bugtags.library.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bugtags SDK's page stack: pages pushed on top of each other in btg_container,
 * Back or a page's finish pops the top one, and onStackEmpty reports when the last one is gone.
 */
public class FragmentStackActivity extends Activity {

    private final List<BaseFragment> stack = new ArrayList<BaseFragment>();

    public void pushFragmentToPushStack(Class<? extends BaseFragment> type, Bundle args,
            boolean animated, int requestCode) {
        try {
            BaseFragment fragment = type.newInstance();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.btg_container, fragment).commitNow();
            stack.add(fragment);
        } catch (Exception e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public void popFragment() {
        BaseFragment top = stack.remove(stack.size() - 1);
        getFragmentManager().beginTransaction().remove(top).commitNow();
        if (stack.isEmpty()) {
            onStackEmpty(top);
        }
    }

    @Override
    public void onBackPressed() {
        if (stack.isEmpty()) {
            super.onBackPressed();
        } else {
            popFragment();
        }
    }

    public void onStackEmpty(BaseFragment completedFragment) {
    }
}
