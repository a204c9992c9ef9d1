/*
 * Shows a loading screen whose message text and progress indicator are each revealed according to
 * a bit flag given at creation. newInstance stores the message and the flag in the arguments, and
 * onCreate reads them back. Once the view is inflated and bound, setup makes visible the parts
 * whose bits are set. onBackPressed always answers true.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j.everydaypodcast.R;

public class LoadingFragment extends Fragment {
    private static final String ARG_PARAM_MESSAGE = "LoadingFragment.MESSAGE";
    private static final String ARG_PARAM_VISIBLE_INDICATOR = "LoadingFragment.VISIBLE_INDICATOR";

    /**
     * Indicator and text use separate bits, 1 and 16, so they can be combined with OR, and each
     * mask equals its flag; for example, 1 | 16 = 17 selects both.
     */
    public static final int VISIBLE_INDICATOR = 1;
    public static final int VISIBLE_INDICATOR_MASK = 1;
    public static final int VISIBLE_TEXT = 16;
    public static final int VISIBLE_TEXT_MASK = 16;

    public static final String TAG = "LoadingFragment";

    private int mVisibleFlag;
    private String mMessage;

    @BindView(R.id.tvLoadingMessage)
    TextView mLoadingMessageTextView;
    @BindView(R.id.pbIndicator)
    ProgressBar mIndicator;

    public static LoadingFragment newInstance(String message, int visibleFlag) {
        LoadingFragment fragment = new LoadingFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MESSAGE, message);
        args.putInt(ARG_PARAM_VISIBLE_INDICATOR, visibleFlag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the message stays null and the flag stays 0, and setup then reveals
        // neither view.
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_PARAM_MESSAGE);
            mVisibleFlag = getArguments().getInt(ARG_PARAM_VISIBLE_INDICATOR);
            // A stored flag of 0 would reveal nothing, so it is read as both bits, giving 17.
            if (mVisibleFlag == 0) {
                mVisibleFlag = VISIBLE_INDICATOR_MASK | VISIBLE_TEXT_MASK;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loading, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    private void setup() {
        // Parts are only ever switched to visible here. With flag 16 the text appears with the
        // message, while the indicator keeps whatever visibility the layout gave it.
        if ((mVisibleFlag & VISIBLE_TEXT_MASK) == VISIBLE_TEXT_MASK) {
            mLoadingMessageTextView.setVisibility(View.VISIBLE);
            mLoadingMessageTextView.setText(mMessage);
        }

        if ((mVisibleFlag & VISIBLE_INDICATOR_MASK) == VISIBLE_INDICATOR_MASK) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    public boolean onBackPressed() {
        return true;
    }
}
