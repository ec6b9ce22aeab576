/*
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.AbstractWheelTextAdapter (not
 * served): a WheelView's items, each inflated from the item layout with its text put into the
 * TextView of the item text id (or into the item itself when that id is NO_RESOURCE).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    public static final int NO_RESOURCE = 0;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mItemResource;
    private int mItemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = mItemResource == NO_RESOURCE ? new TextView(mContext) : mInflater.inflate(mItemResource, parent, false);
        }
        View text = mItemTextResource == NO_RESOURCE ? convertView : convertView.findViewById(mItemTextResource);
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return convertView;
    }
}
