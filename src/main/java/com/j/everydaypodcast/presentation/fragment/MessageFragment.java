/*
 * Shows a one-time message with a button to acknowledge it. newInstance stores the text and an id
 * in the arguments; onCreate reads them back, and onViewCreated puts the text into the bound view.
 * Clicking the button first records in default shared preferences that the message was
 * acknowledged. It then shrinks the view vertically and removes the fragment once the animation
 * finishes.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class MessageFragment extends Fragment {
    private static final String ARG_PARAM_MESSAGE = "MessageFragment.MESSAGE";
    private static final String ARG_PARAM_MESSAGE_ID = "MessageFragment.ID";

    public static MessageFragment newInstance(String message, int id) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MESSAGE, message);
        args.putInt(ARG_PARAM_MESSAGE_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    private String mMessage;
    /**
     * Passed to Helper.s to get the preference key under which the acknowledgement is stored as
     * true.
     */
    private int mId;

    @BindView(R.id.tvTitle)
    TextView mTvMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the text stays null and the id stays 0.
        if (getArguments() != null) {
            mMessage = getArguments().getString(ARG_PARAM_MESSAGE);
            mId = getArguments().getInt(ARG_PARAM_MESSAGE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMessage.setText(mMessage);
    }

    @OnClick(R.id.btnGotIt)
    void onClick(View view) {
        switch (view.getId()) {
            // Only the button named in the annotation is routed here, so the switch has a single
            // case.
            case R.id.btnGotIt:
                // The acknowledgement is saved before the animation starts, so it is recorded even
                // if the fragment goes away before the removal runs.
                saveAction();
                animateExit();
                break;
        }
    }

    private void saveAction() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // apply writes to disk asynchronously and reports no failure to the caller.
        sharedPreferences.edit().putBoolean(Helper.s(getActivity(), mId), true).apply();
    }

    private void animateExit() {
        View view = getView();
        // With no view there is nothing to animate, and the fragment then stays in place.
        if (view != null) {
            // Scaling Y from 1 to 0 over 350 ms collapses the view vertically, easing in at the
            // start and out at the end.
            ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(view, "ScaleY", 1f, 0f);
            scaleOutY.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleOutY.setDuration(350);

            scaleOutY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal waits for the animation to end so the shrink is visible. It goes
                    // through the manager that holds this fragment, while one still does, and
                    // holds even if the app was left meanwhile.
                    if (isAdded()) {
                        getFragmentManager().beginTransaction().remove(MessageFragment.this).commitAllowingStateLoss();
                    }
                }
            });

            scaleOutY.start();
        }
    }
}
