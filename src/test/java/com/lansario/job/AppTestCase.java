package com.lansario.job;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.mobileim.YWLoginParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lansario.job.app.GoodJobActivity;
import com.lansario.job.app.MyInfoActivity;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.LatLonPointModel;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.mHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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

    /** Runs the main looper until the condition holds (Volley answers arrive there), at most 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 10000;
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

    /** Lets the app's double-click guard pass the next tap. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** What the user's pull-up at the end of a list calls (the library calls its listener only from a touch). */
    protected static void pullUp(PullToRefreshBase<?> list) {
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        listener.onPullUpToRefresh(list);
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
        HttpURLConnection c = (HttpURLConnection) new URL(server.base("api") + pathAndQuery).openConnection();
        c.setRequestProperty("Cookie", "xuid=" + user.xuid + ";xtoken=" + user.xtoken);
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    /** Saves the user's resume (fields of resume/set, as JSON) as the resume editors do: the answer. */
    protected JsonObject saveResumeAs(UserInfoModel user, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base("api") + "resume/set").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "xuid=" + user.xuid + ";xtoken=" + user.xtoken);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Applies for a job as OfficeInfoActivity does, through the apply endpoint: the application's id. */
    protected String applyAs(UserInfoModel user, String jobId) throws Exception {
        return getAs(user, "job/apply?id=" + jobId).getAsJsonObject("data").get("id").getAsString();
    }

    /** Sets the user's location as LocationActivity stores it. */
    protected static AppInfoModel locateAt(String city, String address, double lat, double lon) {
        AppInfoModel place = new AppInfoModel();
        place.city = city;
        place.latText = address;
        place.latLonPoint = new LatLonPointModel(lat, lon);
        EditSharedPreferences.setAppInfoModelSetting(place);
        GoodJobActivity.mAppInfoModel = place;
        return place;
    }

    /** The titles of the job rows (OfficeItem) a list shows. */
    protected static List<String> titlesOf(android.widget.ListView list) {
        List<String> out = new ArrayList<String>();
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            android.view.View v = a.getView(i, null, list);
            if (v instanceof com.lansario.job.widget.OfficeItem) {
                out.add(((android.widget.TextView) v.findViewById(R.id.tvOfficeName)).getText().toString());
            }
        }
        return out;
    }

    /** The screen that `from` just started (it must be of that class), created and shown. */
    protected static <T extends android.app.Activity> T opened(android.app.Activity from, Class<T> screen) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The open two-button dialog (UtilityAlertDialog) shows the text; its right button is tapped. */
    protected static void confirm(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertEquals(text, ((android.widget.TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvOk).performClick();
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
