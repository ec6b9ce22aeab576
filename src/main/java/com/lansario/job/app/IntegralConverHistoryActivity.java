/*
 * Shows a paged list of points-exchange records fetched over HTTP. loadData picks an offset from
 * the rows already held and sends a GET. Its callbacks set isLoading and the progress tip, and
 * hand the body to setResponse, which parses it with Gson and appends to myList. MyAdapter draws
 * rows straight from myList through two animation wrappers. setDataStyle decides which of the
 * list, the empty view and the error view is visible, and it is called at each stage of a load.
 */
package com.lansario.job.app;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.httpinterface.ConvertHistoryResponseModel;
import com.lansario.job.model.standard.ConvertHistoryModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//积分兑换的记录
public class IntegralConverHistoryActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView src_list;
    private MyAdapter myAdapter;
    /**
     * Guards loadData. It is set in the request's onStart callback and cleared in onFinish or by a
     * back press that cancels the request. loadData does nothing while it is true.
     */
    private Boolean isLoading = false;
    private List<ConvertHistoryModel> myList = new ArrayList<ConvertHistoryModel>();
    private ConvertHistoryResponseModel responseConvertHistory;

    /**
     * Parallel to mstate: the server state at index i is shown as the label at the same index. For
     * example, "completed" matches index 1 and gets the second label.
     */
    private final String[] state = {"processing", "completed"};
    private final String[] mstate = {"发放中", "已发放"};

    private LinearLayout llEmpty;
    private LinearLayout llInternetError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.pageTitle = "兑换记录";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_convert_history);
        initLayout();
        initListener();
        setMyAppTitle();
        initData();
    }

    private void initLayout() {
        src_list = (PullToRefreshListView) findViewById(R.id.src_list);
        // PULL_FROM_END turns off pull-down, which is why onPullDownToRefresh is left empty.
        src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
    }

    private void initListener() {
        findViewById(R.id.llInternetError).setOnClickListener(this);
        findViewById(R.id.btn_convert_gift).setOnClickListener(this);
        src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadData(false);
            }
        });
    }


    private void setMyAppTitle()
    {
        MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, true, false, false);
        mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_IntegralConvertHistoryActivity));

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // A new list replaces the field; MyAdapter reads the field through the outer instance, so
        // it sees the replacement.
        myList = new ArrayList<ConvertHistoryModel>();
        myAdapter = new MyAdapter();
        // The plain adapter is wrapped twice for row animations. setAbsListView gives the outer
        // wrapper the inner ListView it animates, so it must be called before setAdapter.
        ScaleInAnimationAdapter integralAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(myAdapter));
        integralAdapter.setAbsListView(src_list.getRefreshableView());
        src_list.setAdapter(integralAdapter);
        loadData(true);
    }

    /**
     * When isLoadHeader is true, myList is cleared and the offset is 0. Otherwise the offset is
     * the number of rows held; for example, after 20 rows the next request uses offset 20. The
     * list is cleared before the request is sent, and the adapter is not told until setResponse
     * runs.
     */
    public void loadData(final Boolean isLoadHeader) {
        if (!isLoading) {
            int offset;
            if (isLoadHeader) {
                myList.clear();
                offset = 0;
            } else {
                offset = myList.size();
            }
            // The template from Constant takes the offset as its only format argument.
            String url = String.format(Constant.GET_URL_GET_CONVERT_HISTORY(), offset);
            mHttpClient.HttpGet(url, new HttpRequestInterFace() {

                @Override
                public void onStart() {
                    isLoading = true;
                    getStatusTip().showProgress();
                    setDataStyle(PublicEnum.LoadType.Loading);
                }

                @Override
                public void onResponse(String content) {
                    // When CheckResponseString rejects the body, this callback changes no view.
                    if (UtilityData.CheckResponseString(content)) {
                        try {
                            // setResponse catches its own JSON errors. This catch covers any other
                            // exception it throws and shows the error view.
                            setResponse(content, isLoadHeader);
                        } catch (Exception e) {
                            setDataStyle(PublicEnum.LoadType.LoadFailure);
                            CustomToast.makeTextError(R.string.info_loaddata_error);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    isLoading = false;
                    // Ends the pull-up indicator whether the request succeeded or not.
                    src_list.onRefreshComplete();
                    getStatusTip().hideProgress();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CustomToast.makeTextError(R.string.info_loaddata_error);
                    setDataStyle(PublicEnum.LoadType.LoadFailure);
                }
            });

        }
    }

    /**
     * A JSON parse failure shows the empty view. An empty page on the first load shows the empty
     * view, and on a later page only a "no more" toast. Rows from a non-empty page are appended to
     * myList and the list is shown.
     */
    private void setResponse(String content, Boolean isLoadHeader) {
        try {
            responseConvertHistory = mHttpClient.GetGsonInstance().fromJson(content, ConvertHistoryResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(R.string.info_json_error);
            setDataStyle(PublicEnum.LoadType.LoadEmpty);
            return;
        }
        // A null response, data or exchanges leaves the views as the Loading state set them: the
        // empty and error views hidden and the list unchanged.
        if (responseConvertHistory != null && responseConvertHistory.data != null && responseConvertHistory.data.exchanges != null) {
            if (responseConvertHistory.data.exchanges.size() == 0) {
                if (!isLoadHeader) {
                    CustomToast.makeTextWarn(R.string.info_nomore_string);
                } else {
                    setDataStyle(PublicEnum.LoadType.LoadEmpty);
                }
            } else {
                myList.addAll(responseConvertHistory.data.exchanges);
                // Notifying after addAll makes getCount report the new total before the list
                // redraws.
                myAdapter.notifyDataSetChanged();
                setDataStyle(PublicEnum.LoadType.LoadSucess);
            }
        }
    }

    //获取状态
    private String getState(String str) {
        // An empty, null or unknown state returns "", so the row's state text is blank.
        String stat = "";

        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < state.length; i++) {
                if (state[i].equals(str)) {
                    stat = mstate[i];
                    break;
                }
            }
        }

        return stat;
    }


    @Override
    public void setDataStyle(PublicEnum.LoadType loadType) {

        // Loading hides only the empty and error views and leaves the list as it was, so rows
        // already shown stay visible during a page load.
        switch (loadType) {
            case Loading:
                resetVisibility(llInternetError, View.GONE);
                resetVisibility(llEmpty, View.GONE);
                break;
            case LoadEmpty:
                resetVisibility(src_list, View.GONE);
                resetVisibility(llInternetError, View.GONE);
                resetVisibility(llEmpty, View.VISIBLE);
                break;
            case LoadFailure:
                resetVisibility(src_list, View.GONE);
                resetVisibility(llEmpty, View.GONE);
                resetVisibility(llInternetError, View.VISIBLE);
                break;
            case LoadSucess:
                resetVisibility(src_list, View.VISIBLE);
                resetVisibility(llEmpty, View.GONE);
                resetVisibility(llInternetError, View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // During a load, the first back press cancels the request and resets the loading state
        // instead of leaving. A second press then closes the screen.
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
            src_list.onRefreshComplete();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        // A tap on the error view reloads from offset 0. The gift button goes through
        // onBackPressed, so during a load it cancels the request instead of leaving.
        if (!Utility.isFastDoubleClick()) {
            {
                switch (v.getId()) {
                    case R.id.llInternetError:
                        loadData(true);
                        break;
                    case R.id.btn_convert_gift://逛一逛商品
                        onBackPressed();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Rows are bound by position straight from myList. getItem and getItemId return placeholders
     * because nothing reads them.
     */
    class MyAdapter extends BaseAdapter {

        MyAdapter() {

        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list and the list size otherwise, so the count always
            // matches myList.
            if (myList != null && myList.size() != 0) {
                return myList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // New rows inflate the item layout and store a ViewHolder in the tag. Recycled rows
            // take the holder back from the tag, which avoids repeating findViewById.
            if (convertView == null) {
                convertView = View.inflate(IntegralConverHistoryActivity.this, R.layout.view_convert_history_item, null);
                viewholder = new ViewHolder();
                viewholder.tv_giftName = (TextView) convertView.findViewById(R.id.tv_giftName);
                viewholder.tv_giftState = (TextView) convertView.findViewById(R.id.tv_giftState);
                viewholder.tv_giftTime = (TextView) convertView.findViewById(R.id.tv_giftTime);
                viewholder.tv_giftIntegral = (TextView) convertView.findViewById(R.id.tv_gift_integral);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.tv_giftName.setText(IntegralConverHistoryActivity.this.myList.get(position).name);
            viewholder.tv_giftState.setText(IntegralConverHistoryActivity.this.getState(IntegralConverHistoryActivity.this.myList.get(position).state));
            // time must be epoch milliseconds written as a decimal string. Long.parseLong throws
            // on any other text, and getView does not catch it.
            viewholder.tv_giftTime.setText(UtilityTime.sdf_15.format(new Date(Long.parseLong(myList.get(position).time))));
            // The score is shown followed by the points unit.
            viewholder.tv_giftIntegral.setText(IntegralConverHistoryActivity.this.myList.get(position).score + "积分");
            return convertView;

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped because the framework's Observable.unregisterObserver
            // throws IllegalArgumentException on null.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        class ViewHolder {
            TextView tv_giftName;
            TextView tv_giftState;
            TextView tv_giftTime;
            TextView tv_giftIntegral;
        }
    }
}
