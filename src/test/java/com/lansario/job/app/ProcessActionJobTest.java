/*
 * Robolectric tests that move a job application along from its detail page,
 * ShowFeedBackDetailInfoActivity: accepting or declining an interview invitation, an offer and the
 * start of work, and checking in by scanning a QR code. The helpers build each state on the fake
 * server. invited applies and has `api` invite the user with the given times, while offered also
 * accepts the invitation, checks in with the server's code and then offers. Tests tap the current
 * step, answer the dialog or popup that appears, and check the toast and the process's state on
 * the server. The field me keeps the login, so one test can make several applications as the same
 * user.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.widget.zxing.CaptureActivity;
import com.lansario.job.widget.zxing.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import apiserver.Model;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Acting on an application from its detail page: interview, offer, start of work, check-in by QR code. */
public class ProcessActionJobTest extends AppTestCase {
    static final String PHONE = "13800000002";
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;
    /**
     * JUnit makes a new instance for each test, so this starts null and is set on the first call
     * to invited.
     */
    UserInfoModel me;

    /**
     * The options are the interview times offered to the user; the returned id names the new
     * process on the server.
     */
    String invited(String jobId, Long... options) throws Exception {
        if (me == null) {
            me = loginAs(PHONE);
        }
        String id = applyAs(me, jobId);
        api.invite(id, Arrays.asList(options), null, null);
        return id;
    }

    /** Invited, accepted and checked in through the user's side, then offered. */
    String offered(String jobId, long entry) throws Exception {
        // The interview is set a day ahead so it is not past when accepted.
        long t = System.currentTimeMillis() + DAY;
        String id = invited(jobId, t);
        getAs(me, "progress/invitation/accept?id=" + id + "&datetime=" + t);
        Model.Process p = api.processById(id);
        // Checks in with the process's interviewNo and the server's check-in code, the same data a
        // scan would carry.
        getAs(me, "progress/signin?id=" + id + "&interviewNo=" + p.interviewNo + "&code=" + api.checkinCode(id));
        api.offer(id, entry, null);
        return id;
    }

    /** The view of the current (first) step of the timeline. */
    static View step(ShowFeedBackDetailInfoActivity d) {
        // Only the first child of llContent, the current step, carries the action buttons the
        // tests tap.
        return ((LinearLayout) d.findViewById(R.id.llContent)).getChildAt(0);
    }

    static AlertDialog dialogWith(int id) throws Exception {
        // Several dialogs can appear, and each is filled after an asynchronous reply, so the test
        // waits until the latest one is showing and contains the given view; that view tells which
        // dialog it is.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String minute(long t) {
        // Formats in the default time zone to the minute, the way the dialogs are expected to
        // print times.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    @Test
    public void acceptingAnInvitationWithOneTimeAcceptsItAtOnce() throws Exception {
        long t = System.currentTimeMillis() + DAY;
        String id = invited("J1004", t);
        ShowFeedBackDetailInfoActivity d = processPage(id);
        // With only one time offered, accepting goes straight to a confirmation dialog instead of
        // the time picker.
        step(d).findViewById(R.id.tvAccept).performClick();
        AlertDialog dialog = dialogWith(R.id.tvSessionNoShow);
        assertEquals("记得来面试哦，不见不散！", text(dialog.findViewById(R.id.tvTitle)));
        assertEquals(minute(t), text(dialog.findViewById(R.id.tvSessionTimeShow)));
        assertEquals("A001", text(dialog.findViewById(R.id.tvSessionNoShow)));
        assertEquals("北京市朝阳区望京街10号", text(dialog.findViewById(R.id.tvSessionPlaceShow)));
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("处理面试邀请 积分+5", toast());
        assertEquals("TO_SIGN_IN", api.processById(id).state);
        // choice records which offered time was accepted.
        assertEquals(t, api.processById(id).choice);
        waitUntil(() -> step(d).findViewById(R.id.llSign) != null); // the page shows the next step
    }

    @Test
    public void severalTimesArePickedOnTheirOwnPage() throws Exception {
        long now = System.currentTimeMillis();
        // Three times: an hour ago, one day ahead and two days ahead. Row 0 is past and carries
        // the past icon, and row 2 is picked.
        String id = invited("J1004", now - 3600000L, now + DAY, now + 2 * DAY);
        step(processPage(id)).findViewById(R.id.tvAccept).performClick();
        SelectInterViewDateTime page = opened(SelectInterViewDateTime.class);
        ListView times = (ListView) page.findViewById(R.id.lvList);
        assertEquals(View.VISIBLE, times.getAdapter().getView(0, null, times).findViewById(R.id.ivPastIcon).getVisibility());
        times.getAdapter().getView(2, null, times).performClick();
        later();
        page.findViewById(R.id.tvSubmit).performClick();
        AlertDialog dialog = dialogWith(R.id.tvSessionTimeShow);
        assertEquals(minute(now + 2 * DAY), text(dialog.findViewById(R.id.tvSessionTimeShow)));
        dialog.findViewById(R.id.tvOk).performClick();
        assertTrue(page.isFinishing());
        assertEquals(now + 2 * DAY, api.processById(id).choice);
        assertEquals("TO_SIGN_IN", api.processById(id).state);

        // 全都过了：只有提示，不能提交
        String past = invited("J1003-2", now - 2 * 3600000L, now - 3600000L);
        // An invitation whose times have all passed shows only a tip on the picker and hides the
        // submit button.
        tap(step(processPage(past)).findViewById(R.id.tvAccept));
        SelectInterViewDateTime none = opened(SelectInterViewDateTime.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvAllPastTip).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.tvSubmit).getVisibility());
    }

    /** Taps the step's 拒绝 and the reason at the index in the list that pops up: the reasons offered. */
    static String refuse(ShowFeedBackDetailInfoActivity d, int reason) throws Exception {
        // Each reason's tvName is collected with a trailing comma, so callers compare the whole
        // list in one string. After the tap, the popup must have closed.
        later();
        step(d).findViewById(R.id.tvRefuse).performClick();
        // The popup is found through the shadow application, which records the latest popup window
        // shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout reasons = (LinearLayout) pop.getContentView().findViewById(R.id.llRefuse);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < reasons.getChildCount(); i++) {
            offered.append(text(reasons.getChildAt(i), R.id.tvName)).append(",");
        }
        later();
        reasons.getChildAt(reason).performClick();
        assertFalse(pop.isShowing());
        return offered.toString();
    }

    @Test
    public void declinesKeepTheReasonChosen() throws Exception {
        String invitation = invited("J1004", System.currentTimeMillis() + DAY);
        // Index 1 of the invitation reasons is 路程太远, which is stored as the reason for the state
        // INVITATION_REJECTED.
        assertEquals("时间不合适,路程太远,已找到工作,对职位不感兴趣,其他原因,", refuse(processPage(invitation), 1));
        waitUntil(() -> "INVITATION_REJECTED".equals(api.processById(invitation).state));
        assertEquals("路程太远", api.processById(invitation).reasonOf("INVITATION_REJECTED"));

        String offer = offered("J1003-2", System.currentTimeMillis() + 7 * DAY);
        assertEquals("薪资待遇不满意,工作地点太远,已找到其他工作,工作内容不合适,其他原因,", refuse(processPage(offer), 0));
        waitUntil(() -> "OFFER_REJECTED".equals(api.processById(offer).state));
        assertEquals("薪资待遇不满意", api.processById(offer).reasonOf("OFFER_REJECTED"));

        // Starting today, accepting the offer and askSignUp put the process at the start-of-work
        // step, where refusing leads to DEFAULTED.
        String signUp = offered("J2002", System.currentTimeMillis());
        getAs(me, "progress/offer/accept?id=" + signUp);
        api.askSignUp(signUp);
        refuse(processPage(signUp), 3);
        waitUntil(() -> "DEFAULTED".equals(api.processById(signUp).state));
        assertEquals("工作内容不合适", api.processById(signUp).reasonOf("DEFAULTED"));
    }

    @Test
    public void acceptingAnOfferShowsTheNewJob() throws Exception {
        long entry = System.currentTimeMillis() + 7 * DAY;
        String id = offered("J1004", entry);
        ShowFeedBackDetailInfoActivity d = processPage(id);
        step(d).findViewById(R.id.tvAccept).performClick();
        // The offer dialog is the one that contains tvAddress.
        AlertDialog dialog = dialogWith(R.id.tvAddress);
        assertEquals("新的工作,新的开始!", text(dialog.findViewById(R.id.tvTitle)));
        assertEquals("望京物业服务有限公司", text(dialog.findViewById(R.id.tvCompanyName)));
        assertEquals(minute(entry), text(dialog.findViewById(R.id.tvDateTime)));
        assertEquals("北京市朝阳区望京街10号", text(dialog.findViewById(R.id.tvAddress)));
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("处理入职邀请 积分+10", toast());
        assertEquals("OFFER_ACCEPTED", api.processById(id).state);
    }

    @Test
    public void confirmingTheStartOfWork() throws Exception {
        String id = offered("J1004", System.currentTimeMillis());
        getAs(me, "progress/offer/accept?id=" + id);
        api.askSignUp(id);
        ShowFeedBackDetailInfoActivity d = processPage(id);
        step(d).findViewById(R.id.tvAccept).performClick();
        AlertDialog dialog = dialogWith(R.id.tvOk);
        // The message has no id of its own; it is the first child of the view that holds tvOk.
        assertEquals("恭喜你，已成功确认入职！", text(((ViewGroup) dialog.findViewById(R.id.tvOk).getParent()).getChildAt(0)));
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals("确认入职 积分+50", toast());
        assertEquals("SIGNED_UP", api.processById(id).state);
    }

    @Test
    public void checkingInByScanningTheInterviewsQrCode() throws Exception {
        long t = System.currentTimeMillis() + DAY;
        String id = invited("J1004", t);
        getAs(me, "progress/invitation/accept?id=" + id + "&datetime=" + t);
        step(processPage(id)).findViewById(R.id.llSign).performClick();
        // Granting CAMERA before the scanner opens lets it open the camera during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final CaptureActivity capture = opened(CaptureActivity.class);
        // mCamera is read by reflection so its shadow can deliver a preview frame as if from the
        // camera.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        shadowOf(camera).invokePreviewCallback(frameWithQr(api.checkinCode(id)));
        // Decoding and the check-in request run asynchronously; the result page starts only after
        // both succeed.
        waitUntil(() -> shadowOf(capture).peekNextStartedActivity() != null);
        ShowActivity result = opened(ShowActivity.class);
        assertEquals("SIGNED_IN", api.processById(id).state);
        assertEquals("物业客服", text(result, R.id.tvOfficeName));
        assertEquals("A001", text(result, R.id.tvInterviewNO));
        // Only the end of tvTime, the interview's HH:mm, is compared.
        assertTrue(text(result, R.id.tvTime).endsWith(new SimpleDateFormat("HH:mm").format(new Date(t))));
        result.findViewById(R.id.tvOK).performClick();
        assertEquals("签到成功 积分+10", toast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void aWrongCodeOrNoCameraChecksNobodyIn() throws Exception {
        long t = System.currentTimeMillis() + DAY;
        String id = invited("J1004", t);
        getAs(me, "progress/invitation/accept?id=" + id + "&datetime=" + t);
        // The extras carry the process id and the interview number, as the detail page would pass
        // them.
        Intent scan = new Intent().putExtra("CaptureActivity_Request_Flag", id).putExtra("CaptureActivity_EntryNumber_Flag", "A001");
        CaptureActivity denied = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Without the permission, the scanner asks for it; Robolectric records the request as a
        // started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(denied).getNextStartedActivity().getAction());
        // −1 is PackageManager.PERMISSION_DENIED, so the scanner should explain with a toast and
        // finish.
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("请允许使用相机后再扫码签到", toast());
        assertTrue(denied.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // A readable QR code that was not issued for this process: only a toast appears, nothing
        // starts, and the state stays TO_SIGN_IN.
        shadowOf(camera).invokePreviewCallback(frameWithQr("XCQD-J1003"));
        waitUntil(() -> "二维码无效，请扫描面试现场的签到二维码".equals(toast()));
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertEquals("TO_SIGN_IN", api.processById(id).state);
    }

    /** A 640×480 NV21 preview frame showing the QR code of the text, dark 20 on light 200. */
    static byte[] frameWithQr(String text) throws Exception {
        // An NV21 frame is w × h luma bytes followed by half as many chroma bytes: 640 × 480 =
        // 307200, plus 153600 = 460800.
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) 200);
        // A chroma of 128 means no colour, so the frame is plain grey.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // The 400 × 400 code is placed with offsets (640 − 400) / 2 = 120 and (480 − 400) / 2 =
        // 40, which centres it in the frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (qr.get(x, y)) {
                    // Only the luma of dark modules is set; the rest keeps the light value 200.
                    frame[(y + 40) * w + x + 120] = 20;
                }
            }
        }
        return frame;
    }
}
