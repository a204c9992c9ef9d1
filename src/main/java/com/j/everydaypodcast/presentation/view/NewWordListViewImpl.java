/*
 * Shows the words grouped by word list in an expandable list, with a floating action menu for
 * adding a group or a word. The presenter supplies the data through renderWordList, and it
 * supplies listeners through the hook methods. The overlay only reacts while the menu is open: the
 * menu's expand and collapse callbacks switch its clickable flag, and a click on it collapses the
 * menu. Scrolling down hides the menu and scrolling up shows it again. Expanding a group hides its
 * word preview row, and collapsing shows it.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.loader.NewWordsLoader;
import com.j.everydaypodcast.presentation.presenter.NewWordsPresenter;
import com.j.everydaypodcast.presentation.view.adapter.NewWordViewAdapter;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class NewWordListViewImpl extends NewWordsPresenter.WordListView {

    @BindView(android.R.id.list)
    ExpandableListView mList;

    @BindView(R.id.overlay)
    View mOverlay;

    @BindView(R.id.actionAddGroup)
    FloatingActionButton mFabAddGroup;

    @BindView(R.id.actionAddWord)
    FloatingActionButton mFabAddWord;

    @BindView(R.id.actionMenu)
    FloatingActionsMenu mFabActionMenu;

    /**
     * Handed to the adapter only when the adapter is first created in renderWordList. Call
     * hookItemSubViewClickListener before the first render, because a later call does not reach an
     * existing adapter.
     */
    private NewWordsPresenter.OnItemSubViewClickListener mOnItemSubViewClickListener;

    public NewWordListViewImpl(View root) {
        super(root);
    }

    /**
     * Starts with a non-clickable overlay to match a collapsed menu, and registers the group and
     * scroll listeners.
     */
    @Override
    public void initialize() {
        mOverlay.setClickable(false);
        mList.setOnGroupCollapseListener(mGroupCollapseListener);
        mList.setOnGroupExpandListener(mGroupExpandListener);
        registerFloatingMenuScrollEvent();
    }

    @Override
    public void hookItemSubViewClickListener(NewWordsPresenter.OnItemSubViewClickListener listener) {
        mOnItemSubViewClickListener = listener;
    }

    /**
     * Besides the two add buttons, this is where the menu update listener is installed. Until it
     * is called, expanding the menu does not make the overlay clickable.
     */
    @Override
    public void hookClickListener(View.OnClickListener listener) {
        mFabAddGroup.setOnClickListener(listener);
        mFabAddWord.setOnClickListener(listener);
        mFabActionMenu.setOnFloatingActionsMenuUpdateListener(mFabActionsMenuUpdateListener);
    }

    @Override
    public void hideFloatingAction() {
        mFabActionMenu.collapse();
    }

    /**
     * Creates the adapter on the first call only and reuses it afterwards, so the list keeps its
     * adapter. Expanded groups are kept as long as the adapter's setup does not reset them. setup
     * replaces the groups and their words each time.
     */
    @Override
    public void renderWordList(NewWordsLoader.WordListWrapper wordListWrapper) {
        NewWordViewAdapter adapter = (NewWordViewAdapter) mList.getExpandableListAdapter();
        if (adapter == null) {
            adapter = new NewWordViewAdapter(getContext());
            adapter.setItemSubViewClickListener(mOnItemSubViewClickListener);
            mList.setAdapter(adapter);
        }

        adapter.setup(wordListWrapper.wordListList, wordListWrapper.words);
    }

    /**
     * The clickable check limits this to the time the menu is expanded. While the flag is false, a
     * tap on the overlay does nothing.
     */
    @OnClick({R.id.overlay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overlay:
                if (mOverlay.isClickable()) {
                    mFabActionMenu.collapse();
                }
                break;
        }
    }

    // Register floating action menu scroll event
    private void registerFloatingMenuScrollEvent() {
        mList.setOnScrollListener(new ListScrollListener());
    }

    private FloatingActionsMenu.OnFloatingActionsMenuUpdateListener mFabActionsMenuUpdateListener =
            new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    mOverlay.setClickable(true);
                }

                @Override
                public void onMenuCollapsed() {
                    mOverlay.setClickable(false);
                }
            };

    // Show/Hide floating action menu on scroll
    private class ListScrollListener implements AbsListView.OnScrollListener {

        /**
         * -1 means no scroll callback has arrived yet. The first call only records the position
         * and changes nothing.
         */
        private int mFirstVisibleItem = -1;

        /**
         * Compares the first visible row with the last recorded one. Going from 3 to 5 hides the
         * menu, going from 5 to 2 shows it, and an equal position leaves it as it is and keeps the
         * record.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mFirstVisibleItem == -1) {
                mFirstVisibleItem = firstVisibleItem;
            } else {
                if (firstVisibleItem < mFirstVisibleItem) {
                    mFabActionMenu.setVisibility(View.VISIBLE);
                    mFirstVisibleItem = firstVisibleItem;
                } else if (firstVisibleItem > mFirstVisibleItem) {
                    mFabActionMenu.setVisibility(View.GONE);
                    mFirstVisibleItem = firstVisibleItem;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    private ExpandableListView.OnGroupCollapseListener mGroupCollapseListener = (int groupPosition) -> handleGroupExpansion(groupPosition, false);

    private ExpandableListView.OnGroupExpandListener mGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            handleGroupExpansion(groupPosition, true);
        }
    };

    // Hide the word preview of an expanded group, show it when collapsed
    private void handleGroupExpansion(int groupPosition, boolean isExpand) {
        // A missing child or preview view leaves visibility unchanged. Children are indexed by
        // flat list position from the first visible row, not by group position.
        View view = mList.getChildAt(mList.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(groupPosition)) - mList.getFirstVisiblePosition());
        // A group at flat position 7 with row 4 as the first visible one is child 3. When the
        // group is scrolled off screen the index falls outside the children, getChildAt returns
        // null, and nothing changes.
        if (view != null) {
            View preview = view.findViewById(R.id.wordPreview);
            if (preview != null) {
                preview.setVisibility(isExpand ? View.GONE : View.VISIBLE);
            }
        }
    }
}
