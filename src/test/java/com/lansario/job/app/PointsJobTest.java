/*
 * Robolectric tests of the points screens: the goods page IntegralConvertActivity, whose list
 * header carries the score, the banner, the daily sign-in and the task rows; the redemption
 * history; and the my-points page. Each test logs in through AppTestCase and seeds the fake server
 * `api` with points, stock or past exchanges. It then builds the activity and polls with waitUntil
 * until the asynchronous load has filled the views. Finally it checks both what is shown and what
 * the server holds. The static helpers at the end read the ListView inside the
 * PullToRefreshListView and skip its header and footer views, so row indexes count only goods or
 * records.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AppTestCase;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.UtilityTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** 积分: my points and the daily sign-in, redeeming goods, the redemption history, 我的积分. */
public class PointsJobTest extends AppTestCase {
    /**
     * The account logged in by every test; tests that need a rival buyer log in a second number
     * through api.login.
     */
    static final String PHONE = "13700000021";

    @Test
    public void pointsPageShowsScoreGoodsAndTasksAndSignsIn() throws Exception {
        loginAs(PHONE);
        api.addPoints(PHONE, 120);
        // With acphoto set, the header is expected to hide the education upload row while still
        // showing the resume row.
        api.userOf(PHONE).acphoto = "files/diploma.png";
        final IntegralConvertActivity page = Robolectric.buildActivity(IntegralConvertActivity.class).setup().get();
        final View header = header(page);
        // The score comes from an asynchronous request after setup(), so the test polls rather
        // than reading it at once.
        waitUntil(() -> text(header, R.id.tv_intergralconvert_header_intergral).equals("120"));
        // The first child of bannerViewPager is the ViewPager itself; its adapter should hold
        // exactly one banner.
        assertEquals(1, ((ViewPager) ((ViewGroup) header.findViewById(R.id.bannerViewPager)).getChildAt(0)).getAdapter().getCount());
        View row = row(page, 1);
        assertEquals("电影票一张", text(row, R.id.tv_intergralconvert_name));
        assertEquals("300积分", text(row, R.id.tv_intergralconvert_intergral));
        assertEquals("限量20个", text(row, R.id.tv_intergralconvert_count));
        assertEquals("立即兑换", text(row, R.id.tv_intergralconvert));
        // rows() leaves out header and footer views, so 4 counts goods only.
        assertEquals(4, rows(list(page)));
        assertEquals(View.VISIBLE, header.findViewById(R.id.rluploadResume).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.rlUploadEducation).getVisibility());

        // Signing in adds 5 points: 120 becomes 125, both in the header and on the server.
        header.findViewById(R.id.rl_sign_in).performClick();
        waitUntil(() -> text(header, R.id.tv_intergralconvert_header_intergral).equals("125"));
        assertEquals("已签到", text(header, R.id.tv_sign_in));
        assertEquals("每日签到 积分+5", toast());
        assertEquals(125, api.userOf(PHONE).points);

        // tapOpens returns the started intent, so the URL extra passed to the browser can be
        // compared.
        Intent help = tapOpens(header.findViewById(R.id.tv_intergralconvert_header_getintergral), BrowserActivity.class);
        assertEquals(Constant.GET_URL_GET_INTEGRAL_HELP(), help.getStringExtra(BrowserActivity.EXTRA_String_WebURL));
        tapOpens(header.findViewById(R.id.btn_resume), MyResumeActivity.class);
    }

    @Test
    public void redeemsAGoodWithEnoughPoints() throws Exception {
        loginAs(PHONE);
        api.addPoints(PHONE, 450);
        IntegralConvertActivity page = open();
        // Row 1 is the 300-point good G2, so 450 − 300 = 150 points should remain.
        row(page, 1).findViewById(R.id.tv_intergralconvert).performClick();
        assertEquals("确认花300积分兑换？", dialogText(R.id.tvTitle));
        dialog().findViewById(R.id.tvOk).performClick();
        waitUntil(() -> "兑换成功！".equals(dialogText(R.id.tvTitle)));
        assertEquals("请保持手机畅通，我们的客服会在2-5个工作日内联系您", dialogText(R.id.tvContent));
        dialog().findViewById(R.id.tvOK).performClick();
        assertEquals("150", text(header(page), R.id.tv_intergralconvert_header_intergral));
        // The redemption also lowers G2's stock on the server; the second element of its stock
        // array should read 6 afterwards.
        assertEquals(6, api.stock("G2")[1]);
        assertEquals(150, api.userOf(PHONE).points);
    }

    @Test
    public void redeemNeedsPointsAndStock() throws Exception {
        loginAs(PHONE);
        IntegralConvertActivity page = open();
        // Row 0 costs 100 and this user has no points, so the page refuses in a dialog without
        // confirming.
        row(page, 0).findViewById(R.id.tv_intergralconvert).performClick();
        assertEquals("你的积分不足！", dialogText(R.id.tvTitle));
        View soldOut = row(page, 2).findViewById(R.id.tv_intergralconvert);
        assertEquals("已兑完", text(soldOut));
        // Counting the shown dialogs before and after the tap proves that tapping a sold-out
        // button opens nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        soldOut.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // the last ones go to someone else while the page is open: the server's 602 marks the row
        api.addPoints(PHONE, 450);
        // Reopened so the page shows the 450 points just added while G2 still appears in stock.
        page = open();
        UserInfoModel other = GSON.fromJson(api.login("13700000022"), UserInfoModel.class);
        api.addPoints("13700000022", 4500);
        // 15 redemptions by the other account use up G2 on the server after this page loaded, so
        // the page still offers it.
        for (int i = 0; i < 15; i++) {
            getAs(other, "points/exchange?id=G2");
        }
        // The confirmed request is refused by the server; the page must relabel the row as sold
        // out and take no points, leaving 450.
        row(page, 1).findViewById(R.id.tv_intergralconvert).performClick();
        dialog().findViewById(R.id.tvOk).performClick();
        waitUntil(() -> "该商品已兑完".equals(dialogText(R.id.tvTitle)));
        assertEquals("已兑完", text(row(page, 1), R.id.tv_intergralconvert));
        assertEquals(450, api.userOf(PHONE).points);
    }

    @Test
    public void historyListsMyExchangesPageByPage() throws Exception {
        // Two exchanges are made: G1, which is then delivered, and G4, which is still pending. The
        // history lists G4 first and G1 on the next page.
        UserInfoModel user = loginAs(PHONE);
        api.addPoints(PHONE, 400);
        getAs(user, "points/exchange?id=G1");
        api.deliverExchanges(PHONE);
        getAs(user, "points/exchange?id=G4");
        // One record per page, so each pull-up should add exactly one row.
        pageSize(1);
        IntegralConvertActivity page = open();
        // llRight in the title bar opens the history.
        page.findViewById(R.id.llRight).performClick();
        IntegralConverHistoryActivity history = opened(IntegralConverHistoryActivity.class);
        final PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.src_list);
        waitUntil(() -> rows(list.getRefreshableView()) == 1);
        View row = row(list.getRefreshableView(), 0);
        assertEquals("30元超市购物卡", text(row, R.id.tv_giftName));
        assertEquals("发放中", text(row, R.id.tv_giftState));
        // The time column is compared with the first stored exchange's timestamp, formatted with
        // UtilityTime.sdf_15.
        assertEquals(UtilityTime.sdf_15.format(new Date(api.userOf(PHONE).exchanges.get(0).time)), text(row, R.id.tv_giftTime));
        assertEquals("280积分", text(row, R.id.tv_gift_integral));

        pullUp(list);
        waitUntil(() -> rows(list.getRefreshableView()) == 2);
        row = row(list.getRefreshableView(), 1);
        assertEquals("10元话费", text(row, R.id.tv_giftName));
        assertEquals("已发放", text(row, R.id.tv_giftState));
        pullUp(list);
        // A third pull-up finds nothing more: a toast appears and the count stays at 2.
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(2, rows(list.getRefreshableView()));
    }

    @Test
    public void emptyHistoryLeadsBackToTheGoods() throws Exception {
        loginAs(PHONE);
        final IntegralConverHistoryActivity history = Robolectric.buildActivity(IntegralConverHistoryActivity.class).setup().get();
        // With no exchanges, the empty view is shown; its button finishes the history and returns
        // to the goods.
        waitUntil(() -> history.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        history.findViewById(R.id.btn_convert_gift).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void myPointsShowsScoreAndTaskStampsAndOpensItsRows() throws Exception {
        loginAs(PHONE);
        api.addPoints(PHONE, 120);
        api.userOf(PHONE).acphoto = "files/diploma.png";
        // With acphoto set, only the education stamp shows, and its row stops taking clicks; the
        // sign-in stamp appears only after signing in.
        final MyIntegralActivity mine = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        View stamp = mine.findViewById(R.id.iv_signin_stamp);
        waitUntil(() -> "120".equals(text(mine, R.id.tv_integral)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_education_stamp).getVisibility());
        assertFalse(mine.findViewById(R.id.rl_upload_education).isClickable());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_resume_stamp).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_share_stamp).getVisibility());
        assertEquals(View.GONE, stamp.getVisibility());
        assertEquals("每日签到", text(mine, R.id.tv_sign_in));

        mine.findViewById(R.id.rl_sign_in).performClick();
        waitUntil(() -> "125".equals(text(mine, R.id.tv_integral)));
        assertEquals(View.VISIBLE, stamp.getVisibility());
        assertEquals("已签到", text(mine, R.id.tv_sign_in));
        assertEquals(125, api.userOf(PHONE).points);

        Intent help = tapOpens(mine.findViewById(R.id.tv_integral_get_help), BrowserActivity.class);
        assertEquals(Constant.GET_URL_GET_INTEGRAL_HELP(), help.getStringExtra(BrowserActivity.EXTRA_String_WebURL));
        tapOpens(mine.findViewById(R.id.rl_resume), PerfectInfoActivity.class);
        later();
        mine.findViewById(R.id.rl_share_position).performClick();
        // The share task only explains how to share a job; it opens no other page.
        assertEquals("你可以在职位详情页面点击右上角的分享按钮给小伙伴分享职位", dialogText(R.id.tvTitle));
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws Exception {
        loginAs(PHONE);
        api.addPoints(PHONE, 120);
        // The controller is kept so this activity can later be paused, stopped and restarted as if
        // the user had navigated away and back.
        ActivityController<MyIntegralActivity> shown = Robolectric.buildActivity(MyIntegralActivity.class).setup();
        final MyIntegralActivity mine = shown.get();
        waitUntil(() -> "120".equals(text(mine, R.id.tv_integral)));
        // tv_integral_convert opens the goods page; this page is then paused and stopped as it
        // would be behind it.
        tap(mine.findViewById(R.id.tv_integral_convert));
        shown.pause().stop();
        IntegralConvertActivity page = opened(IntegralConvertActivity.class);
        final View header = header(page);
        waitUntil(() -> "120".equals(text(header, R.id.tv_intergralconvert_header_intergral)));
        later();
        header.findViewById(R.id.rl_sign_in).performClick();
        waitUntil(() -> "已签到".equals(text(header, R.id.tv_sign_in)));

        // back on 我的积分, which reloads
        shown.restart().resume();
        // Restarting reloads from the server, which now reports 125 points and today's sign-in
        // made on the other page.
        waitUntil(() -> "125".equals(text(mine, R.id.tv_integral)));
        assertEquals("已签到", text(mine, R.id.tv_sign_in));
        // the server refuses a second sign-in all the same
        later();
        // Tapping sign-in again still sends a request; the server's refusal shows as a toast, and
        // the score stays at 125.
        mine.findViewById(R.id.rl_sign_in).performClick();
        waitUntil(() -> "今天已经签到过了，明天再来吧".equals(toast()));
        assertEquals("125", text(mine, R.id.tv_integral));
        assertEquals(125, api.userOf(PHONE).points);
    }

    @Test
    public void theCheckCountsTheSignInShownInTheHeader() throws Exception {
        loginAs(PHONE);
        // 95 + 5 = 100 is exactly row 0's price, so the confirm dialog proves the check uses the
        // score after signing in, not the 95 loaded first.
        api.addPoints(PHONE, 95);
        IntegralConvertActivity page = open();
        final View header = header(page);
        header.findViewById(R.id.rl_sign_in).performClick();
        waitUntil(() -> text(header, R.id.tv_intergralconvert_header_intergral).equals("100"));
        row(page, 0).findViewById(R.id.tv_intergralconvert).performClick();
        assertEquals("确认花100积分兑换？", dialogText(R.id.tvTitle));
    }

    @Test
    public void pullingUpLoadsTheNextGoods() throws Exception {
        // Two goods per page: the first load shows 2, and one pull-up brings the total to 4.
        pageSize(2);
        final IntegralConvertActivity page = open();
        pullUp((PullToRefreshListView) page.findViewById(R.id.src_list));
        waitUntil(() -> rows(list(page)) == 4);
        // the banner stays after the second page
        assertEquals(1, ((ViewPager) ((ViewGroup) header(page).findViewById(R.id.bannerViewPager)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void buyingTheLastOneMarksTheGoodSoldOut() throws Exception {
        loginAs(PHONE);
        api.addPoints(PHONE, 300);
        UserInfoModel other = GSON.fromJson(api.login("13700000022"), UserInfoModel.class);
        api.addPoints("13700000022", 4200);
        // 14 redemptions by the other account leave one G2, so this user's redemption takes the
        // last and the row should turn sold out at once.
        for (int i = 0; i < 14; i++) {
            getAs(other, "points/exchange?id=G2");
        }
        IntegralConvertActivity page = open();
        row(page, 1).findViewById(R.id.tv_intergralconvert).performClick();
        dialog().findViewById(R.id.tvOk).performClick();
        waitUntil(() -> "兑换成功！".equals(dialogText(R.id.tvTitle)));
        assertEquals("已兑完", text(row(page, 1), R.id.tv_intergralconvert));
    }

    @Test
    public void historyShowsTheRecordsReloadedAfterAFailure() throws Exception {
        UserInfoModel user = loginAs(PHONE);
        api.addPoints(PHONE, 280);
        getAs(user, "points/exchange?id=G4");
        // The first load fails while offline and shows llInternetError; tapping it after going
        // back online reloads the one record and shows the list.
        offline(true);
        final IntegralConverHistoryActivity history = Robolectric.buildActivity(IntegralConverHistoryActivity.class).setup().get();
        waitUntil(() -> history.findViewById(R.id.llInternetError).getVisibility() == View.VISIBLE);
        offline(false);
        tap(history.findViewById(R.id.llInternetError));
        final PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.src_list);
        waitUntil(() -> rows(list.getRefreshableView()) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /**
     * The adapter's count includes the ListView's header and footer views, so both are subtracted:
     * one header, 4 goods and one footer give 6 − 1 − 1 = 4.
     */
    static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        // Index i is shifted past the header views, and a null convertView builds a fresh row from
        // the current data, so callers fetch a row again after a change.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static IntegralConvertActivity open() throws Exception {
        final IntegralConvertActivity page = Robolectric.buildActivity(IntegralConvertActivity.class).setup().get();
        // Waits until at least one good is listed, so callers can read rows right away.
        waitUntil(() -> rows(list(page)) > 0);
        return page;
    }

    static ListView list(IntegralConvertActivity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.src_list)).getRefreshableView();
    }

    static View header(IntegralConvertActivity page) {
        ListView lv = list(page);
        // The page's own header is taken to be the last header view, at index
        // getHeaderViewsCount() − 1.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
    }

    static View row(IntegralConvertActivity page, int i) {
        // i counts goods from 0, not counting header views.
        return row(list(page), i);
    }
}
