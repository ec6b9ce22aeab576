/*
 * Shows the signed-in user's resume and lets them change their avatar. Every part of the page
 * reads the static shared model MyInfoActivity.userResumeInfo.data. If that model is already
 * loaded it is rendered at once; otherwise it is fetched first. Each section shows either its
 * content with an edit icon or an "add" prompt, and taps open the matching editor screens. The
 * avatar flow runs popup, then camera (request 1) or gallery (request 2, then crop as request 3),
 * then a saved file, then a background upload, then mHandler, then an EventBus post. That post
 * reaches onBasicUserInfoChangeEvent, which redraws the avatar.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.MyInterface.ILoadResumeInfo;
import com.lansario.job.model.eventbus.onBasicUserInfoChangeEvent;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.DataTransform;
import com.lansario.job.util.UploadImage;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.AutoView;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_Model_ResumeModel = "EXTRA_Model_ResumeModel";

	/**
	 * Error view shown by setDataStyle on a failed load. Tapping it calls loadData again through
	 * onClick.
	 */
	private LinearLayout llInternetError;
	private ScrollView slContent;
	private ListView lvWorkExperience;
	private ListView lvEduExperience;
	private TextView tvName;//姓名
	private TextView tvGender;//性别
	private TextView tvBornDay;//出生时间
	private TextView tvEducation;//最高学历
	private TextView tvWorkAge;//工作年限
	private TextView tvPhone;//手机号
	private TextView tvLocation;//求职地
	private RoundedImageView riUserPhoto;//头像
	private AutoView avIntroduce;//自我简介
	private LinearLayout llAddWorkExperience; //添加工作经验
	private LinearLayout llAddEduExperience; //添加教育经验
	private LinearLayout llAddLabel; //添加标签
	private ImageView ivResumeEdit; //编辑
	private ImageView ivWorkExperienceEdit; //编辑
	private ImageView ivEduExperienceEdit; //编辑
	private ImageView ivLabelEdit; //编辑
	private LinearLayout llBaseInfo;
	private LinearLayout llAddBaseInfo;
	private View baseInfoDivider;


	/**
	 * Created by openUserPhotoPop. The tv_Cancel and viewCloseSld branches of onClick dismiss it
	 * without a null check, because those views only get this activity as their listener once the
	 * popup exists.
	 */
	private PopupWindow pop;
	/**
	 * Set to the moment initData runs. myAdapter compares each job's end year and month against
	 * it, so "至今" is judged against when the page was created, not when a row is drawn.
	 */
	private Calendar calendar = null;
	/**
	 * Holds the decoded camera photo between onActivityResult decoding it and recycling it after
	 * the upload thread has been started.
	 */
	private Bitmap bitmap;
	/**
	 * Cleared by mHandler whenever an upload result arrives.
	 */
	private Boolean isLoading = false;
	/**
	 * Directory handed to UploadImage.saveImage. upLoadUserHeaderImg uploads the file temp.jpg
	 * inside it.
	 */
	private final String fileUrl = Environment.getExternalStorageDirectory()
			+ "/lansario";
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread. That is what allows the worker thread in
	 * upLoadUserHeaderImg to hand back its response here and have the views touched safely.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				isLoading = false;
				String msgValue = (String) msg.obj;
				// An empty or null response string counts as a failed upload.
				if (TextUtils.isEmpty(msgValue)) {
					CustomToast.makeTextError("上传头像失败");
				} else {
					JSONObject object;
					try {
						// The response is expected to look like {"data":{"url":...}}. A missing
						// key or malformed text throws JSONException and falls into the error
						// toast.
						object = new JSONObject(msgValue);
						MyInfoActivity.userResumeInfo.data.photo = object
								.getJSONObject("data").getString("url");
						// Posting the event lets every registered subscriber, this activity
						// included, redraw the avatar from the photo URL just stored in the shared
						// model.
						onBasicUserInfoChangeEvent model = new onBasicUserInfoChangeEvent();
						EventBus.getDefault().post(model);
						CustomToast.makeTextSucess("头像上传成功！");
					} catch (JSONException e) {
						e.printStackTrace();
						CustomToast.makeTextError("上传头像失败");
					}
				}
				// Reached on both success and failure, so the progress shown by
				// upLoadUserHeaderImg is hidden either way.
				getStatusTip().hideProgress();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		pageTitle = getString(R.string.toptitle_tool_MyResumeActivity);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_resume);
		// Views must be bound before listeners are attached and before initData, which may fill
		// them synchronously when the model is already loaded.
		initLayout();
		initListener();
		initEventBus();
		setMyAppTitle();
		initData();
	}

	public void initLayout() {
		
		this.llInternetError=(LinearLayout)findViewById(R.id.llInternetError);
		this.slContent = (ScrollView) findViewById(R.id.slContent);
		this.lvWorkExperience = (ListView) findViewById(R.id.lvWorkExperience);
		this.lvEduExperience = (ListView) findViewById(R.id.lvEduExperience);
	
		this.tvName = (TextView) findViewById(R.id.tvName);
		this.tvGender = (TextView) findViewById(R.id.tvGender);
		this.tvBornDay = (TextView) findViewById(R.id.tvBornDay);
		this.tvEducation = (TextView) findViewById(R.id.tvEducation);
		this.tvWorkAge = (TextView) findViewById(R.id.tvWorkAge);
		this.tvPhone = (TextView) findViewById(R.id.tvPhone);
		this.tvLocation = (TextView) findViewById(R.id.tvLocation);
		this.riUserPhoto = (RoundedImageView) findViewById(R.id.riUserPhoto);
		this.avIntroduce = (AutoView) findViewById(R.id.autoView);
		this.llAddWorkExperience = (LinearLayout) findViewById(R.id.llAddWorkExperience);		
		this.llAddEduExperience = (LinearLayout) findViewById(R.id.llAddEduExperience);
		this.llAddLabel = (LinearLayout) findViewById(R.id.llAddLabel);
		this.ivResumeEdit = (ImageView) findViewById(R.id.ivResumeEdit);
		this.ivWorkExperienceEdit = (ImageView) findViewById(R.id.ivWorkExperienceEdit);
		this.ivEduExperienceEdit = (ImageView) findViewById(R.id.ivEduExperienceEdit);
		this.ivLabelEdit = (ImageView) findViewById(R.id.ivLabelEdit);
		this.llBaseInfo =(LinearLayout)findViewById(R.id.llBaseInfo);
		this.llAddBaseInfo =(LinearLayout)findViewById(R.id.llAddBaseInfo);
		this.baseInfoDivider =findViewById(R.id.baseInfoDivider);
		
	}

	public void initListener() {

		this.ivResumeEdit.setOnClickListener(this);
		this.ivWorkExperienceEdit.setOnClickListener(this);
		this.ivEduExperienceEdit.setOnClickListener(this);
		this.ivLabelEdit.setOnClickListener(this);
		
		this.llAddWorkExperience.setOnClickListener(this);
		this.llAddEduExperience.setOnClickListener(this);
		this.llAddLabel.setOnClickListener(this);
		this.llAddBaseInfo.setOnClickListener(this);
		this.riUserPhoto.setOnClickListener(this);
		// Same view as llInternetError. Its click runs loadData again as a retry.
		this.findViewById(R.id.llInternetError).setOnClickListener(this);
		this.findViewById(R.id.ivUserHeadPhotoTip).setOnClickListener(this);
		
	}

	public void setMyAppTitle() {
		final MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_MyResumeActivity));
		
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * 初始化EventBus
	 */
	public void initEventBus() {
		// Handlers are registered by method name. Renaming MyResumeModelEvent or
		// onBasicUserInfoChangeEvent, or changing their single parameter type, silently stops
		// delivery.
		EventBus.getDefault().register(this, "MyResumeModelEvent");
		EventBus.getDefault().register(this, "onBasicUserInfoChangeEvent");
	}

	/**
	 * 我的简历onEvent事件
	 * 
	 * @param resumeModel
	 */
	public void MyResumeModelEvent(MyResumeModel resumeModel) {
		try {
			// The event payload is ignored. The page is redrawn from the shared static model,
			// which the sender is expected to have updated already.
			setUserInfoData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initData() {

		// Captured once here and reused for every work-experience row, so a day rollover while the
		// page is open is not seen.
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		loadData();
	}

	public void loadData() {
		try {
						
			// The isLoadData flag on the shared model skips the network fetch when another screen
			// has already filled it.
			if (MyInfoActivity.userResumeInfo.data.isLoadData) {
				
				setDataStyle(PublicEnum.LoadType.LoadSucess);
				setUserInfoData();

			} else {
				
				UtilityBusiness.loadResumeInfo(false, this, new ILoadResumeInfo() {
					@Override
					public void LoadSuccess() {
						try {
							// The content view is shown before the views are filled, so a render
							// exception caught below still leaves the scroll view visible.
							setDataStyle(PublicEnum.LoadType.LoadSucess);
							setUserInfoData();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					// On failure the page shows its error view, whose tap loads again.
					@Override
					public void LoadFail() {
						setDataStyle(PublicEnum.LoadType.LoadFailure);
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			CustomToast.makeTextError(R.string.info_loaddata_error);
		}

	}

	/**
	 * 设置页面数据
	 */
	public void setUserInfoData() {

		// Returns without touching any view while the shared model is absent. Sections keep
		// whatever they showed before.
		if(MyInfoActivity.userResumeInfo==null || MyInfoActivity.userResumeInfo.data==null)
			return;
		
		try {

			// A non-empty name is what marks basic info as filled in. Without it the whole block
			// is hidden and only the add prompt is shown.
			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.name)){
				
				resetVisibility(llBaseInfo, View.VISIBLE);
				resetVisibility(ivResumeEdit, View.VISIBLE);
				resetVisibility(llAddBaseInfo, View.GONE);
				resetVisibility(baseInfoDivider, View.VISIBLE);
								
				// 姓名
				tvName.setText(MyInfoActivity.userResumeInfo.data.name);
				// 性别
				if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.gender)) {
					// Only "FEMALE", in any letter case, maps to the female label. Any other
					// non-empty value shows the male label.
					tvGender.setText("FEMALE"
							.equalsIgnoreCase(MyInfoActivity.userResumeInfo.data.gender) ? getString(R.string.userinfo_gender_female)
							: getString(R.string.userinfo_gender_male));
				} else {
					tvGender.setText("");
				}

				// 出生年月
				if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.birthday)) {
					// birthday holds epoch milliseconds as text. A non-numeric value throws
					// NumberFormatException, which the outer catch swallows, and the rest of this
					// method is then skipped.
					tvBornDay.setText(UtilityTime.sdf_2.format(new Date(
							Long.parseLong(MyInfoActivity.userResumeInfo.data.birthday))));
				} else {
					tvBornDay.setText("");
				}

				// 最高学历
				if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.education)) {
					tvEducation.setText(DataTransform.getEducation(
							MyInfoActivity.userResumeInfo.data.education));
				} else {
					tvEducation.setText("");
				}

				// 工作年限
				if (MyInfoActivity.userResumeInfo.data.serviceYears != null) {
					tvWorkAge.setText(DataTransform.getWorkAge(
							MyInfoActivity.userResumeInfo.data.serviceYears));
				} else {
					tvWorkAge.setText("");
				}

				// 手机号
				if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.mobile)) {
					tvPhone.setText(MyInfoActivity.userResumeInfo.data.mobile);
				} else {
					tvPhone.setText("");
				}

				// 求职地
				if(TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.city)&&
						TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.province)){
					
					// When neither city nor province is set, the app-wide city is displayed
					// instead. setDefaultLocation then runs on the resume model itself.
					tvLocation.setText(GoodJobActivity.mAppInfoModel.city);					
					setDefaultLocation(MyInfoActivity.userResumeInfo.data);
								
				}else{					
					tvLocation.setText(MyInfoActivity.userResumeInfo.data.getShowAddress());
				}

			}else{
				
				resetVisibility(llBaseInfo, View.GONE);
				resetVisibility(ivResumeEdit, View.GONE);
				resetVisibility(llAddBaseInfo, View.VISIBLE);
				resetVisibility(baseInfoDivider, View.GONE);

						
			}

			if (MyInfoActivity.userResumeInfo.data.experiences != null
					&& MyInfoActivity.userResumeInfo.data.experiences.size() > 0) {

				resetVisibility(llAddWorkExperience, View.GONE);
				resetVisibility(ivWorkExperienceEdit, View.VISIBLE);
				resetVisibility(lvWorkExperience, View.VISIBLE);
			} else {
				resetVisibility(llAddWorkExperience, View.VISIBLE);
				resetVisibility(ivWorkExperienceEdit, View.GONE);
				resetVisibility(lvWorkExperience, View.GONE);
			}

			// A fresh adapter is attached on every render so the list reads the current shared
			// model. The height helper runs after it, so it works on the new adapter's rows, which
			// matters because the list sits inside a ScrollView.
			lvWorkExperience.setAdapter(new myAdapter());
			Utility.setTotalHeightofListView(this, lvWorkExperience);

			if (MyInfoActivity.userResumeInfo.data.educations != null
					&& MyInfoActivity.userResumeInfo.data.educations.size() > 0) {

				resetVisibility(llAddEduExperience, View.GONE);
				resetVisibility(ivEduExperienceEdit, View.VISIBLE);
				resetVisibility(lvEduExperience, View.VISIBLE);
			} else {
				resetVisibility(llAddEduExperience, View.VISIBLE);
				resetVisibility(ivEduExperienceEdit, View.GONE);
				resetVisibility(lvEduExperience, View.GONE);
			}

			// Same pattern as the work list: a new adapter first, then the height helper.
			lvEduExperience.setAdapter(new EduExperienceAdapter());			
			Utility.setTotalHeightofListView(this, lvEduExperience);

			// 标签
			
			if(MyInfoActivity.userResumeInfo.data.introduction != null && MyInfoActivity.userResumeInfo.data.introduction.size() > 0){
				
				resetVisibility(avIntroduce, View.VISIBLE);
				addAutoViewLabel(MyInfoActivity.userResumeInfo.data.introduction);
				resetVisibility(ivLabelEdit, View.VISIBLE);
				resetVisibility(llAddLabel, View.GONE);
				resetVisibility(findViewById(R.id.viewLabelDivide), View.VISIBLE);
				
			}else{
				
				resetVisibility(avIntroduce, View.GONE);
				resetVisibility(findViewById(R.id.viewLabelDivide), View.GONE);
				resetVisibility(ivLabelEdit, View.GONE);
				resetVisibility(llAddLabel, View.VISIBLE);
			}

			setUserHeader();
			
			// Posted rather than called directly, so the scroll to the top happens after the
			// pending layout pass has applied the new list heights.
			slContent.post(new Runnable() {
				
				@Override
				public void run() {
					
					slContent.scrollTo(0, 0);
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 添加标签
	 * 
	 * @param introduce
	 */
	public void addAutoViewLabel(ArrayList<String> introduce) {
		try {
			// Clearing the container first keeps repeated renders from stacking duplicate labels.
			avIntroduce.removeAllViews();
			for (int index = 0; index < introduce.size(); index++) {
				
				// One label view is inflated per string, in list order, with its text forced to
				// size 15.
				View labelView = View.inflate(MyResumeActivity.this, R.layout.view_officeinfo_item_labes_item, null);
				TextView tvText = (TextView) labelView.findViewById(R.id.tvName);
				tvText.setText(introduce.get(index));
				tvText.setTextSize(15f);
				avIntroduce.addView(labelView);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads educations straight from the shared model on every call. getCount returns 0 for a null
	 * list, getItem returns null and every id is 0. getView inflates a new row each time instead
	 * of reusing convertView.
	 */
	class EduExperienceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MyInfoActivity.userResumeInfo.data.educations == null ? 0 : MyInfoActivity.userResumeInfo.data.educations
					.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(MyResumeActivity.this,
					R.layout.view_edu_experience, null);
			TextView tvEduTime = (TextView) view.findViewById(R.id.tv_edu_time);
			TextView tvSchoolName = (TextView) view
					.findViewById(R.id.tvSchoolName);
			TextView tvSpecialty = (TextView) view
					.findViewById(R.id.tvSpecialty);
			TextView tvDegreeName = (TextView) view
					.findViewById(R.id.tvDegreeName);
			try {
				// Both interval bounds are epoch-millisecond strings formatted with sdf_9 and
				// joined with "-". A parse failure is caught, so the row keeps whatever fields
				// were already set.
				tvEduTime.setText(UtilityTime.sdf_9.format(new Date(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations
						.get(position).interval.lb)))
						+ "-"
						+ UtilityTime.sdf_9.format(new Date(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations
								.get(position).interval.ub))));

				tvSchoolName.setText(MyInfoActivity.userResumeInfo.data.educations
						.get(position).college);

				tvSpecialty.setText(MyInfoActivity.userResumeInfo.data.educations
						.get(position).major);

				tvDegreeName
						.setText(DataTransform
								.getEducation(MyInfoActivity.userResumeInfo.data.educations
										.get(position).education));

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return view;
		}
	}

	/**
	 * 工作经验
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when experiences is null, so an adapter attached before any work history
			// exists draws no rows.
			return MyInfoActivity.userResumeInfo.data.experiences == null ? 0 : MyInfoActivity.userResumeInfo.data.experiences
					.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Caches the four row TextViews on the view's tag so a recycled row is not searched again.
		 */
		class ViewHolder {

			TextView tv_companyName;
			TextView tv_work_time;
			TextView tv_positionName;
			TextView tv_describe;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			ViewHolder viewHolder;

			// Inflates only when the ListView has no view to recycle. Otherwise it reuses the
			// cached holder, which means every field below has to be overwritten for each
			// position.
			if (view == null) {
				view = View.inflate(getApplicationContext(),
						R.layout.view_wodejianli_gongzuojingyan, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_companyName = (TextView) view
						.findViewById(R.id.tv_companyName);
				viewHolder.tv_work_time = (TextView) view
						.findViewById(R.id.tv_work_time);
				viewHolder.tv_positionName = (TextView) view
						.findViewById(R.id.tv_positionName);
				viewHolder.tv_describe = (TextView) view
						.findViewById(R.id.tv_describe);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			try {

				viewHolder.tv_companyName
						.setText(MyInfoActivity.userResumeInfo.data.experiences
								.get(position).employer);

				// The end date is formatted with sdf_9 and split on dots. The code relies on the
				// first part being the year and the second the month; a pattern without a dot
				// makes strTmp[1] throw, which ends up in the catch.
				String[] strTmp = UtilityTime.sdf_9
						.format(new Date(Long
								.parseLong(MyInfoActivity.userResumeInfo.data.experiences
										.get(position).interval.ub)))
						.toString().split("\\.");

				// 结束时间为当前年月时显示“至今”
				if (Integer.parseInt(strTmp[0]) == calendar.get(Calendar.YEAR)
						&& Integer.parseInt(strTmp[1]) == (calendar
								.get(Calendar.MONTH) + 1)) {
					viewHolder.tv_work_time.setText(UtilityTime.sdf_9
							.format(new Date(Long
									.parseLong(MyInfoActivity.userResumeInfo.data.experiences
											.get(position).interval.lb)))
							+ "-至今");
				} else {
					viewHolder.tv_work_time
							.setText((UtilityTime.sdf_9.format(new Date(Long.parseLong(MyInfoActivity.userResumeInfo.data.experiences
									.get(position).interval.lb)))
									+ "-" + UtilityTime.sdf_9
									.format(new Date(
											Long.parseLong(MyInfoActivity.userResumeInfo.data.experiences
													.get(position).interval.ub)))));
				}

				viewHolder.tv_positionName
						.setText(MyInfoActivity.userResumeInfo.data.experiences
								.get(position).title);

				// The literal text "null" is treated the same as an empty value. Visibility is set
				// in both branches because a recycled row may have been hidden before.
				if (TextUtils
						.isEmpty(MyInfoActivity.userResumeInfo.data.experiences
								.get(position).content)
						|| "null".equals(MyInfoActivity.userResumeInfo.data.experiences
								.get(position).content)) {
					viewHolder.tv_describe.setVisibility(View.GONE);
				} else {
					viewHolder.tv_describe.setVisibility(View.VISIBLE);
					viewHolder.tv_describe
							.setText(MyInfoActivity.userResumeInfo.data.experiences
									.get(position).content);
				}

			} catch (Exception e) {
				// Clears the time so a recycled row does not keep the previous row's dates after a
				// parse failure.
				viewHolder.tv_work_time.setText("");
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// BaseAdapter's observable throws IllegalArgumentException for a null observer. Null
			// is skipped here instead.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	@Override
	public void setDataStyle(PublicEnum.LoadType loadType) {
		// Loading hides both the content and the error view. A failure shows only the error view.
		// Success shows only the content.
		switch (loadType) {
		case Loading:			
			
			resetVisibility(slContent, View.GONE);
			resetVisibility(llInternetError, View.GONE);
			
			break;
			
		case LoadFailure:
			
			resetVisibility(slContent, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
			
			break;

		case LoadSucess:			
			
			resetVisibility(slContent, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
			
			break;

		default:
			break;
		}		
	}

	/**
	 * 设置用户头像
	 */

	private void setUserHeader() {
		try {
			// A non-empty photo URL is loaded with CENTER_CROP. Otherwise the bundled placeholder
			// is shown with FIT_XY.
			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.photo)) {
				UtilityImage.setUserHeaderImage(this.riUserPhoto, MyInfoActivity.userResumeInfo.data.photo);
				riUserPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				this.riUserPhoto
						.setImageResource(R.drawable.ic_list_shangchuantouxiang_normal_default);
				this.riUserPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 设置默认的工作地 如果是直辖市 就获取省级
	 */
	public void setDefaultLocation(MyResumeModel data) {

		// Only these four exact city strings trigger the change to the province value. Any other
		// city, including an empty one, is left alone.
		if ("北京".equals(data.city) || "天津".equals(data.city)
				|| "上海".equals(data.city) || "重庆".equals(data.city)) {
			data.city=data.province;
		}

	}

	public void onBasicUserInfoChangeEvent(onBasicUserInfoChangeEvent event) {

		// Ignores the event's contents and reloads the avatar from the photo URL stored in the
		// shared model. mHandler sets that URL just before posting.
		if (event != null) {

			UtilityImage.setUserHeaderImage(this.riUserPhoto,
					MyInfoActivity.userResumeInfo.data.photo);
			riUserPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
	}

	/**
	 * 弹出选择头像的菜单
	 */

	public void openUserPhotoPop() {
		try {

			View view = View.inflate(this, R.layout.view_pop_photo, null);
			// The popup is full-screen and focusable (the last argument), and is centred over
			// llContent. Its option views use this activity as their listener, so onClick handles
			// them.
			pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			pop.setAnimationStyle(R.style.PopupSelectorAnimation);
			pop.showAtLocation((View) findViewById(R.id.llContent), Gravity.CENTER, 0,
					0);
			pop.update();

			View tvpop_photo = view.findViewById(R.id.tv_photo);
			View tvpop_camera = view.findViewById(R.id.tv_camera);
			View tvpop_cancel = view.findViewById(R.id.tv_Cancel);
			View viewCloseSld = view.findViewById(R.id.viewCloseSld);
			tvpop_photo.setOnClickListener(this);
			tvpop_camera.setOnClickListener(this);
			tvpop_cancel.setOnClickListener(this);
			viewCloseSld.setOnClickListener(this);

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is the camera, 2 the gallery pick, 3 the crop. Any result other than
		// RESULT_OK, for any of them, just shows the warning toast.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Decodes the file the camera was told to write through EXTRA_OUTPUT in onClick,
				// scaled toward a 90dp square.
				bitmap = UtilityImage.getimage(Environment
						.getExternalStorageDirectory() + "/temp.jpg", Utility
						.dp2px(90, getApplicationContext()), Utility.dp2px(90,
						getApplicationContext()));

				if (bitmap == null)
					return;
				UploadImage.saveImage(bitmap, fileUrl);
				// The view gets a copy because the original bitmap is recycled a few lines below,
				// once it has been saved and the upload has started.
				riUserPhoto.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
				riUserPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				upLoadUserHeaderImg();
				UtilityImage.recycleBitmap(null, bitmap);
			} else if (requestCode == 2) {
				if (data != null) {
					Uri uri = data.getData();
					// A gallery pick is not uploaded directly. It goes through crip, and its
					// result comes back as request 3.
					crip(uri);
				}
			} else if (requestCode == 3) {
				// The crop intent asked for return-data, so the cropped bitmap arrives in the
				// "data" extra rather than as a file.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null) {
					riUserPhoto.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
					riUserPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
					UploadImage.saveImage(bitmap, fileUrl);
					upLoadUserHeaderImg();
					UtilityImage.recycleBitmap(null, bitmap);
				}

			}
		} else {
			CustomToast.makeTextWarn("请选择图片");
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void crip(Uri uri) {

		try {
			// Asks the system crop activity for a square (1:1) JPEG of 300 by 300 pixels. It is
			// returned inline and delivered to onActivityResult as request 3.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);

			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true); // no face detection

			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void upLoadUserHeaderImg() {
		// The progress indicator is hidden by mHandler once the worker thread reports back.
		getStatusTip().showProgress(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The network upload runs off the UI thread. Its raw response string, which
					// may be empty, is sent as message what 0, the only case mHandler acts on.
					String msg = UploadImage.uploadImg(new File(fileUrl,
							"temp.jpg"), Constant.POST_URL_POST_UpPhoto());
					Message msgMessage = Message.obtain();
					msgMessage.obj = msg;
					msgMessage.what = 0;
					mHandler.sendMessage(msgMessage);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View view) {

		// Taps that Utility.isFastDoubleClick rejects are dropped before any branch runs.
		if(Utility.isFastDoubleClick())
			return;
		
		// Stays null for the retry, popup and avatar branches. Only the branches that open another
		// screen assign it.
		Intent intent=null;
		
		switch (view.getId()) {
		case R.id.llInternetError:
			
			loadData();
			break;
			
			
		case R.id.riUserPhoto:
		case R.id.ivUserHeadPhotoTip:
			openUserPhotoPop();
			break;

		case R.id.tv_photo:
			if (pop != null) {
				pop.dismiss();
			}
			Intent intent1 = new Intent(Intent.ACTION_PICK);
			intent1.setType("image/*");
			startActivityForResult(intent1, 2);
			break;
		case R.id.tv_camera:
			if (pop != null) {
				pop.dismiss();
			}
			// The camera is offered only when external storage is mounted, because its output file
			// is written there.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				try {
					Intent imageCaptureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
					startActivityForResult(imageCaptureIntent, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else {
				CustomToast.makeTextWarn("SD卡不可用");
			}
			break;
		case R.id.tv_Cancel:
			pop.dismiss();
			break;
		case R.id.viewCloseSld:
			pop.dismiss();
			break;
		case R.id.llAddBaseInfo:
			intent = new Intent(this, PerfectInfoActivity.class);
			break;		
			
		case R.id.ivResumeEdit:
			
			intent = new Intent(this, PerfectInfoActivity.class);
			// The edit path passes source code 4, while the add prompt above opens the same screen
			// with no extra.
			intent.putExtra("EXTRA_int_SourceBy", 4);
			break;			
		
			
		case R.id.ivWorkExperienceEdit:
			intent = JobExperienceActivity.getIntent(this);
			break;		
		case R.id.llAddWorkExperience:
			
			intent = AddJobExperienceActicity.getIntent(this, -1, 5);
			
			break;	
			
		case R.id.ivEduExperienceEdit:
			intent = EduExperienceActivity.getIntent(this);
			break;		
		case R.id.llAddEduExperience:
			
			intent = AddEduExperienceActivity.getIntent(this, -1, true, "");
			break;
		
		// The label edit icon and the add prompt open the same screen.
		case R.id.ivLabelEdit:
		case R.id.llAddLabel:
			intent =AddLabelActivity.getIntent(this);
			break;			
		}
		
		// One startActivity call serves every branch that built an intent.
		if(intent!=null)
			startActivity(intent);
		
	}
	
}
