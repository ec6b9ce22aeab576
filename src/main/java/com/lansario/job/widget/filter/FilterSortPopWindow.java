/*
 * Shows a single-choice list of four sort modes in a pop-up view and reports which one the user
 * picks. prepareData fills the labels, then setUpView binds a copy of them through SortModeAdapter
 * to the list, so prepareData must run first or the list is empty. Item clicks close the window,
 * update lastItemCheckedPosition and pass the label and index to OnSortSelected. The distance
 * option at index 2 is refused while the stored app location is 0,0, and a dialog instead offers
 * to open LocationActivity. getSortPosition and resetStatus let callers set or clear the checked
 * row from outside.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.app.GoodJobActivity;
import com.lansario.job.app.LocationActivity;
import com.lansario.job.model.standard.LatLonPointModel;
import com.lansario.job.util.UtilityAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序
 */
public class FilterSortPopWindow extends AbsFilterPopWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvPopContent;

    private FilterInterface.OnSortSelected onSortSelected;
    private FilterInterface.OnCloseContentWindow onCloseContentWindow;
    private List<String> sortModes;
    /**
     * Index of the row last reported to OnSortSelected, or -1 when none is selected; onItemClick
     * compares against it so that re-picking the same row sends no callback.
     */
    private int lastItemCheckedPosition = -1;

    /**
     * Becomes true on any item click, even a refused distance pick, and goes back to false only in
     * resetStatus.
     */
    private boolean isFilter = false;

    public boolean isFilter() {
        return isFilter;
    }

    public void setOnSortSelected(FilterInterface.OnSortSelected onSortSelected) {
        this.onSortSelected = onSortSelected;
    }

    public void setOnCloseContentWindow(FilterInterface.OnCloseContentWindow onCloseContentWindow) {
        this.onCloseContentWindow = onCloseContentWindow;
    }

    public void setLastItemCheckedPosition(int position) {
        this.lastItemCheckedPosition = position;
    }

    public FilterSortPopWindow(Context context) {
        this(context, null);
    }

    public FilterSortPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSortPopWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing when no row is checked, so isFilter and lastItemCheckedPosition keep their
     * values in that case.
     */
    public void resetStatus() {
        if (-1 != lvPopContent.getCheckedItemPosition()) {
            lvPopContent.setItemChecked(lvPopContent.getCheckedItemPosition(), false);
            lastItemCheckedPosition = -1;
            isFilter = false;
        }
    }


    @Override
    public void showView() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissView() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void prepareData() {
        sortModes = new ArrayList<>();
        sortModes.add("智能排序");
        sortModes.add("月薪从高到低");
        sortModes.add("距离最近");
        sortModes.add("公司规模从大到小");
    }

    @Override
    public void setUpView() {
        try {
            lvPopContent = (ListView) findViewById(R.id.lvPopContent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lvPopContent.setLayoutParams(params);

            lvPopContent.setAdapter(new SortModeAdapter(sortModes));
            lvPopContent.setOnItemClickListener(this);

            // A click on this container outside the list rows reaches onClick and hides the
            // window.
            setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window is closed before the click is validated, so a refused distance pick still
        // closes it.
        isFilter = true;
        if (onCloseContentWindow != null) {
            onCloseContentWindow.closeWindow();
        }

        // Index 2 is the distance mode; a latitude and longitude of exactly 0.0 is treated as
        // having no location, and the rejected row is unchecked and the previous choice
        // re-checked.
        if (2 == position) {
            LatLonPointModel latLonPoint = GoodJobActivity.mAppInfoModel.latLonPoint;
            if (0.0 == latLonPoint.getLatitude() && 0.0 == latLonPoint.getLongitude()) {
                lvPopContent.setItemChecked(position, false);
                if (-1 != lastItemCheckedPosition) {
                    lvPopContent.setItemChecked(lastItemCheckedPosition, true);
                }
                showTipWindow();
                return;
            }

        }

        // When onSortSelected is null the position is not recorded either, so a later pick of the
        // same row after a listener is set still fires the callback.
        if (lastItemCheckedPosition != position && onSortSelected != null) {
            lastItemCheckedPosition = position;
            Adapter adapter = parent.getAdapter();
            if (adapter != null && adapter instanceof SortModeAdapter) {
                SortModeAdapter sortModeAdapter = (SortModeAdapter) adapter;
                String value = sortModeAdapter.getItem(position);
                onSortSelected.onSortSelected(value, position);
            }
        }
    }

    /**
     * 自定义弹框
     */

    private void showTipWindow() {

        // Casts the context to BaseActivity, so this window must sit inside one; the right button
        // opens LocationActivity with the flag set, and the left button only closes the dialog.
        UtilityAlertDialog.showViewTwoButton(((BaseActivity) context), "您没有填写详细的地址,无法获取精准位置", "取消", "去填写", new UtilityAlertDialog.showViewTwoButtonListener() {

            @Override
            public void onRightButtonOnclick() {
                Intent intent = new Intent(context, LocationActivity.class);
                intent.putExtra("EXTRA_boolean_ISPerfectLocation", true);
                context.startActivity(intent);
            }

            @Override
            public void onLeftButtonOnclick() {
            }
        });

    }

    /**
     * 获取外部显示项的位置
     */

    public int getSortPosition(String sortMode) {
        int position = -1;
        if (TextUtils.isEmpty(sortMode)) {
            position = -1;
        } else {
            for (int i = 0; i < sortModes.size(); i++) {
                if (sortMode.equals(sortModes.get(i))) {
                    lvPopContent.setItemChecked(i, true);
                    position = i;
                }
            }
        }

        return position;
    }


    /**
     * Holds its own copy of the labels, so later changes to sortModes are not shown, although
     * getSortPosition still searches sortModes.
     */
    private class SortModeAdapter extends BaseAdapter {
        private List<String> sortModeCollection = new ArrayList<String>();

        public SortModeAdapter(List<String> sortModes) {
            if (sortModes != null) {
                sortModeCollection.clear();
                this.sortModeCollection.addAll(sortModes);
            }
        }

        @Override
        public int getCount() {
            return sortModeCollection.size();
        }

        @Override
        public String getItem(int position) {
            return sortModeCollection.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListSingleChoiceView checkTextView;
            if (convertView == null) {
                // Recycled views are cast back to ListSingleChoiceView, which works because this
                // adapter creates no other view type.
                checkTextView = new ListSingleChoiceView(context);
            } else {
                checkTextView = (ListSingleChoiceView) convertView;
            }
            try {
                // Only the last row hides its divider, so the list ends without a trailing line.
                if (position == sortModeCollection.size() - 1) {
                    checkTextView.setDividerVisibility(View.GONE);
                } else {
                    checkTextView.setDividerVisibility(View.VISIBLE);
                }
                String value = getItem(position);
                // An empty label leaves the text a recycled view already had.
                if (!TextUtils.isEmpty(value)) {
                    checkTextView.setText(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return checkTextView;
        }
    }


    @Override
    public void onClick(View v) {
        dismissView();
    }
}
