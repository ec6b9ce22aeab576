/*
 * Checks a server for a newer app version and either asks the user or starts the download
 * directly. checkUpdateInfo sends an HTTP GET, parses the reply into mUpdateResponseModel, and
 * compares its version code with the installed versionCode. Only when the server code is higher
 * does it go on, to showNoticeDialog when isShowVersionNotify is true and otherwise straight to
 * downloadApk. The dialog and the download both read the stored response model, so they rely on
 * that field being set first.
 */
package com.lansario.job.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.httpinterface.UpdateResponseModel;

public class UtilityUpdate
{
    /**
     * Activity used for resources, the dialog, analytics events and the download task.
     */
    private BaseActivity mBaseActivity = null;
    /**
     * Last parsed server reply, shared by the response callback, the dialog and the download.
     */
    private UpdateResponseModel mUpdateResponseModel = null;
    
    public UtilityUpdate(BaseActivity mActivity)
    {
        mBaseActivity = mActivity;
    }
    
    /**
     * isShowVersionNotify true means the user is asked before downloading; false starts the
     * download with no prompt.
     */
    public void checkUpdateInfo(final boolean isShowVersionNotify)
    {
        final String checkUrl = Constant.GET_URL_checkupdate();
        mHttpClient.HttpGet(checkUrl, new HttpRequestInterFace()
        {
            @Override
            public void onStart()
            {
            }
            
            @Override
            public void onResponse(String content)
            {
                // An empty reply is ignored, so no update check happens and nothing is shown.
                if (!TextUtils.isEmpty(content))
                {
                    try
                    {
                        // A parse failure is only logged, and the check below then depends on
                        // whatever the field already holds.
                        mUpdateResponseModel = mHttpClient.GetGsonInstance()
                                .fromJson(content, UpdateResponseModel.class);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (null != mUpdateResponseModel)
                    {
                        try
                        {
                            PackageManager info = RRApplication.getAppContext().getPackageManager();
                            PackageInfo packageInfo = info.getPackageInfo(RRApplication.getAppContext().getPackageName(),
                                    0);
                            int thisVersionCode = packageInfo.versionCode;
                            // The server sends its version code as text, so a non-numeric value
                            // throws here and is caught below, skipping the update.
                            int serverVersion = Integer.parseInt(mUpdateResponseModel.data.code);
                            // Server code 12 against installed code 11 starts an update, while an
                            // equal or lower server code does nothing.
                            if (serverVersion > thisVersionCode)
                            {
                                if (isShowVersionNotify)
                                {
                                    showNoticeDialog();
                                }
                                else
                                {
                                    downloadApk();
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
            }
            
            @Override
            public void onFinish()
            {
            }
        });
    }
    
    /**
     * Shows a two-button dialog titled from a string resource, with the server's prompt text as
     * its body.
     */
    private void showNoticeDialog()
    {
        try
        {
            String title = mBaseActivity.getResources().getString(R.string.checkversion_updatetip_string);
            String updateContent = mUpdateResponseModel.data.prompt;
            
            // The left button is the update choice and the right one cancels; each click also
            // sends an analytics event.
            UtilityAlertDialog.showViewTwoButton(mBaseActivity, title, updateContent, "更新", "取消", true,
                    new UtilityAlertDialog.showViewTwoButtonListener()
                    {
                        @Override
                        public void onLeftButtonOnclick()
                        {
                            try
                            {
                                mBaseActivity.sendUMEvent("updateDownload");
                                // Reuses the same download path as the silent update, so both take
                                // the URL from the stored response.
                                downloadApk();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onRightButtonOnclick()
                        {
                            try
                            {
                                // The cancel button sends its own event and then does nothing
                                // else, leaving the current version installed.
                                mBaseActivity.sendUMEvent("updateDownloadComplete");
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    });
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Starts a DownloadTask for the URL in the stored response, with the activity passed to it;
     * any exception while starting it is only logged.
     */
    private void downloadApk()
    {
        try
        {
            DownloadTask downloadTask = new DownloadTask(mBaseActivity);
            downloadTask.execute(new String[] { mUpdateResponseModel.data.url });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
}
