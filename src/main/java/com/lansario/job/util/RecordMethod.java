/*
 * Adds push-to-talk voice input to an EditText. openRecord attaches a microphone bar to the
 * activity's content layout. Pressing the bar builds a popup and a new SpeechRecognizer and starts
 * listening; releasing it stops listening and closes the popup. Volume callbacks swap the popup
 * image, and partial results are collected by their "sn" field in a shared ordered map; on the
 * last result the joined text is appended to the EditText 3000 ms later. All state is static, so
 * one bar, popup and recognizer exist at a time, and stopRecord removes the bar added by the
 * latest openRecord.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.lansario.job.R;
import com.lansario.job.RRApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordMethod {

    /**
     * These static fields are rebuilt by openRecord and the touch handler, and they hold views of
     * the activity that used them last.
     */
    private static LinearLayout ll_microphone;
    private static PopupWindow popupWindow;
    private static ImageView popImage;
    private static View view;
    /**
     * Created with no arguments when the class loads, so it binds to that thread's Looper, and the
     * delayed text insertion runs there.
     */
    private static Handler toastHandler = new Handler();

    private RecordMethod() {}


    /**
     * Each call inflates a new bar and overwrites view and ll_microphone. An earlier bar stays
     * attached unless stopRecord ran first, since removal uses only the field.
     */
    private static void createRecordUI(Activity activity) {

        view = View.inflate(activity, R.layout.item_pop_record,null);
        ll_microphone = (LinearLayout) view.findViewById(R.id.ll_microphone);
        view.setVisibility(View.GONE);
        attach2window(activity, view);
    }

    /**
     * A fresh bar is created on every call. The listener returns true for every event, so the bar
     * keeps the gesture and receives ACTION_UP or ACTION_CANCEL after ACTION_DOWN.
     */
    public static void openRecord(final Activity activity, final EditText editText, final boolean isShowSymbol) {

        createRecordUI(activity);
        view.setVisibility(View.VISIBLE);

        ll_microphone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The popup is built again when another activity presses, so it keeps
                        // no earlier activity.
                        if (popupWindow == null || popupWindow.getContentView().getContext() != activity)
                            createMicroPop(activity);

                        // A new recognizer replaces mIat on each press, and listening starts here,
                        // before the popup is shown.
                        createSpeechRecognizer(activity, editText, isShowSymbol);

                        ll_microphone.setBackgroundResource(R.drawable.ll_voice_pressed);
                        // Clearing before a new utterance keeps fragments from the previous press
                        // out of the joined text.
                        mIatResults.clear();
                        // Centered in the window and shifted 200 pixels up, the same offset
                        // showToast uses.
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, -200);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ll_microphone.setBackgroundResource(R.drawable.ll_voice_normal);
                        // This only ends recording; text reaches the EditText through onResult
                        // with isLast, not through this call.
                        mIat.stopListening();
                        popupWindow.dismiss();
                        break;
                }
                return true;
            }
        });


    }

    /**
     * Does nothing if openRecord never ran, because view is then null.
     */
    public static void stopRecord(Activity activity) {
        remove2window(activity, view);
    }

    private static void remove2window(Activity activity, View view) {
        if (view != null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup vg = (ViewGroup) decor.getChildAt(0);
            vg.removeView(view);
        }
    }

    private static void attach2window(Activity activity, View view) {
        // The bar is appended to the first child of the content frame, full width and content
        // height. remove2window looks in the same place, so both calls must see the same root
        // layout.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup vg = (ViewGroup) decor.getChildAt(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        vg.addView(view,params);
    }

    /**
     * 语音输入相关
     */

    private static SpeechRecognizer mIat;
    /**
     * Keyed by sn. LinkedHashMap keeps first-insertion order, so the joined text follows arrival
     * order, and a fragment with a repeated sn replaces the earlier one in its original position.
     */
    private static Map<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Evaluated once at class load; setParam hands this path to the engine as the place to save
     * the recorded wav audio.
     */
    private static final String path = Environment.getExternalStorageDirectory() + "/msc/iat.wav";


    /**
     * The utility is initialized, and the recognizer built with the application context, on each
     * call. setParam must run before startListening so the settings apply to this session.
     */
    private static void createSpeechRecognizer(Context activity, final EditText editText, final boolean isShowSymbol) {
        SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID");
        mIat = SpeechRecognizer.createRecognizer(RRApplication.getAppContext(), null);

        setParam(isShowSymbol);

        mIat.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
                // Each band of width 2 picks the next frame: volume 7 falls in 6 to 7 and shows
                // frame 05, anything below 2 shows frame 02, and 24 or more shows frame 14. Frame
                // 01 is set by onBeginOfSpeech.
                if (volume<2)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_02);
                else if (volume >=2 && volume<4)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_03);
                else if (volume >=4 && volume<6)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_04);
                else if (volume >=6 && volume<8)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_05);
                else if (volume >=8 && volume<10)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_06);
                else if (volume >=10 && volume<12)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_07);
                else if (volume >=12 && volume<14)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_08);
                else if (volume >=14 && volume<16)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_09);
                else if (volume >=16 && volume<18)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_10);
                else if (volume >=18 && volume<20)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_11);
                else if (volume >=20 && volume<22)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_12);
                else if (volume >=22 && volume<24)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_13);
                else if (volume >=24)
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_14);

            }

            // Every result, partial or final, is stored first; only the last one triggers joining
            // and insertion.
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                storeResult(recognizerResult);

                if (isLast){

                    showToast("文字转换中...");
                    final StringBuilder resultBuffer = new StringBuilder();
                    for(String key : mIatResults.keySet()){
                        resultBuffer.append(mIatResults.get(key));
                    }
                    // Text is inserted 3000 ms after the last fragment. Fragments are joined in
                    // the order they arrived, and the caret is then moved to the end.
                    toastHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.append(resultBuffer.toString());
                            editText.setSelection(editText.getText().length());
                        }
                    },3000);

                }
            }

            // Closes the popup when the engine reports end of speech before the user lets go of
            // the bar.
            @Override
            public void onEndOfSpeech() {
                popupWindow.dismiss();
            }

            @Override
            public void onBeginOfSpeech() {
                popImage.setImageResource(R.drawable.record_animate_yijianfankui_01);
            }

            // Only these two codes produce a toast, for no network and for network timeout; every
            // other error passes without a message.
            @Override
            public void onError(SpeechError speechError) {
                if (20001 == speechError.getErrorCode()){
                    showToast("网络无连接");
                }else if (20002 == speechError.getErrorCode()){
                    showToast("网络连接超时");
                }
            }

            // Events are ignored.
            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
    }

    /**
     * popImage is taken from this popup's content, so volume frames go to the current popup; the
     * size comes from the popW and popH dimensions.
     */
    private static void createMicroPop(Context activity) {
        popupWindow = new PopupWindow(activity);

        popupWindow.setHeight(activity.getResources().getDimensionPixelSize(R.dimen.popH));
        popupWindow.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.popW));

        View view = View.inflate(activity, R.layout.item_pop_voice,null);
        popImage = (ImageView) view.findViewById(R.id.iv_popImage);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_pop));
    }

    /**
     * Clearing "params" first drops settings left over from earlier sessions.
     */
    private static void setParam(boolean isShowSymbol) {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        //设置英文听写
        mIat.setParameter("language", "en_us");
        // The language is set twice, and this later call overwrites the first, so recognition runs
        // with zh_cn.
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // Both are millisecond values passed as strings, which the engine uses as silence limits
        // at the start and end of speech.
        mIat.setParameter("vad_bos", "4000");
        mIat.setParameter("vad_eos", "1000");

        //设置是否输出标点符号
        if (isShowSymbol)
            mIat.setParameter("asr_ptt", "1");//"1"=有标点   “0”=无标点
        else
            mIat.setParameter("asr_ptt", "0");//"1"=有标点   “0”=无标点


        // 设置音频保存格式
          mIat.setParameter("audio_format", "wav");


        // 设置音频保存路径
        mIat.setParameter("asr_audio_path", path);

    }

    /**
     * The text comes from JsonParser applied to the raw result, and sn is read from the same JSON
     * with optString, which gives "" when the field is missing. If parsing throws, sn stays null
     * and the fragment is stored under the null key, which LinkedHashMap accepts.
     */
    private static void storeResult(RecognizerResult results) {

        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);
    }

    /**
     * Uses the application context, so it does not depend on the recording activity; it is placed
     * at the center, 200 pixels up.
     */
    private static void showToast(String str) {
        Toast toast = Toast.makeText(RRApplication.getAppContext(), str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
    }


    /**
     * 语音输入部分结束
     */


}
