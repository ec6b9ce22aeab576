/*
 * Robolectric tests for the PositionCustomization form. fill picks a place, types an address, sets
 * the salary through a dialog and ticks job types in a popup grid. submitAndSeeSubscribed submits,
 * closes the success dialog and reads the saved resume back from the fake server. The tests submit
 * while logged in, log in on the form with a texted code, keep the place and gender already in a
 * resume, and walk through the validation toasts in order.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.PositionCustomizationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** 职位定制: the form the job lists' subscribe buttons open (they start it with a plain intent). */
public class SubscribeJobTest extends AppTestCase {

    static PositionCustomization open() {
        return Robolectric.buildActivity(PositionCustomization.class).setup().get();
    }

    static void salary(PositionCustomization p, String s) {
        // The salary is not typed on the form: tapping the row opens a dialog, and the value goes
        // into its input field and is confirmed with OK.
        tap(p.findViewById(R.id.llSalary));
        typeInDialog(R.id.etInputSalary, s, R.id.tvOk);
    }

    /** Ticks the job types at these places of the grid and confirms. */
    static void jobTypes(PositionCustomization p, int... places) {
        tap(p.findViewById(R.id.llPositionType));
        View pop = popup();
        for (int i : places) {
            // The places are zero-based grid positions. Positions 0 and 2 give 销售 and 网络IT, joined
            // in that order as the tests expect.
            shadowOf((GridView) pop.findViewById(R.id.gvTypeContent)).performItemClick(i);
        }
        tap(pop.findViewById(R.id.tvConfirmType));
    }

    /** Fills the form as both tests do: 广东-深圳-南山区, 科技园, 8000, 销售 and 网络IT, 客服专员, a note. */
    static void fill(PositionCustomization p) {
        // The numbers are wheel positions: 4, 1 and 2 in province, city and district give 广东, 深圳
        // and 南山区.
        pick(p, R.id.llWorkLocation, R.id.province, 4, R.id.city, 1, R.id.district, 2);
        type(p, R.id.etDetailLocation, "科技园");
        salary(p, "8000");
        jobTypes(p, 0, 2);
        type(p, R.id.etPositionName, "客服专员");
        type(p, R.id.etRequire, "周末双休");
    }

    void submitAndSeeSubscribed(PositionCustomization p, String phone) throws Exception {
        tap(p.findViewById(R.id.tvSubmit));
        waitUntil(() -> "订阅成功".equals(dialogText(R.id.tvFirstTitle)));
        tap(dialog().findViewById(R.id.tvOk));
        // The form finishes only once OK on the success dialog is tapped.
        assertTrue(p.isFinishing());
        MyResumeModel r = GSON.fromJson(api.resumeOf(phone), MyResumeModel.class);
        // The server's resume holds the job types comma-joined, the detail address in address, and
        // the place split into province, city and district.
        assertEquals(Arrays.asList("销售,网络IT", "客服专员", "8000", "周末双休", "科技园", "广东", "深圳", "南山区"), Arrays.asList(r.expectation.jobType,
                r.expectation.jobName, r.expectation.salary, r.expectation.require, r.address, r.province, r.city, r.district));
    }

    @Test
    public void subscribeLoggedIn() throws Exception {
        loginAs("13800138000");
        PositionCustomization p = open();
        assertEquals(View.GONE, p.findViewById(R.id.llLogin).getVisibility());
        fill(p);
        assertEquals("广东-深圳-南山区 8000 销售,网络IT", text(p, R.id.tvWorkLocation) + " " + text(p, R.id.tvSalary) + " "
                + text(p, R.id.tvPositionType));
        submitAndSeeSubscribed(p, "13800138000");
        // Submitting also refreshes MyInfoActivity's static resume cache with the same values.
        MyResumeModel cached = MyInfoActivity.userResumeInfo.data;
        assertEquals(Arrays.asList("8000", "销售,网络IT", "科技园", "深圳"), Arrays.asList(cached.expectation.salary, cached.expectation.jobType,
                cached.address, cached.city));
    }

    @Test
    public void subscribeLoggedOutLogsIn() throws Exception {
        String phone = "13900139000";
        PositionCustomization p = open();
        assertEquals(View.VISIBLE, p.findViewById(R.id.llLogin).getVisibility());
        fill(p);
        type(p, R.id.etPhoneNumber, phone);
        tap(p.findViewById(R.id.tvGetDynamicPassword));
        // The phone field turns disabled once a code has been requested. The code is then read
        // from the fake server.
        waitUntil(() -> !p.findViewById(R.id.etPhoneNumber).isEnabled());
        type(p, R.id.etPassword, api.lastCode(phone));
        type(p, R.id.etName, "王五");
        // Gender position 1 is saved as FEMALE.
        pick(p, R.id.llGender, R.id.selectorContent, 1);
        submitAndSeeSubscribed(p, phone);
        assertTrue(RRApplication.getUserInfo().isLogin);
        MyResumeModel r = GSON.fromJson(api.resumeOf(phone), MyResumeModel.class);
        assertEquals(Arrays.asList("王五", "FEMALE", phone), Arrays.asList(r.name, r.gender, r.mobile));
    }

    @Test
    public void subscribeKeepsResumePlaceAndGender() throws Exception {
        // A man's resume in a municipality (shown 北京-石景山区); the place is left as it is.
        saveResumeAs(loginAs("13800138000"), "{\"gender\":\"MALE\",\"province\":\"北京\",\"city\":\"北京\",\"district\":\"石景山区\"}");
        ResumeJobTest.resumePage();
        PositionCustomization p = open();
        // For a municipality, province and city are equal, so the label shows 北京 once, followed by
        // the district.
        assertEquals("北京-石景山区", text(p, R.id.tvWorkLocation));
        salary(p, "8000");
        jobTypes(p, 0);
        tap(p.findViewById(R.id.tvSubmit));
        waitUntil(() -> "订阅成功".equals(dialogText(R.id.tvFirstTitle)));
        // The first subscription the fake server received keeps the resume's place, and the gender
        // stays MALE on the server and in the cached resume.
        PositionCustomizationModel sent = GSON.fromJson(api.userOf("13800138000").subscriptions.get(0), PositionCustomizationModel.class);
        MyResumeModel r = GSON.fromJson(api.resumeOf("13800138000"), MyResumeModel.class);
        assertEquals(Arrays.asList("北京", "北京", "石景山区", "MALE", "MALE"), Arrays.asList(sent.province, sent.city, sent.district, r.gender,
                MyInfoActivity.userResumeInfo.data.gender));
    }

    @Test
    public void subscribeChecks() throws Exception {
        loginAs("13800138000");
        PositionCustomization p = open();
        tap(p.findViewById(R.id.tvSubmit));
        assertEquals("请填写期望工作城市!", toast());
        pick(p, R.id.llWorkLocation);
        tap(p.findViewById(R.id.tvSubmit));
        assertEquals("请输入期望薪资!", toast());
        // 999 is refused as too low and 50001 as too high. The dialog stays open after each
        // refusal, so the next value is typed into it directly.
        salary(p, "999");
        assertEquals("您太谦虚啦，可以多要一点哦~", toast());
        typeInDialog(R.id.etInputSalary, "50001", R.id.tvOk);
        assertEquals("啊哦，您填的太高了", toast());
        typeInDialog(R.id.etInputSalary, "8000", R.id.tvOk);
        tap(p.findViewById(R.id.tvSubmit));
        assertEquals("请选择职位类型!", toast());
        // Ticking four types stops at three: the fourth is refused with a toast, leaving positions
        // 0, 1 and 2 as 销售,客服,网络IT.
        jobTypes(p, 0, 1, 2, 3);
        assertEquals("找工作不要太三心二意噢！最多只能选取三个职位类型。", toast());
        assertEquals("销售,客服,网络IT", text(p, R.id.tvPositionType));

        p.onBackPressed();
        // Back on an unsaved form raises this prompt. After it, the form is still open and the
        // server holds no subscription.
        confirm("职位定制未保存");
        assertTrue(!p.isFinishing());
        assertTrue(api.userOf("13800138000").subscriptions.isEmpty());
    }
}
