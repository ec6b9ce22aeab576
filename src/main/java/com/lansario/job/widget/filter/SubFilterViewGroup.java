/*
 * A GridView subclass with no behavior of its own, paired with a nested adapter that shows a list
 * of strings as SubListSingleChoiceView cells. The adapter copies the given list into its own
 * ArrayList at construction, so later changes to the caller's list do not reach the grid.
 * Positions double as item ids, and getView reuses a recycled cell when the grid passes one in,
 * only resetting its label.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class SubFilterViewGroup extends GridView {

    public SubFilterViewGroup(Context context) {
        this(context, null);
    }

    public SubFilterViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubFilterViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class SubFilterViewGroupAdapter extends BaseAdapter{

        /**
         * Owned by the adapter and never null; a null argument leaves it empty, so getCount then
         * returns 0 and the grid shows no cells.
         */
        private List<String> subCollection;

        public SubFilterViewGroupAdapter(List<String> subs){
            subCollection = new ArrayList<>();
            if(subs != null){
                subCollection.clear();
                subCollection.addAll(subs);
            }
        }

        @Override
        public int getCount() {
            return subCollection.size();
        }

        @Override
        public String getItem(int position) {
            return subCollection.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so item 3 gets id 3; this stays consistent because
            // the private list has no mutators after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubListSingleChoiceView subListSingleChoiceView;
            if(convertView == null){
                subListSingleChoiceView = new SubListSingleChoiceView(parent.getContext());
            }else{
                // The cast relies on the grid handing back only views this adapter created, which
                // holds while every cell is a SubListSingleChoiceView.
                subListSingleChoiceView = (SubListSingleChoiceView)convertView;
            }
            String itemContent = getItem(position);
            // A null or empty item sets an empty label, so a recycled cell does not keep whatever
            // label it had before.
            if(!TextUtils.isEmpty(itemContent)){
                subListSingleChoiceView.setText(itemContent);
            }else{
                subListSingleChoiceView.setText("");
            }
            return  subListSingleChoiceView;
        }
    }
}
