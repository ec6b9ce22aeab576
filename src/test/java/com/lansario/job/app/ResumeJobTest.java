/*
 * Exercises 我的简历 (MyResumeActivity) and each editor it opens: basic info, work and education
 * entries, labels, avatar and the diploma screen. Tests log in as PHONE and sometimes seed the
 * server's resume as JSON through saveResumeAs. They open the page and wait until the static
 * MyInfoActivity.userResumeInfo reports its data loaded. They then drive the editors with tap,
 * type and pick and compare the outcome with held(), the resume read back from the server, and at
 * times with that static cache. Check tests record the toasts in the order the editors raise them.
 */
package com.lansario.job.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansario.job.AppTestCase;
import com.lansario.job.R;
import com.lansario.job.model.standard.IndexConfigModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.UserInfoModel;
import com.lansario.job.util.DataTransform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/** 我的简历: viewing it and every editor it opens, against the API replacement. */
public class ResumeJobTest extends AppTestCase {
    /**
     * Every test's account; the resume page shows it in tvPhone.
     */
    static final String PHONE = "13800138000";
    /**
     * Read once when the class loads; wheel year indices count from YEAR - 50, so index 10 is YEAR
     * - 40 and index 50 is YEAR itself.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** The resume the server holds. */
    MyResumeModel held() {
        // Parses the server's JSON anew on every call, so each call sees the latest saved state.
        return GSON.fromJson(api.resumeOf(PHONE), MyResumeModel.class);
    }

    /** A day as the editors store it (ms of local midnight). */
    static String ms(String day) {
        // Resume dates are decimal strings of epoch milliseconds, so expected days are turned into
        // that form before comparing.
        return Long.toString(DataTransform.stringToDate(day).getTime());
    }

    static boolean shows(Activity a, String s) {
        // Searches the whole window's view tree, so any view showing s counts.
        return !withText(a.getWindow().getDecorView(), s).isEmpty();
    }

    /** 我的简历 as 我的 opens it, once the resume is in. */
    static MyResumeActivity resumePage() throws Exception {
        MyResumeActivity a = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        // The page fills this shared static cache; waiting for its flag keeps taps off a page that
        // has not loaded.
        waitUntil(() -> MyInfoActivity.userResumeInfo.data.isLoadData);
        return a;
    }

    MyResumeActivity openResume() throws Exception {
        loginAs(PHONE);
        return resumePage();
    }

    /** Taps the editor's save button and waits until the editor closes. */
    static void save(Activity editor, int button) throws Exception {
        tap(editor.findViewById(button));
        // Waiting on isFinishing lets the save complete before held() is read.
        waitUntil(editor::isFinishing);
    }

    /** Opens the entries' list screen from the resume's edit icon and taps the first entry: its rows. */
    static ListView editFirst(MyResumeActivity a, int icon, Class<? extends Activity> screen, int listId) {
        tap(a.findViewById(icon));
        ListView rows = opened(screen).findViewById(listId);
        shadowOf(rows).performItemClick(0);
        // The list screen stays open behind the editor, so its rows are returned for deleteFirst.
        return rows;
    }

    /** Deletes the first row with its 删除 until the server holds no entry. */
    static void deleteFirst(ListView rows, Callable<Boolean> noneHeld) throws Exception {
        // Runs pending main-thread work so the list's rows reflect the editor's save before the
        // first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        tap(withText(rows.getChildAt(0), "删除").get(0));
        // The delete is confirmed on the server first; then the list must be empty too.
        waitUntil(noneHeld);
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** Taps 完成 with each text left empty in turn (the others filled), then with all filled: the toasts. */
    static List<String> emptyInTurn(Activity editor, int... fields) {
        List<String> toasts = new ArrayList<String>();
        // Runs fields.length + 1 rounds: for two fields, round 0 leaves the first empty, round 1
        // the second, round 2 fills both, so the third toast comes from the check after the texts.
        for (int i = 0; i <= fields.length; i++) {
            for (int j = 0; j < fields.length; j++) {
                // "甲乙" is filler that passes the text checks.
                type(editor, fields[j], i == j ? "" : "甲乙");
            }
            tap(editor.findViewById(R.id.btnComplete));
            toasts.add(toast());
        }
        return toasts;
    }

    @Test
    public void viewResume() throws Exception {
        // Seeded with codes as the server stores them: FEMALE, BENKE, serviceYears 1 to 2, and
        // dates in ms.
        saveResumeAs(loginAs(PHONE), "{\"name\":\"张三\",\"gender\":\"FEMALE\",\"birthday\":\"" + ms("1990-01-01")
                + "\",\"education\":\"BENKE\",\"serviceYears\":{\"lb\":\"1\",\"ub\":\"2\"},\"province\":\"广东\",\"city\":\"深圳\","
                + "\"district\":\"南山区\",\"introduction\":[\"细心\"],\"experiences\":[{\"employer\":\"甲公司\",\"title\":\"客服\","
                + "\"interval\":{\"lb\":\"" + ms("2015-01-01") + "\",\"ub\":\"" + ms("2016-03-01") + "\"},\"content\":\"接电话\"}],"
                + "\"educations\":[{\"college\":\"乙大学\",\"major\":\"会计\",\"education\":\"BENKE\",\"interval\":{\"lb\":\""
                + ms("2010-09-01") + "\",\"ub\":\"" + ms("2014-06-01") + "\"}}]}");
        // Built directly rather than through resumePage, so the wait is on the name instead of the
        // load flag.
        MyResumeActivity a = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        waitUntil(() -> "张三".equals(text(a, R.id.tvName)));
        // The page maps codes for display: FEMALE to 女, BENKE to 本科, lb 1 and ub 2 to "1-2年", and
        // joins province, city and district with "-".
        assertEquals(Arrays.asList("女", "1990-01-01", "本科", "1-2年", PHONE, "广东-深圳-南山区"), Arrays.asList(text(a, R.id.tvGender),
                text(a, R.id.tvBornDay), text(a, R.id.tvEducation), text(a, R.id.tvWorkAge), text(a, R.id.tvPhone), text(a, R.id.tvLocation)));
        ListView work = a.findViewById(R.id.lvWorkExperience);
        View row = work.getAdapter().getView(0, null, work);
        // The work time shows start and end as year.month, 2015.01-2016.03.
        assertEquals(Arrays.asList("甲公司", "2015.01-2016.03", "客服", "接电话"), Arrays.asList(text(row, R.id.tv_companyName),
                text(row, R.id.tv_work_time), text(row, R.id.tv_positionName), text(row, R.id.tv_describe)));
        ListView edu = a.findViewById(R.id.lvEduExperience);
        row = edu.getAdapter().getView(0, null, edu);
        assertEquals(Arrays.asList("2010.09-2014.06", "乙大学", "会计", "本科"), Arrays.asList(text(row, R.id.tv_edu_time),
                text(row, R.id.tvSchoolName), text(row, R.id.tvSpecialty), text(row, R.id.tvDegreeName)));
        // Each label in autoView is a child with its own tvName.
        assertEquals("细心", text(((ViewGroup) a.findViewById(R.id.autoView)).getChildAt(0), R.id.tvName));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndATapReloads() throws Exception {
        loginAs(PHONE);
        // Offline, the load fails and llInternetError appears; back online, a tap on it reloads
        // and slContent comes up.
        offline(true);
        MyResumeActivity a = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.llInternetError).getVisibility() == View.VISIBLE);
        offline(false);
        tap(a.findViewById(R.id.llInternetError));
        waitUntil(() -> a.findViewById(R.id.slContent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changeAvatar() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.riUserPhoto));
        tap(popup().findViewById(R.id.tv_photo));
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick brings no image and only a toast.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("请选择图片", toast());

        tap(a.findViewById(R.id.riUserPhoto));
        tap(popup().findViewById(R.id.tv_photo));
        pick = shadowOf(a).getNextStartedActivity();
        // The picked image goes on to the crop action rather than straight to upload.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the 300 x 300 bitmap in its "data" extra, which the page then
        // uploads.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> "头像上传成功！".equals(toast()));
        // The server stores the upload under a /files/photo_ path, and the page's cache takes the
        // same value.
        assertTrue(held().photo.contains("/files/photo_"));
        assertEquals(held().photo, MyInfoActivity.userResumeInfo.data.photo);
    }

    @Test
    public void editBasicInfo() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.llAddBaseInfo));
        PerfectInfoActivity p = opened(PerfectInfoActivity.class);
        type(p, R.id.et_name, "李四");
        // Option indices as the asserts read them back: sex 1 is 女, location 4-1-2 is 广东-深圳-南山区,
        // education 3 is 本科, work age 2 is 1-2年.
        pick(p, R.id.rl_sex, R.id.selector_content, 1);
        // Year index 10 is YEAR - 40, month index 2 is March and day index 4 is the 5th, giving
        // (YEAR - 40)-03-05.
        pick(p, R.id.rl_born_date, R.id.wheelView_Year, 10, R.id.wheelView_month, 2, R.id.wheelView_day, 4);
        pick(p, R.id.rl_Location, R.id.province, 4, R.id.city, 1, R.id.district, 2);
        pick(p, R.id.rl_education, R.id.selector_content, 3);
        pick(p, R.id.rl_work_age, R.id.selector_content, 2);
        assertEquals(Arrays.asList("女", (YEAR - 40) + "-03-05", "广东-深圳-南山区", "本科", "1-2年"), Arrays.asList(text(p, R.id.tvGender),
                text(p, R.id.tv_born_day), text(p, R.id.tv_location), text(p, R.id.tv_education), text(p, R.id.tv_work_age)));
        save(p, R.id.btnSave);
        assertEquals("保存成功", toast());
        MyResumeModel r = held();
        // Stored as codes: 女 as FEMALE, 本科 as BENKE, 1-2年 as lb "1" and ub "2", and the birthday
        // as ms.
        assertEquals(Arrays.asList("李四", "FEMALE", ms((YEAR - 40) + "-03-05"), "广东", "深圳", "南山区", "BENKE", "1", "2"), Arrays.asList(
                r.name, r.gender, r.birthday, r.province, r.city, r.district, r.education, r.serviceYears.lb, r.serviceYears.ub));
        // The resume page shows the new name once the editor closes.
        assertEquals("李四", text(a, R.id.tvName));
    }

    @Test
    public void basicInfoChecks() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.llAddBaseInfo));
        PerfectInfoActivity p = opened(PerfectInfoActivity.class);
        // The checks run in form order: name, name length, sex, birth date, location, education,
        // work age; each save reports only the first that fails.
        tap(p.findViewById(R.id.btnSave));
        assertEquals("请您填写姓名", toast());
        // Seven characters: the length toast shows at once on typing.
        type(p, R.id.et_name, "欧阳一二三四五");
        assertEquals("输入的姓名不能超过6个字符", toast());
        // Clearing the toasts makes the next assert prove that the save itself raised the length
        // message again.
        ShadowToast.reset();
        tap(p.findViewById(R.id.btnSave));
        assertEquals("输入的姓名不能超过6个字符", toast());
        type(p, R.id.et_name, "李四");
        tap(p.findViewById(R.id.btnSave));
        assertEquals("请您选择性别", toast());
        pick(p, R.id.rl_sex, R.id.selector_content, 0);
        tap(p.findViewById(R.id.btnSave));
        assertEquals("请您选择出生日期", toast());
        // With no indices the wheels are confirmed as they open, which satisfies the check.
        pick(p, R.id.rl_born_date);
        tap(p.findViewById(R.id.btnSave));
        assertEquals("请选择期望工作地点", toast());
        pick(p, R.id.rl_Location);
        tap(p.findViewById(R.id.btnSave));
        assertEquals("请您选择学历", toast());
        pick(p, R.id.rl_education);
        tap(p.findViewById(R.id.btnSave));
        assertEquals("请您选择工作年限", toast());

        // Back with unsaved input asks before discarding.
        p.onBackPressed();
        assertEquals("内容还没有保存,确定要放弃编辑吗?", dialogText(R.id.tvTitle));
        // tvCancel is the discard answer here: the editor finishes and nothing reaches the server,
        // whose name stays empty.
        tap(dialog().findViewById(R.id.tvCancel));
        assertTrue(p.isFinishing());
        assertEquals("", held().name);
    }

    @Test
    public void birthDateFromWheels() throws Exception {
        // The wheels' first year and first month: showing them fires no change.
        saveResumeAs(loginAs(PHONE), "{\"name\":\"张三\",\"gender\":\"MALE\",\"birthday\":\"" + ms((YEAR - 50) + "-01-05")
                + "\",\"province\":\"广东\",\"city\":\"深圳\",\"education\":\"BENKE\",\"serviceYears\":{\"lb\":\"1\",\"ub\":\"2\"}}");
        MyResumeActivity a = resumePage();
        tap(a.findViewById(R.id.llAddBaseInfo));
        PerfectInfoActivity p = opened(PerfectInfoActivity.class);
        tap(p.findViewById(R.id.rl_born_date));
        ((WheelView) popup().findViewById(R.id.wheelView_month)).setCurrentItem(2);
        // The month wheel was moved before this cancel; the change must not stick.
        tap(popup().findViewById(R.id.tvCancel));
        pick(p, R.id.rl_born_date);
        // Reopened and confirmed unchanged, the wheels give back the stored date rather than
        // March.
        assertEquals((YEAR - 50) + "-01-05", text(p, R.id.tv_born_day));
        save(p, R.id.btnSave);
        // The unchanged date goes back to the server as it was.
        assertEquals(ms((YEAR - 50) + "-01-05"), held().birthday);
    }

    /** Opens the start/end month wheels and picks start and end (year index from YEAR-50, month index from 01). */
    static void pickWorkTime(Activity e, int row, int startYear, int startMonth, int endYear, int endMonth) {
        pick(e, row, R.id.start_year, startYear, R.id.start_month, startMonth, R.id.end_year, endYear, R.id.end_month, endMonth);
    }

    /** 添加工作经历 on 我的简历, filled in: 甲公司, 客服, from January YEAR-3 to June YEAR-1. */
    static AddJobExperienceActicity newWorkExperience(MyResumeActivity a) {
        tap(a.findViewById(R.id.llAddWorkExperience));
        AddJobExperienceActicity e = opened(AddJobExperienceActicity.class);
        type(e, R.id.et_company, "甲公司");
        type(e, R.id.et_position, "客服");
        // Indices 47, 0 to 49, 5 are January YEAR - 3 to June YEAR - 1.
        pickWorkTime(e, R.id.rl_work_time, 47, 0, 49, 5);
        return e;
    }

    @Test
    public void workExperiences() throws Exception {
        MyResumeActivity a = openResume();
        AddJobExperienceActicity e = newWorkExperience(a);
        type(e, R.id.et_describe, "接电话");
        save(e, R.id.btnComplete);
        MyResumeModel r = held();
        // Each month is stored as its first day in ms: (YEAR - 3)-01-1 and (YEAR - 1)-06-1.
        assertEquals(Arrays.asList("甲公司", "客服", "接电话", ms((YEAR - 3) + "-01-1"), ms((YEAR - 1) + "-06-1")), Arrays.asList(
                r.experiences.get(0).employer, r.experiences.get(0).title, r.experiences.get(0).content,
                r.experiences.get(0).interval.lb, r.experiences.get(0).interval.ub));
        assertEquals(1, ((ListView) a.findViewById(R.id.lvWorkExperience)).getAdapter().getCount());

        ListView rows = editFirst(a, R.id.ivWorkExperienceEdit, JobExperienceActivity.class, R.id.smList_job_experience);
        AddJobExperienceActicity edit = opened(AddJobExperienceActicity.class);
        assertEquals("甲公司", text(edit, R.id.et_company));
        // The edit screen shows the span as year.month, (YEAR - 3).01-(YEAR - 1).06.
        assertEquals((YEAR - 3) + ".01-" + (YEAR - 1) + ".06", text(edit, R.id.tv_work_time));
        type(edit, R.id.et_position, "组长");
        // An entry opened for editing saves with llRight instead of btnComplete.
        save(edit, R.id.llRight);
        assertEquals("组长", held().experiences.get(0).title);
        deleteFirst(rows, () -> held().experiences.isEmpty());
    }

    @Test
    public void workExperienceChecks() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.llAddWorkExperience));
        AddJobExperienceActicity e = opened(AddJobExperienceActicity.class);
        // With two text fields emptyInTurn taps three times; the third toast is the missing work
        // time.
        assertEquals(Arrays.asList("请填写公司名称", "请填写职位名称", "请填写工作年限"), emptyInTurn(e, R.id.et_company, R.id.et_position));

        // A start in YEAR - 1 after an end in YEAR - 3 is refused, and the time stays empty.
        pickWorkTime(e, R.id.rl_work_time, 49, 0, 47, 0);
        assertEquals("亲！起始时间不能超过结束时间哦", toast());
        assertEquals("", text(e, R.id.tv_work_time));
        // The screen opened in June of this year: an end in August is in the future.
        Calendar june = Calendar.getInstance();
        // The editor judges the future from its own calendar field, set here to 15 June of this
        // year.
        june.set(YEAR, Calendar.JUNE, 15);
        ReflectionHelpers.setField(e, "calendar", june);
        // End indices 50, 7 are August YEAR, after 15 June.
        pickWorkTime(e, R.id.rl_work_time, 49, 0, 50, 7);
        assertEquals("亲！不能超过当前时间哦", toast());
        // No refused input reached the server.
        assertTrue(held().experiences.isEmpty());
    }

    @Test
    public void workExperienceSaveAndNext() throws Exception {
        AddJobExperienceActicity e = newWorkExperience(openResume());
        // Save and next saves the entry and empties the form instead of closing.
        tap(e.findViewById(R.id.btnSaveAndNext));
        waitUntil(() -> held().experiences.size() == 1 && text(e, R.id.et_company).isEmpty());
        // The next entry without a time of its own.
        type(e, R.id.et_company, "乙公司");
        type(e, R.id.et_position, "组长");
        // The time is not carried over from the saved entry, so the next one needs its own.
        tap(e.findViewById(R.id.btnSaveAndNext));
        assertEquals("请填写工作年限", toast());
        pickWorkTime(e, R.id.rl_work_time, 48, 0, 49, 5);
        tap(e.findViewById(R.id.btnSaveAndNext));
        waitUntil(() -> held().experiences.size() == 2 && text(e, R.id.et_company).isEmpty());
        // With the form emptied by the last save, back closes the editor with no prompt.
        e.onBackPressed();
        assertTrue(e.isFinishing());
    }

    @Test
    public void aWorkExperienceCompletedTwiceOnItsListIsSavedOnce() throws Exception {
        MyResumeActivity a = openResume();
        save(newWorkExperience(a), R.id.btnComplete);
        tap(a.findViewById(R.id.ivWorkExperienceEdit));
        // This time the entry is added from the list screen rather than from the resume page.
        tap(opened(JobExperienceActivity.class).findViewById(R.id.btn_add_job_experience));
        AddJobExperienceActicity e = opened(AddJobExperienceActicity.class);
        type(e, R.id.et_company, "乙公司");
        type(e, R.id.et_position, "组长");
        pickWorkTime(e, R.id.rl_work_time, 48, 0, 49, 5);
        for (int i = 1; i <= 2; i++) {
            // Taken each round so the wait needs a toast newer than this tap.
            int toasts = ShadowToast.shownToastCount();
            tap(e.findViewById(R.id.btnComplete));
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("保存成功", toast());
        }
        assertEquals(Arrays.asList("甲公司", "乙公司"), Arrays.asList(held().experiences.get(0).employer, held().experiences.get(1).employer));
        // Only two entries: the second tap did not add another copy of 乙公司.
        assertEquals(2, held().experiences.size());
        e.onBackPressed();
        assertTrue(e.isFinishing());
    }

    @Test
    public void educationExperiences() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.llAddEduExperience));
        AddEduExperienceActivity e = opened(AddEduExperienceActivity.class);
        fillEducation(e, "乙大学");
        // Degree index 3 is 本科; the education time confirmed with no indices spans September YEAR
        // - 3 to June YEAR.
        assertEquals("本科 " + (YEAR - 3) + ".09-" + YEAR + ".06", text(e, R.id.tvDegreeName) + " " + text(e, R.id.tvEduTime));
        save(e, R.id.btnComplete);
        MyResumeModel r = held();
        assertEquals(Arrays.asList("乙大学", "会计", "BENKE", ms((YEAR - 3) + "-09-1"), ms(YEAR + "-06-1")), Arrays.asList(
                r.educations.get(0).college, r.educations.get(0).major, r.educations.get(0).education,
                r.educations.get(0).interval.lb, r.educations.get(0).interval.ub));
        assertEquals(1, ((ListView) a.findViewById(R.id.lvEduExperience)).getAdapter().getCount());

        ListView rows = editFirst(a, R.id.ivEduExperienceEdit, EduExperienceActivity.class, R.id.smList_edu_experience);
        AddEduExperienceActivity edit = opened(AddEduExperienceActivity.class);
        assertEquals("乙大学", text(edit, R.id.etSchoolName));
        type(edit, R.id.etSpecialtyName, "审计");
        // As with work entries, the edit screen saves with llRight.
        save(edit, R.id.llRight);
        assertEquals("审计", held().educations.get(0).major);
        deleteFirst(rows, () -> held().educations.isEmpty());
    }

    @Test
    public void anEducationEditedWithSaveAndNextStaysAndTheNextIsAdded() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.llAddEduExperience));
        AddEduExperienceActivity e = opened(AddEduExperienceActivity.class);
        fillEducation(e, "乙大学");
        save(e, R.id.btnComplete);

        editFirst(a, R.id.ivEduExperienceEdit, EduExperienceActivity.class, R.id.smList_edu_experience);
        AddEduExperienceActivity edit = opened(AddEduExperienceActivity.class);
        type(edit, R.id.etSpecialtyName, "审计");
        tap(edit.findViewById(R.id.btnSaveAndNext));
        // The emptied school name shows the edit was saved and the form reset for a new entry.
        waitUntil(() -> text(edit, R.id.etSchoolName).isEmpty());
        fillEducation(edit, "丙大学");
        save(edit, R.id.btnComplete);
        MyResumeModel r = held();
        // The edited entry keeps its place, and the new one comes after it.
        assertEquals(Arrays.asList("乙大学 审计", "丙大学 会计"), Arrays.asList(r.educations.get(0).college + " " + r.educations.get(0).major,
                r.educations.get(1).college + " " + r.educations.get(1).major));
    }

    static void fillEducation(AddEduExperienceActivity e, String school) {
        type(e, R.id.etSchoolName, school);
        type(e, R.id.etSpecialtyName, "会计");
        pick(e, R.id.rlDegreeName, R.id.selector_content, 3);
        // Accepts the time wheels as they open.
        pick(e, R.id.rlEduTime);
    }

    @Test
    public void educationChecks() throws Exception {
        MyResumeActivity a = openResume();
        tap(a.findViewById(R.id.llAddEduExperience));
        AddEduExperienceActivity e = opened(AddEduExperienceActivity.class);
        // The third toast comes from the degree, which is still unpicked.
        assertEquals(Arrays.asList("学校名称未填写", "专业未填写", "学历未选择"), emptyInTurn(e, R.id.etSchoolName, R.id.etSpecialtyName));
        pick(e, R.id.rlDegreeName);
        tap(e.findViewById(R.id.btnComplete));
        // With the degree picked, the missing time is the last check; still nothing is saved.
        assertEquals("时间未选择", toast());
        assertTrue(held().educations.isEmpty());
    }

    @Test
    public void labels() throws Exception {
        // The home list keeps the preset tags of the index config.
        GoodJobActivity.lisTags.addAll(GSON.fromJson(getAs(loginAs(PHONE), "index/config").get("data"), IndexConfigModel.class).tags);
        MyResumeActivity a = resumePage();
        tap(a.findViewById(R.id.llAddLabel));
        AddLabelActivity l = opened(AddLabelActivity.class);
        ViewGroup presets = l.findViewById(R.id.autoView_default_label);
        ViewGroup chosen = l.findViewById(R.id.autoView_lables);
        // Both presets are chosen, then a typed label is added.
        tap(presets.getChildAt(0));
        tap(presets.getChildAt(1));
        tap(l.findViewById(R.id.iv_add_label));
        typeInDialog(R.id.et_edit_label, "会开车", R.id.tv_ok);
        // Tapping a chosen label removes it: the first preset goes, leaving the second preset and
        // 会开车.
        tap(chosen.getChildAt(0));
        save(l, R.id.llRight);
        // lisTags.get(1) is the second preset, the one left chosen.
        assertEquals(Arrays.asList(GoodJobActivity.lisTags.get(1), "会开车"), held().introduction);
        // The page redraws with the two saved labels.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.autoView)).getChildCount());
    }

    @Test
    public void labelChecks() throws Exception {
        UserInfoModel me = loginAs(PHONE);
        // Builds "标签1" to "标签20" as the body of a JSON array: twenty labels, the limit.
        StringBuilder twenty = new StringBuilder("\"标签1\"");
        for (int i = 2; i <= 20; i++) {
            twenty.append(",\"标签").append(i).append('"');
        }
        saveResumeAs(me, "{\"introduction\":[" + twenty + "]}");
        MyResumeActivity a = resumePage();
        tap(a.findViewById(R.id.ivLabelEdit));
        AddLabelActivity l = opened(AddLabelActivity.class);
        tap(l.findViewById(R.id.iv_add_label));
        // At 20 labels the add icon only warns.
        assertEquals("输入的标签不能超过20个哦~", toast());
        // Removing the twentieth frees a place, so this time the dialog opens.
        tap(((ViewGroup) l.findViewById(R.id.autoView_lables)).getChildAt(19));
        tap(l.findViewById(R.id.iv_add_label));
        tap(dialog().findViewById(R.id.tv_ok));
        assertEquals("请输入标签", toast());
        // One character is under the minimum of two.
        typeInDialog(R.id.et_edit_label, "会", R.id.tv_ok);
        assertEquals("标签输入不能小于2个字符", toast());
        // Equal to a label that is still chosen.
        typeInDialog(R.id.et_edit_label, "标签1", R.id.tv_ok);
        assertEquals("标签已经存在", toast());
    }

    /** Picks a gallery picture on the diploma screen and submits it. */
    static void uploadDiploma(ConfirmEducationActivity c) {
        tap(c.findViewById(R.id.iv_camera));
        tap(popup().findViewById(R.id.tv_photo));
        Uri uri = Uri.parse("content://media/external/images/media/8");
        // A real 250 x 200 JPEG at quality 80 is registered for the picked uri with the shadow
        // content resolver, so the screen can read image bytes from it.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(250, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        shadowOf(c.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // This result answers the gallery pick that tv_photo just started.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        tap(c.findViewById(R.id.btn_tijiao));
    }

    @Test
    public void diplomaRejectionOnMyPage() throws Exception {
        loginAs(PHONE);
        MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        waitUntil(() -> MyInfoActivity.userResumeInfo.data.isLoadData);
        // Opened as from 我的: its success toast carries the points.
        uploadDiploma(started(ConfirmEducationActivity.class, ConfirmEducationActivity.getIntent(my,
                ConfirmEducationActivity.BySource_MyInfoActivity_Flag, "")));
        waitUntil(() -> "上传学历 积分+10".equals(toast()));
        // Rejected; the push's entry loads the state, then 我的 opens 学历认证.
        api.auditDiploma(PHONE, false, "照片不清晰");
        // tv_reason exists only once the loaded state is a rejection.
        ConfirmEducationActivity pushed = started(ConfirmEducationActivity.class, ConfirmEducationActivity.getIntent(my));
        waitUntil(() -> pushed.findViewById(R.id.tv_reason) != null);
        // tapOpens returns the intent the icon started; starting it shows the reason from the
        // audit.
        ConfirmEducationActivity c = started(ConfirmEducationActivity.class, tapOpens(my.findViewById(R.id.iv_qualification),
                ConfirmEducationActivity.class));
        assertEquals("照片不清晰", text(c, R.id.tv_reason));
    }

    @Test
    public void diploma() throws Exception {
        MyResumeActivity a = openResume();
        // From 我的: after the upload the screen shows the audit is pending.
        ConfirmEducationActivity c = started(ConfirmEducationActivity.class,
                ConfirmEducationActivity.getIntent(a, ConfirmEducationActivity.BySource_MyInfoActivity_Flag, ""));
        // After the upload from this entry, a pending audit shows its waiting message and acstate
        // is ACAUDIT.
        uploadDiploma(c);
        waitUntil(() -> "上传学历 积分+10".equals(toast()));
        assertTrue(shows(c, "学历证书审核中，请耐心等待"));
        assertEquals("ACAUDIT", held().acstate);
        // The page's cache holds the same diploma photo as the server.
        assertEquals(held().acphoto, MyInfoActivity.userResumeInfo.data.acphoto);

        // The recruiter rejects it; the push's entry loads the state and shows the reason.
        api.auditDiploma(PHONE, false, "照片不清晰");
        c = started(ConfirmEducationActivity.class, ConfirmEducationActivity.getIntent(a));
        // Lambdas need effectively final variables and c is reassigned, hence this copy; passed
        // below exists for the same reason.
        ConfirmEducationActivity failed = c;
        waitUntil(() -> failed.findViewById(R.id.tv_reason) != null);
        assertEquals("照片不清晰", text(c, R.id.tv_reason));

        // From MyIdentification: the failure shows; upload again, and the screen closes.
        c = started(ConfirmEducationActivity.class, ConfirmEducationActivity.getIntent(a, 1, "", "J1"));
        // After the failure this entry offers btn_recheck before a new upload.
        tap(c.findViewById(R.id.btn_recheck));
        uploadDiploma(c);
        // From this entry a successful upload shows "上传成功" and closes the screen, unlike the 我的
        // entry.
        waitUntil(() -> "上传成功".equals(toast()));
        assertTrue(c.isFinishing());
        assertEquals("ACAUDIT", held().acstate);

        // Approved, the status entry shows the passed message.
        api.auditDiploma(PHONE, true, null);
        c = started(ConfirmEducationActivity.class, ConfirmEducationActivity.getIntent(a));
        ConfirmEducationActivity passed = c;
        waitUntil(() -> shows(passed, "学历证书已通过审核"));
    }
}
