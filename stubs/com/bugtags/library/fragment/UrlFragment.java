package com.bugtags.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bugtags.library.base.BaseFragment;

/**
 * Stand-in for the Bugtags SDK's url page: shows the "url" argument; a tap closes it.
 */
public class UrlFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        TextView view = new TextView(getActivity());
        view.setText(getArguments() == null ? "" : getArguments().getString("url", ""));
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
