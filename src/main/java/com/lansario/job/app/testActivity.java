/*
 * Acts as a stopwatch on four views that adds up running time across clicks. tvTest1 and tvTest3
 * start or resume, tvTest2 pauses, and tvTest4 logs the running total. The fields isPause,
 * stretchStartTime and sumPlayTime carry this state between clicks. For example, starting at 1000
 * and pausing at 4000 adds 3000; resuming at 10000 and logging at 12000 adds 2000, so 5000 is
 * logged.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.view.View;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.util.Logger;

public final class testActivity extends BaseActivity {

    /**
     * Starts paused, so a log before any start adds nothing and prints 0.
     */
    boolean isPause = true;
    long stretchStartTime = 0;
    long playTime = 0;
    long sumPlayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ztest_activity);
        super.onCreate(savedInstanceState);

        findViewById(R.id.tvTest1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts timing. stretchStartTime holds the moment the current running span began.
                isPause = false;
                stretchStartTime = System.currentTimeMillis();
            }
        });

        findViewById(R.id.tvTest2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second pause adds nothing, because isPause is already true and the time spent
                // paused is not counted.
                if (!isPause) {
                    playTime = System.currentTimeMillis() - stretchStartTime;
                    sumPlayTime += playTime;
                }
                isPause = true;
                stretchStartTime = System.currentTimeMillis();
            }
        });

        findViewById(R.id.tvTest3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as tvTest1; pressing it while already running resets stretchStartTime
                // without adding, so the unfinished span is dropped.
                isPause = false;
                stretchStartTime = System.currentTimeMillis();
            }
        });

        findViewById(R.id.tvTest4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a running timer adds its span. stretchStartTime is then moved to now, so the next
                // log does not count the same time twice.
                if (!isPause) {
                    playTime = System.currentTimeMillis() - stretchStartTime;
                    sumPlayTime += playTime;
                    stretchStartTime = System.currentTimeMillis();
                }
                Logger.e("sumPlayTime:" + sumPlayTime);
            }
        });

    }

}
