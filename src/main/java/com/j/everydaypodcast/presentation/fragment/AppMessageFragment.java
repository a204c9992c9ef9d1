/*
 * Shows a dismissible in-app message with a title, a body and an optional image loaded from a URL.
 * newInstance packs the three strings into the arguments, and onCreate unpacks them into fields.
 * onCreateView inflates the layout and fills it through setup. Tapping the button shrinks that
 * button's height to zero, and when the animation ends the Navigator closes the overlay.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class AppMessageFragment extends Fragment {
    public static final String TAG = "AppMessageFragment";

    /**
     * The bundle keys carry the fragment's class name as a prefix so they stay distinct inside the
     * shared arguments bundle.
     */
    private static final String ARG_PARAM_MESSAGE_TITLE = "AppMessageFragment.MESSAGE_TITLE";
    private static final String ARG_PARAM_MESSAGE_BODY = "AppMessageFragment.MESSAGE_BODY";
    private static final String ARG_PARAM_MESSAGE_IMAGE = "AppMessageFragment.MESSAGE_IMAGE";

    private String mMessageTitle;
    private String mMessageBody;
    private String mImageUrl;

    public AppMessageFragment() {

    }

    public static AppMessageFragment newInstance(String title, String body, String imageUrl) {
        AppMessageFragment fragment = new AppMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MESSAGE_TITLE, title);
        args.putString(ARG_PARAM_MESSAGE_BODY, body);
        args.putString(ARG_PARAM_MESSAGE_IMAGE, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null. The text views are then given null text,
        // and the image is hidden.
        if (getArguments() != null) {
            mMessageTitle = getArguments().getString(ARG_PARAM_MESSAGE_TITLE);
            mMessageBody = getArguments().getString(ARG_PARAM_MESSAGE_BODY);
            mImageUrl = getArguments().getString(ARG_PARAM_MESSAGE_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_message, container, false);
        setup(root);
        return root;
    }

    private void setup(View root) {
        TextView tvTitle = root.findViewById(R.id.tvTitle);
        TextView tvBody = root.findViewById(R.id.tvDescription);
        ImageView ivIcon = root.findViewById(R.id.ivIcon);
        Button btnGotIt = root.findViewById(R.id.btnGotIt);

        tvTitle.setText(mMessageTitle);
        tvBody.setText(mMessageBody);

        // The image is hidden when no URL was given or when the fragment is no longer attached,
        // because Glide needs the activity to load it.
        if (mImageUrl == null || getActivity() == null) {
            ivIcon.setVisibility(View.GONE);
        } else  {
            ivIcon.setVisibility(View.VISIBLE);

            // centerCrop fills the icon bounds and trims whatever does not fit.
            Glide.with(getActivity()).load(mImageUrl)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivIcon);
        }

        // The clicked view, the button itself, is passed on as the view to collapse.
        btnGotIt.setOnClickListener(v -> animateExit(v));
    }

    private void animateExit(View v) {
        // The animator counts from the view's current height down to 0 over 350 ms. For a view 120
        // px tall, it passes through values such as 60 on the way to 0.
        final ValueAnimator animator = ValueAnimator.ofInt(v.getHeight(), 0);
        animator.setDuration(350);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Writing each animated value into the layout params and setting them back makes the
            // view lay out again at the new height on every frame.
            layoutParams.height = (Integer) a.getAnimatedValue();
            v.setLayoutParams(layoutParams);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is closed only after the collapse has finished. If the animation is
                // cancelled, the overlay stays open.
                Navigator.getInstance().exitOverlay();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
