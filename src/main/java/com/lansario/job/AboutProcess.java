/*
 * Defines each status of a job application as a shared StatModel constant, built from the status
 * string the server sends, a position number and a PrarType, and groups them by stage into six
 * lists. Within each stage the numbering puts a failure status right after the step it ends:
 * APPLICATION_REJECTED (6) falls between RESUME_VIEWED (5) and INTERVIEW_INVITED (7). All fields
 * are public static and not final, so any code can reassign them.
 */
package com.lansario.job;

import com.lansario.job.PublicEnum.PrarType;
import com.lansario.job.model.standard.StatModel;

import java.util.Arrays;
import java.util.List;

/**
 * 申请流程的各阶段和状态。statName 是接口返回的状态值；value 沿流程递增（已预约面试和待签到是同一步，值相同）；
 * EntryFailure 表示失败或结束的状态。
 */
public class AboutProcess {

    // 平台审核
    public static StatModel StatFalg_AUDITING_Auditing = new StatModel("AUDITING", 1, PrarType.Now);
    /**
     * Ineligible is the only other way out of the audit stage besides Eligible; its 2 lies between
     * the two Now statuses 1 and 3.
     */
    public static StatModel StatFalg_AUDITING_Ineligible = new StatModel("INELIGIBLE", 2, PrarType.EntryFailure);
    public static StatModel StatFalg_AUDITING_Eligible = new StatModel("ELIGIBLE", 3, PrarType.Now);

    // 简历处理
    public static StatModel StatFalg_RESUME_PROCESSING_To_process_resume = new StatModel("TO_PROCESS_RESUME", 4, PrarType.Now);
    public static StatModel StatFalg_RESUME_PROCESSING_Resume_viewed = new StatModel("RESUME_VIEWED", 5, PrarType.Now);
    public static StatModel StatFalg_RESUME_PROCESSING_APplication_rejected = new StatModel("APPLICATION_REJECTED", 6, PrarType.EntryFailure);
    public static StatModel StatFalg_RESUME_PROCESSING_Interview_invited = new StatModel("INTERVIEW_INVITED", 7, PrarType.Now);
    public static StatModel StatFalg_RESUME_PROCESSING_Invitation_rejected = new StatModel("INVITATION_REJECTED", 8, PrarType.EntryFailure);
    public static StatModel StatFalg_RESUME_PROCESSING_Invitation_accepted = new StatModel("INVITATION_ACCEPTED", 9, PrarType.Now);

    // 预约面试
    public static StatModel StatFalg_INTERVIEW_BOOKING_To_book_interview = new StatModel("TO_BOOK_INTERVIEW", 10, PrarType.Now);
    /**
     * This stage has two failure statuses, an expired booking (11) and no vacancy (12), both
     * numbered before the successful INTERVIEW_BOOKED.
     */
    public static StatModel StatFalg_INTERVIEW_BOOKING_Booking_expired = new StatModel("BOOKING_EXPIRED", 11, PrarType.EntryFailure);
    public static StatModel StatFalg_INTERVIEW_BOOKING_No_vacancy = new StatModel("NO_VACANCY", 12, PrarType.EntryFailure);
    /**
     * Shares 13 with TO_SIGN_IN but sits in lisINTERVIEW_BOOKING while TO_SIGN_IN sits in
     * lisINTERVIEWING, so the number alone cannot tell the two stages apart; the status string
     * can.
     */
    public static StatModel StatFalg_INTERVIEW_BOOKING_Interview_booked = new StatModel("INTERVIEW_BOOKED", 13, PrarType.Now);

    // 面试
    public static StatModel StatFalg_INTERVIEWING_To_sign_in = new StatModel("TO_SIGN_IN", 13, PrarType.Now);
    public static StatModel StatFalg_INTERVIEWING_Signed_in = new StatModel("SIGNED_IN", 14, PrarType.Now);
    public static StatModel StatFalg_INTERVIEWING_Interview_aborted = new StatModel("INTERVIEW_ABORTED", 15, PrarType.EntryFailure);

    // 面试结果、入职邀请
    public static StatModel StatFalg_OFFERING_Interviewing = new StatModel("INTERVIEWING", 16, PrarType.Now);
    public static StatModel StatFalg_OFFERING_Rejected = new StatModel("REJECTED", 17, PrarType.EntryFailure);
    public static StatModel StatFalg_OFFERING_Offered = new StatModel("OFFERED", 18, PrarType.Now);
    public static StatModel StatFalg_OFFERING_Offer_rejected = new StatModel("OFFER_REJECTED", 19, PrarType.EntryFailure);
    public static StatModel StatFalg_OFFERING_Offer_accepted = new StatModel("OFFER_ACCEPTED", 20, PrarType.Now);

    // 确认入职
    public static StatModel StatFalg_SIGNING_UP_To_sign_up = new StatModel("TO_SIGN_UP", 21, PrarType.Now);
    /**
     * The only EntrySuccess constant; every other status is either Now or EntryFailure, so
     * SIGNED_UP alone marks a successful end of the flow.
     */
    public static StatModel StatFalg_SIGNING_UP_Signed_up = new StatModel("SIGNED_UP", 22, PrarType.EntrySuccess);
    public static StatModel StatFalg_SIGNING_UP_Defaulted = new StatModel("DEFAULTED", 23, PrarType.EntryFailure);

    /**
     * Each stage list holds that stage's constants in numbering order. Arrays.asList gives a
     * fixed-size list, so add or remove throws UnsupportedOperationException, while set replaces
     * an entry in place.
     */
    public static List<StatModel> lisAUDITING = Arrays.asList(
            StatFalg_AUDITING_Auditing, StatFalg_AUDITING_Ineligible, StatFalg_AUDITING_Eligible);
    public static List<StatModel> lisRESUME_PROCESSING = Arrays.asList(
            StatFalg_RESUME_PROCESSING_To_process_resume, StatFalg_RESUME_PROCESSING_Resume_viewed,
            StatFalg_RESUME_PROCESSING_APplication_rejected, StatFalg_RESUME_PROCESSING_Interview_invited,
            StatFalg_RESUME_PROCESSING_Invitation_rejected, StatFalg_RESUME_PROCESSING_Invitation_accepted);
    public static List<StatModel> lisINTERVIEW_BOOKING = Arrays.asList(
            StatFalg_INTERVIEW_BOOKING_To_book_interview, StatFalg_INTERVIEW_BOOKING_Booking_expired,
            StatFalg_INTERVIEW_BOOKING_No_vacancy, StatFalg_INTERVIEW_BOOKING_Interview_booked);
    public static List<StatModel> lisINTERVIEWING = Arrays.asList(
            StatFalg_INTERVIEWING_To_sign_in, StatFalg_INTERVIEWING_Signed_in, StatFalg_INTERVIEWING_Interview_aborted);
    public static List<StatModel> lisOFFERING = Arrays.asList(
            StatFalg_OFFERING_Interviewing, StatFalg_OFFERING_Rejected, StatFalg_OFFERING_Offered,
            StatFalg_OFFERING_Offer_rejected, StatFalg_OFFERING_Offer_accepted);
    public static List<StatModel> lisSIGNING_UP = Arrays.asList(
            StatFalg_SIGNING_UP_To_sign_up, StatFalg_SIGNING_UP_Signed_up, StatFalg_SIGNING_UP_Defaulted);

    /**
     * 专场取消后进展列表上显示的文字
     */
    public static String sessionCancel = "专场已取消";
}
