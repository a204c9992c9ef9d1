/*
 * Feeds an expandable list in which each group is a word list and its children are the words that
 * belong to it. setup copies the data into position-keyed sparse arrays, matching each word to a
 * group by list id, and then refreshes; the getters read those arrays by position. Group rows show
 * a colored tag, the name and up to two preview words, and their edit button reports clicks to the
 * listener from setItemSubViewClickListener. Rows are recycled through holders stored as view
 * tags.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Word;
import com.j.everydaypodcast.data.model.WordList;
import com.j.everydaypodcast.presentation.component.TagImageView;
import com.j.everydaypodcast.presentation.presenter.NewWordsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * NewWordViewAdapter: data adapter for New word view.
 */
public class NewWordViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;

    /**
     * Both arrays share keys: key i holds the group at position i of the last setup call, and the
     * words whose list id equals that group's id.
     */
    private SparseArray<WordList> mGroups;
    private SparseArray<List<Word>> mWords;
    /**
     * Static, so the static GroupHolder can read it; every new adapter overwrites it for all
     * instances.
     */
    private static int mDefaultTagColor;
    private NewWordsPresenter.OnItemSubViewClickListener mOnItemSubViewClickListener;

    public NewWordViewAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(context);
    }

    private void init(Context context) {
        mDefaultTagColor = context.getResources().getColor(R.color.colorPrimary);
    }

    public void setItemSubViewClickListener(NewWordsPresenter.OnItemSubViewClickListener listener) {
        mOnItemSubViewClickListener = listener;
    }

    /**
     * Replaces the data wholesale. A null groups list keeps the old data and skips the refresh. A
     * null words list stores no word lists, so every group reports zero children. Example: groups
     * [A id 3, B id 5] and words [w1 in 3, w2 in 5, w3 in 3] give key 0 -> [w1, w3] and key 1 ->
     * [w2].
     */
    public void setup(List<WordList> groups, List<Word> words) {
        if (groups == null) return;
        if (mGroups == null) mGroups = new SparseArray<>();
        if (mWords == null) mWords =  new SparseArray<>();
        mGroups.clear();
        mWords.clear();

        for (int i = 0; i < groups.size(); i++) {
            WordList group = groups.get(i);
            mGroups.put(i, group);

            if (words == null) continue;
            List<Word> wordEntries = new ArrayList<>();
            for (Word word : words) {
                // Every word is scanned once per group, so the cost grows with groups times words.
                if (word.getList().getId() == group.getId()) {
                    wordEntries.add(word);
                }
            }
            mWords.put(i, wordEntries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Stays zero until setup has run with a non-null groups list.
        return mGroups != null ? mGroups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (mWords != null && mWords.get(groupPosition) != null) ? mWords.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // setup must have run first; an unknown position yields null from the sparse array.
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<Word> groupWords = mWords != null ? mWords.get(groupPosition) : null;
        // Out-of-range positions return null instead of throwing, which lets getGroupView ask for
        // the first two children of a group that has fewer.
        if (groupWords == null || childPosition < 0 || childPosition >= groupWords.size()) return null;
        return groupWords.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from each model's getModelId, which hasStableIds below relies on to match rows
        // across refreshes.
        return mGroups.get(groupPosition).getModelId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mWords.get(groupPosition).get(childPosition).getModelId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        // A new row gets its holder and edit listener once; a recycled row reuses both from its
        // tag.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_new_word_group, parent, false);
            holder = new GroupHolder(convertView);
            // The listener is captured when the row is inflated, so it must be set before rows are
            // created to reach them.
            hookEditListener(holder, mOnItemSubViewClickListener);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The first two children, or null where the group has fewer, feed the collapsed preview.
        holder.bind((WordList) getGroup(groupPosition), groupPosition, isExpanded,
                (Word) getChild(groupPosition, 0), (Word) getChild(groupPosition, 1));
        return convertView;
    }

    private void hookEditListener(GroupHolder holder, final NewWordsPresenter.OnItemSubViewClickListener listener) {
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag written in GroupHolder.bind, so it follows the
                // group the recycled row now shows. The long group id is narrowed to int for the
                // listener.
                int position = (int) v.getTag();
                listener.onClick(v, (int) getGroupId(position), position);
            }
        });
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_new_word_word, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.bind((Word) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupHolder {
        @BindView(R.id.ivTag) TagImageView tag;
        @BindView(R.id.tvTitle) TextView title;
        @BindView(R.id.ibEdit) ImageButton edit;

        @BindView(R.id.wordPreview) View wordPreview;
        @BindView(R.id.tvWord1) TextView previewWord1;
        @BindView(R.id.tvWord2) TextView previewWord2;

        public GroupHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bind(WordList group, int position, boolean isExpanded, Word word1, Word word2) {
            title.setText(group.getName());
            // A color of -1 means none was set, so the shared primary color is used.
            tag.setTagColor(group.getColor() != -1 ? group.getColor() : mDefaultTagColor);

            // The preview hides only while the group is expanded and has at least one word.
            // Example: expanded with one word gives GONE, and expanded with no words gives
            // VISIBLE, so the placeholder stays in view.
            wordPreview.setVisibility(isExpanded && word1 != null ? View.GONE : View.VISIBLE);
            if (word1 != null) {
                previewWord1.setText(word1.getWord() + ": " + word1.getDescription());
                // Full opacity is restored because a recycled row may still carry the dimmed
                // placeholder state.
                previewWord1.setAlpha(1f);
                if (word2 != null) {
                    previewWord2.setVisibility(View.VISIBLE);
                    previewWord2.setText(word2.getWord() + ": " + word2.getDescription());
                }
                else {
                    previewWord2.setVisibility(View.GONE);
                }
            }
            else {
                // An empty group shows the placeholder text at half opacity, with no second line.
                previewWord1.setText(R.string.text_no_word_in_group);
                previewWord1.setAlpha(0.5f);
                previewWord2.setVisibility(View.GONE);
            }

            // Stores the current position for the edit click handler to read.
            edit.setTag(position);
        }
    }

    static class ChildHolder {
        @BindView(R.id.tvTitle) TextView title;

        public ChildHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bind(Word word) {
            title.setText(String.format("%s: %s", word.getWord(), word.getDescription()));
        }
    }
}
