/*
 * Lets the user photograph or pick an education certificate, upload it, and see its review state.
 * The page layout is chosen from the acphoto and acstate values in
 * MyInfoActivity.userResumeInfo.data: the upload form, checking, passed, or failed. Those shared
 * values are read by initData and written both by setResponse (after the optional resume GET) and
 * by the upload task on success. onCreate must run initExtra before initData, because initData
 * reads isNet and the failure layout reads reason. A finished upload posts EventBus events and
 * then either closes the page or switches it to the checking layout, depending on the launch
 * source.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.eventbus.onEducationIsUpload;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.httpinterface.MyResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.UploadImage;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfirmEducationActivity extends BaseActivity implements View.OnClickListener {
    /*
     * 参数集合
     */
    // 启动参数，启动来源：我的认证页
    public static final int BySource_MyIdentificationActivity_Flag = 1;
    // 启动参数，启动来源：个人信息页
    public static final int BySource_MyInfoActivity_Flag = 2;
    // 启动参数，启动来源Flag
    public static final String EXTRA_int_BySource_Flag = "EXTRA_int_BySource_Flag";
    // 启动参数，学历审核原因：失败时
    public static final String EXTRA_String_Reason = "EXTRA_String_Reason";
    // 是否重新请求网络
    public static final String EXTRA_Boolean_iIsNet = "EXTRA_Boolean_iIsNet";
    /**
     * Static map reused for analytics parameters: onCreate clears it and puts "source", initData
     * may put "type", and the upload task sends it with its event. Being static, it is shared by
     * every instance of this page.
     */
    public static HashMap<String , String> umMap = new HashMap<String , String>();
    /*
     * 变量集合
     */
    // 来源
    private int bySource = 0;
    // 失败原因
    private String reason = "";
    // 是否重新请求网络
    private Boolean isNet = false;
    /**
     * Set true in the GET's onStart and false in onFinish; it stops LoadData from starting a
     * second request and makes back press cancel the request instead of leaving.
     */
    private boolean isLoading = false;
    // 派遣记录officeID
    private String officeID = "";
    // 是否自动投递简历
    private boolean isAutoRequestJob = false;
    /*
     * 组件
     */
    // 选择框
    private PopupWindow pop;
    // 照片显示
    private ImageView iv_picture;
    // 图片文件路径
    private String fileUrl = "";
    // 提交按钮
    private Button btn_commit;
    // 选中的图片
    private Bitmap bitmap;

    /**
     * Stays null until a resume response has been parsed; setResponse acts only when it and its
     * data are non-null.
     */
    private MyResponseModel responseModel = null;
    /**
     * 方法集合~~
     */
    public static Intent getIntent(Activity act, Integer bySourceFlag,
                                   String reason) {
        // Launch without a network request: isNet is false, so the layout comes straight from the
        // cached resume values.
        Intent intent = new Intent(act, ConfirmEducationActivity.class);
        intent.putExtra(EXTRA_int_BySource_Flag, bySourceFlag);
        intent.putExtra(EXTRA_String_Reason, reason);
        intent.putExtra(EXTRA_Boolean_iIsNet, false);
        return intent;
    }

    public static Intent getIntent(Activity act, Integer bySourceFlag,
                                   String reason, String officeID) {
        // Same as the two-argument form, plus officeID under a literal key that initExtra reads
        // back and that the upload events carry.
        Intent intent = new Intent(act, ConfirmEducationActivity.class);
        intent.putExtra(EXTRA_int_BySource_Flag, bySourceFlag);
        intent.putExtra(EXTRA_String_Reason, reason);
        intent.putExtra(EXTRA_Boolean_iIsNet, false);
        intent.putExtra("EXTRA_String_officeID", officeID);
        return intent;
    }

    public static Intent getIntent(Activity act) {
        // Carries no source or reason, only isNet true, so the page fetches the resume and chooses
        // its layout again in setResponse.
        Intent intent = new Intent(act, ConfirmEducationActivity.class);
        intent.putExtra(EXTRA_Boolean_iIsNet, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "学历认证页";
        super.onCreate(savedInstanceState);
        // Must come before initData, which reads isNet and, on the failure layout, reason.
        initExtra();
        initData();
        setMyAppTitle();
        // Computed after initData; until then it is "", and takePhoto refuses to run while it is
        // empty.
        fileUrl = getFileUrl();
        umMap.clear();
        // Only the MyIdentificationActivity flag reports "require"; any other value, including the
        // default 0, reports "wode".
        if (bySource == BySource_MyIdentificationActivity_Flag){
            umMap.put("source" , "require");
            sendUMEvent("AcademicPage" , umMap);
        }else {
            umMap.put("source" , "wode");
            sendUMEvent("AcademicPage" , umMap);
        }
    }


    /**
     * 获取启动参数~~~
     */
    private void initExtra() {
        // One try covers every read, so an exception from any read skips the ones after it and
        // leaves those fields at their initial values.
        try {
            bySource = UtilitySecurity.getExtrasInt(getIntent(),
                    EXTRA_int_BySource_Flag);
            reason = UtilitySecurity.getExtrasString(getIntent(),
                    EXTRA_String_Reason);
            isNet = UtilitySecurity
                    .getExtrasBoolean(getIntent(), EXTRA_Boolean_iIsNet);
            // 其他页面直接启动，附带派遣记录officeID
            officeID = UtilitySecurity.getExtrasString(getIntent(),
                    "EXTRA_String_officeID");
            isAutoRequestJob = UtilitySecurity.getExtrasBoolean(getIntent(),
                    "EXTRA_IsAutoRequestJob_flag");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initData() {

        // LoadData is asynchronous, so the layout below is chosen from the values
        // MyInfoActivity.userResumeInfo holds right now; setResponse chooses it again from the
        // loaded values.
        if (isNet) {
            LoadData();
        }

        try {
            // With no certificate photo stored, the upload form is shown whatever acstate holds;
            // only this branch wires the form's views and listeners.
            if (TextUtils
                    .isEmpty(MyInfoActivity.userResumeInfo.data.acphoto)) {
                setContentView(R.layout.activity_confirm_education);
                initLayout();
                initListener();
                umMap.put("type" , "init");
            } else if (!TextUtils
                    .isEmpty(MyInfoActivity.userResumeInfo.data.acstate)
                    && getString(R.string.userinfo_acstate_ACAUDIT)
                    .equalsIgnoreCase(MyInfoActivity.userResumeInfo.data.acstate)) {
                // acstate is compared case-insensitively with string resources; an empty acstate
                // falls through to the final else.
                initCheckingLayout();
            } else if (!TextUtils
                    .isEmpty(MyInfoActivity.userResumeInfo.data.acstate)
                    && getString(R.string.userinfo_acstate_ACTRUE)
                    .equalsIgnoreCase(MyInfoActivity.userResumeInfo.data.acstate)) {
                initCheckSuccessLayout();
                umMap.put("type" , "succ");
            } else if (!TextUtils
                    .isEmpty(MyInfoActivity.userResumeInfo.data.acstate)
                    && getString(R.string.userinfo_acstate_ACFALSE)
                    .equalsIgnoreCase(MyInfoActivity.userResumeInfo.data.acstate)) {
                initCheckFailureLayout();
                umMap.put("type" , "fail");
            } else {
                // A photo is stored but its state is unrecognised: only a toast appears and no
                // content view is set.
                CustomToast.makeTextError(getString(R.string.info_loaddata_error),
                        "");
            }
        } catch (Exception ex) {
            // A null userResumeInfo or data throws here; the exception is caught and the page
            // keeps no layout from this method.
            ex.printStackTrace();
        }

    }

    // 初始化控件UI
    private void initLayout() {
        // Must run after every setContentView of the upload form, since the old view references
        // belong to the replaced layout.
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        btn_commit = (Button) findViewById(R.id.btn_tijiao);
    }

    // 绑定点击监听事件
    private void initListener() {

        // The camera icon and the picture both reach openSelectorPop through onClick.
        findViewById(R.id.iv_camera).setOnClickListener(this);
        iv_picture.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    // 审核中
    public void initCheckingLayout() {
        setContentView(R.layout.view_education_checking);
        // The local variable shadows the field, so the field keeps whatever view initLayout last
        // assigned.
        ImageView iv_picture = (ImageView) findViewById(R.id.iv_picture);
        UtilityImage
                .setImage(iv_picture,
                        MyInfoActivity.userResumeInfo.data.acphoto,
                        R.drawable.bg_zhaopian_normal);
    }

    // 审核通过
    public void initCheckSuccessLayout() {
        setContentView(R.layout.view_education_success_check);
        Button btn = (Button) findViewById(R.id.btn_check);
        // Re-upload path: the new content view replaces the title bar too, so setMyAppTitle must
        // run again after the form is wired.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setContentView(R.layout.activity_confirm_education);
                initLayout();
                initListener();
                setMyAppTitle();
            }
        });
        ImageView iv_picture = (ImageView) findViewById(R.id.iv_picture);
        UtilityImage
                .setImage(iv_picture,
                        MyInfoActivity.userResumeInfo.data.acphoto,
                        R.drawable.bg_zhaopian_normal);
    }

    // 审核失败
    public void initCheckFailureLayout() {
        setContentView(R.layout.view_education_failure_check);
        Button btn = (Button) findViewById(R.id.btn_recheck);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setContentView(R.layout.activity_confirm_education);
                initLayout();
                initListener();
                setMyAppTitle();
            }
        });
        TextView tv_reason = (TextView) findViewById(R.id.tv_reason);
        // Shows a default message when neither the launch extra nor the loaded response supplied a
        // reason.
        if (TextUtils.isEmpty(reason)) {
            tv_reason.setText("您上传的学历证书未通过审核");
        } else {
            tv_reason.setText(reason);
        }
        ImageView iv_picture = (ImageView) findViewById(R.id.iv_picture);
        UtilityImage
                .setImage(iv_picture,
                        MyInfoActivity.userResumeInfo.data.acphoto,
                        R.drawable.bg_zhaopian_normal);
    }

    /*
     * 顶部导航栏
     */
    private void setMyAppTitle() {
        // findViewById returns null when the current layout lacks myNewAppTitle; the resulting
        // exception is caught so callers continue.
        try {
            MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            mNewAppTitle.initViewsVisible(true, true, false, false);
            mNewAppTitle
                    .setAppTitle(getString(R.string.toptitle_tool_ConfirmEducationActivity));
            mNewAppTitle
                    .setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                        @Override
                        public void onLeftButtonClick(View v) {
                            onBackPressed();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 拍照,从相册中选取
     */
    public void takePhoto() {
        // Needs mounted external storage, because the chosen image is saved under fileUrl for the
        // upload.
        if (TextUtils.isEmpty(fileUrl)) {
            CustomToast.makeTextWarn("请确保您已挂在SD卡");
            return;
        }

        if (pop != null) {
            pop.dismiss();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to temp.jpg at the storage root; result code 1 reads
        // that file back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg")));
        startActivityForResult(intent, 1);
    }

    public void pickPhoto() {
        if (pop != null) {
            pop.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Result code 2 receives the picked image's Uri in the returned Intent.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The commit button is enabled on any OK result, before decoding; a decode failure
            // below still leaves it enabled.
            btn_commit.setEnabled(true);
            btn_commit.setBackgroundResource(R.drawable.commit_selector);
            switch (requestCode) {
                case 1:
                    try {
                        // Decodes temp.jpg to fit 250 by 200 dp, converted to pixels, then saves
                        // it under fileUrl, where the upload task reads it.
                        bitmap = UtilityImage.getimage(Environment
                                        .getExternalStorageDirectory()
                                        + "/temp.jpg", Utility.dp2px(250.0F, getApplicationContext()),
                                Utility.dp2px(200.0F, getApplicationContext()));
                        UploadImage.saveImage(bitmap, fileUrl);
                        iv_picture.setImageBitmap(bitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2: {
                    Uri uri = null;
                    try {
                        if (data != null) {
                            // uri stays null when no Intent comes back; any exception while
                            // loading the image is printed.
                            uri = data.getData();
                        }
                        bitmap = UtilityImage.comp(MediaStore.Images.Media.getBitmap(
                                getContentResolver(), uri));
                        UploadImage.saveImage(bitmap, fileUrl);
                        iv_picture.setImageBitmap(bitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 3: {
                    try {
                        // Takes a Bitmap from the "data" extra and hides the camera icon and
                        // message; unlike cases 1 and 2, it does not call saveImage.
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            bitmap = (Bitmap) extras.getParcelable("data");
                            iv_picture.setImageBitmap(bitmap);
                            findViewById(R.id.iv_camera).setVisibility(View.GONE);
                            findViewById(R.id.tv_msg).setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // A cancelled or failed pick only shows a warning and leaves the current image as it
            // was.
            CustomToast.makeTextWarn("请选择图片");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void openSelectorPop() {
        View view = View.inflate(this, R.layout.view_confirm_education_selector,
                null);
        // A full-screen, focusable popup centred on ll_content; it is kept in pop so that
        // takePhoto, pickPhoto and the cancel buttons can dismiss it.
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.PopupSelectorAnimation);
        pop.showAtLocation((View) findViewById(R.id.ll_content), Gravity.CENTER,
                0, 0);
        pop.update();

        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tvCancelSld).setOnClickListener(this);
        // This listener bypasses onClick, so the fast-double-click filter does not apply to
        // closing the popup.
        view.findViewById(R.id.viewCloseSld).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop != null)
                            pop.dismiss();
                    }
                });
    }

    /**
     * 获取文件夹路径
     */
    public String getFileUrl() {
        // Returns "<external storage>/lansario" when mounted, otherwise "". Callers treat "" as no
        // storage.
        return (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) ? Environment
                .getExternalStorageDirectory() + "/lansario" : "";
    }

    /**
     * Tells listeners that the certificate is now under review; officeID is attached only when a
     * launch supplied a non-empty one.
     */
    public void sendEventBus() {
        onEducationIsUpload onEducationIsUpload = new onEducationIsUpload();
        onEducationIsUpload.educationIsUpload = getString(R.string.userinfo_acstate_ACAUDIT);
        if (!TextUtils.isEmpty(officeID)) {
            onEducationIsUpload.officeID = officeID;
        }
        EventBus.getDefault().post(onEducationIsUpload);
    }


    public void LoadData() {
        // isLoading becomes true only in onStart, so this guard blocks a second call only after
        // the request has started.
        if (isLoading) {
            return;
        }

        mHttpClient.HttpGet(Constant.GET_URL_GET_GetResume(),
                new HttpRequestInterFace() {

                    @Override
                    public void onStart() {
                        isLoading = true;
                        getStatusTip().showProgress();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A response rejected by CheckResponseString is dropped silently; onFinish
                        // still hides the progress.
                        if (UtilityData.CheckResponseString(response)) {
                            try {
                                setResponse(response);
                            } catch (Exception ex) {
                                CustomToast.makeTextError(R.string.info_loaddata_error);
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                        getStatusTip().hideProgress();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomToast.makeTextError(R.string.info_loaddata_error);
                    }
                });
    }

    public void setResponse(String response) {
        try {
            // When parsing throws, a toast is shown and the method goes on with the previous
            // responseModel, which is null on first use.
            responseModel = mHttpClient.GetGsonInstance().fromJson(response,
                    MyResponseModel.class);
        } catch (Exception ex) {
            CustomToast.makeTextError(R.string.info_loaddata_error);
        }

        // acphoto is reset to "" when the response has none, so the upload form shows.
        // acstate and reason keep their old values when the response leaves them empty.
        if (responseModel != null && responseModel.data != null) {
            if (!TextUtils.isEmpty(responseModel.data.acphoto)) {
                MyInfoActivity.userResumeInfo.data.acphoto = responseModel.data.acphoto;
            } else {
                MyInfoActivity.userResumeInfo.data.acphoto = "";
            }
            if (!TextUtils.isEmpty(responseModel.data.acstate)) {
                MyInfoActivity.userResumeInfo.data.acstate = responseModel.data.acstate;
            }

            if (!TextUtils.isEmpty(responseModel.data.reason)) {
                reason = responseModel.data.reason;
                MyInfoActivity.userResumeInfo.data.reason = reason;
            }
            // Cleared before initData runs again; otherwise initData would call LoadData again and
            // loop.
            isNet = false;
            initData();
            // initData may have replaced the content view, so the title bar is wired again.
            setMyAppTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // While the GET is running, the first back press cancels it and stays on the page; a later
        // press recycles the bitmap and finishes.
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
            umMap.clear();
        } else {
            UtilityImage.recycleBitmap(iv_picture, bitmap);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks that isFastDoubleClick reports as a fast repeat are ignored.
        if (!Utility.isFastDoubleClick()) {

            switch (v.getId()) {
                case R.id.tv_photo:
                    pickPhoto();
                    break;
                case R.id.tv_camera:
                    takePhoto();
                    break;
                case R.id.tvCancelSld:
                    if (pop != null)
                        pop.dismiss();
                    break;
                case R.id.iv_picture:
                case R.id.iv_camera:
                    // 拍照或者选择照片
                    openSelectorPop();
                    break;
                case R.id.btn_tijiao:
                    try {

                        // A new task is needed for each upload, because an AsyncTask can be
                        // executed only once; onPreExecute blocks further taps until the task
                        // finishes.
                        MyUpLoad myupLoad = new MyUpLoad();
                        myupLoad.execute(Constant.GET_URL_POST_UpEducationPhoto());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }


    class MyUpLoad extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // An empty result means failure, either because the upload threw or because it
            // returned nothing; onPostExecute checks for that.
            String result = "";
            try {
                result = UploadImage.uploadImg(new File(fileUrl, "temp.jpg"), params[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure, the button is made clickable again so the user can retry.
            if (TextUtils.isEmpty(result)) {
                CustomToast.makeTextError("图片上传失败", "");
                getStatusTip().hideProgress();
                btn_commit.setClickable(true);
            } else {
                sendUMEvent("UploadAcademic" , umMap);
                try {
                    BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(result, BaseResponseModel.class);
                    String score = baseResponseModel.result.score;
                    // A score of "0" shows a plain success toast; any other value, for example
                    // "5", shows the points toast with "5" and "上传学历".
                    if (!"0".equals(score)) {
                        CustomToast.makeTextAddIntegral(score, "上传学历");
                    } else {
                        CustomToast.makeTextSucess("上传成功");
                    }

                    getStatusTip().hideProgress();
                    // The event is posted before the JSON is read; if "data" or "url" is missing,
                    // getString throws, so acstate is not updated and the auto-apply event is not
                    // sent.
                    sendEventBus();
                    JSONObject jsonobject = new JSONObject(result);
                    MyInfoActivity.userResumeInfo.data.acphoto = jsonobject.getJSONObject("data").getString("url");
                    // Marks the stored state as under review, so reopening the page shows the
                    // checking layout.
                    MyInfoActivity.userResumeInfo.data.acstate = getString(R.string.userinfo_acstate_ACAUDIT);

                    // 需要时自动投递一次简历
                    if (isAutoRequestJob) {
                        onResumeIsOk onResumeIsOk = new onResumeIsOk();
                        onResumeIsOk.officeID = officeID;
                        EventBus.getDefault().post(onResumeIsOk);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.cancel(true);
                //前面一个页面的不是 MyInfoActivity（我的资料页） 则退出界面
                if (bySource != BySource_MyInfoActivity_Flag) {
                    // isLoading is normally false here, so this recycles the bitmap and finishes
                    // the page.
                    onBackPressed();
                } else {
                    try {
                        // Launched from MyInfoActivity: the page stays open with the checking
                        // layout, showing the bitmap held in the field instead of reloading it
                        // from acphoto.
                        setContentView(R.layout.view_education_checking);
                        setMyAppTitle();
                        ImageView iv = (ImageView) findViewById(R.id.iv_picture);
                        iv.setImageBitmap(bitmap);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Blocks repeat submits and shows progress until onPostExecute.
            btn_commit.setClickable(false);
            getStatusTip().showProgress(true);

        }

    }
}
