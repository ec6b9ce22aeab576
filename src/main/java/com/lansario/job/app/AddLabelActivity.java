/*
 * Lets the user choose up to 20 personal labels, either from a row of default tags or by typing
 * them in a dialog, and posts the chosen list to the resume endpoint. The default tags come from
 * GoodJobActivity.lisTags and the starting selection from MyInfoActivity.userResumeInfo, which are
 * static state shared with other screens. Selected labels are child views of autoView, and the
 * inflated add tile is kept as its last child, so counting, reading and duplicate checks skip that
 * final child. A default tag is greyed out and disabled while a matching label is selected, and it
 * is restored when that label is removed. The isSave flag tracks unsaved edits so that back asks
 * before discarding them, and a successful upload writes the list back into the shared resume
 * model.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.eventbus.ResumeTaskEvent;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.UploadMyResumeInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityAlertDialog.showViewTwoButtonListener;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.AutoView;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.MyAppTitle.OnLeftButtonClickListener;
import com.lansario.job.widget.MyAppTitle.OnRightButtonClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddLabelActivity extends BaseActivity implements OnClickListener{

	/**
	 * Builds an explicit intent for this screen; the caller starts it.
	 */
	public static Intent getIntent(Activity context) {
		Intent localIntent = new Intent(context, AddLabelActivity.class);
		return localIntent;
	}
	
	/**
	 * True between the upload's onStart and onFinish callbacks; during that time back cancels the
	 * request instead of leaving.
	 */
	private boolean isloading = false;
	/**
	 * True while the shown labels match what was loaded or last saved. User adds and removals set
	 * it false, and only a successful upload sets it true again. Labels restored in initData leave
	 * it true.
	 */
	public  Boolean isSave = true;
	private AutoView defaultLabel;//默认的标签
	private AutoView autoView; //选中的标签
	/**
	 * view holds the dialog layout and is replaced each time the dialog opens; the dialog's
	 * listeners read this field, not a local. viewLabel is the last inflated selected label.
	 */
	private View view,addView,viewLabel;
	private LinearLayout ll_empty_tip;
	/**
	 * Dialog text as it was just before the latest edit, used to roll back an emoji insertion.
	 */
	private String inputAfterText = "";
	/**
	 * Set just before the watcher restores the text itself, so the callbacks fired by that setText
	 * neither take a new snapshot nor repeat the check.
	 */
	private boolean resetText = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "添加个人标签";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_label);
		// Order matters: initLayout creates addView before initListener attaches to it, and
		// initData needs both label containers.
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
	}

	private void initLayout() {
		addView = View.inflate(this, R.layout.view_add_view, null);
		autoView = (AutoView) findViewById(R.id.autoView_lables);
		autoView.addView(addView);
		defaultLabel = (AutoView) findViewById(R.id.autoView_default_label);
		ll_empty_tip = (LinearLayout) findViewById(R.id.ll_empty_tip);
	}

	private void initData() {
		try {
			// Default tags must be inflated before the saved labels are added, because adding a
			// label greys out the default child at the index of its tag.
			setDefaultLabel(GoodJobActivity.lisTags);
			// Saved labels are added without touching isSave, so leaving an unchanged screen asks
			// nothing. An exception such as a null shared model is printed, and the lists stay as
			// far as they got.
			if (MyInfoActivity.userResumeInfo.data.introduction != null && MyInfoActivity.userResumeInfo.data.introduction.size() > 0) {
				for (int i = 0; i < MyInfoActivity.userResumeInfo.data.introduction.size(); i++) {
					addSelectedLabel(MyInfoActivity.userResumeInfo.data.introduction.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		findViewById(R.id.iv_add_label).setOnClickListener(this);
		// The add tile inside the grid and the separate iv_add_label icon open the same dialog
		// after the same limit check.
		addView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkLabelLength()) {
					showAddLabelDialog();
				} else {
					CustomToast.makeTextWarn("输入的标签不能超过20个哦~");
				}
			}
		});
	}
		
	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, true);
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_AddLabelActivity));
		mNewAppTitle.setRightTitle("保存");
		mNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
		mNewAppTitle.setOnRightButtonClickListener(new OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				// Rapid repeat taps on save are ignored, so a burst of taps starts only one
				// upload.
				if (!Utility.isFastDoubleClick()) {
					upLoadData();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.iv_add_label: //添加标签
				if (checkLabelLength()) {
					showAddLabelDialog();
				} else {
					CustomToast.makeTextWarn("输入的标签不能超过20个哦~");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While an upload runs, back only stops the request and hides the progress; a later press
		// follows the unsaved-changes rule.
		if(isloading){
			mHttpClient.StopHttpRequest();
			getStatusTip().hideProgress();
			isloading = false;
		}else{
			if (isSave) {
				super.onBackPressed();
			} else {
				showMySaveDialog();
			}
		}
	}
	
	private void addTextChangedListener(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The onTextChanged fired by the watcher's own setText only clears the flag and
				// skips the emoji check.
				if (resetText) {
					resetText = false;
				} else {
					// Only edits that insert two or more characters at once are checked, and only
					// the last character of the whole text is tested, so a one-character insert is
					// never rolled back.
					if (count >= 2) {  //表情符号的字符长度最小为2
						CharSequence input = null;
						try {
							input = s.subSequence(s.length() - 1, s.length());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (Utility.containsEmoji(input.toString())) {
							resetText = true;
							CustomToast.makeTextWarn("不支持输入Emoji表情符号");
							//是表情符号就将文本还原为输入表情符号之前的内容
							editText.setText(inputAfterText);
							// Puts the cursor at the end of the restored text so typing continues
							// after it.
							CharSequence text = editText.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						} 
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Snapshots the text before each user edit. The snapshot is skipped during the
				// watcher's own restore, so it keeps the text from before the emoji.
				if (!resetText) {
					inputAfterText = s.toString();
				} 
			} 
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}  

	
	//加载默认自带的标签
	public void setDefaultLabel(List<String> defaultLabelList) {
		// With no default tags nothing is inflated, and there is no tile to grey out later.
		if (defaultLabelList == null || defaultLabelList.size() == 0) {
		return;
		}

		for (int i = 0; i < defaultLabelList.size(); i++) {
			// Tiles are added in list order so that child i of defaultLabel pairs with lisTags
			// index i, the pairing both setDefaultLabelUnClick and setDefaultLabelClick rely on.
			final View view = View.inflate(this, R.layout.view_default_labes_item, null);
			final TextView labelText = (TextView) view.findViewById(R.id.tvName);
			final String label = defaultLabelList.get(i);
			labelText.setText(defaultLabelList.get(i));
			defaultLabel.addView(view);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the label is accepted, addSelectedLabel also disables the first default
					// tile that matches it ignoring case.
					if (checkLabelLength()) {
						isSave = false;
						addSelectedLabel(label);
					} else {
						CustomToast.makeTextWarn("输入的标签不能超过20个哦~");
					}
				}
			});
		}
	}
	
	//检验添加的标签是否重复和是否存在
	public void addSelectedLabel(String text) {
		try {
			// Text that matches a selected label exactly after trimming is rejected with a toast,
			// and the grid is left unchanged.
			if (checkLabelRepeat(text)) {
				CustomToast.makeTextWarn("标签已经存在");
			} else {
				// Adding any label hides the empty tip and shows the grid again.
				setEmptyTipVisible(false);
				viewLabel = View.inflate(this, R.layout.view_person_labes_item, null);
				TextView textview = (TextView) viewLabel.findViewById(R.id.tvName);
				textview.setText(text);
				setLabelOnClickListener(viewLabel);
				// Disabling the matching default tile keeps the same tag from being picked twice
				// from the defaults.
				setDefaultLabelUnClick(text);
				//插入到添加按钮之前
				autoView.addView(viewLabel, autoView.getChildCount() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setEmptyTipVisible(Boolean isVisible) {
		// The empty tip and the grid replace each other; hiding the grid also hides the add tile
		// inside it.
		if (isVisible) {
			ll_empty_tip.setVisibility(View.VISIBLE);
			autoView.setVisibility(View.GONE);
		} else {
			ll_empty_tip.setVisibility(View.GONE);
			autoView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLabelOnClickListener(final View view) {
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label view removes itself, marks the list unsaved and then re-enables its
				// default tile.
				autoView.removeView(view);
				isSave = false;
				// A count of one means only the add tile remains, so the empty tip is shown.
				if (autoView.getChildCount() <= 1) {
					setEmptyTipVisible(true);
				} else {
					setEmptyTipVisible(false);
				}
				setDefaultLabelClick(view);
			}
		});
	}
	
	public void setDefaultLabelUnClick(String labelText) {
		try {
			// Only the first tag equal to the text ignoring case is disabled before returning; for
			// example, text "team" matches tag "Team" at index 3 and disables child 3. A null
			// lisTags throws inside the try and is only printed.
			for (int i = 0; i < GoodJobActivity.lisTags.size(); i++) {
				if (GoodJobActivity.lisTags.get(i).equalsIgnoreCase(labelText)) {
					defaultLabel.getChildAt(i).setClickable(false);
					TextView defaultTv = (TextView) defaultLabel.getChildAt(i).findViewById(R.id.tvName);
					defaultTv.setBackgroundResource(R.drawable.bg_default_label_selected);
					defaultTv.setTextColor(Color.parseColor("#f04d52"));
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDefaultLabelClick(View view) {
		// Without default tags there is no tile to restore.
		if (GoodJobActivity.lisTags == null || GoodJobActivity.lisTags.size() == 0) {
		return;
		}
		
		try {
			TextView tv = (TextView) view.findViewById(R.id.tvName);
			String str = tv.getText().toString().trim();
			for (int i = 0; i < GoodJobActivity.lisTags.size(); i++) {
				// Resets every default view whose tag equals the removed label's text, ignoring
				// case, making it selectable again.
				if (GoodJobActivity.lisTags.get(i).equalsIgnoreCase(str)) {
					TextView defaultTv = (TextView) defaultLabel.getChildAt(i).findViewById(R.id.tvName);
					defaultTv.setBackgroundResource(R.drawable.bg_default_label_unselected);
					defaultTv.setTextColor(Color.parseColor("#333333"));
					defaultLabel.getChildAt(i).setClickable(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showAddLabelDialog() {  //显示添加标签的对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		view = View.inflate(this, R.layout.view_add_label_dialog, null);
		final EditText editText = (EditText) view.findViewById(R.id.et_edit_label);
		addTextChangedListener(editText);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		builder.setView(view);
		// Back and outside taps cannot close the dialog; only its cancel, confirm or give-up
		// buttons do.
		builder.setCancelable(false);
		final AlertDialog dialog = builder.show();
		editText.requestFocus();
		Utility.OpenKeyBord(AddLabelActivity.this, editText);
		//点击取消按钮
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String label = editText.getText().toString().trim();
				 // Cancelling with text typed swaps the buttons for a give-up or keep-editing
				 // prompt instead of closing the dialog.
				 if (!TextUtils.isEmpty(label)) { //输入框中有文字
					 view.findViewById(R.id.ll_add).setVisibility(View.GONE);
					 view.findViewById(R.id.ll_cancel).setVisibility(View.VISIBLE);
				} else { //输入框没有内容
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				    // toggleSoftInput flips the soft keyboard's visibility as the dialog closes.
				    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				    dialog.dismiss();
				}
			}
		});
		//点击确定按钮
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String label = editText.getText().toString().trim();
				// Trimmed text needs at least two characters: "" and " a " are rejected, "ab"
				// passes.
				if (TextUtils.isEmpty(label)) {
					CustomToast.makeTextWarn("请输入标签");
				} else if (label.length() == 1) {
					CustomToast.makeTextWarn("标签输入不能小于2个字符");
				} else {
					// isSave turns false and the dialog closes even when addSelectedLabel then
					// rejects the text as a duplicate.
					isSave = false;
					addSelectedLabel(label);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					dialog.dismiss();
				}
			}
		});
		//点击放弃
		view.findViewById(R.id.tv_give_up).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   dialog.dismiss();
				   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				   imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				   dialog.dismiss();
			}
		});
		//点击继续编辑
		view.findViewById(R.id.tv_continue).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keep editing brings back the normal buttons with the typed text intact.
				view.findViewById(R.id.ll_add).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ll_cancel).setVisibility(View.GONE);
			}
		});
	}
	
	//获取已经选中的标签的名称
	public List<String> getSelectedLabelText() {
		List<String> labelTextList = new ArrayList<String>();
		try {
			// The last child is the add tile and is skipped, and labels are returned in grid
			// order. On an exception the labels read so far are returned.
			for (int i = 0; i < autoView.getChildCount() - 1; i++) {
				TextView selectTv = (TextView) autoView.getChildAt(i).findViewById(R.id.tvName);
				labelTextList.add(selectTv.getText().toString().trim());
			}
		 } catch (Exception e) {
				e.printStackTrace();
		  }
		return labelTextList;
	}
	
	public void upLoadData() {
		String json = "";
		// The shared resume model is updated only after the upload succeeds.
		final ArrayList<String> labels = (ArrayList<String>) getSelectedLabelText();
		UploadMyResumeInfoModel uploadMyResumeInfoModel = new UploadMyResumeInfoModel();
		try {
			uploadMyResumeInfoModel.introduction = labels;
			json = mHttpClient.GetGsonInstance().toJson(uploadMyResumeInfoModel);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// If serialization failed, the save does nothing and gives no message.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		String url = Constant.GET_URL_POST_SetResume();
		mHttpClient.HttpPost(url, json, new HttpRequestInterFace() {
					@Override
					public void onStart() {
						// Marks the upload as active so that back cancels it.
						isloading = true;
						getStatusTip().showProgress(true);
					}

					@Override
					public void onResponse(String response) {
						// A response rejected by CheckResponseString changes nothing: the screen
						// stays open and isSave is unchanged.
						if (UtilityData.CheckResponseString(response)) {
							BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(response,BaseResponseModel.class);
							String score = baseResponseModel.result.score;
							// A score other than "0" is shown as points: "5" shows the points
							// toast and posts the resume-task event, while "0" shows a plain
							// success toast.
							if (!"0".equals(score)) {
								CustomToast.makeTextAddIntegral(score, "首次完善简历");
								sendResumeTaskEventBus();
							} else {
								CustomToast.makeTextSucess("保存成功");
							}
							// Marking the list saved before finish keeps onBackPressed from
							// prompting; an empty MyResumeModel is then posted to subscribers.
							isSave = true;
							MyInfoActivity.userResumeInfo.data.introduction = labels;
							EventBus.getDefault().post(new MyResumeModel());
							AddLabelActivity.this.finish();
						}
				  }

					@Override
					public void onFinish() {
						// Clears the loading state and progress set in onStart.
						isloading = false;
						getStatusTip().hideProgress();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// On error only a toast appears; the edits stay unsaved and the screen
						// stays open.
						CustomToast.makeTextError(R.string.info_loaddata_error);
					}
				});
	}
	
	//检验标签数量是否超过上限
	public boolean checkLabelLength() {
		// The count includes the add tile: with 19 labels it is 20 and one more is allowed, and
		// with 20 labels it is 21 and adding is refused.
		return autoView.getChildCount() <= 20;
	}

	//检验标签是否重复
	public boolean checkLabelRepeat(String text) {
		try {
			// The match is exact, unlike the case-insensitive tile matching, so "Team" and "team"
			// can both be selected. On an exception it reports no duplicate.
			for (int i = 0; i < autoView.getChildCount() - 1; i++) {
				TextView tv = (TextView) autoView.getChildAt(i).findViewById(R.id.tvName);
				if (text.equals(tv.getText().toString().trim())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		 }
		return false;
	}	
	
	public void showMySaveDialog() {
		String title = "您编辑的个人介绍还没有保存,确定要放弃编辑吗？";
		// The left button finishes without saving; the right one leaves the edits in place.
		UtilityAlertDialog.showViewTwoButton(this, title, "放弃","继续编辑", new showViewTwoButtonListener() {

			@Override
			public void onRightButtonOnclick() {

			}

			@Override
			public void onLeftButtonOnclick() {
				finish();
			}
		});
	}
	
	 //发送简历任务完成
 	 public void sendResumeTaskEventBus(){
 		ResumeTaskEvent eventModel = new ResumeTaskEvent();
 		// The completion flag is set before posting so subscribers receive it set.
 		eventModel.ResumeTaskIsComplete = true;
 		EventBus.getDefault().post(eventModel);
 	 }
}
