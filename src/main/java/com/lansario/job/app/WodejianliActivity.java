/*
 * Shows the signed-in user's resume: a pull-to-refresh list whose header holds the avatar,
 * personal fields and label chips, with one row per work experience below it. loadData fetches the
 * resume over HTTP, and setResponseData parses it into the static myResumeResponseModel and fills
 * the header. mBaseAdapter reads that same static model to build the experience rows, so the
 * adapter is replaced after every change to the model. EventBus handlers refresh labels, the
 * experience hint and the avatar when other screens post changes. The Edit button passes the
 * currently shown values to PerfectInfoActivity.
 */
package com.lansario.job.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.PersonLabel;
import com.lansario.job.model.eventbus.onUpdataUserHeaderChangeEvent;
import com.lansario.job.model.eventbus.onWorkExperienceEvent;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;
import com.lansario.job.model.standard.ExperiencesModel;
import com.lansario.job.model.standard.WorkExperienceModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.DataTransform;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.widget.AutoView;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * While a request is in flight, isLoading blocks loadData from starting another. It also makes the
 * first Back press cancel the request instead of closing the screen.
 */
public class WodejianliActivity extends BaseActivity{
	private PullToRefreshListView src_list;
	MyAppTitle myNewAppTitle;
	private RoundedImageView iv_pic;
	private AutoView autoView;
	/**
	 * Static, so every instance and the adapter share the last parsed resume; it is replaced by
	 * each successful parse and by setNetWorkError.
	 */
	public static MyResumeResponseModel myResumeResponseModel;
	View bottomView;
	boolean isLoading=false;  //判断是否正在进行网络请求
	/**
	 * Holds the label texts that the Edit button forwards as "labelList"; it is rebuilt by
	 * PersonLabel and replaced by setResponseData.
	 */
	private List<String> labelList=new ArrayList();
	/**
	 * Holds the gender text sent to the editor, not read from tv_sex.
	 */
	String sex="";
	/**
	 * Holds the current time captured by initData; the adapter compares each experience's end
	 * month against it to decide when to show "至今".
	 */
	Calendar calendar=null;
	
	TextView tv_name;
	TextView tv_celNumber;
	TextView tv_bornDate;
	TextView tv_education;
	TextView tv_workAge;
	TextView tv_sex;
	TextView tv_label_tip,tv_work_tip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets pageTitle and the content view before super.onCreate, and inflates views before
		// anything else looks them up.
		pageTitle="我的简历页";
		setContentView(R.layout.activity_my_resume);
		super.onCreate(savedInstanceState);
		initLayout();
		setMyAppTitle();
		// Registers the handlers before the first load, so events posted while loading are not
		// missed.
		initEventBus();
		initListener();
		initData();
	}
	
	private void setMyAppTitle(){
		myNewAppTitle=(MyAppTitle)findViewById(R.id.myNewAppTitle);
		// Its right-button handler builds the editor intent from whatever the header views show at
		// click time, so empty fields are sent as empty strings.
		myNewAppTitle.initViewsVisible(true, true, false, true);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_WodejianliActivity));
		myNewAppTitle.setRightTitle("编辑");
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
		
		myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				Intent intent = new Intent(WodejianliActivity.this, PerfectInfoActivity.class);
				// The cast only relabels the field's reference; the extra then carries whatever
				// list labelList points to at click time.
				intent.putStringArrayListExtra("labelList", (ArrayList)labelList);
				intent.putExtra("name", tv_name.getText().toString().trim());
				intent.putExtra("birthday", tv_bornDate.getText().toString().trim());
				intent.putExtra("education", tv_education.getText().toString().trim());
				intent.putExtra("workage", tv_workAge.getText().toString().trim());
				intent.putExtra("sex", sex);
				intent.putExtra("celnumber", tv_celNumber.getText().toString().trim());
				startActivity(intent);
			}
		});
		
	}
	public void initLayout(){
		src_list=(PullToRefreshListView)findViewById(R.id.src_list);
		src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ListView refreshableView = src_list.getRefreshableView();
		// The resume details form a single list header, so the whole page scrolls together and the
		// adapter supplies only the experience rows.
		View headView=View.inflate(getApplicationContext(), R.layout.view_my_resume, null);
		refreshableView.addHeaderView(headView);
		// Only pull-from-start is enabled, so onPullUpToRefresh is never triggered.
		UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());		
		bottomView=headView.findViewById(R.id.view_bottom);
		autoView=(AutoView)headView.findViewById(R.id.autoView);
		tv_name=(TextView)headView.findViewById(R.id.tv_name);
		tv_celNumber=(TextView)headView.findViewById(R.id.tv_celNumber);
		tv_bornDate=(TextView)headView.findViewById(R.id.tv_bornDate);
		tv_education=(TextView)headView.findViewById(R.id.tv_education);
		tv_workAge=(TextView)headView.findViewById(R.id.tv_workAge);
		tv_label_tip=(TextView)headView.findViewById(R.id.tv_label_tip);
		tv_work_tip=(TextView)headView.findViewById(R.id.tv_work_tip);
		iv_pic=(RoundedImageView)headView.findViewById(R.id.riSlogo);
		tv_sex=(TextView)headView.findViewById(R.id.tv_sex);
	}
	
	public void initListener(){
		src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down redoes the full initialisation: it refreshes the clock, the avatar
				// and the adapter, then calls loadData.
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {}
				
		});
	}
	
	public void initData(){
		calendar=Calendar.getInstance();
		calendar.setTime(new Date());
		setUserHeader();//设置用户头像
		// Sets an adapter from whatever model is already cached, so rows from an earlier load show
		// until the new response arrives.
		src_list.setAdapter(new mBaseAdapter());
		loadData();
	}

	
	/**
	 * 显示用户头像
	 */
	private void setUserHeader(){
		// RRApplication.UserImgUrl is read on each call, so an avatar event only needs to call
		// this again.
		if(!TextUtils.isEmpty(RRApplication.UserImgUrl)){
			UtilityImage.setUserHeaderImage(iv_pic, RRApplication.UserImgUrl);
		}else{
			iv_pic.setImageResource(R.drawable.ic_list_shangchuantouxiang_normal_default);
		}
	}
	
	public void initEventBus(){
		try{
			// Each register call names a handler method by string, so the three public methods
			// below must keep exactly these names. Registration errors are silently swallowed.
			EventBus.getDefault().register(this, "PersonLabel");
			EventBus.getDefault().register(this, "onWorkExperienceEvent");
			EventBus.getDefault().register(this, "onUpdataUserHeaderChangeEvent");
		}catch(Exception e){}
	}
	
	public void PersonLabel(PersonLabel personLabel){
		if(personLabel!=null){
			// An event whose list is empty falls to the hint branch, but the labels shown before
			// are left in place. The outer null check makes the inner one redundant.
			if(personLabel!=null&&personLabel.textList.size()>0){
				// Clearing before adding keeps labelList and the chips in step. If labelList is
				// still the model's introduction list, this also changes that list.
				labelList.clear();//先清空之前数据
				autoView.removeAllViews();
				for(int i=0;i<personLabel.textList.size();i++){
					final  View labelview=View.inflate(this, R.layout.view_officeinfo_item_labes_item, null);
					TextView textview=(TextView)labelview.findViewById(R.id.tvName);
					textview.setText(personLabel.textList.get(i));
					labelList.add(personLabel.textList.get(i));
					textview.setTextSize(15);
					autoView.addView(labelview);
				}
				tv_label_tip.setHint("");
				findViewById(R.id.label_divider).setVisibility(View.VISIBLE);
			}else{
				tv_label_tip.setHint("介绍下自己，让企业更了解你");
				findViewById(R.id.label_divider).setVisibility(View.GONE);
			}
			
		}
		
	}
	
	//工作经验的EventBus回调
	public void onWorkExperienceEvent(onWorkExperienceEvent monWorkExperienceEvent){
		// The event's contents are not read; only the cached model decides the hint. The hint
		// shows only for an experiences list that is present and empty; a null list hides it.
		if(myResumeResponseModel!=null
				&&myResumeResponseModel.data!=null
				&&myResumeResponseModel.data.experiences!=null
				&&myResumeResponseModel.data.experiences.size()==0){  //只有当工作经验的集合个数为空的时候显示该界面
			bottomView.setVisibility(View.VISIBLE);
			tv_work_tip.setHint("认真填写会提高面试成功率哦");
		}else{
			bottomView.setVisibility(View.GONE);
			tv_work_tip.setHint("");
		}
		// A new adapter forces getCount to re-read the static model.
		src_list.setAdapter(new mBaseAdapter());
	}
	
	//更新用户头像的事件
	public void onUpdataUserHeaderChangeEvent(onUpdataUserHeaderChangeEvent event){
		if(event!=null&&event.isUpdateUserHeader){
			setUserHeader();
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 加载我的简历信息
	 */
	public void loadData(){
		// If a request is already running, the call does nothing, including pull-to-refresh calls.
		if(!isLoading){
			String url=Constant.GET_URL_GET_GetResume();
			mHttpClient.HttpGet(url, new HttpRequestInterFace(){
				@Override
				public void onStart() {
					isLoading=true;
					// While the pull-to-refresh header is already spinning, the extra progress
					// overlay is not shown.
					if(src_list.getState()!=PullToRefreshBase.State.REFRESHING){
						getStatusTip().showProgress();
					}
				}

				@Override
				public void onResponse(String response) {
					// Responses that fail CheckResponseString are dropped without a message.
					// onFinish still resets the loading state.
					if(UtilityData.CheckResponseString(response)){
						try{
							setResponseData(response);
						}catch(Exception e){
							CustomToast.makeTextError(getString(R.string.info_loaddata_error),"");
						}
					}
				}

				@Override
				public void onFinish() {
					// Clears every busy indicator, whatever the outcome, so another load can
					// start.
					isLoading=false;
					UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
					src_list.onRefreshComplete();
					getStatusTip().hideProgress();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError(getString(R.string.info_loaddata_error),"");
					// After a failed request, the cached model is replaced so the list empties and
					// the fields show the "待完善" hints.
					setNetWorkError();
				}
			});
		}
	}
	
	
	//设置返回了的数据
	public void setResponseData(String result){
		try {
			// Any exception here, such as malformed JSON or a non-numeric birthday, is caught
			// below. It shows one toast and skips the remaining fields, which keep their previous
			// text.
			myResumeResponseModel=mHttpClient.GetGsonInstance().fromJson(result, MyResumeResponseModel.class);
			if(myResumeResponseModel!=null&&myResumeResponseModel.data!=null){
				if(!TextUtils.isEmpty(myResumeResponseModel.data.mobile)){
					tv_celNumber.setText(myResumeResponseModel.data.mobile);
				}else{
					tv_celNumber.setText("");
				}
				if(!TextUtils.isEmpty(myResumeResponseModel.data.name))
					tv_name.setText(myResumeResponseModel.data.name);
				else{
					tv_name.setText("");
					tv_name.setHint("待完善");
				}
				if(!TextUtils.isEmpty(myResumeResponseModel.data.gender)){
					// For display, any non-empty gender other than "FEMALE" is shown as 男.
					if("FEMALE".equals(myResumeResponseModel.data.gender)){
						tv_sex.setText("女");
					}else{
						tv_sex.setText("男");
					}
				}else{
					tv_sex.setText("");
					tv_sex.setHint("待完善");
				}
					
				if(!TextUtils.isEmpty(myResumeResponseModel.data.birthday))
					tv_bornDate.setText(DataTransform.longToDate(Long.parseLong(myResumeResponseModel.data.birthday.replace("年","-").replace("月","-"))));
				else{
					tv_bornDate.setText("");
					tv_bornDate.setHint("待完善");
				}
				if(!TextUtils.isEmpty(myResumeResponseModel.data.education))
					tv_education.setText(DataTransform.getEducation(myResumeResponseModel.data.education));
				else{
					tv_education.setText("");
					tv_education.setHint("待完善");
				}
				// Work age needs both the serviceYears object and its lb value. A null
				// serviceYears takes the hint branch instead of throwing.
				if(myResumeResponseModel.data.serviceYears!=null
						&&!TextUtils.isEmpty(myResumeResponseModel.data.serviceYears.lb))
					tv_workAge.setText(DataTransform.getWorkAge(myResumeResponseModel.data.serviceYears));
				else{
					tv_workAge.setText("");
					tv_workAge.setHint("待完善");
				}
				// sex is the display text passed to the editor. It is cleared when gender is
				// empty.
				if(!TextUtils.isEmpty(myResumeResponseModel.data.gender)){
					sex=("MALE".equals(myResumeResponseModel.data.gender))?
							"男":"女";
				}else{
					sex="";
				}
				
				if(myResumeResponseModel.data.introduction!=null
						&&myResumeResponseModel.data.introduction.size()>0){
					tv_label_tip.setText("");
					findViewById(R.id.label_divider).setVisibility(View.VISIBLE);
					// labelList now refers to the model's own list object, not a copy, so the Edit
					// button forwards the server's labels.
					labelList=myResumeResponseModel.data.introduction;
					autoView.removeAllViews();
					for(int i=0;i<labelList.size();i++){
						final  View labelview=View.inflate(this, R.layout.view_officeinfo_item_labes_item, null);
						TextView textview=(TextView)labelview.findViewById(R.id.tvName);
						textview.setText(labelList.get(i));
						textview.setTextSize(15);
						autoView.addView(labelview);
					}
				}else{
					tv_label_tip.setHint("介绍下自己，让企业更了解你");
					findViewById(R.id.label_divider).setVisibility(View.GONE);
				}
				// The bottom view and the tip appear only when there are no experiences. This
				// includes a null list, unlike in onWorkExperienceEvent.
				if(myResumeResponseModel.data.experiences!=null
						&&myResumeResponseModel.data.experiences.size()>0){
					bottomView.setVisibility(View.GONE);
					tv_work_tip.setHint("");
				}else{
					bottomView.setVisibility(View.VISIBLE);
					tv_work_tip.setHint("认真填写会提高面试成功率哦");
				}
				src_list.setAdapter(new mBaseAdapter());
			}
		}catch (Exception e) {
			CustomToast.makeTextError(getString(R.string.info_loaddata_error),"");
		}
	}
	
	//将服务器上返回的List<ExperiencesModel> 转换为注册页面中工作经历的list集合
	public List<WorkExperienceModel> transformWorkExperienceList(List<ExperiencesModel> list){
		// Each server entry becomes a WorkExperienceModel with flag -1. The text from longToDate
		// is split on "-", taking year from index 0 and month from index 1. A null list, null
		// interval or non-numeric bound throws out of the method.
		List<WorkExperienceModel> mList=new ArrayList<WorkExperienceModel>();
		for(int i=0;i<list.size();i++){
			WorkExperienceModel workList=new WorkExperienceModel();
			workList.setCompanyName(list.get(i).employer);
			workList.setPosition(list.get(i).title);
			workList.setWorkContent(list.get(i).content);
			workList.setFlag(-1);
			String[] start=DataTransform.longToDate(Long.parseLong(list.get(i).interval.lb)).toString().split("-");
			workList.setSatrtYear(start[0]);
			workList.setStartMonth(start[1]);
			String[] end=DataTransform.longToDate(Long.parseLong(list.get(i).interval.ub)).toString().split("-");
			workList.setEndYear(end[0]);
			workList.setEndMonth(end[1]);
			mList.add(workList);
		}
		return mList;
	}
	
	
	/**
     * 判断网络是否连接
     */
    public  Boolean isNetWorkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns the active network's isAvailable result.
        if (context != null) {
            ConnectivityManager mConnManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetInfo = mConnManager.getActiveNetworkInfo();
            if (mNetInfo != null) {
                return mNetInfo.isAvailable()?true:false;
            }          
        }
        return false;
       
    }
	
    public void setNetWorkError(){
    	// The fresh model is replaced wholesale, and getCount null-checks data before counting, so
    	// the error state shows no rows.
    	myResumeResponseModel=new MyResumeResponseModel();
    	src_list.setAdapter(new mBaseAdapter());
		tv_bornDate.setHint("待完善");
		tv_education.setHint("待完善");
		tv_workAge.setHint("待完善");
		tv_label_tip.setHint("待完善");
		tv_work_tip.setHint("待完善");
    }
    
    /**
     * Builds the same title bar as setMyAppTitle, but Edit sends only empty strings and no
     * labelList.
     */
    public void setMyErrorTitle(){
    	MyAppTitle myNewAppTitle=(MyAppTitle)findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, true);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_WodejianliActivity));
		myNewAppTitle.setRightTitle("编辑");
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
		
		myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				Intent intent = new Intent(WodejianliActivity.this, PerfectInfoActivity.class);
				intent.putExtra("name", "");
				intent.putExtra("birthday", "");
				intent.putExtra("education", "");
				intent.putExtra("workage", "");
				intent.putExtra("sex", "");
				intent.putExtra("celnumber", "");
				startActivity(intent);
			}
		});
    }
	
	@Override  
    protected void onStart() {  
		// Reloads each time the activity becomes visible, so edits made in PerfectInfoActivity
		// appear on return. On first launch, the isLoading guard stops it from overlapping the
		// request started in onCreate.
		loadData();
        super.onStart();  
    }  
	
    @Override
	public void onBackPressed() {
    	// The first Back press during a load stops the request and hides the progress. A later
    	// press closes the activity.
    	if(isLoading){
    		isLoading=false;
    		getStatusTip().hideProgress();
    		mHttpClient.StopHttpRequest();
    	}else{
    		super.onBackPressed();
    	}
	}





	/**
	 * Rows come directly from the static model's experiences, indexed by position. getItem and
	 * getItemId are not used for data.
	 */
	class mBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int count=0;
			// Besides counting rows, this toggles the divider: it is hidden when an experiences
			// list exists, even an empty one, and shown otherwise.
			View divide=findViewById(R.id.view_divide);
			if(myResumeResponseModel!=null
					&&myResumeResponseModel.data!=null
					&&myResumeResponseModel.data.experiences!=null){;
				divide.setVisibility(View.GONE);
				count=myResumeResponseModel.data.experiences.size();
			}else{
				divide.setVisibility(View.VISIBLE);
			}
			return count;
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
			ViewHolder viewholder;
			if(convertView==null){
				convertView=View.inflate(getApplicationContext(), R.layout.view_wodejianli_gongzuojingyan, null);
				viewholder=new ViewHolder();
				viewholder.tv_companyName=(TextView) convertView.findViewById(R.id.tv_companyName);
				viewholder.tv_work_time=(TextView) convertView.findViewById(R.id.tv_work_time);
				viewholder.tv_positionName=(TextView) convertView.findViewById(R.id.tv_positionName);
				viewholder.tv_describe=(TextView) convertView.findViewById(R.id.tv_describe);
				convertView.setTag(viewholder);
			}else{
				viewholder=(ViewHolder) convertView.getTag();
			}
			
			// getView relies on getCount having seen a non-null experiences list, since it reads
			// the model without null checks.
			viewholder.tv_companyName.setText(myResumeResponseModel.data.experiences.get(position).employer);
			try {
				//结束时间为当前年月时显示为"至今"
				String[] strTmp=(UtilityTime.sdf_9.format(new Date(Long.parseLong(myResumeResponseModel.data.experiences.get(position).interval.ub)))).toString().split("\\.");
				if(Integer.parseInt(strTmp[0])==calendar.get(Calendar.YEAR)
						&&Integer.parseInt(strTmp[1])==(calendar.get(Calendar.MONTH)+1))
					viewholder.tv_work_time.setText(UtilityTime.sdf_9.format(new Date(Long.parseLong(myResumeResponseModel.data.experiences.get(position).interval.lb))) + "-" + "至今");
				else
					viewholder.tv_work_time.setText(UtilityTime.sdf_9.format(new Date(Long.parseLong(myResumeResponseModel.data.experiences.get(position).interval.lb))) + "-" + UtilityTime.sdf_9.format(new Date(Long.parseLong(myResumeResponseModel.data.experiences.get(position).interval.ub))));
			} catch (Exception e) {
				// Any failure to parse or format either bound leaves the time line blank, but the
				// other fields in the row are still shown.
				viewholder.tv_work_time.setText("");
				e.printStackTrace();
			}
			viewholder.tv_positionName.setText(myResumeResponseModel.data.experiences.get(position).title);
			viewholder.tv_describe.setText(myResumeResponseModel.data.experiences.get(position).content);
			return convertView;
		}
		
		/**
		 * Holds the four row views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView tv_companyName;
			TextView tv_work_time;
			TextView tv_positionName;
			TextView tv_describe;
		}
		
	}
	
	
}
