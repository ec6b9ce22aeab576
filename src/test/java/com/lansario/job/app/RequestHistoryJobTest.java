/*
 * Checks the finished-applications screen (RequestHistoryActivity) end to end. Three rejected
 * applications load two per page, and a pull-up loads the third. A second pull-up reports no more.
 * A tapped row opens its detail, and the swipe menu's 删除 removes the entry from the list and from
 * the server's history.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.widget.CustomPullToRefreshSwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;


/** 申请历史: the finished applications, page by page; one opens its details, a swipe deletes it. */
public class RequestHistoryJobTest extends AppTestCase {

    @Test
    public void historyPagesOpensAndDeletes() throws Exception {
        UserInfoModel me = loginAs("13800000003");
        String[] ids = {applyAs(me, "J1003-2"), applyAs(me, "J1004"), applyAs(me, "J2002")};
        // Rejected in reverse with 2 ms between, so each finish time differs and ids[0] finishes
        // last; the list shows newest first, so its first row is ids[0], J1003-2.
        for (int i = ids.length - 1; i >= 0; i--) {
            api.reject(ids[i], "经验不足");
            Thread.sleep(2);
        }
        // With two per page, three entries take two pages.
        pageSize(2);

        RequestHistoryActivity page = Robolectric.buildActivity(RequestHistoryActivity.class).setup().get();
        final CustomPullToRefreshSwipeMenuListView pull = (CustomPullToRefreshSwipeMenuListView) page.findViewById(R.id.lvList);
        final ListView list = pull.getRefreshableView();
        // The adapter count includes header and footer views, so extra + 2 means two entries are
        // in.
        final int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        waitUntil(() -> list.getAdapter().getCount() == extra + 2);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("超市收银员", text(first, R.id.tvOfficeName));
        assertEquals("简历筛选未通过", text(first, R.id.tvProcessName));

        pullUp(pull);
        waitUntil(() -> list.getAdapter().getCount() == extra + 3);
        pullUp(pull);
        // The second pull-up finds nothing left.
        waitUntil(() -> "没有更多了".equals(toast()));

        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowFeedBackDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        String shown = detail.getStringExtra("EXTRA_String_ProcessID");

        withText(list.getAdapter().getView(1, null, list), "删除").get(0).performClick();
        waitUntil(() -> list.getAdapter().getCount() == extra + 2);
        assertEquals("删除成功！", toast());
        // The history fetched afresh from offset 0 no longer holds the id in quotes.
        assertFalse(getAs(me, "progress/history?offset=0").toString().contains("\"" + shown + "\""));
        assertEquals(ids[0], shown);
    }
}
