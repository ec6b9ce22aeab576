/*
 * Exercises consulting a recruiter from a job page through the IM kit. Tapping the consult row
 * opens a chat that gets one consult card per job, and tapping a card row opens its job or returns
 * to the current job page. Invitation cards sent with deliver() are refused or agreed to from
 * their rows; agreeing opens the job page in proxy mode, books the job and posts a success message
 * back. Other tests cover consulting while logged out, unread badges on the main tabs, and the
 * refusal to consult one's own IM account.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.kit.conversation.ConversationActivity;
import com.lansario.job.AppTestCase;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.UserInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 在职位页咨询招聘者：聊天页、咨询卡片、招聘者的邀请（同意即代为预约，拒绝），不能咨询自己。
 */
public class ConsultJobTest extends AppTestCase {
    /**
     * The job seeker's phone number that every test logs in with.
     */
    static final String PHONE = "13800138000";

    /** 咨询 on a job page: the chat page it opens. */
    private static ChattingActivity consult(OfficeInfoActivity page) {
        tap(page.findViewById(R.id.rlService));
        ChattingActivity chat = opened(ChattingActivity.class);
        later();
        return chat;
    }

    private static YWConversation chatWith(String recruiter) {
        // Looks up the conversation by the recruiter's id, through the kit the application holds
        // in a static field.
        return RRApplication.mIMKit.getConversationService().getConversationByConversationId(recruiter);
    }

    private static String typeOf(YWMessage m) {
        // Parses the custom body as JSON and returns its messageType; a body without that field
        // throws.
        return GSON.fromJson(m.getMessageBody().getContent(), com.google.gson.JsonObject.class).get("messageType").getAsString();
    }

    private static ListView messages(ChattingActivity chat) {
        // The message list is the first ListView found depth-first under the chat's decor view.
        return find(chat.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Checks the root first, then children in index order, depth-first; returns null when nothing
     * under v has the type.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row the chat page draws for a message. */
    private static View row(ChattingActivity chat, int position) {
        ListView list = messages(chat);
        // No convertView is passed, so the adapter builds a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    /** The recruiter sends an invitation card for a job. */
    private static void invite(String recruiter, UserInfoModel user, String jobId, String title) {
        YWCustomMessageBody body = new YWCustomMessageBody();
        // The JSON is built by concatenation, so jobId and title must contain no quotes or
        // backslashes.
        body.setContent("{\"jobId\":\"" + jobId + "\",\"jobTitle\":\"" + title + "\",\"salary\":\"4500-5500\","
                + "\"companyName\":\"望京物业服务有限公司\",\"messageType\":\"InviteType\"}");
        body.setSummary("投递邀请");
        // Sent from the recruiter to the user's careid, so it arrives as an incoming message.
        YWIMKit.deliver(recruiter, user.careid, YWMessageChannel.createCustomMessage(body));
    }

    @Test
    public void consultingOpensTheChatWithTheJobsCardOnce() throws Exception {
        loginAs(PHONE);
        OfficeInfoActivity page = openJob("J1001");
        ChattingActivity chat = consult(page);
        assertEquals("职位咨询", text(chat, R.id.tvCenterTitle));
        // The consult card is the newest message in the conversation with hr_c1001, the recruiter
        // of J1001.
        YWMessage card = chatWith("hr_c1001").getLastestMessage();
        assertEquals("ConsultType", typeOf(card));
        assertTrue(card.getMessageBody().getContent().contains("\"jobId\":\"J1001\""));
        assertTrue(text(row(chat, 0)).contains("电话销售专员"));

        chat.finish();
        consult(page);
        // Consulting the same job again after closing the chat adds no second card.
        assertEquals(1, chatWith("hr_c1001").getMessages().size());

        // 同一招聘者的另一个职位：点前一张卡片打开那个职位，点本职位的卡片回到职位页
        ChattingActivity other = consult(openJob("J1005"));
        // A different job from the same recruiter adds its own card, which makes two.
        assertEquals(2, chatWith("hr_c1001").getMessages().size());
        // Row 0 is J1001's card and opens that job; row 1 is this job's own card, and tapping it
        // just finishes the chat.
        shadowOf(messages(other)).performItemClick(0);
        Intent job = nextScreen();
        assertEquals("J1001", job.getStringExtra(OfficeInfoActivity.EXTRA_String_OfficeID));
        shadowOf(messages(other)).performItemClick(1);
        assertTrue(other.isFinishing());
    }


    @Test
    public void aRecruitersConsultCardDrawsInTheRowOfMine() throws Exception {
        UserInfoModel me = loginAs(PHONE);
        ChattingActivity chat = consult(openJob("J1001"));
        YWCustomMessageBody body = new YWCustomMessageBody();
        // A card from the recruiter's side, with no salary or company name.
        body.setContent("{\"jobId\":\"J1005\",\"jobTitle\":\"客服专员\",\"messageType\":\"ConsultType\"}");
        YWIMKit.deliver("hr_c1001", me.careid, YWMessageChannel.createCustomMessage(body));
        ListView list = messages(chat);
        // The adapter updates asynchronously, so the test waits for the second row.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 0's view is passed as convertView, so the incoming card must draw correctly in a
        // recycled row of the user's own.
        assertTrue(text(list.getAdapter().getView(1, row(chat, 0), list)).contains("客服专员"));
    }
    @Test
    public void anInvitationIsRefusedOrAgreedToThroughTheJobPage() throws Exception {
        UserInfoModel user = loginAs(PHONE);
        // The invitation arrives before the chat is opened, so it is row 0 once the chat loads.
        invite("hr_c1004", user, "J1001", "电话销售专员");
        ChattingActivity chat = consult(openJob("J1004"));
        View refused = row(chat, 0);
        assertTrue(refused.findViewById(R.id.content_invite).getVisibility() == View.VISIBLE);
        refused.findViewById(R.id.bt_refuse).performClick();
        // After a refusal both buttons are disabled and a reject message goes back to the
        // recruiter.
        assertFalse(refused.findViewById(R.id.bt_agree).isEnabled() || refused.findViewById(R.id.bt_refuse).isEnabled());
        assertEquals("InviteRejectType", typeOf(chatWith("hr_c1004").getLastestMessage()));

        invite("hr_c1004", user, "J1004", "物业客服");
        // With the second invitation the chat holds four rows, and the invitation is the last one,
        // at index 3.
        waitUntil(() -> messages(chat).getAdapter().getCount() == 4);
        row(chat, 3).findViewById(R.id.bt_agree).performClick();
        Intent apply = nextScreen();
        // Agreeing opens the job page with sourceTarget "proxy"; on that page the consult row is
        // hidden.
        assertEquals("proxy", apply.getStringExtra("sourceTarget"));
        later();
        OfficeInfoActivity page = started(OfficeInfoActivity.class, apply, R.id.svContent);
        assertFalse(page.findViewById(R.id.rlService).getVisibility() == View.VISIBLE);
        assertEquals("您确定要预约该职位吗? 取消 确定", answerDialog(R.id.tvOk));
        // The booking reaches the api and the success message reaches the recruiter
        // asynchronously, so each is waited for.
        waitUntil(() -> !api.processesOf(PHONE).isEmpty());
        waitUntil(() -> "InviteSuccessType".equals(typeOf(chatWith("hr_c1004").getLastestMessage())));
        assertEquals("J1004", api.processesOf(PHONE).get(0).jobId());
        assertFalse(row(chat, 3).findViewById(R.id.bt_agree).isEnabled());
    }

    @Test
    public void loggedOutTheConsultGoesOnAfterLoginOnlyOnItsPage() throws Exception {
        openJob("J1004"); // a job page seen before, still open
        OfficeInfoActivity page = openJob("J1001");
        // Logged out, the consult tap opens login instead of the chat.
        LoginActivity login = started(LoginActivity.class, tapOpens(page.findViewById(R.id.rlService), LoginActivity.class));
        requestCode(login, PHONE);
        enterCode(login, PHONE);
        // After login only J1001's page, where the consult began, starts a screen; the older J1004
        // page starts nothing.
        assertEquals("J1001", awaitNextScreen().getStringExtra("jobId"));
        assertNull(nextScreen());
    }

    @Test
    public void aRecruitersMessageMarksTheTabsUntilItsChatIsRead() throws Exception {
        UserInfoModel me = loginAs(PHONE);
        // A Beijing location is set before the main screen is built.
        locateAt("北京", "北京市朝阳区建国路88号", 39.9056, 116.47);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlMyInfo).performClick();
        // The tab's activity is read through the shadowed LocalActivityManager.
        MyInfoActivity my = (MyInfoActivity) main.getLocalActivityManager().getCurrentActivity();
        // An unread text from hr_c1004 should show 1 on the main tab badge and a count on the
        // my-info tab.
        YWIMKit.deliver("hr_c1004", me.careid, YWMessageChannel.createTextMessage("你好"));
        waitUntil(() -> main.findViewById(R.id.tvUnReadIMsgMsg).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.tvUnReadIMsgMsg));
        assertEquals("1条未读", text(my, R.id.tvUnReadIMsgMsgShowText));

        // 咨询列表里打开这段对话即已读
        ConversationActivity list = started(ConversationActivity.class, tapOpens(my.findViewById(R.id.iv_chat), ConversationActivity.class));
        // Opening the first conversation in the list marks it read, which hides all three unread
        // markers.
        shadowOf(find(list.getWindow().getDecorView(), ListView.class)).performItemClick(0);
        started(ChattingActivity.class, nextScreen());
        waitUntil(() -> main.findViewById(R.id.tvUnReadIMsgMsg).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.ivUnReadIMsgMsg).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.tvUnReadIMsgMsgShowText).getVisibility());
    }

    @Test
    public void consultingYourOwnAccountIsRefused() throws Exception {
        loginAs(PHONE);
        // 招聘者本人登录了 IM
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(("hr_c1001:" + Constant.AliIMAppKey).getBytes("UTF-8"));
        String password = String.format("%064x", new BigInteger(1, digest)).substring(0, 16);
        RRApplication.mIMKit.getLoginService().login(YWLoginParam.createLoginParam("hr_c1001", password), null);
        OfficeInfoActivity page = openJob("J1001");
        later();
        page.findViewById(R.id.rlService).performClick();
        // The tap only toasts and starts no screen.
        assertEquals("无法咨询本人!", toast());
        assertNull(nextScreen());
    }
}
