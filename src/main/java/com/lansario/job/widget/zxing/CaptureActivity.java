/*
 * Opens the camera in onResume once the camera permission is held and releases it in onPause. The
 * preview starts only when both the camera and the surface exist, whichever comes second. Each
 * preview frame goes to a background decode thread only while mBusy is false. A decoded text
 * returns to the main thread and goes into signIn. A failed decode, a failed check or parse, or a
 * failed request clears mBusy again, so later frames are scanned. On a successful parse the
 * activity posts a progress change event, opens the result screen and finishes.
 */
package com.lansario.job.widget.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.SignResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 扫二维码签到：取相机预览帧解出二维码，带上进展id和面试号发签到请求，成功后打开 ShowActivity 显示签到结果
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Intent extra keys read by initIntent for the two values sent with the sign-in request.
     */
    public static final String CaptureActivity_Request_Flag = "CaptureActivity_Request_Flag";
    public static final String CaptureActivity_EntryNumber_Flag = "CaptureActivity_EntryNumber_Flag";

    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * 签到失败后隔多久再接着识别，免得同一个码连续重发
     */
    private static final long RESCAN_DELAY = 2000L;
    /**
     * Pause between one-shot autofocus calls when continuous focus is not in use.
     */
    private static final long AUTO_FOCUS_INTERVAL = 2000L;

    private String mProcessID;
    private String mInterviewNo;

    private SurfaceView svPreview;
    private Camera mCamera;
    private boolean mHasSurface = false;
    private boolean mPreviewing = false;
    /**
     * Preview frame size, read once the camera opens; decode relies on it to interpret the frame
     * bytes.
     */
    private int mPreviewWidth, mPreviewHeight;

    /**
     * 正在识别某一帧或正在发签到请求时为true，这期间来的帧都丢掉
     */
    private boolean mBusy = false;

    /**
     * Decoding runs on this thread so the thread delivering preview frames is not held up by the
     * reader.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Decode results, the focus timer and the rescan delay all run on the main looper, where mBusy
     * is read and written.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every decode; decodes run one at a time on the decode thread, and the reader is
     * reset after each.
     */
    private QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        super.onCreate(savedInstanceState);
        initIntent();
        initLayout();
        setMyAppTitle();

        // Started once per activity and quit in onDestroy, while the camera itself is reopened on
        // every resume.
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
    }

    private void initIntent() {
        mProcessID = UtilitySecurity.getExtrasString(getIntent(), CaptureActivity_Request_Flag);
        mInterviewNo = UtilitySecurity.getExtrasString(getIntent(), CaptureActivity_EntryNumber_Flag);
    }

    private void initLayout() {
        svPreview = (SurfaceView) findViewById(R.id.preview_view);
        svPreview.getHolder().addCallback(this);
    }

    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle("扫码签到");
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android 6.0 and later the permission is requested at runtime, and the camera then
        // opens from the result callback instead.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result counts as a refusal and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                CustomToast.makeTextWarn("请允许使用相机后再扫码签到");
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // The camera is given up on every pause and reopened by onResume.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending decode results, focus calls and rescan timers before the decode thread
        // stops.
        mMainHandler.removeCallbacksAndMessages(null);
        mDecodeThread.quit();
        super.onDestroy();
    }

    private void openCamera() {
        // Guards against a second open, for example when both onResume and the permission callback
        // reach this method.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none, a case the next check handles.
            mCamera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            mCamera = null;
        }
        if (mCamera == null) {
            CustomToast.makeTextError("无法打开相机");
            finish();
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is used when supported; otherwise autoFocus polls with one-shot
            // focus calls.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Read back from the camera after setParameters, so the size is the one actually in
            // use.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            mCamera.setDisplayOrientation(getDisplayOrientation());
        } catch (Exception e) {
            // Setup errors are only logged. If the preview size was not read, width and height
            // stay 0 and every decode returns null.
            e.printStackTrace();
        }
        // Frames start arriving once the preview runs.
        mCamera.setPreviewCallback(this);
        // When the surface already exists, as on a resume after a pause, preview starts here;
        // otherwise surfaceCreated starts it.
        if (mHasSurface) {
            startPreview(svPreview.getHolder());
        }
    }

    /**
     * 相机画面转到和屏幕方向一致（竖屏时后置相机一般要转90度）
     */
    private int getDisplayOrientation() {
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Default used when no camera is reported.
        int orientation = 90;
        if (Camera.getNumberOfCameras() > 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Reads the mounting orientation of camera 0.
            Camera.getCameraInfo(0, info);
            orientation = info.orientation;
        }
        // Sensor mounting angle minus display rotation. A sensor at 90 gives 90 at ROTATION_0 and
        // 0 at ROTATION_90. Adding 360 keeps the result non-negative before the modulo: 90 - 270 +
        // 360 gives 180.
        return (orientation - degrees + 360) % 360;
    }

    private void startPreview(SurfaceHolder holder) {
        // Needs both a camera and a surface. Both openCamera and surfaceCreated call it, and
        // whichever runs second actually starts the preview.
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mPreviewing = true;
            autoFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不支持连续对焦时，每隔一会儿对一次焦
     */
    private void autoFocus() {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        // Nothing to poll when continuous focus is set.
        if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mCamera.getParameters().getFocusMode())) {
            return;
        }
        try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Schedules the next focus whether or not this one succeeded; closeCamera
                    // removes the pending run.
                    mMainHandler.postDelayed(mAutoFocusRunnable, AUTO_FOCUS_INTERVAL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable mAutoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            autoFocus();
        }
    };

    private void closeCamera() {
        // Stops the focus loop first so it cannot reach a released camera.
        mMainHandler.removeCallbacks(mAutoFocusRunnable);
        if (mCamera != null) {
            // Cleared before stopping so no more frames reach onPreviewFrame.
            mCamera.setPreviewCallback(null);
            if (mPreviewing) {
                mCamera.stopPreview();
                mPreviewing = false;
            }
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not stopped here; closeCamera in onPause does that.
        mHasSurface = false;
    }

    /**
     * 每来一帧预览（NV21），空闲时交给识别线程
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while a decode or a sign-in request is pending are dropped.
        if (mBusy || data == null) {
            return;
        }
        mBusy = true;
        // The size is copied on the main thread so the decode thread does not read the fields.
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result that lands after the activity began finishing is ignored and
                        // leaves mBusy set.
                        if (isFinishing()) {
                            return;
                        }
                        if (text == null) {
                            // Only a failed decode clears mBusy at once; a decoded text keeps it
                            // set for the whole request.
                            mBusy = false;
                        } else {
                            signIn(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * 从预览帧的亮度部分识别二维码，识别不出返回null
     */
    private String decode(byte[] data, int width, int height) {
        // The first width*height bytes of an NV21 frame are its luminance plane, one byte per
        // pixel. A 1280x720 preview, for example, needs at least 921600 bytes.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        try {
            // The crop is the whole frame, so the on-screen box does not limit where a code can be
            // found.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            return mReader.decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Clears the reader's state between frames.
            mReader.reset();
        }
    }

    /**
     * 发签到请求：进展id、面试号、扫到的二维码内容
     */
    private void signIn(String code) {
        // The format string takes the three values in this order. The scanned text is URL-encoded
        // so any characters in it survive as a query value.
        String url = String.format(Constant.GET_URL_GET_SIGN_INTERVIEW(), mProcessID, mInterviewNo,
                Utility.urlEncode(code));
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String content) {
                if (UtilityData.CheckResponseString(content)) {
                    try {
                        SignResponseModel response = mHttpClient.GetGsonInstance().fromJson(content, SignResponseModel.class);
                        ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                        eventModel.id = mProcessID;
                        // Posted before the result screen opens, carrying only the progress id.
                        EventBus.getDefault().post(eventModel);

                        Intent intent = new Intent(CaptureActivity.this, ShowActivity.class);
                        intent.putExtra(ShowActivity.ShowActivity_RESPONSE_FALG, response);
                        startActivity(intent);
                        // Finishing leaves mBusy set, so no later frame sends another request.
                        finish();
                        return;
                    } catch (Exception e) {
                        // A body that fails to parse shows an error and falls through to the
                        // rescan.
                        CustomToast.makeTextError(R.string.info_json_error);
                    }
                }
                // Reached when the response check fails or the body fails to parse.
                rescanLater();
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                getStatusTip().hideProgress();
                CustomToast.makeTextError(R.string.info_loaddata_error);
                rescanLater();
            }
        });
    }

    /**
     * mBusy stays true for RESCAN_DELAY, so a code still in view is not resent at once; after
     * that, frames are decoded again.
     */
    private void rescanLater() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBusy = false;
            }
        }, RESCAN_DELAY);
    }
}
