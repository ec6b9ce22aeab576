/*
 * Robolectric tests for choosing the user's position: a GPS fix turned into an address by a test
 * geocoder, a failed fix, a search that makes a city-only position precise, switching among open
 * and unopened cities, and the history of chosen places. Each test seeds state first, then builds
 * activities and clicks their views. Checks cover the screen and what a choice writes:
 * GoodJobActivity.mAppInfoModel, the EditSharedPreferences copy, the locationHistories table and
 * the job list reloaded for the new place.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.mDataBaseHelper;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.filter.FilterViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

/**
 * 设置我的位置和城市：GPS 定位、地址检索、切换城市、历史记录；选定后列表按新位置重新加载。
 */
public class LocationJobTest extends AppTestCase {
    /**
     * Job titles expected once the city is 上海; callers pair containsAll with a size of 3, so the
     * order of the rows is not checked.
     */
    private static final List<String> SHANGHAI = List.of("银行电话客服", "销售代表", "财务助理");

    @Test
    public void theGpsAddressBecomesTheLocationOnFirstRun() throws Exception {
        // A fix at 31.2363, 121.5031 and a geocoder place at the same point, so the GPS row is
        // expected to show that place's address line.
        fixAt(31.2363, 121.5031);
        TestGeocoder.places.add(place("上海市", "上海市浦东新区世纪大道100号", 31.2363, 121.5031));
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        Intent ask = shadowOf(home).getNextStartedActivity();
        // The first run is marked by -1 in EXTRA_int_AutoLocation; the default 0 passed here means
        // a missing extra fails the check.
        assertEquals(-1, ask.getIntExtra(LocationActivity.EXTRA_int_AutoLocation, 0));

        LocationActivity location = started(LocationActivity.class, ask);
        TextView gps = (TextView) location.findViewById(R.id.tv_location_details);
        waitUntil(() -> gps.getText().toString().equals("上海市浦东新区世纪大道100号"));
        assertEquals(View.VISIBLE, location.findViewById(R.id.tvUsedTip).getVisibility());
        later();
        location.findViewById(R.id.ll_auto_location_content).performClick();

        assertTrue(location.isFinishing());
        // The place's locality is 上海市, yet the stored city is 上海, while latText keeps the full
        // address line.
        assertEquals("上海", GoodJobActivity.mAppInfoModel.city);
        assertEquals("上海市浦东新区世纪大道100号", EditSharedPreferences.getAppInfoModel().latText);
        // history().get(0) is the newest entry, so the accepted place is recorded in the history
        // table as well as in memory and preferences.
        assertEquals("上海", history().get(0).city);
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        waitUntil(() -> titlesOf(list).size() == 3);
        assertTrue(titlesOf(list).containsAll(SHANGHAI));
        assertEquals("上海市浦东新区世纪大道100号", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void withoutAFixTheGpsRowAsksToRetry() throws Exception {
        // Permission is granted and both providers are off, so the failure text comes from having
        // no provider, not from a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TextView gps = (TextView) location.findViewById(R.id.tv_location_details);
        waitUntil(() -> gps.getText().toString().equals("定位失败,请点击重新定位或手动输入地址检索"));

        // 没有定位结果时点这一行就重新定位
        later();
        location.findViewById(R.id.ll_auto_location_content).performClick();
        assertEquals("重新定位中...", gps.getText().toString());
        assertTrue(!location.isFinishing());
    }

    @Test
    public void anAddressFromTheSearchIsAPreciseLocation() throws Exception {
        // A stored position that names only the city, with no address text and zero coordinates;
        // this is what later makes the distance sort ask for an address.
        locateAt("北京", "", 0, 0);
        SelectJobActivity tab = Robolectric.buildActivity(SelectJobActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.src_list)).getRefreshableView();
        waitUntil(() -> titlesOf(list).size() == 4);

        // 只有城市时“距离最近”不能选
        FilterViewGroup bar = (FilterViewGroup) tab.findViewById(R.id.filterViewGroup);
        bar.findViewById(R.id.sortTitle).performClick();
        // Item 2 of the sort popup is the distance sort, as the title checked at the end shows.
        shadowOf((ListView) bar.findViewById(R.id.filterSortPopWindow).findViewById(R.id.lvPopContent)).performItemClick(2);
        confirm("您没有填写详细的地址,无法获取精准位置");
        Intent perfect = shadowOf(tab).getNextStartedActivity();
        // Confirming the prompt starts the location screen flagged to collect a precise position;
        // that same intent is reused below.
        assertTrue(perfect.getBooleanExtra(LocationActivity.EXTRA_boolean_ISPerfectLocation, false));

        // Two places, one per city; the search offers a single tip and choosing it yields the 北京
        // place, so only the current city's results reach the list.
        TestGeocoder.places.add(place("北京市", "建国路88号", 39.9056, 116.47));
        TestGeocoder.places.add(place("上海市", "世纪大道100号", 31.2363, 121.5031));
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, perfect).setup().get();
        ((EditText) location.findViewById(R.id.et_keyword)).setText("大道");
        ListView tips = (ListView) location.findViewById(R.id.lv_tips);
        waitUntil(() -> tips.getAdapter() != null && tips.getVisibility() == View.VISIBLE);
        assertEquals(1, tips.getAdapter().getCount());
        shadowOf(tips).performItemClick(0);

        assertTrue(location.isFinishing());
        assertEquals("建国路88号", GoodJobActivity.mAppInfoModel.latText);
        assertEquals(39.9056, GoodJobActivity.mAppInfoModel.latLonPoint.getLatitude(), 1e-9);
        // 定位精确了：列表改按距离最近排
        waitUntil(() -> titlesOf(list).equals(List.of("电话销售专员", "超市收银员", "IT运维工程师", "物业客服")));
        // The sort title switches to 距离最近 by itself once the position is precise, without a second
        // visit to the popup.
        assertEquals("距离最近", ((TextView) bar.getSortTitle().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theCityListSwitchesToAnOpenCityOnly() throws Exception {
        GoodJobActivity home = homeInBeijing();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        LocationActivity location = fromAddressBar(home);
        TextView title = ((MyAppTitle) location.findViewById(R.id.widget_navigation)).getCenterTextView();
        assertEquals("北京", title.getText().toString());

        later();
        title.performClick();
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView open = (ListView) cities.getContentView().findViewById(R.id.lvAvailableCity);
        // The unopened list settles at 2 entries; the next test shows this is the server's answer
        // replacing a bundled list of 3.
        waitUntil(() -> ((ListView) cities.getContentView().findViewById(R.id.lvUnAvailableCity)).getAdapter().getCount() == 2);
        ListView closed = (ListView) cities.getContentView().findViewById(R.id.lvUnAvailableCity);
        assertEquals("广州", closed.getAdapter().getItem(0));
        shadowOf(closed).performItemClick(0);
        assertEquals("该城市尚未开放,敬请期待", toast());

        assertEquals("上海", open.getAdapter().getItem(1));
        // Item 1 of the open list is 上海, as checked just above; choosing it changes the title, and
        // the home list is checked for 上海 jobs after the back press.
        shadowOf(open).performItemClick(1);
        assertEquals("上海", title.getText().toString());
        location.onBackPressed();
        waitUntil(() -> titlesOf(list).size() == 3);
        assertTrue(titlesOf(list).containsAll(SHANGHAI));
        assertEquals("上海", EditSharedPreferences.getAppInfoModel().city);
    }

    @Test
    public void theCityListOpenedBeforeTheServerAnswersTakesItsAnswer() throws Exception {
        GoodJobActivity home = homeInBeijing();
        // Declared before the block so the check after the lock is released can reach it; it is
        // assigned exactly once, so the lambda may capture it.
        ListView closed;
        synchronized (api) { // 线上 answers nothing while the test holds it (Backend.handle is synchronized)
            LocationActivity location = fromAddressBar(home);
            tap(((MyAppTitle) location.findViewById(R.id.widget_navigation)).getCenterTextView());
            closed = (ListView) popup().findViewById(R.id.lvUnAvailableCity);
            assertEquals(3, closed.getAdapter().getCount()); // the bundled list
        }
        // The same adapter is read after release, so the popup already open must update to the
        // server's 2 entries without being reopened.
        waitUntil(() -> closed.getAdapter().getCount() == 2);
        assertEquals("深圳", closed.getAdapter().getItem(1));
    }

    @Test
    public void anotherCityAndBackToTheFirstDropsTheAddress() throws Exception {
        GoodJobActivity home = homeInBeijing();
        LocationActivity location = fromAddressBar(home);
        TextView title = ((MyAppTitle) location.findViewById(R.id.widget_navigation)).getCenterTextView();
        tap(title);
        ListView open = (ListView) popup().findViewById(R.id.lvAvailableCity);
        shadowOf(open).performItemClick(1);
        assertEquals("上海", title.getText().toString());
        tap(title);
        shadowOf(open).performItemClick(0);
        assertEquals("北京", title.getText().toString());

        // 城市没变，位置却只剩城市了：好工作的地址栏跟着变
        location.onBackPressed();
        assertEquals("北京", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void theHistoryShowsTheFiveNewestPlacesUntilCleared() throws Exception {
        // 六个先后选过的地点（表里的时间精确到秒）
        String[] names = {"西单", "国贸", "中关村", "望京", "世纪大道", "徐家汇"};
        // Row i gets lat 30+i, lng 120+i and a createDate one day after row i-1, so 徐家汇 at i=5 is
        // newest and 西单 at i=0 is left off a list of five; rows 0 to 3 are 北京, rows 4 and 5 上海.
        for (int i = 0; i < names.length; i++) {
            ContentValues row = new ContentValues();
            row.put("city", i < 4 ? "北京" : "上海");
            row.put("latText", names[i]);
            row.put("lat", 30 + i);
            row.put("lng", 120 + i);
            row.put("createDate", "2024-05-0" + (i + 1) + " 10:00:00");
            mDataBaseHelper.getDBInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("locationHistories", null, row);
        }
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        LocationActivity location = fromAddressBar(home);
        ListView rows = (ListView) location.findViewById(R.id.lvLocationHistory);
        // Newest first and capped at five; the 上海 rows appear although the current city is 北京.
        assertEquals(List.of("徐家汇", "世纪大道", "望京", "中关村", "国贸"), textsOf(rows, R.id.tvHistory));

        // 点一条历史记录即用它
        shadowOf(rows).performItemClick(1);
        assertTrue(location.isFinishing());
        // Row 1 is 世纪大道, stored with city 上海, so choosing it switches the home list to the 上海
        // jobs.
        assertEquals("世纪大道", GoodJobActivity.mAppInfoModel.latText);
        waitUntil(() -> titlesOf(list).size() == 3 && titlesOf(list).containsAll(SHANGHAI));

        location = fromAddressBar(home);
        rows = (ListView) location.findViewById(R.id.lvLocationHistory);
        assertEquals("世纪大道", textsOf(rows, R.id.tvHistory).get(0));
        later();
        location.findViewById(R.id.tvClearHistory).performClick();
        confirm("清除历史记录");
        // The adapter held in rows is the one read here, so clearing empties it in place, hides
        // the history header and deletes the table rows.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.GONE, location.findViewById(R.id.llHistoryTip).getVisibility());
        assertEquals(0, history().size());
    }

    /** The location screen as the address bar of 好工作 opens it. */
    private static LocationActivity fromAddressBar(GoodJobActivity home) {
        tap(home.findViewById(R.id.ll_address));
        return opened(LocationActivity.class);
    }

    private static List<AppInfoModel> history() {
        return mDataBaseHelper.getDBInstance(RuntimeEnvironment.getApplication()).getLocationHistories();
    }

    /** The device's last GPS fix (location permission granted). */
    private static void fixAt(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static Address place(String city, String name, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(city);
        a.setLocality(city);
        a.setFeatureName(name);
        a.setAddressLine(0, name);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }
}
