/*
 * Shows episode details in a pager. Its arguments hold a loader selector string, a query
 * parameter, the episode id to open and a page index. createPresenter passes all four, with the
 * child fragment manager, to the pager view and presenter. refresh reads the arguments again and
 * then either re-queries the existing presenter or builds one if none exists, so arguments changed
 * before the call take effect. Creating the view asks the interstitial ad manager for an ad. The
 * toolbar colour comes from the presenter, and the screen slides in from the right and fades out.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.ad.InterstitialAdManager;
import com.j.everydaypodcast.presentation.presenter.PreviewPagerPresenter;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.PreviewPagerViewImpl;

public class PreviewPagerFragment extends BaseFragment
{
	private static final String ARG_PARAM_LOADER_SELECTOR      	= "PreviewFragment.LOADER_SELECTOR";
	private static final String ARG_PARAM_LOADER_QUERY_PARAM    = "PreviewFragment.LOADER_QUERY_PARAM";
	private static final String ARG_PARAM_PREVIEW_EPISODE_ID = "PreviewFragment.PREVIEW_EPISODE_ID";
	private static final String ARG_PARAM_PREVIEW_PAGE_INDEX = "PreviewFragment.PREVIEW_PAGE_INDEX";
	private int                 mEpisodeId;
	private int                 mPageIndex;
	private String mLoaderSelector;
	private int    mLoaderQueryParam;
	private PreviewPagerPresenter mPresenter;



    public PreviewPagerFragment() {
        // Required empty public constructor

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PreviewPagerFragment.
     */
    public static PreviewPagerFragment newInstance(String loaderSelector, int loaderQueryParam, int episodeId, int pageIndex)
    {
        PreviewPagerFragment fragment = new PreviewPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_LOADER_SELECTOR, loaderSelector);
        args.putInt(ARG_PARAM_LOADER_QUERY_PARAM, loaderQueryParam);
		args.putInt(ARG_PARAM_PREVIEW_EPISODE_ID, episodeId);
		args.putInt(ARG_PARAM_PREVIEW_PAGE_INDEX, pageIndex);

        fragment.setArguments(args);
        return fragment;
    }

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The ad request is made before the base class builds the view, and it repeats each time
		// the view is created again.
		InterstitialAdManager.getInstance().showAd();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu is cleared so this screen shows no options from the previous one.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override public void setTitle()
	{
		// The activity title is set to empty while this screen is shown, unlike getTitle, which
		// returns a label.
		getActivity().setTitle("");
	}

	@Override protected void retrieveArguments()
    {
		if(getArguments() != null) {
			mLoaderSelector = getArguments().getString(ARG_PARAM_LOADER_SELECTOR);
			mLoaderQueryParam = getArguments().getInt(ARG_PARAM_LOADER_QUERY_PARAM);
            mEpisodeId = getArguments().getInt(ARG_PARAM_PREVIEW_EPISODE_ID);
			mPageIndex = getArguments().getInt(ARG_PARAM_PREVIEW_PAGE_INDEX);
		}
    }

	@Override protected int getFragmentLayout()
	{
		return R.layout.fragment_preview;
	}

	@Override protected void createPresenter(View root)
	{
		// The child fragment manager lets the pager view host page fragments nested in this one,
		// and they are removed along with it.
		PreviewPagerPresenter.PreviewPagerView view = new PreviewPagerViewImpl(getChildFragmentManager(), root);
		view.initialize();
		mPresenter = new PreviewPagerPresenter(getActivity(), view, mLoaderSelector, mLoaderQueryParam, mEpisodeId, mPageIndex);
		mPresenter.initialize();
	}

	@Override public void refresh()
	{
		// Only the selector, query parameter and episode id reach an existing presenter. The
		// reread page index is used only when a new presenter has to be built.
		retrieveArguments();
		if(mPresenter != null)
			mPresenter.refresh(mLoaderSelector, mLoaderQueryParam, mEpisodeId);
		else
			createPresenter(getView());
	}

	@Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
	{
		Animation anim;
		// When entering, the slide-in-from-right animation is used, with a listener that only logs
		// when it ends; every exit uses the fade-out.
		if(enter)
		{
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_right);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation)
				{

				}

				@Override public void onAnimationEnd(Animation animation)
				{
					Log.d("English Podcast", "Fragment animation finish");
				}

				@Override public void onAnimationRepeat(Animation animation)
				{

				}
			});
		}
		else
		{
			anim = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_fade_out);
		}

		anim.setZAdjustment(Animation.ZORDER_TOP);

		return anim;
	}

	@Override
	public int getToolbarColor() {
		// Returns 0 until the presenter exists, and again after onDestroy has released it.
		return mPresenter != null ? mPresenter.getToolbarColor() : 0;
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		if(mPresenter != null)
			mPresenter.handleDestroy();

        // The field is cleared even when it was already null, so a later refresh takes the
        // createPresenter branch.
        mPresenter = null;
	}

	@Override public void onStop()
	{
		super.onStop();
	}

	@Override public boolean canBack()
	{
		return true;
	}

	@Override public String getTitle()
	{
		return "Episode detail";
	}

}
