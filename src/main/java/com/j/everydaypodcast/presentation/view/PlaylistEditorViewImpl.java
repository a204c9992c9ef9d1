/*
 * Form for PlaylistEditorPresenter. The constructor finds the overlay, the title and description
 * fields, the save button and a ColorChooserView in the root. renderPlaylistEdit fills the form,
 * validInput checks it, and the getters read it back. All color work is passed to the
 * ColorChooserView: recent colors, the picker, the selection and its teardown. Clicks on save and
 * on the overlay go to listeners hooked by the presenter.
 */
package com.j.everydaypodcast.presentation.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.presentation.component.ColorChooserView;
import com.j.everydaypodcast.presentation.presenter.PlaylistEditorPresenter;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.List;

/**
 * Editor for a playlist's name, description and color.
 */
public class PlaylistEditorViewImpl extends PlaylistEditorPresenter.PlaylistEditorView {

    private View mOverlay;
    private EditText mTitle;
    private EditText mDescription;
    private ImageButton mBtnSave;
    private ColorChooserView mColorChooser;

    public PlaylistEditorViewImpl(View root) {
        super(root);
        mOverlay = root.findViewById(R.id.overlay);
        mTitle = root.findViewById(R.id.etTitle);
        mDescription = root.findViewById(R.id.etDescription);
        mBtnSave = root.findViewById(R.id.ibSave);
        mColorChooser = root.findViewById(R.id.colorChooser);
    }

    @Override
    public void initialize() {
    }

    /**
     * A null playlist (a new one) leaves the form empty.
     */
    @Override
    public void renderPlaylistEdit(Playlist playlist) {
        if (playlist == null) return;
        mTitle.setText(playlist.getName());
        mDescription.setText(playlist.getDescription());
        mColorChooser.setSelectedColor(playlist.getColor());
    }

    @Override
    public String getTitle() {
        // Returns the text exactly as typed, without trimming; a blank field gives an empty
        // string.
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
     * Only the name is required.
     */
    @Override
    public boolean validInput() {
        // Only emptiness is checked, so a name made only of spaces passes.
        if (TextUtils.isEmpty(mTitle.getText().toString())) {
            // The error is shown on the field itself and focus moves there, so the user lands on
            // the missing name.
            mTitle.setError(Helper.s(getContext(), R.string.error_field_required));
            mTitle.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void renderRecentColorList(FragmentManager fm, List<Color> colorList) {
        mColorChooser.renderRecentColorList(fm, colorList);
    }

    @Override
    public void hookClickListener(View.OnClickListener listener) {
        // Only the save button gets this listener; the overlay has its own hook.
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
}
