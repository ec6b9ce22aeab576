package com.lansario.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alibaba.mobileim.YWLoginParam;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.app.GoodJobActivity;
import com.lansario.job.app.LoginActivity;
import com.lansario.job.app.MyInfoActivity;
import com.lansario.job.app.OfficeInfoActivity;
import com.lansario.job.app.ShowFeedBackDetailInfoActivity;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.LatLonPointModel;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.OfficeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import apiserver.Backend;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/**
 * Base of the app's Robolectric tests: the API replacement runs in-process on the port the app's base
 * addresses name, seeded afresh for each test, and the app's static state from an earlier test is cleared.
 * Every shadow a test needs is listed here, so all tests share one Robolectric sandbox (and one server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestCase.TestGeocoder.class, ShadowLocalActivityManager.class})
public abstract class AppTestCase {
    protected static final Gson GSON = new Gson();
    protected ApiServer server;
    /** The 线上 backend the app talks to by default. */
    protected Backend api;

    @Before
    public void resetAppAndServer() throws Exception {
        server = ApiServer.shared();
        server.reset();
        api = server.online();
        TestGeocoder.places.clear();
        // Static state that outlives one test in the sandbox.
        ReflectionHelpers.setStaticField(EditSharedPreferences.class, "mySharedPreferences", null);
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.lansario.job.util.mDataBaseHelper.class, "mDBHelper", null);
        ReflectionHelpers.setStaticField(com.lansario.job.util.Utility.class, "lastClickTime", 0L);
        if (mHttpClient.volleyRQ != null) {
            mHttpClient.volleyRQ.stop();
            mHttpClient.volleyRQ = null;
        }
        mHttpClient.cookie = "";
        RRApplication.isTestInterface = false;
        MyInfoActivity.userResumeInfo = new MyResumeResponseModel();
        MyInfoActivity.isRefresh = false;
        GoodJobActivity.mAppInfoModel = new AppInfoModel();
        GoodJobActivity.isRefresh = false;
        GoodJobActivity.hotwords.clear();
        GoodJobActivity.lisTags.clear();
        com.lansario.job.im.ChattingFragmentOperationPointcutActivity.isRegister = false;
        // The app's start bound the chat advice, which registered itself on the bus replaced above: bind it again.
        RRApplication.mIMKit.bindAdvice(com.alibaba.mobileim.aop.PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
                com.lansario.job.im.ChattingFragmentOperationPointcutActivity.class);
        com.lansario.job.model.dataAdapter.JobTypeAdapter.getPositions().clear();
    }

    /**
     * Destroys the screens the test left open, drops the answers still on the way and closes the windows.
     * Robolectric runs the main looper while it sets up the next test, before that test's application exists; a
     * change posted then to an old window (淘工作's banner flips every 3 s, 职位定制's SMS countdown ticks for a
     * minute) would lay it out and fail there.
     */
    @After
    public void closeScreens() {
        List<Activity> open = new ArrayList<Activity>();
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STOPPED, Stage.STARTED, Stage.CREATED}) {
            open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
        }
        for (Activity screen : open) {
            if (!screen.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
        mHttpClient.StopHttpRequest();
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there), at most 30 s (a loaded machine answers slowly). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            Thread.sleep(20);
        }
    }

    /** Cuts the app off the network (its requests fail to connect), or puts it back. */
    protected static void offline(boolean off) {
        if (mHttpClient.volleyRQ != null) {
            mHttpClient.volleyRQ.stop();
        }
        mHttpClient.volleyRQ = !off ? null : Volley.newRequestQueue(RuntimeEnvironment.getApplication(),
                new HurlStack(new HurlStack.UrlRewriter() {
                    @Override
                    public String rewriteUrl(String url) {
                        return null;
                    }
                }));
    }

    /** Lets the app's double-click guard pass the next tap. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The server's page size for the lists it pages (reset with the server). */
    protected void pageSize(int n) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(ReflectionHelpers.getField(api, "seed"), "settings"), "pageSize", n);
    }

    /** Logs a user in as LoginActivity leaves it (user saved, IM logged in), without the SMS round trip. */
    protected UserInfoModel loginAs(String phone) throws Exception {
        UserInfoModel user = GSON.fromJson(api.login(phone), UserInfoModel.class);
        user.isLogin = true;
        user.mobile = phone;
        RRApplication.saveUserInfo(user);
        RRApplication.mIMKit.getLoginService().login(YWLoginParam.createLoginParam(user.careid, user.carepass), null);
        shadowOf(Looper.getMainLooper()).idle();
        return user;
    }

    /** A GET to the server as the user's app sends it (with its cookie), e.g. the user's side of a step: the answer. */
    protected JsonObject getAs(UserInfoModel user, String pathAndQuery) throws Exception {
        return answerOf(connectAs(user, pathAndQuery));
    }

    /** Saves the user's resume (fields of resume/set, as JSON) as the resume editors do: the answer. */
    protected JsonObject saveResumeAs(UserInfoModel user, String json) throws Exception {
        HttpURLConnection c = connectAs(user, "resume/set");
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return answerOf(c);
    }

    private HttpURLConnection connectAs(UserInfoModel user, String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base("api") + pathAndQuery).openConnection();
        c.setRequestProperty("Cookie", "xuid=" + user.xuid + ";xtoken=" + user.xtoken);
        return c;
    }

    private static JsonObject answerOf(HttpURLConnection c) throws Exception {
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Applies for a job as OfficeInfoActivity does, through the apply endpoint: the application's id. */
    protected String applyAs(UserInfoModel user, String jobId) throws Exception {
        return getAs(user, "job/apply?id=" + jobId).getAsJsonObject("data").get("id").getAsString();
    }

    /** Sets the user's location as LocationActivity stores it. */
    protected static void locateAt(String city, String address, double lat, double lon) {
        AppInfoModel place = new AppInfoModel();
        place.city = city;
        place.latText = address;
        place.latLonPoint = new LatLonPointModel(lat, lon);
        EditSharedPreferences.setAppInfoModelSetting(place);
        GoodJobActivity.mAppInfoModel = place;
    }

    /** The user pulls the list up (only where its mode lets him; the library calls its listener only from a touch). */
    protected static void pullUp(PullToRefreshBase<?> list) {
        assertTrue(list.getMode().showFooterLoadingLayout());
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        listener.onPullUpToRefresh(list);
    }

    /** 好工作 for a user in 北京, once its four jobs are in. */
    protected static GoodJobActivity homeInBeijing() throws Exception {
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        GoodJobActivity home = Robolectric.buildActivity(GoodJobActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvGoodJobs)).getRefreshableView();
        waitUntil(() -> titlesOf(list).size() == 4);
        return home;
    }

    /** The titles of the job rows (OfficeItem) a list shows. */
    protected static List<String> titlesOf(ListView list) {
        List<String> out = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (v instanceof OfficeItem) {
                out.add(text(v, R.id.tvOfficeName));
            }
        }
        return out;
    }

    /** The texts of the view with the id in each row of a list. */
    protected static List<String> textsOf(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    /** The texts a view shows, its own or its shown children's. */
    protected static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    sb.append(text(child)).append(' ');
                }
            }
        }
        return sb.toString().replaceAll("\\s+", " ").trim();
    }

    /** The texts of the view with the id. */
    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The views in v's tree that show the text. */
    protected static ArrayList<View> withText(View v, String s) {
        ArrayList<View> found = new ArrayList<View>();
        v.findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    protected static void type(Activity screen, int id, String s) {
        ((EditText) screen.findViewById(id)).setText(s);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view past the double-click guard and lets what it posts run. */
    protected static void tap(View v) {
        later();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view: the screen it starts, which must be of that class. */
    protected static Intent tapOpens(View v, Class<? extends Activity> screen) {
        tap(v);
        Intent next = nextScreen();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen the app started (null: none). */
    protected static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app starts, waiting for it (time passes: some start after a delay). */
    protected static Intent awaitNextScreen() throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return nextScreen();
    }

    /** The screen the app just started (it must be of that class), created and shown. */
    protected static <T extends Activity> T opened(Class<T> screen) {
        return started(screen, nextScreen());
    }

    /** The screen an intent names (it must be of that class), created and shown. */
    protected static <T extends Activity> T started(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** As started(screen, intent), once the view with the id shows (the screen's data is in). */
    protected static <T extends Activity> T started(Class<T> screen, Intent intent, final int shownId) throws Exception {
        final T page = started(screen, intent);
        waitUntil(() -> page.findViewById(shownId).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The job page as a list row or a link opens it, once its details are in. */
    protected static OfficeInfoActivity openJob(String id) throws Exception {
        return started(OfficeInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), OfficeInfoActivity.class)
                .putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, id), R.id.svContent);
    }

    /** An application's page as 看反馈 opens it, once its timeline is in. */
    protected static ShowFeedBackDetailInfoActivity processPage(String id) throws Exception {
        final ShowFeedBackDetailInfoActivity page = Robolectric.buildActivity(ShowFeedBackDetailInfoActivity.class,
                new Intent().putExtra("EXTRA_String_ProcessID", id)).setup().get();
        waitUntil(() -> ((ViewGroup) page.findViewById(R.id.llContent)).getChildCount() > 0);
        return page;
    }

    /** On the login page: types the phone and asks for the SMS code, until its countdown shows. */
    protected static void requestCode(final LoginActivity login, String phone) throws Exception {
        type(login, R.id.etPhone, phone);
        later();
        login.findViewById(R.id.tvGetDynamicPassword).performClick();
        waitUntil(() -> login.findViewById(R.id.tvTimes).getVisibility() == View.VISIBLE);
    }

    /** On the login page: types the code the server sent to the phone and taps 登录. */
    protected void enterCode(LoginActivity login, String phone) {
        later();
        type(login, R.id.etPassword, api.lastCode(phone));
        login.findViewById(R.id.tvLogin).performClick();
    }

    /** The window of the latest dialog. */
    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the view with the id in the latest dialog (null: no dialog or no such view). */
    protected static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || d.findViewById(id) == null ? null : text(d.findViewById(id));
    }

    /** All the text the dialog on screen shows; then its button (tvCancel/tvOk/tvConfirm) is tapped. */
    protected static String answerDialog(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        String shown = text(d.getWindow().getDecorView());
        d.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** The open two-button dialog (UtilityAlertDialog) shows the text; its right button is tapped. */
    protected static void confirm(String text) {
        assertEquals(text, dialogText(R.id.tvTitle));
        dialog().findViewById(R.id.tvOk).performClick();
    }

    /** Types into the field of the open dialog and taps its button. */
    protected static void typeInDialog(int field, String s, int button) {
        ((EditText) dialog().findViewById(field)).setText(s);
        tap(dialog().findViewById(button));
    }

    /** The content of the popup window on screen. */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** Opens a wheel popup with the row, turns its wheels (id, item, id, item …) and confirms. */
    protected static void pick(Activity screen, int row, int... wheels) {
        tap(screen.findViewById(row));
        View pop = popup();
        for (int i = 0; i < wheels.length; i += 2) {
            ((WheelView) pop.findViewById(wheels[i])).setCurrentItem(wheels[i + 1]);
        }
        tap(pop.findViewById(R.id.tvOk));
    }

    /** Geocoder answers (the AMap/Baidu stand-ins ask it): the places a test puts here. */
    @Implements(Geocoder.class)
    public static class TestGeocoder {
        public static final List<Address> places = new ArrayList<Address>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(new ArrayList<Address>(places));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(new ArrayList<Address>(places));
        }
    }
}
