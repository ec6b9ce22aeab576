/*
 * Drives the feedback tab (ShowFeedBackActivity) and the application detail screen
 * (ShowFeedBackDetailInfoActivity) under Robolectric. Each test logs in and creates applications
 * with applyAs. It moves them on through api.invite or api.reject, then builds the screen and
 * waits for its load before reading rows from the list adapter. The list tests register this
 * object on the default EventBus, so every unread count the tab posts lands in badge; the first
 * arrival marks the end of a load. The detail tests open one application through processPage and
 * read its timeline from llContent.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.onLoadUncheckedProgress;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.widget.OfficeItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 看反馈: my applications with their progress, and one application's timeline. */
public class ProgressListJobTest extends AppTestCase {
    /**
     * Unread counts from the posted events, in arrival order: index 0 holds the count after the
     * first load and the last element holds the latest one. JUnit makes a new instance for each
     * test, so each test starts with it empty.
     */
    final List<String> badge = new ArrayList<String>();

    /**
     * Registered by name through register(this, "onLoadUncheckedProgress"), so renaming this
     * method without changing those strings stops the events from arriving.
     */
    public void onLoadUncheckedProgress(onLoadUncheckedProgress event) {
        badge.add(event.counts);
    }

    @Test
    public void theListShowsMyApplicationsTheHistoryLinkAndRecommendations() throws Exception {
        UserInfoModel me = loginAs("13800000001");
        locateAt("北京", "朝阳区", 39.9, 116.4);
        // Two applications: the invited one gets a row and stays unread, while the rejected one
        // gets no row of its own, as the rows read below show.
        String invited = applyAs(me, "J1004");
        String rejected = applyAs(me, "J1003-2");
        // The interview slot is 86400000 ms, one day, after now.
        api.invite(invited, Arrays.asList(System.currentTimeMillis() + 86400000L), null, null);
        api.reject(rejected, "经验不足");
        // Registering before the activity is built catches the count posted by the first load.
        EventBus.getDefault().register(this, "onLoadUncheckedProgress");

        ShowFeedBackActivity tab = Robolectric.buildActivity(ShowFeedBackActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.src_list)).getRefreshableView();
        // The first posted count means the list has loaded.
        waitUntil(() -> !badge.isEmpty());
        assertEquals("1", badge.get(0));
        assertEquals("8", text(tab, R.id.tvRequestCounts));
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count the pull-to-refresh header views, so the first application sits
        // at getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        View row = adapter.getView(first, null, list);
        assertEquals("物业客服", text(row, R.id.tvOfficeName));
        assertEquals("望京物业服务有限公司", text(row, R.id.tvCompanyName));
        assertEquals("收到面试邀请", text(row, R.id.tvProcessName));
        // The invitation time shows as a two-digit hour and minute, such as "14:05".
        assertTrue(text(row, R.id.tvDateTime).matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivUnchecked).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llButton).getVisibility());
        // Right after the applications comes the link to the finished ones, then the recommended
        // jobs as OfficeItem rows.
        View history = adapter.getView(first + 1, null, list);
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvShowHistory).getVisibility());
        assertTrue(adapter.getView(first + 2, null, list) instanceof OfficeItem);

        // A recommendation row opens the job page with a job id beginning with "J".
        shadowOf(list).performItemClick(first + 2);
        Intent recommended = shadowOf(tab).getNextStartedActivity();
        assertEquals(OfficeInfoActivity.class.getName(), recommended.getComponent().getClassName());
        assertTrue(recommended.getStringExtra("EXTRA_String_OfficeID").startsWith("J"));

        // After this tap the latest posted count is "0": opening the application clears its unread
        // state.
        row.findViewById(R.id.llButton).performClick();
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(ShowFeedBackDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(invited, detail.getStringExtra("EXTRA_String_ProcessID"));
        assertEquals("0", badge.get(badge.size() - 1));
        tapOpens(history.findViewById(R.id.tvShowHistory), RequestHistoryActivity.class);
    }

    @Test
    public void withNoApplicationsTheListShowsTheEmptyView() throws Exception {
        loginAs("13800000001");
        EventBus.getDefault().register(this, "onLoadUncheckedProgress");
        // With no application, the first position after the headers is the empty view with its
        // apply-now prompt, and the count posted is "0".
        ShowFeedBackActivity tab = Robolectric.buildActivity(ShowFeedBackActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.src_list)).getRefreshableView();
        waitUntil(() -> !badge.isEmpty());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("马上去申请", text(first, R.id.tvRequestJobNow));
        assertEquals("0", badge.get(0));
    }

    @Test
    public void aTappedApplicationStaysRead() throws Exception {
        UserInfoModel me = loginAs("13800000001");
        api.invite(applyAs(me, "J1004"), Arrays.asList(System.currentTimeMillis() + 86400000L), null, null);
        EventBus.getDefault().register(this, "onLoadUncheckedProgress");
        ShowFeedBackActivity tab = Robolectric.buildActivity(ShowFeedBackActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.src_list)).getRefreshableView();
        waitUntil(() -> !badge.isEmpty());
        // The tap goes to the row view the adapter returned; asking the adapter again for the same
        // position shows whether the read state was kept in its data rather than only in that old
        // view.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        View redrawn = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.GONE, redrawn.findViewById(R.id.ivUnchecked).getVisibility());
    }

    @Test
    public void aTimelineValueKeepsItsColons() throws Exception {
        String id = applyAs(loginAs("13800000001"), "J1004");
        // The note itself contains a full-width colon, like the item titles do.
        api.invite(id, Arrays.asList(System.currentTimeMillis() + 86400000L), "请携带：身份证、简历", null);
        // The current step is child 0 of llContent; item 2 of its llItems is the note.
        View now = ((LinearLayout) processPage(id).findViewById(R.id.llContent)).getChildAt(0);
        View note = ((LinearLayout) now.findViewById(R.id.llItems)).getChildAt(2);
        // Title and value both stay whole: the value is not cut at its own colon.
        assertEquals("说明：", text(note, R.id.tvItemTitle));
        assertEquals("请携带：身份证、简历", text(note, R.id.tvItemContent));
    }

    @Test
    public void theDetailShowsTheJobAndTheTimelineWithTheStepThatWaits() throws Exception {
        UserInfoModel me = loginAs("13800000001");
        String id = applyAs(me, "J1004");
        api.invite(id, Arrays.asList(System.currentTimeMillis() + 86400000L), null, null);

        ShowFeedBackDetailInfoActivity page = processPage(id);
        LinearLayout timeline = (LinearLayout) page.findViewById(R.id.llContent);
        assertEquals("物业客服", text(page.findViewById(R.id.llData), R.id.tvOfficeName));
        assertEquals("望京物业服务有限公司", text(page.findViewById(R.id.llData), R.id.tvCompanyName));
        // Two steps with the current one first: the invitation at index 0, the earlier booking at
        // index 1.
        assertEquals(2, timeline.getChildCount());
        View now = timeline.getChildAt(0);
        assertEquals("收到面试邀请", text(now, R.id.tvTitle));
        // Item 1 of the current step is the interview place.
        assertEquals("面试地点：", text(((LinearLayout) now.findViewById(R.id.llItems)).getChildAt(1), R.id.tvItemTitle));
        assertEquals("北京市朝阳区望京街10号", text(((LinearLayout) now.findViewById(R.id.llItems)).getChildAt(1), R.id.tvItemContent));
        // Only the current step carries an accept button; the earlier step has no tvAccept view at
        // all.
        assertEquals(View.VISIBLE, now.findViewById(R.id.tvAccept).getVisibility());
        assertEquals("预约成功", text(timeline.getChildAt(1), R.id.tvTitle));
        assertNull(timeline.getChildAt(1).findViewById(R.id.tvAccept));
        // Opening the detail clears the unread flag held by the api.
        assertFalse(api.processById(id).unchecked);

        // llOfficeInfo leads to the job page of the application's job.
        page.findViewById(R.id.llOfficeInfo).performClick();
        Intent job = shadowOf(page).getNextStartedActivity();
        assertEquals(OfficeInfoActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("J1004", job.getStringExtra("EXTRA_String_OfficeID"));
    }
}
