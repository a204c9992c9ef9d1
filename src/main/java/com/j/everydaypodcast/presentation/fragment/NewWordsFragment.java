/*
 * The new words screen. createPresenter builds a word list view, initializes it, and gives it to a
 * presenter that holds the lists and words. The fragment replaces the options menu with its own
 * and forwards item clicks to the presenter. It sets the activity title to a fixed text and
 * reports the default toolbar color.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.presenter.NewWordsPresenter;
import com.j.everydaypodcast.presentation.view.NewWordListViewImpl;

/**
 * New words screen: the word lists with their words. The menu adds a word list or a word.
 */
public class NewWordsFragment extends BaseFragment {

    private NewWordsPresenter mPresenter;

    public static NewWordsFragment newInstance() {
        NewWordsFragment fragment = new NewWordsFragment();
        // The bundle is empty, but it means getArguments is not null even though retrieveArguments
        // reads nothing.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void retrieveArguments() {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_new_words;
    }

    @Override
    protected void createPresenter(View root) {
        NewWordsPresenter.WordListView view = new NewWordListViewImpl(root);
        view.initialize();
        mPresenter = new NewWordsPresenter(getActivity(), view);
        mPresenter.initialize();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items the host had added, so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_new_words, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the presenter exists or after onDestroy, clicks fall through to the default
        // handling.
        return mPresenter != null ? mPresenter.handleOptionsItemSelected(item) : super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.handleDestroy();
            mPresenter = null;
        }
    }

    @Override
    public String getTitle() {
        return "New Word";
    }

    @Override
    public void setTitle() {
        // Unlike the nested pages, this screen always sets the activity title.
        getActivity().setTitle(getTitle());
    }

    @Override
    public int getToolbarColor() {
        return mDefaultColor;
    }

    @Override
    public boolean canBack() {
        return false;
    }
}
