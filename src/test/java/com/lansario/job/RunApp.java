package com.lansario.job;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.app.FirstActivity;
import com.lansario.job.app.MainActivity;
import com.lansario.job.app.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app in its host (README "Start the app in its host"; not part of the test run):
 * {@code mvn -B -q test -Dtest=RunApp}. FirstActivity starts as the launcher starts it, with the API
 * replacement running, for a user who has picked 北京 as the place; it prints the screens it passes
 * through, the tabs of the one it reaches and the jobs 好工作 lists.
 */
public class RunApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        Activity screen = Robolectric.buildActivity(FirstActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        while (!(screen instanceof MainActivity)) {
            System.out.println("屏幕: " + screen.getClass().getSimpleName());
            if (screen instanceof SplashActivity) {
                ((ViewPager) screen.findViewById(R.id.vpContent)).getChildAt(0).findViewById(R.id.tvClose).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
        }
        MainActivity main = (MainActivity) screen;
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[]{R.id.rlGodJob, R.id.rlSelectJob, R.id.rlShowFeedBack, R.id.rlMyInfo}) {
            View tab = main.findViewById(id);
            tabs.append(text(((ViewGroup) tab).getChildAt(0))).append(tab.isSelected() ? "(当前) " : " ");
        }
        System.out.println("屏幕: MainActivity，页签: " + tabs);
        Activity current = main.getLocalActivityManager().getCurrentActivity();
        ListView list = ((PullToRefreshListView) current.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        waitUntil(() -> !titlesOf(list).isEmpty());
        System.out.println("当前页签: " + current.getClass().getSimpleName() + "，职位:\n  " + String.join("\n  ", titlesOf(list)));
    }
}
