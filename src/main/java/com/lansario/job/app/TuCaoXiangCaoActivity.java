/*
 * Collects free-text feedback on a page, shows a live character count, and submits the text to the
 * server from the title bar's right button. onCreate looks up the views first, then wires
 * listeners and the title bar that use them. On submit, the text gets a fixed label, is
 * URL-encoded into the feedback GET URL, and is sent through mHttpClient. The isLoading flag, set
 * in onStart and cleared in onFinish, shares request state between commitData and its callbacks so
 * a second request is not started while one is pending.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

/**
 * 吐槽
 */
public class TuCaoXiangCaoActivity extends BaseActivity {

    private EditText etSuggest;

    private TextView tv_Text_change;  //显示输入的字数

    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        pageTitle = "吐槽香草";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangcao);
        // initLayout must run before initListener, which calls a method on etSuggest and would
        // throw a NullPointerException if the field were still unset.
        initLayout();
        initListener();
        setMyAppTitle();
        initData();

    }

    private void initLayout() {
        etSuggest = (EditText) findViewById(R.id.etSuggest);
        tv_Text_change = (TextView) findViewById(R.id.tv_text_change);
    }

    private void initListener() {
        etSuggest.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //显示已输入的字数
                tv_Text_change.setText("" + s.toString().length());
            }
        });
    }

    private void setMyAppTitle() {
        MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, true, false, true);
        mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_XiangCaoActivity));
        mNewAppTitle.setRightTitle("提交");

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // Drops a tap that comes right after another, so one quick double press does not
                // run the action twice.
                if (Utility.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });

        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

                if (Utility.isFastDoubleClick()) {
                    return;
                }
                // The page closes when the server accepts the feedback, so a failed submit keeps the
                // text for another try.
                commitData();
            }
        });
    }

    private void initData() {

    }

    /**
     * Returns the view's trimmed text only while the box is checked; for example " A " checked
     * gives "A", unchecked gives "".
     */
    public String getCheckText(TextView tv, CheckBox cb) {
        String text = "";
        if (cb.isChecked()) {
            text = tv.getText().toString().trim();
        }
        return text;
    }

    public void commitData() {
        // isLoading only becomes true in onStart, so this guard blocks repeat submits from the
        // moment the request reports it has started.
        if (!isLoading) {

            // With an empty box the request still carries the bare label "吐槽:".
            String string = "吐槽:" + etSuggest.getText().toString().trim();
            String encodeString = Utility.urlEncode(string);
            // The encoded text fills the format argument of the feedback URL template from
            // Constant.
            String url = String.format(Constant.GET_URL_GET_FeedBack(), encodeString);

            mHttpClient.HttpGet(url, new HttpRequestInterFace() {

                @Override
                public void onStart() {
                    isLoading = true;
                    getStatusTip().showProgress();
                }

                @Override
                public void onResponse(String response) {
                    // When CheckResponseString rejects the response, no toast is shown and the
                    // page stays open.
                    if (UtilityData.CheckResponseString(response)) {
                        CustomToast.makeTextSucess("提交成功");
                        TuCaoXiangCaoActivity.this.finish();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomToast.makeTextError("提交失败");
                }

                @Override
                public void onFinish() {
                    // Clearing the flag here lets commitData send again.
                    isLoading = false;
                    getStatusTip().hideProgress();
                }
            });

        }
    }

}
