/*
 * One page of the episode preview pager. It carries its page index and an Episode in its
 * arguments, and it builds a page presenter that also gets the parent pager presenter.
 * setParentPresenter must be called before the view is created, or the page presenter receives
 * null. The page exposes its index through EndlessScrollPageView, and onPageSelected is forwarded
 * to the presenter once it exists.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.component.EndlessScrollPageView;
import com.j.everydaypodcast.presentation.presenter.PreviewPagePresenter;
import com.j.everydaypodcast.presentation.presenter.PreviewPagerPresenter;
import com.j.everydaypodcast.presentation.view.PreviewPageViewImpl;

public class PreviewPageFragment extends BaseFragment implements EndlessScrollPageView
{
	private static final String ARG_PARAM_EPISODE      = "PreviewPageFragment.EPISODE";
	private static final String ARG_PARAM_PAGE_INDEX   = "PreviewPageFragment.PAGE_INDEX";

	private int mPageIndex;
	private	PreviewPagerPresenter mParentPresenter;
	private Episode             mEpisode;
	private PreviewPagePresenter mPresenter;



    public PreviewPageFragment() {
        // Required empty public constructor
    }

    @Override protected void retrieveArguments()
    {
		// With no arguments, the episode stays null and the index stays 0.
		if(getArguments() != null) {
			mEpisode = getArguments().getParcelable(ARG_PARAM_EPISODE);
			mPageIndex = getArguments().getInt(ARG_PARAM_PAGE_INDEX);
		}
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PreviewPageFragment.
     */
    public static PreviewPageFragment newInstance(int pageIndex, Episode episode) {
        PreviewPageFragment fragment = new PreviewPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_PAGE_INDEX, pageIndex);
        args.putParcelable(ARG_PARAM_EPISODE, episode);
        fragment.setArguments(args);
        return fragment;
    }

	@Override protected int getFragmentLayout()
	{
		return R.layout.fragment_preview_page;
	}

	@Override protected void createPresenter(View root)
	{
		PreviewPagePresenter.PreviewPageView pageView = new PreviewPageViewImpl(root);
		pageView.initialize();
		// mParentPresenter is read here and is not kept in the arguments, so it must be set
		// through setParentPresenter first, including after a recreation.
		mPresenter = new PreviewPagePresenter(getActivity(), mParentPresenter, pageView, mEpisode, mPageIndex);
		mPresenter.initialize();
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		if(mPresenter != null)
        {
			mPresenter.handleDestroy();
			mPresenter = null;
        }
	}

	/**
	 * The index comes only from the arguments and never changes for this page.
	 */
	@Override public int getPageIndex()
	{
		return mPageIndex;
	}

	/**
	 * Called when this page becomes the selected one. It does nothing before createPresenter or
	 * after onDestroy.
	 */
	public void onPageSelected()
	{
		if(mPresenter != null)
			mPresenter.handlePageSelected();
	}

	public void setParentPresenter(PreviewPagerPresenter parentPresenter)
	{
		mParentPresenter = parentPresenter;
	}

	@Override public boolean canBack()
	{
		return false;
	}

    @Override public int getToolbarColor() {
        return 0;
    }

    @Override public void setTitle()
    {

    }

    @Override public String getTitle()
    {
        return "";
    }


}
