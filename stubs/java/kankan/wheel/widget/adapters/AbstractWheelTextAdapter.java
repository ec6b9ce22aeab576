/*
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.AbstractWheelTextAdapter (not
 * served): a WheelView's items, each inflated from the item layout with its text put into the
 * TextView of the item text id.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    public static final int NO_RESOURCE = 0;

    private final LayoutInflater mInflater;
    private final int mItemResource;
    private int mItemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The view of the item at index: convertView, or a new one, with the item's text. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mItemResource, parent, false);
        }
        ((TextView) convertView.findViewById(mItemTextResource)).setText(getItemText(index));
        return convertView;
    }
}
