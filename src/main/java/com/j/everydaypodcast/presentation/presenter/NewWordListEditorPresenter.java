/*
 * Backs an overlay for creating or editing a word list. A positive word-list id makes initialize
 * fetch that list and render it into the view, while an id of zero or less leaves the form for a
 * new list. Recent colors come from one loader keyed by the presenter's hashCode. It is started in
 * initialize and destroyed in handleDestroy, in both cases only when the context is a
 * FragmentActivity. Saving builds a WordList from the view's name and selected color and keeps the
 * given id; on success it toasts, fires NewWordListChangedEvent and closes the overlay.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IWordListDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.wordlist.GetWordListByDetailImpl;
import com.j.everydaypodcast.domain.interactor.wordlist.SaveWordListDetailImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewWordListChangedEvent;
import com.j.everydaypodcast.presentation.loader.RecentColorLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.OverlayView;

import java.util.Date;
import java.util.List;

public class NewWordListEditorPresenter extends BasePresenter implements LoaderManager.LoaderCallbacks<List<Color>> {

    private Context mContext;
    private NewWordListEditorView mView;
    private IColorDataStore mColorDataStore;
    private IWordListDataStore mWordListDataStore;
    private FragmentManager mFragmentManager;
    /**
     * Id of the list being edited; zero or less means a new list. save writes it unchanged onto
     * the WordList it stores.
     */
    private int mWordListId = 0;

    public NewWordListEditorPresenter(Context context, FragmentManager fragmentManager, NewWordListEditorView view, int wordListId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mView = view;
        mWordListDataStore = DataStoreFactory.getFactory(WordList.class).createWordListDS(context);
        mColorDataStore = DataStoreFactory.getFactory(Color.class).createColorDS(context);
        mWordListId = wordListId;
    }

    @Override
    public void initialize() {
        mView.hookClickListener(mOnClickListener);
        mView.hookOverlayClick(mOnClickListener);

        // The loader is keyed by hashCode(), so handleDestroy must destroy it with the same key.
        // With any other context no recent colors are loaded.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(hashCode(), null, this);
        }

        // Runs whether or not the color loader was started.
        loadWordList();
    }

    @Override
    public void handleDestroy() {
        if (mWordListDataStore != null) {
            mWordListDataStore.releaseStoreResource();
        }
        if (mColorDataStore != null) {
            mColorDataStore.releaseStoreResource();
        }
        if (mView != null) {
            mView.onDestroy();
        }
        // Like initialize, this touches the loader only for a FragmentActivity context.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        }
        mView = null;
        mContext = null;
        mFragmentManager = null;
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
            if (id == R.id.ibSave) {
                save();
            } else if (id == R.id.overlay) {
                Navigator.getInstance().exitOverlay();
            }
        }
    };

    private void loadWordList() {
        // Ids of zero or less mean a new list, so nothing is fetched.
        if (mWordListId <= 0) {
            return;
        }
        new GetWordListByDetailImpl(mWordListDataStore).execute(mWordListId, new InteractorCallback.ResultDetailCallback<WordList>() {
            @Override
            public void onSuccess(WordList wordList) {
                mView.renderWordList(wordList);
            }

            // Errors do nothing here: the form stays as it was.
            @Override
            public void onError(ExceptionBundle exceptionBundle) {

            }
        });
    }

    private void save() {

        if (!mView.validInput()) {
            return;
        }

        Color selectedColor = mView.getSelectedColor();
        // With no color selected, -1 is stored in place of a color value; otherwise the selected
        // Color's int value is used.
        final WordList list = new WordList(mView.getName(), selectedColor != null ? selectedColor.getColor() : -1);
        // Keeping mWordListId means an edit saves under the loaded list's id, and a new list saves
        // under zero or less.
        list.setId(mWordListId);
        // The created date is reset to the current time on every save, edits included.
        list.setCreated(new Date());
        new SaveWordListDetailImpl(mWordListDataStore).execute(list, new InteractorCallback.ResultDetailCallback<WordList>() {
            @Override
            public void onSuccess(WordList wordList) {
                // The toast uses the name on the WordList returned by the save, not the text read
                // from the view.
                Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_word_list_added_success), wordList.getName()));
                // Fire NewWordListChangedEvent
                NewWordListChangedEvent event = new NewWordListChangedEvent(wordList);
                EventBus.getDefault().fireEvent(event);
                // The overlay is left only on success; on error the message is toasted and the
                // form stays open.
                Navigator.getInstance().exitOverlay();
            }

            @Override
            public void onError(ExceptionBundle exceptionBundle) {
                Helper.toast(mContext, exceptionBundle.getMessage());
            }
        });
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public Loader<List<Color>> onCreateLoader(int id, Bundle args) {
        // The id is ignored because this presenter registers only one loader; 10 is passed as the
        // recent-color limit.
        return new RecentColorLoader(mContext, mColorDataStore, 10L);
    }

    @Override
    public void onLoadFinished(Loader<List<Color>> loader, List<Color> data) {
        // Colors that arrive after handleDestroy has cleared mView are dropped.
        if (mView == null) {
            return;
        }
        mView.renderRecentColorList(mFragmentManager, data);
    }

    /**
     * Nothing is rendered on reset.
     */
    @Override
    public void onLoaderReset(Loader<List<Color>> loader) {

    }

    /**
     * Screen contract for this presenter. It supplies the name and selected color, renders a
     * fetched list and recent colors, and does its own cleanup in onDestroy.
     */
    public static abstract class NewWordListEditorView extends BaseView implements OverlayView {
        public NewWordListEditorView(View root) {
            super(root);
        }

        public abstract void hookClickListener(View.OnClickListener listener);

        public abstract String getName();

        public abstract void showColorPicker();

        public abstract void onDestroy();

        public abstract boolean validInput();

        public abstract void renderRecentColorList(FragmentManager fm, List<Color> recentColors);

        public abstract void renderWordList(WordList data);

        public abstract int getSelectedColorIndex();

        public abstract Color getSelectedColor();
    }
}
