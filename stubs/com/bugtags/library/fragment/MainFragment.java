/*
 * Its page is one text view; the tap pops the stack.
 */
package com.bugtags.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bugtags.library.base.BaseFragment;

/**
 * Stand-in for the Bugtags SDK's main page; a tap closes it.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        TextView view = new TextView(getActivity());
        view.setText("Bugtags");
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
