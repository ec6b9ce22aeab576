/*
 * Shows the result of a check-in. The caller passes a serialized SignResponseModel under
 * ShowActivity_RESPONSE_FALG, and onCreate reads it, binds the three text views, wires the two
 * buttons and fills in the texts, in that order. initData needs both the model and the bound
 * views, so it must run last. Both buttons close the screen; the confirm button first logs the
 * CheckInSucc event and shows a toast carrying the score from the model's result.
 */
package com.lansario.job.widget.zxing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.model.httpinterface.SignResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.UtilityTime;

public class ShowActivity extends BaseActivity {

    private TextView tvOfficeName, tvInterviewNO, tvTime;
    private SignResponseModel response;
    /**
     * Intent extra key; the launching screen must put the model under this exact string.
     */
    public static String ShowActivity_RESPONSE_FALG = "ShowActivity_RESPONSE_FALG";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        initIntent();
        initLayout();
        initListener();
        initData();
    }

    private void initIntent(){
        try{
            // A missing extra yields null, and an extra of another type throws a
            // ClassCastException that is caught and printed; in both cases response stays null.
            response = (SignResponseModel)(getIntent().getSerializableExtra(ShowActivity_RESPONSE_FALG));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void  initLayout(){
        tvOfficeName = (TextView)findViewById(R.id.tvOfficeName);
        tvInterviewNO = (TextView)findViewById(R.id.tvInterviewNO);
        tvTime = (TextView)findViewById(R.id.tvTime);
    }

    private void initListener(){

        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendUMEvent("CheckInSucc");
                CustomToast.makeTextAddIntegral(response.result.score, "签到成功");
                finish();
            }
        });


    }

    private void initData(){

        // With no model, every text keeps whatever the layout declares.
        if (response != null) {
            if (!TextUtils.isEmpty(response.data.title)) {
                tvOfficeName.setText(response.data.title);
            } else {
                tvOfficeName.setText("");
            }

            tvInterviewNO.setText(response.data.interviewNo);

            if (tvTime != null) {
                // UtilityTime turns the choice value into the displayed date and time text.
                tvTime.setText(UtilityTime.getSelectInviationDateTime(response.data.choice));
            }
            else {
                tvTime.setText("");
            }

        }
    }
}
