/*
 * Drives the screen that lists word lists and new words. initialize wires the view's click
 * listeners, starts a loader whose id is this presenter's hashCode, and subscribes to word and
 * word-list change events. Either event marks that loader's content as changed, so it reloads and
 * its result reaches renderWordList through onLoadFinished. Menu items and floating buttons open
 * the editors with -1, while a row's edit button passes the row position. handleDestroy undoes
 * initialize and drops the view and context, after which load callbacks stop rendering.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewWordChangedEvent;
import com.j.everydaypodcast.presentation.event.NewWordListChangedEvent;
import com.j.everydaypodcast.presentation.loader.NewWordsLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.view.BaseView;

/**
 * Serves as its own LoaderCallbacks, so the loader started in initialize builds its data through
 * onCreateLoader and reports back to the methods below.
 */
public class NewWordsPresenter extends BasePresenter
        implements LoaderManager.LoaderCallbacks<NewWordsLoader.WordListWrapper> {

    /**
     * The loader is started, notified and destroyed only when this is a FragmentActivity; with any
     * other Context the screen never loads data.
     */
    private Context mContext;

    private WordListView mView;

    private IWordDataStore mWordDataStore;
    private IWordListDataStore mWordListDataStore;

    /**
     * Both change handlers only trigger a reload. The same instances must be kept in fields
     * because handleDestroy unregisters by passing these exact objects.
     */
    private NewWordListChangedEvent.NewWordListChangedHandler mWordListChangedHandler =
            new NewWordListChangedEvent.NewWordListChangedHandler() {
        @Override
        public void onNewWordListChanged(NewWordListChangedEvent event) {
            notifyDataSetChanged();
        }
    };

    private NewWordChangedEvent.NewWordChangedEventHandler mWordChangedEventHandler =
            new NewWordChangedEvent.NewWordChangedEventHandler() {
        @Override
        public void onNewWordChanged(NewWordChangedEvent event) {
            notifyDataSetChanged();
        }
    };

    /**
     * Only the ibEdit sub-view reacts; it opens the list editor for the clicked row's position,
     * and subPosition is not used.
     */
    private OnItemSubViewClickListener mOnItemSubViewClickListener = new OnItemSubViewClickListener() {
        @Override
        public void onClick(View view, int position, int subPosition) {
            int id = view.getId();

            if (id == R.id.ibEdit) {
                Navigator.getInstance().openNewWordListEditor(position);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The floating buttons open the same editors as the menu's items.
            mView.hideFloatingAction();
            // -1 is the same position the menu passes when adding, unlike the edit button, which
            // passes a row index.
            if (v.getId() == R.id.actionAddGroup) {
                Navigator.getInstance().openNewWordListEditor(-1);
            } else if (v.getId() == R.id.actionAddWord) {
                Navigator.getInstance().openNewWordEditor(-1);
            }
        }
    };

    /**
     * The stores are created once per presenter. onCreateLoader hands these same instances to the
     * loader, and handleDestroy releases them.
     */
    public NewWordsPresenter(Context context, WordListView view) {
        mContext = context;
        mView = view;

        mWordListDataStore = DataStoreFactory.getFactory(WordList.class).createWordListDS(mContext);
        mWordDataStore = DataStoreFactory.getFactory(Word.class).createWordDS(mContext);
    }

    @Override
    public void initialize() {
        mView.hookItemSubViewClickListener(mOnItemSubViewClickListener);
        mView.hookClickListener(mOnClickListener);

        // hashCode() is the loader id here, in destroyLoader and in notifyDataSetChanged, so all
        // three must keep using it. restartLoader discards any earlier loader with that id, so
        // each initialize begins a fresh load.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(
                    hashCode(),
                    null,
                    this
            );
        }

        EventBus.getDefault().register(
                mWordListChangedHandler,
                NewWordListChangedEvent.TYPE
        );

        EventBus.getDefault().register(
                mWordChangedEventHandler,
                NewWordChangedEvent.TYPE
        );
    }

    @Override
    public void handlePause() {
        
    }

    @Override
    public void handleResume() {
        
    }

    @Override
    public void handleDestroy() {
        if (mWordListDataStore != null)
            mWordListDataStore.releaseStoreResource();

        if (mWordDataStore != null)
            mWordDataStore.releaseStoreResource();

        // Must run before mContext is nulled below, since the loader manager is reached through
        // the context.
        if (mContext instanceof FragmentActivity)
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(
                    hashCode()
            );

        EventBus.getDefault().unregister(
                mWordListChangedHandler,
                NewWordListChangedEvent.TYPE
        );

        EventBus.getDefault().unregister(
                mWordChangedEventHandler,
                NewWordChangedEvent.TYPE
        );

        // With the view nulled, onLoadFinished and onLoaderReset return early instead of rendering
        // into a destroyed screen.
        mView = null;
        mContext = null;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        // Returns true for the two add items so the caller treats the selection as handled, and
        // false for any other item.
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_item_add_word_list:
                Navigator.getInstance().openNewWordListEditor(-1);
                return true;
            case R.id.menu_item_add_word:
                Navigator.getInstance().openNewWordEditor(-1);
                return true;
            default:
                return false;
        }
    }

    @Override
    public Loader<NewWordsLoader.WordListWrapper> onCreateLoader(int id, Bundle args) {
        return new NewWordsLoader(mContext, mWordListDataStore, mWordDataStore);
    }

    @Override
    public void onLoadFinished(Loader<NewWordsLoader.WordListWrapper> loader, NewWordsLoader.WordListWrapper data) {
        if (mView == null) {
            return;
        }

        mView.renderWordList(data);
    }

    @Override
    public void onLoaderReset(Loader<NewWordsLoader.WordListWrapper> loader) {
        if (mView == null) {
            return;
        }

        // On reset the view gets an empty wrapper rather than null, so renderWordList always
        // receives an object.
        mView.renderWordList(new NewWordsLoader.WordListWrapper());
    }

    /**
     * onContentChanged tells the loader its data is stale; a started loader then reloads and
     * delivers the new result through onLoadFinished.
     */
    private void notifyDataSetChanged() {
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager()
                    .getLoader(hashCode())
                    .onContentChanged();
        }
    }

    /**
     * The contract a list screen must fulfil for this presenter: render the loaded wrapper, accept
     * the two listeners, and hide the floating actions after one is tapped.
     */
    public static abstract class WordListView extends BaseView {

        public WordListView(View view) {
            super(view);
        }

        public abstract void renderWordList(NewWordsLoader.WordListWrapper list);

        public abstract void hookItemSubViewClickListener(OnItemSubViewClickListener listener);

        public abstract void hookClickListener(View.OnClickListener listener);

        public abstract void hideFloatingAction();

    }

    /**
     * position identifies the clicked row and subPosition a place within it; this presenter reads
     * only position.
     */
    public interface OnItemSubViewClickListener {

        void onClick(View view, int position, int subPosition);

    }
}
