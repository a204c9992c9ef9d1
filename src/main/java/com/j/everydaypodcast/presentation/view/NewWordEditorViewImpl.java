/*
 * Drives the form for adding a word: title, description, a group name and a colour chooser. The
 * presenter pulls values through the getters, and it checks them with validInput before it saves.
 * The list of existing word lists arrives through renderWordListList and feeds the chooser dialog
 * opened from the list button. Picking an entry from that dialog stores it and copies its name
 * into the group field. getSelectedWordList later returns that stored list, or a new one if the
 * group text was edited.
 */
package com.j.everydaypodcast.presentation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.presentation.component.ColorChooserView;
import com.j.everydaypodcast.presentation.presenter.NewWordEditorPresenter;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Date;
import java.util.List;

public class NewWordEditorViewImpl extends NewWordEditorPresenter.NewWordEditorView {

    //UI references
    @BindView(R.id.overlay)
    View mOverlay;

    @BindView(R.id.etTitle)
    MaterialEditText mTitle;

    @BindView(R.id.etDescription)
    MaterialEditText mDescription;

    @BindView(R.id.etGroup)
    MaterialEditText mGroup;

    @BindView(R.id.colorChooser)
    ColorChooserView mColorChooser;

    @BindView(R.id.ibSave)
    ImageButton mBtnSave;

    @BindView(R.id.ibOpenList)
    ImageButton mBtnOpenList;

    /**
     * Last list passed to renderWordListList, or null if it was never called. The chooser dialog
     * reads it, and chooseWordList indexes into it by the clicked row position.
     */
    private List<WordList> mWordListList;

    // Holds the word list the user selected from the list chooser dialog, otherwise
    // it is null
    private WordList mSelectedWordList;

    public NewWordEditorViewImpl(View root) {
        super(root);
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public String getDescription() {
        return mDescription.getText().toString();
    }

    @Override
    public int getColor() {
        return mColorChooser.getColor();
    }

    /**
     * Checks every field and marks each empty one with an error. focusView ends up on the last
     * failing field, not the first. With title and group both empty, the group field gets focus.
     * Returns true only when all three fields have text.
     */
    @Override
    public boolean validInput() {
        String title = mTitle.getText().toString();
        String description = mDescription.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Title, description and group are required.
        if (TextUtils.isEmpty(title)) {
            mTitle.setError(Helper.s(getContext(), R.string.error_field_required));
            focusView = mTitle;
            cancel = true;
        }

        if (TextUtils.isEmpty(description)) {
            mDescription.setError(Helper.s(getContext(), R.string.error_field_required));
            focusView = mDescription;
            cancel = true;
        }

        // The group counts as missing when its text is empty, even after a list was picked, since
        // picking one fills in its name.
        if (TextUtils.isEmpty(mGroup.getText())) {
            mGroup.setError(Helper.s(getContext(), R.string.error_field_required));
            focusView = mGroup;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus a form field with an error.
            focusView.requestFocus();
        }

        return !cancel;
    }

    @Override
    public void renderWordListList(List<WordList> wordListList) {
        mWordListList = wordListList;
    }

    @Override
    public void renderRecentColorList(FragmentManager fm, List<Color> colorList) {
        mColorChooser.renderRecentColorList(fm, colorList);
    }

    @Override
    public void hookClickListener(View.OnClickListener listener) {
        mBtnSave.setOnClickListener(listener);
    }

    @Override
    public void hookOverlayClick(View.OnClickListener listener) {
        mOverlay.setOnClickListener(listener);
    }

    /**
     * Reuses the chosen list only while the group text still equals its name. If "Verbs" was
     * picked and the field then reads "Verbs2", a new WordList named "Verbs2" is built with the
     * chooser's current colour and a created date of now. The same applies when nothing was
     * picked. A new list has no tie to any stored one.
     */
    @Override
    public WordList getSelectedWordList() {
        if (mSelectedWordList != null &&
                mSelectedWordList.getName().equals(mGroup.getText().toString())) {
            return mSelectedWordList;
        } else {
            WordList wordList = new WordList(mGroup.getText().toString(),
                    mColorChooser.getColor());
            wordList.setCreated(new Date());
            return wordList;
        }
    }

    @Override
    public int getSelectedColorIndex() {
        return mColorChooser.getSelectedColorIndex();
    }

    @Override
    public Color getSelectedColor() {
        return mColorChooser.getSelectedColor();
    }

    @Override
    public void showColorPicker() {
        mColorChooser.showColorPicker();
    }

    @Override
    public void onDestroy() {
        mColorChooser.onDestroy();
    }

    /**
     * Hooks only the open-list button here. The save button and the overlay get their listeners
     * from the presenter, through hookClickListener and hookOverlayClick.
     */
    @Override
    public void initialize() {
        mBtnOpenList.setOnClickListener(mOnClickListener);
    }

    /**
     * Builds the dialog content from mWordListList. A null or empty list gives a centred grey
     * message with 16dp-style padding, and a non-empty one gives a tappable ListView. The dialog
     * is shown through AlertDlgUtils.
     */
    private void openWordListListChooser() {
        Context context = new ContextThemeWrapper(getContext(), R.style.AppTheme_Alert);
        // Declared final so the row-click lambda below can capture it and dismiss the dialog after
        // a choice.
        final AlertDialog dlg = new AlertDialog.Builder(context)
                .create();

        View contentView;

        // Check if word list list is empty
        if (mWordListList == null || mWordListList.size() == 0) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_16);
            tv.setPadding(padding, padding, padding, padding);
            tv.setText(R.string.msg_empty_word_list_list);
            tv.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
            contentView = tv;
        } else {
            ListView listView = (ListView) View.inflate(getContext(), R.layout.layout_dialog_word_list_chooser, null);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                chooseWordList(position);
                dlg.dismiss();
            });
            // ArrayAdapter shows each WordList by its toString() in the row's text1 view, and the
            // row position matches the index in mWordListList.
            listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.list_item_dialog_word_list_chooser,
                    android.R.id.text1, mWordListList));
            contentView = listView;
        }

        dlg.setView(contentView);
        AlertDlgUtils.show(dlg);
    }

    /**
     * Records the pick and writes its name into the group field. That keeps the name equal to the
     * group text, which getSelectedWordList needs in order to return this same object.
     */
    private void chooseWordList(int position) {
        mSelectedWordList = mWordListList.get(position);
        mGroup.setText(mSelectedWordList.getName());
    }

    // Declare click listener object
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the open-list button is registered with this listener, so any other id falls
            // through and nothing happens.
            switch (v.getId()) {
                case R.id.ibOpenList:
                    openWordListListChooser();
                    break;
            }
        }
    };

}
