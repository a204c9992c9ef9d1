package com.j.everydaypodcast.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.NavProfileContainerView;
import com.j.everydaypodcast.presentation.navigator.Navigator;

/**
 * Drawer header inviting the user to log in; the avatar and the label both open the login.
 */
public class LoginNavView extends NavProfileContainerView {

    public LoginNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ivAvatarLogin, R.id.tvLogin})
    void onClick(View v) {
        Navigator.getInstance().navigateToLogin();
    }
}
