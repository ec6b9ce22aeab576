/*
 * Plays one fixed remote video full screen with the standard media controls, starting playback as
 * soon as the activity is created. Taps on the player are timed against the previous tap, and two
 * taps less than 500 ms apart show a short toast.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;

import com.lansario.job.R;
import com.lansario.job.widget.FullScreenVideoView;

public class LivingFromQiniu extends Activity implements View.OnClickListener {
    FullScreenVideoView videoPlayer;
    /**
     * Time of the previous click in milliseconds. It starts at 0, so the first click is compared
     * against the epoch and never counts as a double tap.
     */
    private long lastTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_from_qiniu);

        initData();
    }

    private void initData() {
        videoPlayer = (FullScreenVideoView) findViewById(R.id.videoPlayer);
        videoPlayer.setOnClickListener(this);

        Uri uri = Uri.parse("http://media.example/2016-04-19%2021.01.21.mp4");
        //设置视频控制器
        videoPlayer.setVideoURI(uri);
        // The controller is attached before start() so its play and seek controls work with this
        // player from the first frame.
        videoPlayer.setMediaController(new MediaController(this));

        //开始播放
        videoPlayer.start();
        //获取焦点
        videoPlayer.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // One timestamp per click. It is used both for the interval check and as the new lastTime.
        long currentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.videoPlayer:
                // 两次点击间隔小于500毫秒视为双击
                if (currentTime-lastTime<500) {
                    initOritation();
                }
                break;
            default:
                break;
        }
        // Updated on every click, even one that fired a double tap. Clicks at 1000, 1300 and 1700
        // ms therefore trigger twice: 300 ms, then 400 ms.
        lastTime = currentTime;
    }

    private void initOritation() {
        Toast.makeText(this,"双击了",Toast.LENGTH_SHORT).show();
    }




}
