/*
 * Builds a filter bar of four title tabs, a checkbox and a tip, where each tab toggles one of four
 * filter panels inside a shared overlay container. A tab click goes first to an optional touch
 * listener and, if that does not consume it, opens, switches or closes panels. Panel selections
 * come back through the FilterInterface callbacks, which relabel and recolour the tab, record the
 * choice in mFilterSearchInfoModel and forward it to the item listener. The tip and two title-bar
 * colour animations play only while three flags are set; the flags are read from shared
 * preferences at construction and written back as false once each effect has played.
 */
package com.lansario.job.widget.filter;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansario.job.R;
import com.lansario.job.model.standard.FilterSearchInfoItemModel;
import com.lansario.job.model.standard.FilterSearchInfoModel;
import com.lansario.job.util.EditSharedPreferences;

/**
 * Description:筛选子组件
 */

public class FilterViewGroup extends RelativeLayout implements View.OnClickListener, FilterInterface.OnJobTypeSelected,
        FilterInterface.OnAreaSelected, FilterInterface.OnInterviewTimeSelected, FilterInterface.OnSortSelected,
        FilterInterface.OnCloseContentWindow, CompoundButton.OnCheckedChangeListener {

    /**
     * Labels shown on a tab when nothing is chosen; the selection callbacks use them for position
     * 0, and resetStatus restores them.
     */
    public static final String DEFAULT_JOB_TYPE_TITLE = "职位类型";
    public static final String DEFAULT_JOB_AREA_TITLE = "上班地点";
    public static final String DEFAULT_INTERVIEW_TIME_TITLE = "面试时间";
    public static final String DEFAULT_SORT_TITLE = "排序";
    public static final String DEFAULT_TAG_isFaired = "现场招聘会";
    /**
     * Current selections handed to callers: for each category, the raw title and position from the
     * last selection callback, plus the checkbox state. initView replaces this with an instance
     * whose four item models are non-null, which resetStatus and the selection callbacks rely on.
     */
    public FilterSearchInfoModel mFilterSearchInfoModel = new FilterSearchInfoModel();

    /**
     * Preference keys for the three play-once flags; a missing key reads as true, meaning the
     * effect has not played yet.
     */
    private static final String IS_HEADER_ANIM = "isHeaderAnim"; // 标题栏是否需要动画
    private static final String IS_POP_TIP_ANIM = "isPopTipAnim"; // 提示框是否需要动画
    private static final String IS_GROUP_ANIM = "isGroupAnim"; // 排序等控件组是否需要动画

    /**
     * All of these listeners are optional, and every call site checks for null before calling.
     */
    private OnFilterDismissListener onDismissListener;
    private OnPopAnimDismissListener onPopAnimDismissListener;
    private OnFilterItemClickListener onFilterItemClickListener;
    private OnFilterTitleTouchEvent onFilterTitleTouchEvent;
    private OnSubFilterClickListener onSubFilterClickListener;

    private FilterPopTitle jobTypeTitle;
    private FilterPopTitle jobAreaTitle;
    private FilterPopTitle interviewTimeTitle;
    private FilterPopTitle sortTitle;
    private CheckBox subFilterCheckBox;
    private LinearLayout llTitleBar;

    private FrameLayout flContent;
    private FilterJobTypePopWindow filterJobTypePopWindow;
    private FilterJobAreaPopWindow filterJobAreaPopWindow;
    private FilterInterviewTimePopWindow filterInterviewTimePopWindow;
    private FilterSortPopWindow filterSortPopWindow;
    private View filterTipContainer;

    /**
     * Kept so that clearBackgroundAnim can cancel the endless header animation; the animator in
     * startBackgroundAnim is not stored.
     */
    private ObjectAnimator objectAnimator; // 多色渐变动画
    private ImageView ivHotTag; // 筛选 现场招聘会 现场招聘会tag

    private boolean isCheckBoxFilter = false; // 是否有checkbox选中（即现场招聘会是否点击）

    /**
     * Each flag stays true until its effect has been recorded as played. They are loaded once in
     * getAnimExtra, so a value saved later by another instance is not seen here.
     */
    private boolean isHeaderAnim;
    private boolean isPopTipAnim;
    private boolean isGroupAnim;

    public boolean isFilter() {
        // True if any of the four windows reports an active filter, or while the check box is
        // checked.
        return filterJobTypePopWindow.isFilter() || filterJobAreaPopWindow.isFilter()
                || filterInterviewTimePopWindow.isFilter() || filterSortPopWindow.isFilter() || isCheckBoxFilter;
    }

    /**
     * Called by any of the four panels through OnCloseContentWindow, which initListener wires up;
     * it closes the whole overlay the same way a backdrop click does.
     */
    @Override
    public void closeWindow() {
        dismissContent();
    }

    /**
     * True only while all three flags are still true, so once any one effect has been recorded as
     * played, none of the gated effects start again. Example: the header animation is cancelled,
     * so isHeaderAnim becomes false, and showPopTip then does nothing even if the tip was never
     * shown.
     */
    public boolean canShow() {
        return isHeaderAnim && isPopTipAnim && isGroupAnim;
    }

    public CheckBox getSubFilterCheckBox() {
        return subFilterCheckBox;
    }

    public interface OnFilterDismissListener {
        void onDismiss();
    }

    public interface OnSubFilterClickListener {
        void onLivingRecruitmentClick(String title, boolean checkBoxState);
    }

    public void setOnSubFilterClickListener(OnSubFilterClickListener onSubFilterClickListener) {
        this.onSubFilterClickListener = onSubFilterClickListener;
    }

    public interface OnPopAnimDismissListener {
        void onPopDismiss();
    }

    public void setOnDismissListener(OnFilterDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnPopAnimDismissListener(OnPopAnimDismissListener onPopAnimDismissListener) {
        this.onPopAnimDismissListener = onPopAnimDismissListener;
    }

    public FilterJobAreaPopWindow getFilterJobAreaPopWindow() {
        return filterJobAreaPopWindow;
    }

    public FilterPopTitle getJobTypeTitle() {
        return jobTypeTitle;
    }

    public FilterPopTitle getJobAreaTitle() {
        return jobAreaTitle;
    }

    public FilterPopTitle getInterviewTimeTitle() {
        return interviewTimeTitle;
    }

    public FilterPopTitle getSortTitle() {
        return sortTitle;
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }

    public void setOnFilterTitleTouchEvent(OnFilterTitleTouchEvent onFilterTitleTouchEvent) {
        this.onFilterTitleTouchEvent = onFilterTitleTouchEvent;
    }

    /**
     * Each method is asked before the matching panel opens. Returning true consumes the click and
     * leaves the panels as they are; returning false lets onClick open or toggle the panel.
     */
    public interface OnFilterTitleTouchEvent {
        boolean onJobTypeTitleTouchEvent();

        boolean onJobAreaTitleTouchEvent();

        boolean onInterviewTitleTouchEvent();

        boolean onSortTitleTouchEvent();
    }

    /**
     * Receives the label shown on the tab (the default title for position 0) and the panel
     * position.
     */
    public interface OnFilterItemClickListener {
        void onJobTypeClick(String title, int position);

        void onJobAreaClick(String title, int position);

        void onInterviewClick(String title, int position);

        void onSortClick(String title, int position);
    }

    public FilterViewGroup(Context context) {
        this(context, null);
    }

    public FilterViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initListener, which sets listeners on the views that initView looks
     * up; the play-once flags are read last.
     */
    public FilterViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initListener();

        getAnimExtra();
    }

    /**
     * 动画是否只播放一次，此处记忆播放情况
     */
    private void getAnimExtra() {
        // A default of true makes a first run play every effect once.
        isHeaderAnim = EditSharedPreferences.readBooleanFromConfig(IS_HEADER_ANIM, true);
        isPopTipAnim = EditSharedPreferences.readBooleanFromConfig(IS_POP_TIP_ANIM, true);
        isGroupAnim = EditSharedPreferences.readBooleanFromConfig(IS_GROUP_ANIM, true);
    }

    /**
     * 保存播放情况，将值写入到SharedPreferences为下次取值做记录
     */
    private void saveAnimExtra(String key, boolean value) {
        // Only the stored value changes; callers update the in-memory flag themselves where they
        // need it.
        EditSharedPreferences.writeBooleanToConfig(key, value);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflates the layout with this group as parent, so the lookups below search its children;
        // later calls on these fields assume every id is present in that layout.
        inflate(getContext(), R.layout.view_filter_group, this);
        sortTitle = (FilterPopTitle) findViewById(R.id.sortTitle);
        jobTypeTitle = (FilterPopTitle) findViewById(R.id.jobTypeTitle);
        jobAreaTitle = (FilterPopTitle) findViewById(R.id.jobAreaTitle);
        interviewTimeTitle = (FilterPopTitle) findViewById(R.id.interviewTimeTitle);

        flContent = (FrameLayout) findViewById(R.id.flContent);
        llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);

        filterSortPopWindow = (FilterSortPopWindow) findViewById(R.id.filterSortPopWindow);
        filterJobTypePopWindow = (FilterJobTypePopWindow) findViewById(R.id.filterJobTypePopWindow);
        filterJobAreaPopWindow = (FilterJobAreaPopWindow) findViewById(R.id.filterJobAreaPopWindow);
        filterInterviewTimePopWindow = (FilterInterviewTimePopWindow) findViewById(R.id.filterInterviewTimePopWindow);
        subFilterCheckBox = (CheckBox) findViewById(R.id.cbContent);
        // Registered before any state is set, so every later setChecked, including the one in
        // resetStatus, runs onCheckedChanged.
        subFilterCheckBox.setOnCheckedChangeListener(this);

        setDefaultTitle();

        // Replaces the instance from the field initializer with one whose four item models exist,
        // so code that writes jobType.title and the like never meets null.
        mFilterSearchInfoModel = new FilterSearchInfoModel();
        mFilterSearchInfoModel.jobType = new FilterSearchInfoItemModel();
        mFilterSearchInfoModel.jobArea = new FilterSearchInfoItemModel();
        mFilterSearchInfoModel.interview = new FilterSearchInfoItemModel();
        mFilterSearchInfoModel.sort = new FilterSearchInfoItemModel();

        filterTipContainer = findViewById(R.id.filterTipContainer);
        ivHotTag = (ImageView) findViewById(R.id.ivHotTag);
    }

    /**
     * 展示筛选提示
     */
    public void showPopTip() {
        // The tip plays only while all three flags are true. Its own flag is saved as false in
        // dismissPopTip, not here.
        if (canShow()) {
            filterTipContainer.setVisibility(VISIBLE);
            filterTipContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_translate_start));
        }
    }

    /**
     * 筛选提示是否展示
     *
     * @return true 展示
     */
    public boolean isFilterTipShown() {
        // isShown is also false when this group or an ancestor is hidden, not only when the tip
        // itself is GONE.
        return filterTipContainer.isShown();
    }

    /**
     * 移除筛选提示
     */
    public void dismissPopTip(boolean isCallBack) {
        // Hides the tip without an exit animation and stores the tip flag as false for later
        // instances; isPopTipAnim in this instance keeps its value. The listener runs only when
        // isCallBack is true, as it is for a tip click in onClick.
        filterTipContainer.setVisibility(GONE);
        saveAnimExtra(IS_POP_TIP_ANIM, false);
        if (null != onPopAnimDismissListener && isCallBack) {
            onPopAnimDismissListener.onPopDismiss();
        }
    }


    /**
     * 标题栏多色渐变动画，播放一次
     */
    public void startHeaderBackgroundAnim() {
        // The header effect loops with no end and stops only through cancel, as in
        // clearBackgroundAnim. On cancel the animator calls onAnimationCancel and then
        // onAnimationEnd, and both record the effect as played.
        if (canShow()) {
            objectAnimator = new ObjectAnimator();

            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isHeaderAnim = false;
                    saveAnimExtra(IS_HEADER_ANIM, false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isHeaderAnim = false;
                    saveAnimExtra(IS_HEADER_ANIM, false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Animates llTitleBar through its setBackgroundColor setter.
            objectAnimator.setPropertyName("backgroundColor");
            objectAnimator.setDuration(1500);
            // Three keyframes with a 1500 ms pass and REVERSE repeat, so the bar runs from the
            // first colour through the middle one to the last and back, taking 3 seconds per round
            // trip.
            objectAnimator.setIntValues(Color.parseColor("#ffffff"), Color.parseColor("#fffcde"), Color.parseColor("#fff9c1"));//变化颜色
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // ArgbEvaluator blends each colour channel separately; plain int interpolation would
            // sweep through unrelated colours between the keyframes.
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setTarget(llTitleBar);
            objectAnimator.start();
        }
    }

    /**
     * 多色渐变动画，播放一次
     */
    public void startBackgroundAnim() {
        // Uses the same colours on the title bar as the header effect, but it is finite. Its
        // animator is not kept, so clearBackgroundAnim cannot stop it.
        if (canShow()) {
            ObjectAnimator animator = new ObjectAnimator();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isGroupAnim = false;
                    saveAnimExtra(IS_GROUP_ANIM, false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isGroupAnim = false;
                    saveAnimExtra(IS_GROUP_ANIM, false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setPropertyName("backgroundColor");
            animator.setDuration(1000);
            animator.setIntValues(Color.parseColor("#ffffff"), Color.parseColor("#fffcde"), Color.parseColor("#fff9c1"));//变化颜色
            animator.setRepeatMode(ValueAnimator.REVERSE);
            // Three repeats give four 1000 ms passes (forward, back, forward, back), about 4
            // seconds in all, ending on the first colour; onAnimationEnd then records the flag.
            animator.setRepeatCount(3);
            animator.setEvaluator(new ArgbEvaluator());
            animator.setTarget(llTitleBar);
            animator.start();
        }
    }

    /**
     * 取消动画，重置背景色
     */
    public void clearBackgroundAnim() {
        // Does nothing when startHeaderBackgroundAnim has not created an animator, for example
        // because canShow was false. Otherwise the bar is set back to white, because cancel leaves
        // the last interpolated colour in place.
        if (null != objectAnimator) {
            objectAnimator.cancel();
            llTitleBar.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 重置筛选组件的状态
     */
    public void resetStatus() {
        // Each panel resets its own selection first. The tab titles and model entries are then
        // cleared here directly, not through the selection callbacks.
        filterSortPopWindow.resetStatus();
        filterJobTypePopWindow.resetStatus();
        filterJobAreaPopWindow.resetStatus();
        filterInterviewTimePopWindow.resetStatus();
        // If the box was checked, this runs onCheckedChanged, which clears the model flag and
        // notifies onSubFilterClickListener with an empty title.
        subFilterCheckBox.setChecked(false);
        mFilterSearchInfoModel.sort.title = "";
        mFilterSearchInfoModel.jobType.title = "";
        mFilterSearchInfoModel.interview.title = "";
        mFilterSearchInfoModel.jobArea.title = "";
        mFilterSearchInfoModel.isLivingRecruitment = false;
        setTitleText(sortTitle, DEFAULT_SORT_TITLE);
        setTitleText(jobTypeTitle, DEFAULT_JOB_TYPE_TITLE);
        setTitleText(jobAreaTitle, DEFAULT_JOB_AREA_TITLE);
        setTitleText(interviewTimeTitle, DEFAULT_INTERVIEW_TIME_TITLE);
        // -1 is not above 0, so setTitleTextColor picks the unselected grey.
        setTitleTextColor(sortTitle, -1);
        setTitleTextColor(jobTypeTitle, -1);
        setTitleTextColor(jobAreaTitle, -1);
        setTitleTextColor(interviewTimeTitle, -1);
        // Closes any open panel and always fires onDismissListener, even if no panel was open.
        dismissContent();
    }

    /**
     * 重置上班地点状态，UI回归初始化
     */
    public void resetAreaStatus() {
        // Does what resetStatus does, limited to the area panel and tab; it does not call
        // dismissContent.
        filterJobAreaPopWindow.resetStatus();
        mFilterSearchInfoModel.jobArea.title = "";
        setTitleText(jobAreaTitle, DEFAULT_JOB_AREA_TITLE);
        setTitleTextColor(jobAreaTitle, -1);
    }

    /**
     * 设置筛选组件Title默认值
     */
    private void setDefaultTitle() {
        setTitleText(sortTitle, DEFAULT_SORT_TITLE);
        setTitleText(jobTypeTitle, DEFAULT_JOB_TYPE_TITLE);
        setTitleText(jobAreaTitle, DEFAULT_JOB_AREA_TITLE);
        setTitleText(interviewTimeTitle, DEFAULT_INTERVIEW_TIME_TITLE);
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        jobTypeTitle.setOnClickListener(this);
        jobAreaTitle.setOnClickListener(this);
        sortTitle.setOnClickListener(this);
        interviewTimeTitle.setOnClickListener(this);
        flContent.setOnClickListener(this);

        filterJobAreaPopWindow.setOnAreaSelected(this);
        filterJobTypePopWindow.setOnJobTypeSelected(this);
        filterInterviewTimePopWindow.setOnInterviewTimeSelected(this);
        filterSortPopWindow.setOnSortSelected(this);

        filterJobAreaPopWindow.setOnCloseContentWindow(this);
        filterJobTypePopWindow.setOnCloseContentWindow(this);
        filterInterviewTimePopWindow.setOnCloseContentWindow(this);
        filterSortPopWindow.setOnCloseContentWindow(this);

        filterTipContainer.setOnClickListener(this);
    }

    /**
     * 设置筛选组件Title
     *
     * @param childView
     * @param title
     */
    public void setTitleText(View childView, String title) {
        if (childView instanceof FilterPopTitle) {
            ((FilterPopTitle) childView).setTitle(title);
        }
    }

    /**
     * 根据子列表的Position改变Title的颜色
     *
     * @param childView
     * @param position
     */
    public void setTitleTextColor(View childView, int position) {
        // A position above 0 means a real choice and gets the highlight colour; 0 (the default
        // item) and the -1 used by resets get grey. Example: sort position 2 is highlighted, and
        // position 0 is grey.
        if (childView instanceof FilterPopTitle) {
            ((FilterPopTitle) childView).setTitleColor(position > 0 ? Color.parseColor("#f04d52") : Color.parseColor("#666666"));
        }
    }

    /**
     * 显示筛选组件
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 移除筛选组件
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * 移除筛选弹框所在的FrameLayout容器
     */
    public void dismissContent() {
        // Hides all four panels and resets their arrows before hiding the container, so the next
        // tab click sees isContentShown as false and opens with the show animation.
        dismissJobTypeWindow();
        dismissJobAreaWindow();
        dismissInterviewTimeWindow();
        dismissSortWindow();

        flContent.setVisibility(GONE);
        // 当筛选组件弹框消失时回调
        if (null != onDismissListener) onDismissListener.onDismiss();
    }

    /**
     * 消除职位类型弹框
     */
    private void dismissJobTypeWindow() {
        filterJobTypePopWindow.setVisibility(GONE);
        jobTypeTitle.setArrow(R.drawable.arrow_gray);
    }

    /**
     * 消除上班地点弹框
     */
    private void dismissJobAreaWindow() {
        filterJobAreaPopWindow.setVisibility(GONE);
        jobAreaTitle.setArrow(R.drawable.arrow_gray);
    }

    /**
     * 消除面试时间列表
     */
    private void dismissInterviewTimeWindow() {
        filterInterviewTimePopWindow.setVisibility(GONE);
        interviewTimeTitle.setArrow(R.drawable.arrow_gray);
    }

    /**
     * 消除排序的列表
     */
    private void dismissSortWindow() {
        filterSortPopWindow.setVisibility(GONE);
        sortTitle.setArrow(R.drawable.arrow_gray);
    }

    /**
     * 筛选组件弹框是否正在展示
     *
     * @return true展示
     */
    public boolean isContentShown() {
        return flContent.isShown();
    }

    /**
     * 展示职位类型弹框
     */
    private void showJobTypeWindow() {
        // Handles three cases. If the overlay is open and this panel is showing, everything
        // closes. If the overlay is open with another panel, it switches to this one without
        // animation. If the overlay is closed, it opens the overlay and this panel with the show
        // animation.
        if (isContentShown()) {
            dismissSortWindow();
            dismissJobAreaWindow();
            dismissInterviewTimeWindow();
            if (filterJobTypePopWindow.isShown()) {
                dismissJobTypeWindow();
                dismissContent();
            } else {
                jobTypeTitle.setArrow(R.drawable.arrow_red);
                filterJobTypePopWindow.setVisibility(VISIBLE);
            }
        } else {
            flContent.setVisibility(VISIBLE);
            filterJobTypePopWindow.setVisibility(VISIBLE);
            filterJobTypePopWindow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_show));
            jobTypeTitle.setArrow(R.drawable.arrow_red);
        }
    }

    /**
     * 展示上班地点弹框
     */
    private void showJobAreaWindow() {
        // Uses the same three-way toggle as showJobTypeWindow, applied to the area panel.
        if (isContentShown()) {
            dismissSortWindow();
            dismissJobTypeWindow();
            dismissInterviewTimeWindow();
            if (filterJobAreaPopWindow.isShown()) {
                dismissJobAreaWindow();
                dismissContent();
            } else {
                jobAreaTitle.setArrow(R.drawable.arrow_red);
                filterJobAreaPopWindow.setVisibility(VISIBLE);
            }
        } else {
            flContent.setVisibility(VISIBLE);
            filterJobAreaPopWindow.setVisibility(VISIBLE);
            filterJobAreaPopWindow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_show));
            jobAreaTitle.setArrow(R.drawable.arrow_red);
        }
    }

    /**
     * 展示面试时间弹框
     */
    private void showInterviewTimeWindow() {
        // Uses the same three-way toggle as showJobTypeWindow, applied to the interview-time
        // panel.
        if (isContentShown()) {
            dismissSortWindow();
            dismissJobTypeWindow();
            dismissJobAreaWindow();
            if (filterInterviewTimePopWindow.isShown()) {
                dismissInterviewTimeWindow();
                dismissContent();
            } else {
                interviewTimeTitle.setArrow(R.drawable.arrow_red);
                filterInterviewTimePopWindow.setVisibility(VISIBLE);
            }
        } else {
            flContent.setVisibility(VISIBLE);
            filterInterviewTimePopWindow.setVisibility(VISIBLE);
            filterInterviewTimePopWindow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_show));
            interviewTimeTitle.setArrow(R.drawable.arrow_red);
        }
    }

    /**
     * 展示排序弹框
     */
    private void showSortWindow() {
        // Uses the same three-way toggle as showJobTypeWindow, applied to the sort panel.
        if (isContentShown()) {
            dismissJobTypeWindow();
            dismissJobAreaWindow();
            dismissInterviewTimeWindow();
            if (filterSortPopWindow.isShown()) {
                dismissSortWindow();
                dismissContent();
            } else {
                sortTitle.setArrow(R.drawable.arrow_red);
                filterSortPopWindow.setVisibility(VISIBLE);
            }
        } else {
            flContent.setVisibility(VISIBLE);
            filterSortPopWindow.setVisibility(VISIBLE);
            filterSortPopWindow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_show));
            sortTitle.setArrow(R.drawable.arrow_red);
        }
    }

    /**
     * 设置筛选排序Title的默认选项，以及筛选组件的默认选中项
     */
    public void setDefaultSortTitle(String title) {
        // Looks up the title in the sort panel to get its position, which then colours the tab and
        // preselects that item; mFilterSearchInfoModel.sort is not updated here.
        setTitleText(sortTitle, title);
        int position = filterSortPopWindow.getSortPosition(title);
        setTitleTextColor(sortTitle, position);
        filterSortPopWindow.setLastItemCheckedPosition(position);
    }

    @Override
    public void onJobTypeSelected(String title, int position) {
        // Position 0 counts as the default item: the tab shows the default title, while the model
        // keeps the raw title from the panel. Example: (any title, 0) gives the default label in
        // grey, and (some title, 3) shows that title highlighted. The model is written only when
        // an item listener is set.
        String showTitle = position == 0 ? DEFAULT_JOB_TYPE_TITLE : title;
        setTitleText(jobTypeTitle, showTitle);
        setTitleTextColor(jobTypeTitle, position);
        if (null != onFilterItemClickListener) {
            mFilterSearchInfoModel.jobType.title = title;
            mFilterSearchInfoModel.jobType.position = position;
            onFilterItemClickListener.onJobTypeClick(showTitle, position);
        }
    }

    @Override
    public void onAreaSelected(String title, int position) {
        // Uses the same position-0 mapping and listener-gated model update as onJobTypeSelected,
        // applied to the area tab.
        String showTitle = position == 0 ? DEFAULT_JOB_AREA_TITLE : title;
        setTitleText(jobAreaTitle, showTitle);
        setTitleTextColor(jobAreaTitle, position);
        if (null != onFilterItemClickListener) {
            mFilterSearchInfoModel.jobArea.title = title;
            mFilterSearchInfoModel.jobArea.position = position;
            onFilterItemClickListener.onJobAreaClick(showTitle, position);
        }
    }

    @Override
    public void onInterviewTimeSelected(String title, int position) {
        // Uses the same position-0 mapping and listener-gated model update as onJobTypeSelected,
        // applied to the interview-time tab.
        String showTitle = position == 0 ? DEFAULT_INTERVIEW_TIME_TITLE : title;
        setTitleText(interviewTimeTitle, showTitle);
        setTitleTextColor(interviewTimeTitle, position);
        if (null != onFilterItemClickListener) {
            mFilterSearchInfoModel.interview.title = title;
            mFilterSearchInfoModel.interview.position = position;
            onFilterItemClickListener.onInterviewClick(showTitle, position);
        }
    }

    @Override
    public void onSortSelected(String title, int position) {
        // Uses the same position-0 mapping and listener-gated model update as onJobTypeSelected,
        // applied to the sort tab.
        String showTitle = position == 0 ? DEFAULT_SORT_TITLE : title;
        setTitleText(sortTitle, showTitle);
        setTitleTextColor(sortTitle, position);
        if (null != onFilterItemClickListener) {
            mFilterSearchInfoModel.sort.title = title;
            mFilterSearchInfoModel.sort.position = position;
            onFilterItemClickListener.onSortClick(showTitle, position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the hot tag is hidden and the text highlighted; when unchecked, both are
        // restored. The listener gets the checkbox's text when checked and an empty string when
        // unchecked, along with the state.
        isCheckBoxFilter = isChecked;
        if (isChecked) {
            ivHotTag.setVisibility(GONE);
            buttonView.setTextColor(Color.parseColor("#f34b4e"));
            mFilterSearchInfoModel.isLivingRecruitment = true;
        } else {
            ivHotTag.setVisibility(VISIBLE);
            buttonView.setTextColor(Color.parseColor("#666666"));
            mFilterSearchInfoModel.isLivingRecruitment = false;
        }
        if (null != onSubFilterClickListener) {
            String content = buttonView.getText().toString();
            onSubFilterClickListener.onLivingRecruitmentClick(isChecked ? content : "", isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // A tab click opens a panel only when a title-touch listener is set and returns false for
        // that tab; without that listener the tabs do nothing.
        switch (v.getId()) {
            case R.id.jobTypeTitle:
                if (null != onFilterTitleTouchEvent) {
                    if (!onFilterTitleTouchEvent.onJobTypeTitleTouchEvent()) showJobTypeWindow();
                }
                break;

            case R.id.jobAreaTitle:
                if (null != onFilterTitleTouchEvent) {
                    if (!onFilterTitleTouchEvent.onJobAreaTitleTouchEvent()) showJobAreaWindow();
                }
                break;

            case R.id.interviewTimeTitle:
                if (null != onFilterTitleTouchEvent) {
                    if (!onFilterTitleTouchEvent.onInterviewTitleTouchEvent())
                        showInterviewTimeWindow();
                }
                break;

            case R.id.sortTitle:
                if (null != onFilterTitleTouchEvent) {
                    if (!onFilterTitleTouchEvent.onSortTitleTouchEvent()) showSortWindow();
                }
                break;

            // flContent is the backdrop behind the panels, so a tap on it closes all of them.
            case R.id.flContent:
                dismissContent();
                break;

            case R.id.filterTipContainer:
                // Passes true so that onPopAnimDismissListener is told when the user taps the tip
                // away.
                dismissPopTip(true);
                break;
        }
    }
}
