/*
 * Feeds fixed inputs to static helpers of UtilitySecurity, JsonParser, UtilityTime and
 * DataTransform and compares each result with a literal expected value. Test times are built with
 * the time helper in the default time zone. Only the last test reads the current clock: its 2016
 * option lies in the past, and the other two fall tomorrow and the day after.
 */
package com.lansario.job.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lansario.job.model.standard.InvitationOptionModel;
import com.lansario.job.model.standard.MyResumeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 页面共用的规则：extra 缺失时的默认值、讯飞听写结果的解析、时间的显示格式。
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    /**
     * The month is 1-based here and is shifted to Calendar's 0-based month. clear() first zeroes
     * seconds and milliseconds, so time(2016, 3, 15, 14, 30) is exactly 14:30:00.000 local time.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void missingOrMistypedExtrasGiveTheDefaults() {
        // The "int" extra holds a String, so a typed int read of it must fall back to a default
        // instead of failing.
        Intent intent = new Intent().putExtra("int", "not a number").putExtra("text", "a");
        assertEquals("", UtilitySecurity.getExtrasString(intent, "missing"));
        assertEquals("def", UtilitySecurity.getExtrasString(intent, "missing", "def"));
        assertEquals("a", UtilitySecurity.getExtrasString(intent, "text", "def"));
        // A value of the wrong type under "int" gives 0, the same as a missing key.
        assertEquals(0, UtilitySecurity.getExtrasInt(intent, "int"));
        assertEquals(-1, UtilitySecurity.getExtrasInt(intent, "missing", -1));
        assertFalse(UtilitySecurity.getExtrasBoolean(intent, "missing"));
        assertEquals(0f, UtilitySecurity.getExtrasFloat(intent, "missing"), 0f);
        // The String under "text" is not a MyResumeModel, so the typed read gives null.
        assertNull(UtilitySecurity.getExtrasSerializable(intent, "text", MyResumeModel.class));
    }

    @Test
    public void iflytekResultGivesItsWords() {
        // This is shaped as an iFlytek dictation result. Each ws entry is one word slot, and only
        // its first cw candidate is used, so 田七 is dropped.
        String partial = "{\"sn\":1,\"ls\":false,\"bg\":0,\"ed\":0,\"ws\":["
                + "{\"bg\":0,\"cw\":[{\"sc\":0.00,\"w\":\"今天\"}]},"
                + "{\"bg\":0,\"cw\":[{\"sc\":0.00,\"w\":\"天气\"},{\"sc\":0.00,\"w\":\"田七\"}]},"
                + "{\"bg\":0,\"cw\":[{\"sc\":0.00,\"w\":\"怎么样\"}]}]}";
        assertEquals("今天天气怎么样", JsonParser.parseIatResult(partial));
        // The final segment (ls true) carries only the closing punctuation.
        assertEquals("。", JsonParser.parseIatResult(
                "{\"sn\":2,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0.00,\"w\":\"。\"}]}]}"));
        // Unparseable input gives an empty string rather than an exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    @Test
    public void timesShowInTheirFormats() {
        long start = time(2016, 3, 15, 14, 30);
        // Several helpers take the time as a millisecond string rather than a long.
        String ms = String.valueOf(start);
        assertEquals("2016-03-15", UtilityTime.sdf_2.format(start));
        // Parsing the date-only text back drops the 14:30, giving midnight of the same day.
        assertEquals(time(2016, 3, 15, 0, 0), DataTransform.stringToDate(UtilityTime.sdf_2.format(start)).getTime());
        assertEquals("2016.03", UtilityTime.sdf_9.format(start));
        assertEquals("2016", UtilityTime.sdf_10.format(start));
        assertEquals("03", UtilityTime.sdf_11.format(start));
        assertEquals("2016-03-15 14:30", UtilityTime.getSdfString(UtilityTime.sdf_8, ms));
        // 15 March 2016 was a Tuesday, hence 周二.
        assertEquals("3月15日 周二 14:30", UtilityTime.getSelectInviationDateTime(ms));
        // When the end is on the same day, only the end's time is appended after the dash.
        assertEquals("3月15日 周二 14:30-17:00",
                UtilityTime.getOfficeInterviewDateString(ms, String.valueOf(time(2016, 3, 15, 17, 0))));
        // When the end is on another day, its month, day and time are shown after a spaced dash,
        // with no weekday.
        assertEquals("3月15日 周二 14:30 - 3月16日 17:00",
                UtilityTime.getOfficeInterviewDateString(ms, String.valueOf(time(2016, 3, 16, 17, 0))));
        // A null end leaves just the start.
        assertEquals("3月15日 周二 14:30", UtilityTime.getOfficeInterviewDateString(ms, null));
        assertEquals("周日", UtilityTime.getWeek(Calendar.SUNDAY));
        // An empty millisecond string gives an empty result instead of a parse failure.
        assertEquals("", UtilityTime.getSdfString(UtilityTime.sdf_8, ""));
        // This format includes the year, unlike the invitation formats above.
        assertEquals("2015年3月15日", UtilityTime.getShowProcessDateTime(String.valueOf(time(2015, 3, 15, 9, 0))));
    }

    @Test
    public void pastInterviewOptionsCannotBeChosenAndTheFirstOpenOneIsSelected() {
        // Tomorrow at 10:00 is built from the current clock, so it lies ahead of now whenever the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 0);
        // This is one day after tomorrow's option, so it is neither past nor tomorrow.
        String later = String.valueOf(tomorrow.getTimeInMillis() + 24 * 3600 * 1000L);
        List<InvitationOptionModel> options = UtilityTime.getInviationDateTime(Arrays.asList(
                String.valueOf(time(2016, 3, 15, 14, 30)), String.valueOf(tomorrow.getTimeInMillis()), later));
        assertEquals(3, options.size());
        // The 2016 option is past, so it is marked as past and is not preselected.
        assertTrue(options.get(0).isPast);
        assertFalse(options.get(0).isSlected);
        assertEquals("3月15日 周二", options.get(0).Date);
        assertEquals("14:30", options.get(0).Time);
        assertFalse(options.get(1).isPast);
        // The first option that is not past is the one selected.
        assertTrue(options.get(1).isSlected);
        assertEquals("明天", options.get(1).tip);
        assertFalse(options.get(2).isSlected);
        // Options later than tomorrow get an empty tip.
        assertEquals("", options.get(2).tip);
    }
}
