/*
 * Drives the suggestion and complaint screens. Typed text is sent by tapping the submit area and
 * read back from the test api, and a failed send keeps the screen open for a retry. Checks cover
 * the empty and 300-character limits and the confirmation when leaving with unsent text. Voice
 * input is simulated: the words go into a temporary file named by the speech.input system
 * property, the microphone bar is held for half a second, and the main looper is idled past the
 * conversion delay.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * 意见反馈和吐槽：写下文字提交，服务器收下；语音输入把听到的话接在文字后面。
 */
public class FeedbackJobTest extends AppTestCase {

    @Test
    public void sendsASuggestion() throws Exception {
        MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        my.findViewById(R.id.iv_yijianfankui).performClick();
        final MySuggestActivity page = opened(MySuggestActivity.class);
        later();
        type(page, R.id.et_suggest, "希望多一些夜班的职位");
        // The counter shows the number of characters typed, and 希望多一些夜班的职位 is ten characters.
        assertEquals("10", text(page, R.id.tv_text_change));
        page.findViewById(R.id.llRight).performClick();
        waitUntil(() -> page.isFinishing());
        assertEquals("感谢您的宝贵意见，我们会越来越好哒", toast());
        // A suggestion reaches the api unchanged, while a complaint below gets a 吐槽: prefix.
        assertEquals("希望多一些夜班的职位", api.feedback().get(0).text);
    }

    @Test
    public void suggestionChecks() throws Exception {
        MySuggestActivity page = Robolectric.buildActivity(MySuggestActivity.class).setup().get();
        EditText text = (EditText) page.findViewById(R.id.et_suggest);
        page.findViewById(R.id.llRight).performClick();
        assertEquals("不能少于 1 个字哦，我们会为你变好的", toast());

        // 301 NUL chars are replaced with 好, one over the limit; the field keeps 300 and shows a
        // toast.
        text.setText(new String(new char[301]).replace('\0', '好'));
        assertEquals(300, text.length());
        assertEquals("亲爱的，最多只能输入300个汉字", toast());

        // 有没提交的文字时返回先问：“继续”留下，“放弃”关掉
        page.onBackPressed();
        // The confirming button here is 继续, which keeps the screen open.
        confirm("您的意见还未提交，确定要放弃吗？");
        assertFalse(page.isFinishing());
        page.onBackPressed();
        // tvCancel is 放弃, which closes the screen without sending anything.
        dialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(page.isFinishing());
        assertTrue(api.feedback().isEmpty());
    }

    @Test
    public void sendsAComplaint() throws Exception {
        MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        my.findViewById(R.id.iv_icon).performClick();
        TuCaoXiangCaoActivity page = opened(TuCaoXiangCaoActivity.class);
        later();
        type(page, R.id.etSuggest, "找工作太难了");
        page.findViewById(R.id.llRight).performClick();
        waitUntil(() -> page.isFinishing());
        assertEquals("吐槽:找工作太难了", api.feedback().get(0).text);
    }

    @Test
    public void aComplaintThatFailedToSendStaysToBeSentAgain() throws Exception {
        TuCaoXiangCaoActivity page = Robolectric.buildActivity(TuCaoXiangCaoActivity.class).setup().get();
        type(page, R.id.etSuggest, "找工作太难了");
        // While offline the send fails with a toast, and the text stays for a second try once back
        // online.
        offline(true);
        page.findViewById(R.id.llRight).performClick();
        waitUntil(() -> "提交失败".equals(toast()));
        assertFalse(page.isFinishing());
        offline(false);
        later();
        page.findViewById(R.id.llRight).performClick();
        waitUntil(() -> page.isFinishing());
        assertEquals("吐槽:找工作太难了", api.feedback().get(0).text);
    }

    @Test
    public void voiceInputAppendsWhatWasHeard() throws Exception {
        MySuggestActivity page = Robolectric.buildActivity(MySuggestActivity.class).setup().get();
        EditText text = (EditText) page.findViewById(R.id.et_suggest);
        text.setText("希望");
        text.requestFocus();
        say(page, "工资高一点，");
        assertEquals("希望工资高一点，", text.getText().toString());

        holdMicrophone(page); // 什么也没说
        // With speech.input unset, holding the bar adds nothing.
        assertEquals("希望工资高一点，", text.getText().toString());
    }

    @Test
    public void voiceInputKeepsTheOrderOfManyPieces() throws Exception {
        MySuggestActivity page = Robolectric.buildActivity(MySuggestActivity.class).setup().get();
        EditText text = (EditText) page.findViewById(R.id.et_suggest);
        text.requestFocus();
        // Eleven lines arrive as eleven pieces and are appended in order with no separators.
        say(page, "一\n二\n三\n四\n五\n六\n七\n八\n九\n十\n十一");
        assertEquals("一二三四五六七八九十十一", text.getText().toString());
    }

    /** 按住话筒说出这段话（每行一句，句间停顿）。 */
    private static void say(MySuggestActivity page, String words) throws Exception {
        File said = File.createTempFile("speech", ".txt");
        Files.write(said.toPath(), words.getBytes(StandardCharsets.UTF_8));
        try {
            System.setProperty("speech.input", said.getPath());
            holdMicrophone(page);
        } finally {
            System.clearProperty("speech.input");
            said.delete();
        }
    }

    /** 按住话筒条半秒再松开，等文字转换完（识别结束 3 秒后才填入）。 */
    private static void holdMicrophone(MySuggestActivity page) {
        View bar = page.findViewById(R.id.ll_microphone);
        // Both events share the down time t; the up event is stamped 500 ms later, matching the
        // looper idle between them.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 0, 0, 0));
        // 3500 ms covers the 3-second fill delay after recognition ends, with 500 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    }
}
