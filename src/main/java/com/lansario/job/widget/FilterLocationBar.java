/*
 * Renders a two-tab filter bar whose titles open either a single-choice sort list or a
 * multi-choice panel that switches between an area list and an underground list, and reports
 * choices through OnSelectedResultListener. Item selection lives in each model's isSelected flag,
 * while four index-keyed maps separate edits made since the last confirm from the selection last
 * confirmed. synchronizedSelector rolls the lists back to the confirmed state whenever a panel is
 * reopened, switched or dismissed. Both panels close through closePopAnim, whose end callback is
 * where onSort and onFilter fire, so results arrive after the close animation rather than on tap.
 * Callers load the lists with setAreaList/setUndergroundList and call setAdapter before the panels
 * are used, because several paths call notifyDataSetChanged on the adapters it creates.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.model.standard.AreaModelCountry;
import com.lansario.job.model.standard.SubwayLineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterLocationBar extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View view_bg;
	private TextView tv_title_location;
	private TextView tv_title_default;
	private RelativeLayout rl_title_default;
	private RelativeLayout rl_title_location;
	private LinearLayout ll_multiply_content;
	private Button btn_confirm;
	private RadioButton rb_area;
	private RadioButton rb_underground;
	private ListView lv_content_area;
	private ListView lv_content_underground;
	private RadioGroup rg_checkBox;
	private ListView lv_sortContent;
	private AlphaAnimation showAlpha;
	private AlphaAnimation closeAlpha;
	private Animation closeAnim;
	private Animation openAnim;
	/**
	 * Which list the multi-choice panel is editing; startConfirm reads only the list it names, and
	 * the radio group listener is the only place that changes it after construction.
	 */
	private int flag = FLAG_SELECTED_AREA;
	public static final int FLAG_SELECTED_AREA = 1;
	public static final int FLAG_SELECTED_UNDERGROUND = 2;

	private AreaAdapter areaAdapter;
	private UnderGroundAdapter underGroundAdapter;
	public static final String WORK_LOCATION = "工作地点";
	public static final String SORT_BY_DEFAULT = "智能排序";
	public static final String SORT_BY_SALARY_DESC = "月薪从高到低";
	private List<String> sortList = new ArrayList<String>();

	private ArrayList<AreaModelCountry> areaList = new ArrayList<AreaModelCountry>();
	private ArrayList<SubwayLineModel> undergroundList = new ArrayList<SubwayLineModel>();
	/**
	 * Sort row position to checked state, drawn by SingleAdapter; a missing entry is drawn
	 * unchecked.
	 */
	private Map<Integer, Boolean> singleMap = new HashMap<Integer, Boolean>();
	/**
	 * Positions toggled since the last confirm (area here, underground below), read only by
	 * synchronizedSelector to know which items to clear when unconfirmed edits are discarded.
	 */
	private Map<Integer, Boolean> areaCurrentSelectorMap = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> undergroundCurrentSelectorMap = new HashMap<Integer, Boolean>();
	/**
	 * Positions confirmed by the last startConfirm, each mapped to true; synchronizedSelector
	 * copies them back into the lists, and because startConfirm fills only one of the two, at most
	 * one is non-empty.
	 */
	private Map<Integer, Boolean> areaLastSelectorMap = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> undergroundLastSelectorMap = new HashMap<Integer, Boolean>();
	/**
	 * Chosen sort position kept as a string; closePopAnim parses it into sortList, treating an
	 * empty value as position 0.
	 */
	private String selectedIndex = "0";
	/**
	 * Confirmed names, each followed by the separator appended in startConfirm, e.g. "A、B、"; empty
	 * means nothing was confirmed.
	 */
	private String mResult = "";

	/**
	 * Receives results when a panel finishes closing: onSort with the chosen sortList entry,
	 * onFilter with flag and the joined names or WORK_LOCATION.
	 */
	public static interface OnSelectedResultListener {
		void onSort(String sort);

		void onFilter(int flag, String result);
	}

	private OnSelectedResultListener mOnSelectedResultListener;

	public FilterLocationBar(Context context) {
		this(context, null);
	}

	public FilterLocationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout into this view, wires both title bars to onClick and recolors each tab
	 * button as it is checked; sortList must be filled before prepareSingleData because
	 * resetDefaultSingle sizes singleMap from it.
	 */
	public FilterLocationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sortList.add(SORT_BY_DEFAULT);
		sortList.add(SORT_BY_SALARY_DESC);
		View contentView = View.inflate(context, R.layout.item_filter_location, this);
		ll_multiply_content = (LinearLayout) contentView.findViewById(R.id.ll_multiply_content);
		view_bg = contentView.findViewById(R.id.view_bg);
		tv_title_location = (TextView) contentView.findViewById(R.id.tv_title_location);
		tv_title_default = (TextView) contentView.findViewById(R.id.tv_title_default);
		rl_title_default = (RelativeLayout) contentView.findViewById(R.id.rl_title_default);
		rl_title_location = (RelativeLayout) contentView.findViewById(R.id.rl_title_location);
		rl_title_default.setOnClickListener(this);
		rl_title_location.setOnClickListener(this);
		btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
		rb_area = (RadioButton) contentView.findViewById(R.id.rb_area);
		rb_underground = (RadioButton) contentView.findViewById(R.id.rb_underground);
		lv_content_area = (ListView) contentView.findViewById(R.id.lv_content_area);
		lv_content_underground = (ListView) contentView.findViewById(R.id.lv_content_underground);
		rg_checkBox = (RadioGroup) contentView.findViewById(R.id.rg_checkBox);
		// Its click reaches the default branch of onClick, so it does nothing except take the
		// touch.
		contentView.findViewById(R.id.view_empty).setOnClickListener(this);
		rb_area.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setTextColor(isChecked ? Color.parseColor("#f04d52") : Color.BLACK);
			}
		});
		rb_underground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.setTextColor(isChecked ? Color.parseColor("#f04d52") : Color.BLACK);
			}
		});
		lv_sortContent = (ListView) contentView.findViewById(R.id.lv_sort_content);// 内容listview
		lv_sortContent.setBackgroundColor(Color.WHITE);
		prepareAnim();
		prepareSingleData();
		initPopListener();
	}

	/**
	 * Clears every isSelected flag and all four maps, sets the title to WORK_LOCATION and hides
	 * the whole bar if the panel is up; with mResult empty the close computes WORK_LOCATION, which
	 * equals the title just set, so onFilter is not called.
	 */
	public void resetData() {
		if (areaList != null && areaAdapter != null) {
			for (AreaModelCountry area : areaList) {
				area.isSelected = false;
			}
			areaAdapter.notifyDataSetChanged();
		}

		if (undergroundList != null && underGroundAdapter != null) {
			for (SubwayLineModel underGround : undergroundList) {
				underGround.isSelected = false;
			}
			underGroundAdapter.notifyDataSetChanged();
		}

		undergroundCurrentSelectorMap.clear();
		undergroundLastSelectorMap.clear();
		areaLastSelectorMap.clear();
		areaCurrentSelectorMap.clear();
		mResult = "";
		setTitleText(WORK_LOCATION);
		if (ll_multiply_content.isShown()) {
			closePopAnim(ll_multiply_content, tv_title_location, rl_title_location, true);
		}
	}

	/**
	 * 关闭区域选择窗口
	 */
	public void dismissMultiply() {
		// Closes with isGone true, so the end of the animation hides this whole bar, not just the
		// panel.
		if (ll_multiply_content.isShown()) {
			closePopAnim(ll_multiply_content, tv_title_location, rl_title_location, true);
		}
	}

	/**
	 * 关闭排序窗口
	 */
	public void dismissSort() {
		// Uses the close that leaves the bar visible; onSort still fires when the animation ends.
		if (lv_sortContent.isShown()) {
			closePopAnim(lv_sortContent, tv_title_default, rl_title_default);
		}
	}

	/**
	 * isShown also requires every ancestor to be visible, unlike the private isShow check used
	 * inside the class.
	 */
	public boolean isMultiplyShow() {
		return ll_multiply_content.isShown();
	}

	public boolean isSortShow() {
		return lv_sortContent.isShown();
	}

	/**
	 * 初始化动画
	 */
	private void prepareAnim() {
		// 主界面点击的时候所显示的渐变动画
		showAlpha = new AlphaAnimation(0.0f, 1.0f);
		// The dim background becomes visible when this fade-in starts; showPopAnim starts it only
		// after the panel's open animation ends.
		showAlpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view_bg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		// The background is hidden only when the fade-out ends, so it keeps receiving taps during
		// the fade.
		closeAlpha = new AlphaAnimation(1.0f, 0.0f);
		closeAlpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view_bg.setVisibility(View.GONE);
			}
		});

		// One instance each is shared by both panels; showPopAnim and closePopAnim replace its
		// listener on every call, so the latest call's end callback is the one attached.
		closeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_close);
		openAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_show);
	}

	/**
	 * 设置标题内容
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		// Empty or null falls back to WORK_LOCATION, the same text closePopAnim compares against
		// when nothing is confirmed.
		if (TextUtils.isEmpty(title)) {
			tv_title_location.setText(WORK_LOCATION);
		} else {
			tv_title_location.setText(title);
		}
	}

	/**
	 * 设置排序标题
	 * 
	 * @param title
	 */
	public void setSortTitle(String title) {
		tv_title_default.setText(title);
	}

	/**
	 * Stores the listener and creates both list adapters; must run before any path that calls
	 * notifyDataSetChanged on them, such as synchronizedSelector or onItemClick.
	 */
	public void setAdapter(OnSelectedResultListener onSelectedResultListener) {
		mOnSelectedResultListener = onSelectedResultListener;
		setSwitchAdapter();
	}

	/**
	 * Only the adapter for the current flag is attached here; the other list gets its adapter when
	 * the radio group switches to it through updateAreaContent or updateUnderGroundContent.
	 */
	private void setSwitchAdapter() {
		areaAdapter = new AreaAdapter();
		underGroundAdapter = new UnderGroundAdapter();
		if (flag == FLAG_SELECTED_AREA) {
			lv_content_area.setAdapter(areaAdapter);
		} else {
			lv_content_underground.setAdapter(underGroundAdapter);
		}
	}

	private void updateAreaContent() {
		lv_content_area.setAdapter(areaAdapter);
		areaAdapter.notifyDataSetChanged();
	}

	private void updateUnderGroundContent() {
		lv_content_underground.setAdapter(underGroundAdapter);
		underGroundAdapter.notifyDataSetChanged();
	}

	/**
	 * Opening one panel first closes the other if it is visible, so only one is up at a time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_location:
			if (isShow(lv_sortContent.getVisibility())) {
				closePopAnim(lv_sortContent, tv_title_default, rl_title_default);
			}
			// The tab is chosen before restoring selections; when a button's check changes, the
			// radio group listener runs and sets flag and the visible list.
			synchronizedRadioGroupState();
			synchronizedSelector();
			showMultiplyWindow();
			break;
		case R.id.rl_title_default:
			// Closing the multi-choice panel here still reaches onFilter if the confirmed result
			// differs from the title.
			if (isShow(ll_multiply_content.getVisibility())) {
				closePopAnim(ll_multiply_content, tv_title_location, rl_title_location);
			}
			synchronizedSelector();
			showSingleWindow();
			break;
		case R.id.btn_confirm:
			startConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens on the underground tab if the last confirm was in that list, otherwise on the area
	 * tab; e.g. confirming two lines leaves undergroundLastSelectorMap with two entries, so the
	 * next open checks rb_underground.
	 */
	private void synchronizedRadioGroupState() {
		if (!undergroundLastSelectorMap.isEmpty()) {
			rb_area.setChecked(false);
			rb_underground.setChecked(true);
			rb_underground.setTextColor(rb_underground.isChecked() ? Color.parseColor("#f04d52") : Color.BLACK);
		} else {
			rb_underground.setChecked(false);
			rb_area.setChecked(true);
			rb_area.setTextColor(rb_area.isChecked() ? Color.parseColor("#f04d52") : Color.BLACK);
		}
	}

	/**
	 * 同步区域信息，将上次保存的数据返回给对应的数据列表
	 */
	private void synchronizedSelector() {
		// 清除使用过的记录
		if (!undergroundCurrentSelectorMap.isEmpty()) {
			// Clears every position touched since the last confirm, then re-applies the confirmed
			// ones, so unconfirmed toggles are dropped. Example: confirmed {2}, then toggling 2
			// off and 5 on records {0:false,2:false,5:true}; clearing leaves 0, 2 and 5 false, and
			// restoring sets 2 back to true.
			for (Map.Entry<Integer, Boolean> entry : undergroundCurrentSelectorMap.entrySet()) {
				undergroundList.get(entry.getKey()).isSelected = false;
			}
			underGroundAdapter.notifyDataSetChanged();
		}

		if (!areaCurrentSelectorMap.isEmpty()) {
			for (Map.Entry<Integer, Boolean> entry : areaCurrentSelectorMap.entrySet()) {
				areaList.get(entry.getKey()).isSelected = false;
			}
			areaAdapter.notifyDataSetChanged();
		}

		if (!undergroundLastSelectorMap.isEmpty()) {
			for (Map.Entry<Integer, Boolean> entry : undergroundLastSelectorMap.entrySet()) {
				undergroundList.get(entry.getKey()).isSelected = entry.getValue().booleanValue();
			}
			underGroundAdapter.notifyDataSetChanged();
		}

		if (!areaLastSelectorMap.isEmpty()) {
			for (Map.Entry<Integer, Boolean> entry : areaLastSelectorMap.entrySet()) {
				areaList.get(entry.getKey()).isSelected = entry.getValue().booleanValue();
			}
			areaAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 单项选择显示窗口
	 */
	private void showSingleWindow() {
		// isShow treats only VISIBLE as shown, so an INVISIBLE or GONE list is opened.
		int visibility = lv_sortContent.getVisibility();
		if (isShow(visibility)) {
			closePopAnim(lv_sortContent, tv_title_default, rl_title_default);
		} else {
			showPopAnim(lv_sortContent, tv_title_default, rl_title_default);
		}
	}

	/**
	 * 区域选择显示窗口
	 */
	private void showMultiplyWindow() {
		int visibility = ll_multiply_content.getVisibility();
		if (isShow(visibility)) {
			closePopAnim(ll_multiply_content, tv_title_location, rl_title_location);
		} else {
			showPopAnim(ll_multiply_content, tv_title_location, rl_title_location);
		}

	}

	/**
	 * 显示动画
	 * 
	 * @param view
	 * @param title
	 * @param button
	 */
	private void showPopAnim(final View view, TextView title, RelativeLayout button) {
		// The panel is made visible before animating so the open animation is drawn; the dim
		// background fades in only after it finishes.
		view.setVisibility(View.VISIBLE);
		openAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view_bg.startAnimation(showAlpha);
			}
		});
		setSelectedDrawable(title);
		button.setBackgroundResource(R.drawable.shape_location_bar_hot);
		// 动画未结束时先取消
		if (!openAnim.hasEnded()) {
			// openAnim is shared by both panels, so a run still in progress is stopped before it
			// starts on this view.
			openAnim.cancel();
		}
		view.startAnimation(openAnim);
	}

	/**
	 * 关闭动画
	 * 
	 * @param view
	 * @param title
	 * @param button
	 */
	private void closePopAnim(final View view, final TextView title, RelativeLayout button) {
		closePopAnim(view, title, button, false);
	}

	/**
	 * Fades the background out at once and animates the panel closed; on completion it hides the
	 * panel, sets the bar's visibility from isGone and reports onSort for the sort list or
	 * onFilter for the multi-choice panel.
	 */
	private void closePopAnim(final View view, final TextView title, RelativeLayout button, final boolean isGone) {
		view_bg.startAnimation(closeAlpha);
		closeAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 关闭整体界面
				if (isGone) {
					// isGone true hides the entire bar; false forces it visible.
					FilterLocationBar.this.setVisibility(View.GONE);
				} else {
					FilterLocationBar.this.setVisibility(View.VISIBLE);
				}
				// 关闭弹出窗口
				view.setVisibility(View.GONE);
				// The closed view decides which callback fires, since both panels share this
				// listener code.
				if (view == lv_sortContent) {
					if (mOnSelectedResultListener != null) {
						// selectedIndex "1" reports sortList.get(1), which is SORT_BY_SALARY_DESC;
						// empty reports entry 0.
						mOnSelectedResultListener.onSort(sortList.get(TextUtils.isEmpty(selectedIndex) ? 0 : Integer.parseInt(selectedIndex)));
					}
				} else {
					if (mOnSelectedResultListener != null) {
						String strSort;
						if (TextUtils.isEmpty(mResult)) {
							strSort = WORK_LOCATION;
						} else {
							// Drops the trailing separator: "A、B、" becomes "A、B".
							strSort = mResult.substring(0, mResult.length() - 1);
						}
						// onFilter fires only when the result differs from the current title text,
						// so closing without changes, or after the caller has already set the
						// title to this result, reports nothing.
						if (!strSort.equals(title.getText().toString())) {
							mOnSelectedResultListener.onFilter(flag, strSort);
						}
					}
				}
			}
		});
		setNormalDrawable(title);
		button.setBackgroundResource(R.drawable.shape_location_bar);
		// 动画未结束时先取消
		if (!closeAnim.hasEnded()) {
			closeAnim.cancel();
		}
		view.startAnimation(closeAnim);
	}

	/**
	 * 是否显示
	 * 
	 * @param visibility
	 * @return
	 */
	private boolean isShow(int visibility) {
		// Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
		return visibility == View.VISIBLE;
	}

	/**
	 * 确定操作
	 */
	private void startConfirm() {
		try {
			// Rebuilds the confirmed state from scratch for the active list only, leaving the
			// other list's confirmed map empty.
			areaLastSelectorMap.clear();
			undergroundLastSelectorMap.clear();
			StringBuilder sb = new StringBuilder();
			if (flag == FLAG_SELECTED_AREA) {
				for (int i = 0; i < areaList.size(); i++) {
					if (areaList.get(i).isSelected) {
						// Each selected name is followed by the separator, which is why
						// closePopAnim strips the last character.
						sb.append(areaList.get(i).n + "、");
						areaLastSelectorMap.put(i, true);
					}
				}
			} else {
				for (int i = 0; i < undergroundList.size(); i++) {
					if (undergroundList.get(i).isSelected) {
						sb.append(undergroundList.get(i).n + "、");
						undergroundLastSelectorMap.put(i, true);
					}
				}
			}
			// mResult is read in the close callback, so it is set before closePopAnim starts the
			// animation.
			mResult = sb.toString();
			closePopAnim(ll_multiply_content, tv_title_location, rl_title_location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置点击效果
	 * 
	 * @param textView
	 */
	private void setSelectedDrawable(TextView textView) {
		// Puts the selected arrow on the right and applies the highlight color; setBounds is
		// needed because setCompoundDrawables draws with the bounds already on the drawable.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_shaixuanzhiwei_tab_selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setTextColor(Color.parseColor("#f04d52"));
	}

	/**
	 * 设置没点击效果
	 * 
	 * @param textView
	 */
	private void setNormalDrawable(TextView textView) {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_shaixuanzhiwei_tab_normal);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setTextColor(Color.BLACK);
	}

	/**
	 * 初始化数据
	 */
	private void prepareSingleData() {
		// With the initial selectedIndex "0", resetDefaultSingle yields {0:true,1:false}; the loop
		// below then sets entry 0 to the opposite of entry 1, which gives the same result here.
		resetDefaultSingle();
		final SingleAdapter singleAdapter = new SingleAdapter();
		for (Map.Entry<Integer, Boolean> entry : singleMap.entrySet()) {
			if (entry.getKey() == 1) {
				if (entry.getValue().booleanValue()) {
					singleMap.put(0, false);
				} else {
					singleMap.put(0, true);
				}
			}
		}
		lv_sortContent.setAdapter(singleAdapter);
		lv_sortContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rewrites the map for each child position and stores the tapped one in
				// selectedIndex, then closes the list so onSort reports it.
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					if (i == position) {
						singleMap.put(i, true);
						selectedIndex = "" + i;
					} else {
						singleMap.put(i, false);
					}
				}
				singleAdapter.notifyDataSetChanged();
				closePopAnim(lv_sortContent, tv_title_default, rl_title_default);
			}
		});
	}

	/**
	 * Marks only the position parsed from selectedIndex; an empty index leaves every row
	 * unchecked, and a non-numeric one throws on the first parse and is caught, leaving the map
	 * unchanged.
	 */
	private void resetDefaultSingle() {
		try {
			for (int i = 0; i < sortList.size(); i++) {
				if (TextUtils.isEmpty(selectedIndex)) {
					singleMap.put(i, false);
				} else {
					if (i == Integer.parseInt(selectedIndex)) {
						singleMap.put(i, true);
					} else {
						singleMap.put(i, false);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化弹出窗口监听
	 */
	private void initPopListener() {
		btn_confirm.setOnClickListener(this);
		// Switching tabs sets flag, swaps which list is visible, discards unconfirmed toggles
		// through synchronizedSelector and attaches the adapter for the now visible list.
		rg_checkBox.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_area.getId()) {
					flag = FLAG_SELECTED_AREA;
					lv_content_area.setVisibility(View.VISIBLE);
					lv_content_underground.setVisibility(View.GONE);
					synchronizedSelector();
					updateAreaContent();
				} else {
					synchronizedSelector();
					flag = FLAG_SELECTED_UNDERGROUND;
					lv_content_area.setVisibility(View.GONE);
					lv_content_underground.setVisibility(View.VISIBLE);
					updateUnderGroundContent();
				}
			}
		});

		// Tapping the dim background closes whichever panel is open and rolls back unconfirmed
		// toggles at once, before the close animation reports its result.
		view_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShow(ll_multiply_content.getVisibility())) {
					closePopAnim(ll_multiply_content, tv_title_location, rl_title_location);
				} else if (isShow(lv_sortContent.getVisibility())) {
					closePopAnim(lv_sortContent, tv_title_default, rl_title_default);
				}
				synchronizedSelector();
			}
		});
		lv_content_area.setOnItemClickListener(this);
		lv_content_underground.setOnItemClickListener(this);
	}

	/**
	 * Row 0 is exclusive: tapping it when unselected clears every other row through selectAll, and
	 * tapping it again does nothing. Any other row first unselects row 0, then toggles itself and
	 * records the new state so it can be rolled back; e.g. {0:true} then tapping 3 gives
	 * {0:false,3:true}.
	 */
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		if (flag == FLAG_SELECTED_AREA) {
			if (position == 0) {
				if (areaList.get(position).isSelected) {
					return;
				} else {
					selectAll(position);
				}
			} else {
				selectOther();
				boolean currentState = areaList.get(position).isSelected;
				areaList.get(position).isSelected = !currentState;
				areaCurrentSelectorMap.put(position, !currentState);
			}
			areaAdapter.notifyDataSetChanged();
		} else {
			if (position == 0) {
				if (undergroundList.get(position).isSelected) {
					return;
				} else {
					selectAll(position);
				}
			} else {
				selectOther();
				boolean currentState = undergroundList.get(position).isSelected;
				undergroundList.get(position).isSelected = !currentState;
				undergroundCurrentSelectorMap.put(position, !currentState);
			}
			underGroundAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 全选
	 */
	private void selectAll(int position) {
		// Sets position true and every other row false in the active list, recording each in the
		// current map; with four rows it writes four entries.
		try {
			if (flag == FLAG_SELECTED_AREA) {
				for (int i = 0; i < areaList.size(); i++) {
					if (i == position) {
						areaList.get(i).isSelected = true;
						areaCurrentSelectorMap.put(i, true);
					} else {
						areaList.get(i).isSelected = false;
						areaCurrentSelectorMap.put(i, false);
					}
				}
			} else {
				for (int i = 0; i < undergroundList.size(); i++) {
					if (i == position) {
						undergroundList.get(i).isSelected = true;
						undergroundCurrentSelectorMap.put(i, true);
					} else {
						undergroundList.get(i).isSelected = false;
						undergroundCurrentSelectorMap.put(i, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unselects row 0 of the active list and records it as touched so synchronizedSelector can
	 * restore it; on an empty list get(0) throws and is caught.
	 */
	private void selectOther() {
		try {
			if (flag == FLAG_SELECTED_AREA) {
				areaList.get(0).isSelected = false;
				areaCurrentSelectorMap.put(0, false);
			} else {
				undergroundList.get(0).isSelected = false;
				undergroundCurrentSelectorMap.put(0, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the items into the list the adapter reads without notifying it; positions in the
	 * selection maps index into this list, and resetData is what clears them.
	 */
	public void setUndergroundList(ArrayList<SubwayLineModel> undergroundList) {
		this.undergroundList.clear();
		this.undergroundList.addAll(undergroundList);
	}

	public void setAreaList(ArrayList<AreaModelCountry> areaList) {
		this.areaList.clear();
		this.areaList.addAll(areaList);
	}

	/**
	 * Cached row views shared by all three adapters, stored as each row's tag.
	 */
	class ViewHolder {
		TextView tv_list_item_content;
		CheckBox cb_list_item;
	}

	/**
	 * Rows show each line's n text and mark isSelected with the highlight color and tick drawable;
	 * getView reuses convertView through its ViewHolder tag.
	 */
	private class UnderGroundAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return undergroundList.size();
		}

		@Override
		public SubwayLineModel getItem(int position) {
			return undergroundList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.item_filter_list, null);
				holder.tv_list_item_content = (TextView) convertView.findViewById(R.id.tv_list_item_content);
				holder.cb_list_item = (CheckBox) convertView.findViewById(R.id.cb_list_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_list_item_content.setText(getItem(position).n);
			Boolean isSelected = getItem(position).isSelected;
			holder.tv_list_item_content.setTextColor(isSelected ? Color.parseColor("#f04d52") : Color.BLACK);
			holder.cb_list_item.setButtonDrawable(isSelected ? getResources().getDrawable(R.drawable.red_shaixuanzhiwei_duigou) : getResources().getDrawable(R.drawable.checkbox_shape));
			holder.cb_list_item.setChecked(isSelected);
			return convertView;
		}

		/**
		 * A null observer is ignored instead of being passed to BaseAdapter.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	private class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public AreaModelCountry getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.item_filter_list, null);
				holder.tv_list_item_content = (TextView) convertView.findViewById(R.id.tv_list_item_content);
				holder.cb_list_item = (CheckBox) convertView.findViewById(R.id.cb_list_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_list_item_content.setText(getItem(position).n);
			Boolean isSelected = getItem(position).isSelected;
			holder.tv_list_item_content.setTextColor(isSelected ? Color.parseColor("#f04d52") : Color.BLACK);
			holder.cb_list_item.setButtonDrawable(isSelected ? getResources().getDrawable(R.drawable.red_shaixuanzhiwei_duigou) : getResources().getDrawable(R.drawable.checkbox_shape));
			holder.cb_list_item.setChecked(isSelected);
			return convertView;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	/**
	 * Rows come from sortList and take their checked state from singleMap.
	 */
	private class SingleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sortList.size();
		}

		@Override
		public String getItem(int position) {
			return sortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.item_filter_list, null);
				// Adds a 20 dp left inset converted to pixels for the screen density; it is set
				// only on newly inflated rows, which keep it when reused.
				convertView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0, 0, 0);
				holder.tv_list_item_content = (TextView) convertView.findViewById(R.id.tv_list_item_content);
				holder.cb_list_item = (CheckBox) convertView.findViewById(R.id.cb_list_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_list_item_content.setText(getItem(position));
			holder.tv_list_item_content.setTextColor(singleMap.get(position) == null ? Color.BLACK : singleMap.get(position).booleanValue() ? Color.parseColor("#f04d52") : Color.BLACK);
			holder.cb_list_item.setButtonDrawable(singleMap.get(position) == null ? getResources().getDrawable(R.drawable.checkbox_shape) : singleMap.get(position).booleanValue() ? getResources().getDrawable(R.drawable.red_shaixuanzhiwei_duigou) : getResources().getDrawable(R.drawable.checkbox_shape));
			holder.cb_list_item.setChecked(singleMap.get(position) == null ? false : singleMap.get(position).booleanValue());
			return convertView;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

}
