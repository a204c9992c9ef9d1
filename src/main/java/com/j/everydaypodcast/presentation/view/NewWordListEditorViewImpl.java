/*
 * Drives the form that creates or edits a word list: a name field, a colour chooser, a save button
 * and an overlay. The presenter fills the form from an existing list with renderWordList, and it
 * reads back the name and the chosen colour. validInput only requires a non-empty name. Click
 * handling for save and overlay is passed in from the presenter.
 */
package com.j.everydaypodcast.presentation.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.presentation.component.ColorChooserView;
import com.j.everydaypodcast.presentation.presenter.NewWordListEditorPresenter;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.List;

public class NewWordListEditorViewImpl extends NewWordListEditorPresenter.NewWordListEditorView {

    @BindView(R.id.overlay)
    View mOverlay;

    @BindView(R.id.etTitle)
    EditText mName;

    @BindView(R.id.ibSave)
    ImageButton mBtnSave;

    @BindView(R.id.colorChooser)
    ColorChooserView mColorChooser;

    public NewWordListEditorViewImpl(View root) {
        super(root);
    }

    @Override
    public String getName() {
        return mName.getText().toString();
    }

    /**
     * Only the name is checked. An empty name gets an error and focus, and the method returns
     * false so the caller can stop the save.
     */
    @Override
    public boolean validInput() {
        boolean cancel = false;
        View focusView = null;

        // Name is required.
        if (TextUtils.isEmpty(mName.getText().toString())) {
            mName.setError(Helper.s(getContext(), R.string.error_field_required));
            focusView = mName;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the field with the error.
            focusView.requestFocus();
        }

        return !cancel;
    }

    /**
     * Prefills the form from an existing list: its name goes into the text field and its colour
     * becomes the chooser's selection. Reading it back later returns what the user left there.
     */
    @Override
    public void renderWordList(WordList wordList) {
        mName.setText(wordList.getName());

        mColorChooser.setSelectedColor(wordList.getColor());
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
     * Nothing to set up, because every listener arrives through the hook methods.
     */
    @Override
    public void initialize() {
    }
}
