/*
 * Two tests of logging in with a phone number and an SMS code issued by the test server. The first
 * starts from MyInfoActivity and checks each effect of success: stored user, IM login state, a
 * posted login event and the user's resume on the 我的 screen; the second checks the validation
 * messages and that a wrong code leaves the user logged out.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.login.YWLoginState;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.onLoginEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号和短信动态密码登录：服务器发码，输入后本地解出用户，保存、取简历、登录 IM、发登录事件。
 */
public class LoginJobTest extends AppTestCase {
    private static final String PHONE = "13800138000";

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        final LoginEvents events = new LoginEvents();
        // The second argument names the handler method, which is why LoginEvents declares
        // onLoginEvent.
        EventBus.getDefault().register(events, "onLoginEvent");
        final MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        my.findViewById(R.id.tvLogin).performClick();
        final LoginActivity login = opened(LoginActivity.class);
        requestCode(login, PHONE);
        assertEquals("验证码已发送", toast());
        // After a code is sent the phone field is locked, so the number cannot change before the
        // code is entered.
        assertFalse(login.findViewById(R.id.etPhone).isEnabled());

        enterCode(login, PHONE);
        waitUntil(() -> login.isFinishing());

        assertEquals("登录成功！", toast());
        assertTrue(RRApplication.getUserInfo().isLogin);
        assertEquals(PHONE, RRApplication.getUserInfo().mobile);
        assertEquals(YWLoginState.success, RRApplication.mIMKit.getIMCore().getLoginState());
        // The event carries LoginType_Index_My because login began on the 我的 screen.
        assertEquals(LoginActivity.LoginType_Index_My, events.received.get(0).LoginType);
        // 简历请求带着这位用户的 Cookie：服务器答的是他的简历；我的页显示他
        waitUntil(() -> MyInfoActivity.userResumeInfo.data.isLoadData);
        assertEquals(PHONE, MyInfoActivity.userResumeInfo.data.mobile);
        assertEquals(View.GONE, my.findViewById(R.id.tvLogin).getVisibility());
        // The mobile 13800138000 is shown grouped 3-4-4 as 138-0013-8000.
        assertEquals("138-0013-8000", text(my, R.id.tvPhone));
    }

    @Test
    public void checksThePhoneAndTheCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.etPhone);
        EditText code = (EditText) login.findViewById(R.id.etPassword);

        phone.setText("");
        login.findViewById(R.id.tvGetDynamicPassword).performClick();
        assertEquals("请输入手机号！", toast());
        later();
        phone.setText("12345");
        login.findViewById(R.id.tvGetDynamicPassword).performClick();
        assertEquals("手机号不合法，请重新输入！", toast());
        later();
        phone.setText(PHONE);
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入动态密码！", toast());

        requestCode(login, PHONE);
        later();
        // Picks a code certain to differ from the one issued: 111111 if the server sent 000000,
        // otherwise 000000.
        code.setText(api.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals("验证码错误！", toast());
        assertFalse(login.isFinishing());
        assertFalse(RRApplication.getUserInfo().isLogin);
    }

    /**
     * Collects every login event the bus delivers, in order; the test reads the first.
     */
    public static class LoginEvents {
        public final List<onLoginEvent> received = new ArrayList<onLoginEvent>();

        public void onLoginEvent(onLoginEvent event) {
            received.add(event);
        }
    }
}
