/*
 * Tests the job lists against the test server's Beijing and Shanghai jobs. It covers pull-up
 * paging in twenties up to the last page, server banners and hot words, the filter bar's filters
 * and sorts, keyword search and its history, categories, albums opened by links, and the retry
 * view after failed loads. One test holds back the server's answer to a first filter load to check
 * that a later filter's result is not overwritten. Helpers open filter pop-ups by title, search
 * through the keyboard action, and read a job's title straight from the server's detail endpoint.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.filter.FilterViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * 职位列表：好工作、淘工作、筛选与排序、关键字搜索、职位类别、专题，数据来自服务器（北京、上海两城的职位）。
 */
public class JobListJobTest extends AppTestCase {

    @Test
    public void goodJobListsTheCitysJobsTwentyAPage() throws Exception {
        // Together with the four Beijing jobs the other tests list, these 36 make 40: two full
        // pages of 20, then a third pull finds no more.
        for (int i = 1; i <= 36; i++) {
            api.postJob("J1001", "北京销售" + i);
        }
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.lvGoodJobs);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> titlesOf(list).size() == 20);
        assertTrue(titlesOf(list).containsAll(List.of("超市收银员", "电话销售专员", "IT运维工程师", "物业客服")));
        // 银行电话客服 is listed in the Shanghai test, so it must not show in Beijing.
        assertTrue(!titlesOf(list).contains("银行电话客服"));

        // 广告条是服务器的两张图
        ConvenientBanner banner = (ConvenientBanner) home.findViewById(R.id.cbAutoViewPager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        pullUp(ptr);
        waitUntil(() -> titlesOf(list).size() == 40);
        assertEquals(View.VISIBLE, banner.getVisibility());
        pullUp(ptr);
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(40, titlesOf(list).size());
        // After the last page, pull-up is turned off and only pull-down remains.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        // 一行打开这个职位
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent job = shadowOf(home).getNextStartedActivity();
        assertEquals(OfficeInfoActivity.class.getName(), job.getComponent().getClassName());
        // The title is fetched from the server by the intent's id and must match the clicked row.
        assertEquals(titlesOf(list).get(1), titleOfJob(job.getStringExtra("EXTRA_String_OfficeID")));

        // 搜索框带着服务器的热词
        Intent search = tapOpens(home.findViewById(R.id.llSearch), FindJobSearchActivity.class);
        assertEquals(List.of("销售", "客服", "前台", "收银员", "五险一金", "双休"),
                search.getStringArrayListExtra(FindJobSearchActivity.EXTRA_String_HotWords));
    }

    @Test
    public void selectJobListsItsOwnEndpointsJobs() throws Exception {
        // Twenty posted Shanghai jobs plus three seeded ones make 23: a first page of 20 and a
        // second of 3.
        for (int i = 1; i <= 20; i++) {
            api.postJob("J2001", "上海客服" + i);
        }
        locateAt("上海", "上海市浦东新区世纪大道100号", 31.2363, 121.5031);
        SelectJobActivity tab = Robolectric.buildActivity(SelectJobActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.src_list);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> titlesOf(list).size() == 20);
        ConvenientBanner banner = (ConvenientBanner) tab.findViewById(R.id.cbAutoViewPager);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        pullUp(ptr);
        // A second pull before the page arrives asks for nothing more (no page is skipped).
        pullUp(ptr);
        waitUntil(() -> titlesOf(list).size() == 23);
        assertTrue(titlesOf(list).containsAll(List.of("银行电话客服", "销售代表", "财务助理")));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // 最后一页：列表尾显示没有更多，不能再上拉
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        // Adapter rows are the headers, the 23 jobs, one more row, and the list's footers.
        assertEquals(list.getHeaderViewsCount() + 23 + 1 + list.getFooterViewsCount(), list.getAdapter().getCount());

        // The header count alone is the position of the first job row.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent job = shadowOf(tab).getNextStartedActivity();
        assertEquals(OfficeInfoActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(titlesOf(list).get(0), titleOfJob(job.getStringExtra("EXTRA_String_OfficeID")));
    }

    @Test
    public void eachFilterAndSortReloadsTheList() throws Exception {
        GoodJobActivity home = homeInBeijing();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        FilterViewGroup bar = (FilterViewGroup) home.findViewById(R.id.filterViewGroup);

        choose(bar, R.id.jobTypeTitle, R.id.filterJobTypePopWindow, "客服");
        waitUntil(() -> titlesOf(list).equals(List.of("物业客服")));
        choose(bar, R.id.jobTypeTitle, R.id.filterJobTypePopWindow, "不限");
        waitUntil(() -> titlesOf(list).size() == 4); // one reload at a time: answers may arrive out of order
        // itemsOf opens the area pop-up if no content is shown; Beijing's areas begin with 不限 and
        // then districts.
        assertEquals(List.of("不限", "东城区", "西城区", "朝阳区"), itemsOf(bar, R.id.jobAreaTitle, R.id.filterJobAreaPopWindow).subList(0, 4));
        choose(bar, R.id.jobAreaTitle, R.id.filterJobAreaPopWindow, "朝阳区");
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员", "物业客服")));
        choose(bar, R.id.jobAreaTitle, R.id.filterJobAreaPopWindow, "不限");
        waitUntil(() -> titlesOf(list).size() == 4);
        choose(bar, R.id.interviewTimeTitle, R.id.filterInterviewTimePopWindow, "明天");
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员")));
        choose(bar, R.id.interviewTimeTitle, R.id.filterInterviewTimePopWindow, "不限");
        waitUntil(() -> titlesOf(list).size() == 4);

        choose(bar, R.id.sortTitle, R.id.filterSortPopWindow, "月薪从高到低");
        // Each sort reorders the same four Beijing jobs, by salary, by distance from the set
        // location, and by company size.
        waitUntil(() -> titlesOf(list).equals(List.of("IT运维工程师", "电话销售专员", "物业客服", "超市收银员")));
        choose(bar, R.id.sortTitle, R.id.filterSortPopWindow, "距离最近");
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员", "超市收银员", "IT运维工程师", "物业客服")));
        choose(bar, R.id.sortTitle, R.id.filterSortPopWindow, "公司规模从大到小");
        waitUntil(() -> titlesOf(list).equals(List.of("超市收银员", "电话销售专员", "IT运维工程师", "物业客服")));

        // The sub-filter checkbox narrows the list to 超市收银员 alone.
        bar.getSubFilterCheckBox().performClick();
        waitUntil(() -> titlesOf(list).equals(List.of("超市收银员")));
    }

    @Test
    public void aSecondFilterPickedBeforeTheFirstAnswersDropsTheFirstLoad() throws Exception {
        GoodJobActivity home = homeInBeijing();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        FilterViewGroup bar = (FilterViewGroup) home.findViewById(R.id.filterViewGroup);

        // 客服's load reaches the server, which keeps its answer back until 销售's has come
        AtomicInteger held = holdNextAnswer("jobs/index");
        choose(bar, R.id.jobTypeTitle, R.id.filterJobTypePopWindow, "客服");
        waitUntil(() -> held.get() == 1);
        // dropped or delivered, 客服's request finishes in the queue it went out from
        AtomicBoolean firstDone = new AtomicBoolean();
        // The listener is added after the first request is already out; it still sees that request
        // finish, since finished listeners are called on completion.
        mHttpClient.volleyRQ.addRequestFinishedListener(r -> {
            if (r.getUrl().contains("jobs/index")) {
                firstDone.set(true);
            }
        });
        choose(bar, R.id.jobTypeTitle, R.id.filterJobTypePopWindow, "销售");
        // 销售's answer shows while 客服's is still held.
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员")));
        letGo(held);
        waitUntil(firstDone::get);
        // Once the held answer is released and its request has finished, the list still shows 销售's
        // result, so the late answer was dropped.
        assertEquals(List.of("电话销售专员"), titlesOf(list));
    }

    /**
     * The server keeps back its answer to the next request on the path, the others pass: held turns 1 once
     * that request is in, and letGo(held) lets the answer go.
     */
    private AtomicInteger holdNextAnswer(String path) {
        AtomicInteger held = new AtomicInteger();
        // The route is swapped under the api's lock, the same one the comment below says request
        // handling holds, so no request sees the map half changed.
        synchronized (api) {
            Map<String, Function<Object, Object>> routes = ReflectionHelpers.getField(api, "routes");
            Function<Object, Object> answer = routes.get(path);
            routes.put(path, call -> {
                // Only the call that moves held from 0 to 1 waits; every other call, and later
                // ones, go straight to the saved answer.
                if (held.compareAndSet(0, 1)) {
                    // Backend.handle holds the backend's lock: waiting on it lets the other requests in
                    long until = System.currentTimeMillis() + 30000;
                    // The loop ends when letGo sets 2 or after 30 s, so a test that never lets go
                    // cannot block the server forever; each wait rechecks at least once a second.
                    while (held.get() == 1 && System.currentTimeMillis() < until) {
                        try {
                            api.wait(1000);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                // answer is the route as it was before, so the held call returns the normal result
                // once released.
                return answer.apply(call);
            });
        }
        return held;
    }

    private void letGo(AtomicInteger held) {
        synchronized (api) {
            // 2 ends the wait loop, and notifyAll under the same lock wakes it at once rather than
            // at its next one-second timeout.
            held.set(2);
            api.notifyAll();
        }
    }

    /** Opens a filter of the bar and taps the item that starts with the text. */
    private static void choose(FilterViewGroup bar, int titleId, int popId, String item) {
        // Only the first item starting with the text is clicked; if none matches, an
        // AssertionError lists the options.
        List<String> items = itemsOf(bar, titleId, popId);
        ListView pop = (ListView) bar.findViewById(popId).findViewById(R.id.lvPopContent);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).startsWith(item)) {
                shadowOf(pop).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(item + " not in " + items);
    }

    private static List<String> itemsOf(FilterViewGroup bar, int titleId, int popId) {
        // The title is tapped only when the bar shows no pop-up content.
        if (!bar.isContentShown()) {
            bar.findViewById(titleId).performClick();
        }
        ListView pop = (ListView) bar.findViewById(popId).findViewById(R.id.lvPopContent);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < pop.getAdapter().getCount(); i++) {
            items.add((String) pop.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void searchListsTheMatchesAndRemembersTheKeyword() throws Exception {
        FindJobSearchActivity search = openSearch();
        ViewGroup hotWords = (ViewGroup) search.findViewById(R.id.autoView_hotWords);
        // Six hot words, the same six the search intent carried in the first test.
        assertEquals(6, hotWords.getChildCount());
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.src_list)).getRefreshableView();
        ListView history = (ListView) search.findViewById(R.id.lvHotWords);

        // 点热词“客服”即搜索，有结果才记进历史
        ((ViewGroup) hotWords.getChildAt(1)).findViewById(R.id.tvName).performClick();
        later();
        waitUntil(() -> titlesOf(results).equals(List.of("物业客服")));
        assertEquals(List.of("客服"), textsOf(history, R.id.tvName));

        // A keyword with no match shows the empty view and adds nothing to history.
        cancelAndSearch(search, "无此职位");
        waitUntil(() -> search.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(List.of("客服"), textsOf(history, R.id.tvName));

        // 历史记录里的一行再搜一次
        search.findViewById(R.id.tvSearchOrCancel).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.llHistory).getVisibility());
        shadowOf(history).performItemClick(0);
        later();
        // The results must also be shown again, since the history view was showing before.
        waitUntil(() -> titlesOf(results).equals(List.of("物业客服")) && results.isShown());
    }

    @Test
    public void searchHistoryIsDeletedByRowOrCleared() throws Exception {
        FindJobSearchActivity search = openSearch();
        ListView history = (ListView) search.findViewById(R.id.lvHotWords);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.src_list)).getRefreshableView();
        later();
        search.findViewById(R.id.tvSearchOrCancel).performClick();
        // Searching with an empty box only toasts.
        assertEquals("请输入关键字，再进行搜索！", toast());

        later();
        cancelAndSearch(search, "客服");
        waitUntil(() -> titlesOf(results).size() == 1);
        // 历史记录的高度随行数变化
        int oneRow = history.getLayoutParams().height;
        assertTrue(oneRow > 0);
        cancelAndSearch(search, "销售");
        waitUntil(() -> textsOf(history, R.id.tvName).size() == 2);

        // The long press is sent through the listener for row 0; first records that row's keyword
        // to check it is the one removed after confirming.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        String first = textsOf(history, R.id.tvName).get(0);
        confirm("删除该条记录");
        assertEquals(1, textsOf(history, R.id.tvName).size());
        // With one row left, the height returns to the one-row value measured earlier.
        assertEquals(oneRow, history.getLayoutParams().height);
        assertTrue(!textsOf(history, R.id.tvName).contains(first));

        later();
        search.findViewById(R.id.tvClearHistory).performClick();
        confirm("清除历史记录");
        assertEquals(0, textsOf(history, R.id.tvName).size());
        assertEquals(View.GONE, search.findViewById(R.id.llHistory).getVisibility());
        // Clearing also empties the stored history, not just the list.
        assertEquals(0, com.lansario.job.util.mDataBaseHelper.getDBInstance(search).GethotWordHistory().size());
    }

    /** The search screen as the 好工作 tab's search box opens it. */
    private FindJobSearchActivity openSearch() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        // Waits until the static hot word list, which the search box passes on, holds 双休, the
        // server's last hot word.
        waitUntil(() -> GoodJobActivity.hotwords.contains("双休"));
        tap(home.findViewById(R.id.llSearch));
        return opened(FindJobSearchActivity.class);
    }

    /** Leaves the results (if shown), types a keyword and presses the keyboard's search key. */
    private static void cancelAndSearch(FindJobSearchActivity search, String keyword) {
        TextView button = (TextView) search.findViewById(R.id.tvSearchOrCancel);
        // When results are up the button reads cancel, so it is tapped first to leave them.
        if (!button.getText().toString().equals(search.getString(R.string.buttonTitle_searchoffice_search))) {
            later();
            button.performClick();
        }
        EditText box = (EditText) search.findViewById(R.id.etKeyWords);
        box.setText(keyword);
        // The search starts from the keyboard's search action, not from the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        later();
    }

    @Test
    public void aCategoryListsOnlyItsJobs() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.recyclerView);
        waitUntil(() -> GoodJobActivity.hotwords.contains("双休"));
        // A 100 ms idle lets the RecyclerView lay out its rows, so a view holder exists at
        // position 0.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View sales = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("销售", text(sales, R.id.tvName));
        sales.performClick();

        ClassJobListActivity category = opened(ClassJobListActivity.class);
        assertEquals("销售", text(((MyAppTitle) category.findViewById(R.id.myNewAppTitle)).getCenterTextView()));
        ListView list = ((PullToRefreshListView) category.findViewById(R.id.src_list)).getRefreshableView();
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员")));
    }

    @Test
    public void anAlbumLinkListsTheAlbumsJobs() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        // The app-scheme link becomes the album screen's intent, as a link in a page would.
        Intent link = UtilityBusiness.GetJumpIntent(RuntimeEnvironment.getApplication(), "xiangcaozhaopin://album?id=A1");
        AlbumsJobListActivity album = Robolectric.buildActivity(AlbumsJobListActivity.class, link).setup().get();
        ListView list = ((PullToRefreshListView) album.findViewById(R.id.src_list)).getRefreshableView();
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员", "物业客服", "财务助理")));

        // +2 picks the third job, 财务助理.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 2);
        Intent job = shadowOf(album).getNextStartedActivity();
        assertEquals("财务助理", titleOfJob(job.getStringExtra("EXTRA_String_OfficeID")));
    }

    @Test
    public void goodJobsThatFailedToLoadShowTheRetryViewAndReloadOnATap() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        offline(true);
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.lvGoodJobs);
        // While offline the error view shows in place of the list; once back online, a tap on it
        // reloads the jobs.
        waitUntil(() -> home.findViewById(R.id.llInternetError).isShown() && !ptr.isShown());
        offline(false);
        tap(home.findViewById(R.id.llInternetError));
        waitUntil(() -> titlesOf(ptr.getRefreshableView()).size() == 4 && ptr.isShown());
    }

    @Test
    public void anAlbumThatFailedToLoadReloadsOnATap() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        offline(true);
        Intent link = UtilityBusiness.GetJumpIntent(RuntimeEnvironment.getApplication(), "xiangcaozhaopin://album?id=A1");
        AlbumsJobListActivity album = started(AlbumsJobListActivity.class, link, R.id.llInternetError);
        offline(false);
        tap(album.findViewById(R.id.llInternetError));
        ListView list = ((PullToRefreshListView) album.findViewById(R.id.src_list)).getRefreshableView();
        waitUntil(() -> titlesOf(list).size() == 3 && list.isShown());
    }

    @Test
    public void anAlbumTheServerRefusesShowsTheRetryView() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        Intent link = UtilityBusiness.GetJumpIntent(RuntimeEnvironment.getApplication(), "xiangcaozhaopin://album?id=A9");
        started(AlbumsJobListActivity.class, link, R.id.llInternetError);
        // The server refuses album A9; its message is toasted and the retry view shows.
        assertEquals("专题不存在", toast());
    }

    @Test
    public void aFairsBannerOfTwoKeepsBothPagesAsItTurns() throws Exception {
        SessionProgressActivity fairs = Robolectric.buildActivity(SessionProgressActivity.class).setup().get();
        ViewPager top = (ViewPager) fairs.findViewById(R.id.vpTop);
        // The adapter reports Integer.MAX_VALUE items once loaded, so the pager can turn without
        // end.
        waitUntil(() -> top.getAdapter().getCount() == Integer.MAX_VALUE);
        top.setCurrentItem(1, false);
        top.setCurrentItem(2, false);
        // After turning to items 1 and 2 the pager still holds two child views, one for each page.
        assertEquals(2, top.getChildCount());
    }

    /**
     * Reads data.title straight from the server's job detail JSON, without going through any
     * screen.
     */
    private String titleOfJob(String id) throws Exception {
        return com.google.gson.JsonParser.parseString(new String(new java.net.URL(server.base("api") + "job/detail?id=" + id)
                .openStream().readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data").get("title").getAsString();
    }
}
