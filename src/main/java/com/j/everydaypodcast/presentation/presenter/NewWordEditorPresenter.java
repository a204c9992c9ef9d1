/*
 * Backs an overlay for adding a word to a word list. initialize wires one click listener to both
 * the save button and the overlay background. It then starts two loaders, whose results are routed
 * by id into the view's word-list and recent-color renderers. Saving validates the view's input
 * and builds a Word from its title and description. When the chosen list has not been stored yet,
 * that list is saved first and the word save is chained from its success callback. A successful
 * word save toasts, fires NewWordChangedEvent and leaves the overlay, while handleDestroy releases
 * the three data stores and drops references so late loader results are ignored.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.word.SaveWordImpl;
import com.j.everydaypodcast.domain.interactor.wordlist.SaveWordListDetailImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewWordChangedEvent;
import com.j.everydaypodcast.presentation.loader.RecentColorLoader;
import com.j.everydaypodcast.presentation.loader.WordListLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.OverlayView;

import java.util.ArrayList;
import java.util.List;

public class NewWordEditorPresenter extends BasePresenter implements LoaderManager.LoaderCallbacks {

    /**
     * Loader ids. onCreateLoader, onLoadFinished and onLoaderReset all switch on them, so the two
     * values must stay distinct.
     */
    private static final int LOADER_WORD_LIST_ID = 0;
    private static final int LOADER_COLOR_ID = 1;
    /**
     * Passed to RecentColorLoader as its limit for recent colors.
     */
    private static final long LIMIT = 10;
    /**
     * Must be a FragmentActivity, because initialize casts it to reach the support LoaderManager.
     */
    private Context mContext;
    private NewWordEditorView mView;
    private IColorDataStore mColorDataStore;
    private IWordDataStore mWordDataStore;
    private IWordListDataStore mWordListDataStore;
    private FragmentManager mFragmentManager;

    public NewWordEditorPresenter(Context context, FragmentManager fragmentManager, NewWordEditorView view) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mColorDataStore = DataStoreFactory.getFactory(Color.class).createColorDS(context);
        mWordDataStore = DataStoreFactory.getFactory(Word.class).createWordDS(context);
        mWordListDataStore = DataStoreFactory.getFactory(WordList.class).createWordListDS(context);
        mView = view;
    }

    @Override
    public void initialize() {
        // The same listener serves both hooks, and onClick tells them apart by view id.
        mView.hookClickListener(mOnClickListener);
        mView.hookOverlayClick(mOnClickListener);
        // Initialize loader
        FragmentActivity context = (FragmentActivity) mContext;
        // restartLoader drops any loader already registered under the id and starts a new one.
        // Each initialize therefore reloads both lists instead of reusing earlier results.
        context.getSupportLoaderManager().restartLoader(LOADER_COLOR_ID, null, this);
        context.getSupportLoaderManager().restartLoader(LOADER_WORD_LIST_ID, null, this);
    }

    @Override
    public void handleDestroy() {
        if (mColorDataStore != null) {
            mColorDataStore.releaseStoreResource();
        }

        if (mWordListDataStore != null) {
            mWordListDataStore.releaseStoreResource();
        }

        if (mWordDataStore != null) {
            mWordDataStore.releaseStoreResource();
        }
        // Unlike the store releases above, this call has no null check, so mView must still be set
        // when handleDestroy runs.
        mView.onDestroy();
        mContext = null;
        // Clearing mView is what makes onLoadFinished and onLoaderReset skip results that arrive
        // after destruction.
        mView = null;
        mColorDataStore = null;
        mWordDataStore = null;
        mWordListDataStore = null;
        mFragmentManager = null;
        mOnClickListener = null;
    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleResume() {

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Any other clicked view does nothing.
            if (id == R.id.ibSave) {
                saveWordList();
            } else if (id == R.id.overlay) {
                Navigator.getInstance().exitOverlay();
            }
        }
    };

    private void saveWordList() {

        // The view decides what counts as valid; on false nothing is built or saved.
        if (!mView.validInput()) {
            return;
        }

        final WordList list = mView.getSelectedWordList();
        final Word word = new Word(mView.getTitle(), mView.getDescription());
        word.setList(list);
        // An id above zero marks a list already in storage, so the word is saved at once.
        // Otherwise, for example with id 0, the list is saved first.
        if (list.getId() > 0) {
            saveWord(word);
        } else {
            SaveWordListDetailImpl command = new SaveWordListDetailImpl(mWordListDataStore);
            // The word save runs only from onSuccess. A failed list save therefore just toasts its
            // message, and the word is not stored.
            command.execute(list, new InteractorCallback.ResultDetailCallback<WordList>() {
                @Override
                public void onSuccess(WordList wordList) {
                    saveWord(word);
                }

                @Override
                public void onError(ExceptionBundle exceptionBundle) {
                    Helper.toast(mContext, exceptionBundle.getMessage());
                }
            });
        }
    }

    private void saveWord(Word w) {
        new SaveWordImpl(mWordDataStore).execute(w, new InteractorCallback.ResultDetailCallback<Word>() {
            @Override
            public void onSuccess(Word word) {
                // The toast is formatted with the text of the word returned by the save.
                // NewWordChangedEvent then goes out before the overlay closes.
                Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_new_word_added), word.getWord()));
                // Fire event NewWordChangedEvent
                EventBus.getDefault().fireEvent(new NewWordChangedEvent(word));
                Navigator.getInstance().exitOverlay();
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                // On error the overlay stays open; only the message is toasted.
                Helper.toast(mContext, exceptionBundle.getMessage());
            }
        });
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Any id other than the two constants gets no loader.
        switch (id) {
            case LOADER_WORD_LIST_ID:
                return new WordListLoader(mContext, mWordListDataStore);
            case LOADER_COLOR_ID:
                return new RecentColorLoader(mContext, mColorDataStore, LIMIT);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // Loaders can deliver after handleDestroy has cleared mView, and such results are dropped
        // here.
        if (mView == null) {
            return;
        }
        // The casts are unchecked. They rely on WordListLoader producing a List of WordList and
        // RecentColorLoader a List of Color.
        switch (loader.getId()) {
            case LOADER_WORD_LIST_ID:
                mView.renderWordListList((List<WordList>) data);
                break;
            case LOADER_COLOR_ID:
                mView.renderRecentColorList(mFragmentManager, (List<Color>) data);
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (mView == null) {
            return;
        }
        // The loader's earlier data is no longer valid on reset, so the matching list is rendered
        // empty instead of left showing it.
        switch (loader.getId()) {
            case LOADER_WORD_LIST_ID:
                mView.renderWordListList(new ArrayList<WordList>());
                break;
            case LOADER_COLOR_ID:
                mView.renderRecentColorList(mFragmentManager, new ArrayList<Color>());
                break;
        }
    }

    /**
     * Screen contract for this presenter. It supplies the form values and the selected list and
     * color, renders the loaded lists, and does its own cleanup in onDestroy.
     */
    public static abstract class NewWordEditorView extends BaseView implements OverlayView {

        public NewWordEditorView(View root) {
            super(root);
        }

        public abstract void renderWordListList(List<WordList> wordLists);

        public abstract void renderRecentColorList(FragmentManager fm, List<Color> recentColors);

        public abstract int getColor();

        public abstract void showColorPicker();

        public abstract WordList getSelectedWordList();

        public abstract String getTitle();

        public abstract String getDescription();

        public abstract void onDestroy();

        public abstract boolean validInput();

        public abstract void hookClickListener(View.OnClickListener listener);

        public abstract Color getSelectedColor();

        public abstract int getSelectedColorIndex();

    }
}
