package com.bugtags.library.base;

import android.app.Fragment;

import com.bugtags.library.activity.FragmentStackActivity;

/**
 * Stand-in for the Bugtags SDK's page: a fragment that can close itself off its stack.
 */
public class BaseFragment extends Fragment {

    public void finish() {
        ((FragmentStackActivity) getActivity()).popFragment();
    }
}
