/*
 * Base for ArrayAdapter-backed list adapters over BaseModel items that use the view-holder
 * pattern. getView inflates the layout only when no recycled view is given. It then asks the
 * subclass for a holder through createViewHolder and stores it in the view's tag. Later calls
 * reuse that holder and only call bind with the context, item and position. Items are read from
 * mDataList by getCount and getItem.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.j.everydaypodcast.data.model.BaseModel;

import java.util.List;

abstract public class ViewAdapter<T extends BaseModel> extends ArrayAdapter<T> {

    private LayoutInflater mInflater;
    private int mLayoutId;

    protected List<T> mDataList;

    public ViewAdapter(Context context, int layoutId, List<T> dataList) {
        super(context, layoutId, dataList);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutId = layoutId;
        // setList also notifies observers of the change.
        setList(dataList);
    }

    public void setList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public long getItemId(int position) {
        // A position outside 0..count-1 gives -1 instead of an exception. Inside that range, the
        // id comes from the model's getModelId.
        if (position >= 0 && position < getCount()) {
            return getItem(position).getModelId();
        }
        return -1;
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows rather than failing.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so layout params on the layout's root are not resolved
            // against a parent.
            convertView = mInflater.inflate(mLayoutId, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getContext(), getItem(position), position);
        return convertView;
    }

    public abstract ViewHolder createViewHolder(View convertView);

    public static abstract class ViewHolder<T> {
        public ViewHolder(View convertView) {
            // Binding in the constructor fills the subclass's @BindView fields before bind uses
            // them.
            ButterKnife.bind(this, convertView);
        }

        public abstract void bind(Context context, T data, int position);
    }
}
