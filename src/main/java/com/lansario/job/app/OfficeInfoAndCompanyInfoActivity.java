/*
 * Hosts two child activities inside one screen and lets the user switch between them. A
 * LocalActivityManager starts an office-info activity and a company-info activity, and their decor
 * views become pages 0 and 1 of a ViewPager. Two tab labels and page swipes both restyle the tabs
 * and update the type string ("0" for page 0, "1" for page 1). That string then decides which
 * entry of the static lisOfficeIinitData list loads data or handles back. The code expects that
 * list to hold an office entry at index 0 and a company entry at index 1 once both child
 * activities have been started.
 */
package com.lansario.job.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.model.standard.ShareModel;
import com.lansario.job.widget.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

/** 
 * <dl>
 * <dt><b>Summary:</b></dt>
 * <dd>招聘会信息和公司信息页面</dd>
 * </dl>
 * 
 *
 */
public class OfficeInfoAndCompanyInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tvOfficeInfo,tvCompanyInfo;
	private ViewPager vpContent;
	private String type = "";
	private String officeID = "";
	private String companyID = "";
	private ArrayList<View> lisView;
	/**
	 * Owns the hosted child activities. It is created and given the saved state before anything
	 * else in onCreate.
	 */
	private LocalActivityManager manager = null;
	
	public static String OfficeInfoAndCompanyInfo_TYPE = "OfficeInfoAndCompanyInfo_TYPE";//类型
	public static String OfficeInfoAndCompanyInfo_TYPE_OfficeInfo = "0";//招聘会信息
	public static String OfficeInfoAndCompanyInfo_TYPE_CompanyInfo = "1";//公司信息
	/**
	 * Static, so it is shared across every instance of this activity. initData replaces it with an
	 * empty list on each onCreate, before the child activities are started.
	 */
	public static List<IinitData> lisOfficeIinitData;//招聘会，公司信息
	
	public interface IinitData{
		abstract void LoadDataInfo();//载入内容
		abstract void BackPressed();//处理返回键
		/**
		 * A field in an interface is implicitly static and final, so there is exactly one
		 * ShareModel shared by every implementer.
		 */
		ShareModel shareModel = new ShareModel();//分享的信息内容
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The second argument is singleMode, under which the manager keeps only one hosted
		// activity resumed at a time.
		manager = new LocalActivityManager(this, true);  
		manager.dispatchCreate(savedInstanceState); 
		setContentView(R.layout.activity_officeinfo_and_companyinfo);
		super.onCreate(savedInstanceState);
		initExtras();
		initLayout();
		initListener();
		setMyAppTitle();
		initData();
	}
	
	private void initExtras(){
		// Requires the launching intent to carry extras. type must end up non-null, because
		// loadContent and onBackPressed call type.equals on it.
		type = getIntent().getExtras().getString(OfficeInfoAndCompanyInfo_TYPE);
		officeID =getIntent().getExtras().getString(OfficeInfoActivity.EXTRA_String_OfficeID) ;
		companyID = getIntent().getExtras().getString(CompanyInfoActivity.EXTRA_String_Company_ID);
	}
	
	private void initLayout(){
		tvOfficeInfo = (TextView) findViewById(R.id.tvOfficeInfo);
		tvCompanyInfo = (TextView) findViewById(R.id.tvCompanyInfo);
		vpContent = (ViewPager) findViewById(R.id.vpContent);
	}
	
	private void initListener(){
		tvOfficeInfo.setOnClickListener(this);
		tvCompanyInfo.setOnClickListener(this);
		
		vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// There are only two pages, so position is 0 or 1. The type is kept in step with
				// the visible page so that sharing and back act on it.
				if (position == 0) {
					selectOfficeInfo();
					type = OfficeInfoAndCompanyInfo_TYPE_OfficeInfo;
					
				}else if (position == 1){
					selectCompanyInfo();
					type = OfficeInfoAndCompanyInfo_TYPE_CompanyInfo;
				}
				
				// Loads the page's data on every selection, not only the first one.
				lisOfficeIinitData.get(position).LoadDataInfo();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void initData(){
		// Must run before loadContent, because starting the child activities there is followed
		// directly by get(0) and get(1) on this list.
		lisOfficeIinitData = new ArrayList<OfficeInfoAndCompanyInfoActivity.IinitData>();
		loadContent();
	}
	
	/** 
	 * <dl>
	 * <dt><b>Summary:</b></dt>
	 * <dd>加载招聘会和公司信息</dd>
	 * </dl>
	 * 
	 */
	private void loadContent(){
		lisView = new ArrayList<View>();
		
		Intent intentOfficeInfo = new Intent(this,OfficeInfoActivity.class);
		intentOfficeInfo.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, officeID);
		
		Intent intentCompanyInfo = new Intent(this,CompanyInfoActivity.class);
		intentCompanyInfo.putExtra(CompanyInfoActivity.EXTRA_String_Company_ID, companyID);
		intentCompanyInfo.putExtra(CompanyInfoActivity.EXTRA_String_OfficeID, officeID);
		
		// The keys "A" and "B" identify the children in the manager. The order of adding fixes
		// page 0 as office info and page 1 as company info, matching the list indexes.
		lisView.add(manager.startActivity("A", intentOfficeInfo).getDecorView());
		lisView.add(manager.startActivity("B", intentCompanyInfo).getDecorView());
		
		vpContent.setAdapter(new MyPagerAdapter());
		
		// Any type other than "0" opens the company page. For example, a type of "1" or an unknown
		// value selects page 1 and loads entry 1.
		if (type.equals(OfficeInfoAndCompanyInfo_TYPE_OfficeInfo)) {
			vpContent.setCurrentItem(0);
			lisOfficeIinitData.get(0).LoadDataInfo();
		}else{
			vpContent.setCurrentItem(1);
			lisOfficeIinitData.get(1).LoadDataInfo();
		}
		// Moves every hosted activity to the stopped state. Their decor views remain in the pager.
		manager.dispatchStop();
	}
	
	private void setMyAppTitle(){
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, true);
		myNewAppTitle.setAppTitle(this.getString(R.string.toptitle_tool_OfficeInfoAndCompanyInfoActivity));
		myNewAppTitle.setRightIcon(R.drawable.uncollect_icon);
		myNewAppTitle.setRightTitle("分享");
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
		
		myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			
			@Override
			public void OnRightButtonClick(View v) {
				IinitData ShareData = null;
				// type follows the visible page through onPageSelected, so the share target
				// matches what is shown.
				if(type.equalsIgnoreCase(OfficeInfoAndCompanyInfo_TYPE_OfficeInfo)){
					ShareData = lisOfficeIinitData.get(0);
				}else if(type.equalsIgnoreCase(OfficeInfoAndCompanyInfo_TYPE_CompanyInfo)){
					ShareData = lisOfficeIinitData.get(1);
				}
	          	
				// ShareData only confirms that type matched a page. The title, url and text sent
				// come from the single shared IinitData.shareModel, and nothing is shared while
				// its title is empty.
				if (ShareData != null && !TextUtils.isEmpty(IinitData.shareModel.title)) {
					Intent intent = new Intent(OfficeInfoAndCompanyInfoActivity.this, ShareActivity.class);
					intent.putExtra(ShareActivity.ShareActivity_shareType_flag, 1);
					intent.putExtra(ShareActivity.ShareActivity_JobTitle_flag, IinitData.shareModel.title);
					intent.putExtra(ShareActivity.ShareActivity_JobUrl_flag, IinitData.shareModel.url);
					intent.putExtra(ShareActivity.ShareActivity_JobContent_flag, IinitData.shareModel.text);
					startActivity(intent);
				}
			}
		});
	}
	
	/** 
	 * <dl>
	 * <dt><b>Summary:</b></dt>
	 * <dd>
	 * 选择招聘单位信息
	 * </dd>
	 * </dl>
	 * 
	 */
	private void selectOfficeInfo(){
		// selectCompanyInfo mirrors this, so exactly one tab shows the selected background and
		// text colour.
		ColorStateList csl = getResources().getColorStateList(R.color.textcolor_officeinfo_button_select);
		tvOfficeInfo.setBackgroundResource(R.drawable.bg_button_officeinfo_select);
		tvOfficeInfo.setTextColor(csl);
		
		csl = getResources().getColorStateList(R.color.textcolor_officeinfo_button_unselect);
		tvCompanyInfo.setBackgroundResource(R.drawable.bg_button_companyinfo_unselect);
		tvCompanyInfo.setTextColor(csl);
	}
	
	private void selectCompanyInfo(){
		ColorStateList csl = getResources().getColorStateList(R.color.textcolor_officeinfo_button_unselect);
		tvOfficeInfo.setBackgroundResource(R.drawable.bg_button_officeinfo_unselect);
		tvOfficeInfo.setTextColor(csl);
		
		csl = getResources().getColorStateList(R.color.textcolor_officeinfo_button_select);
		tvCompanyInfo.setBackgroundResource(R.drawable.bg_button_companyinfo_select);
		tvCompanyInfo.setTextColor(csl);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOfficeInfo:
			selectOfficeInfo();
			// setCurrentItem fires onPageSelected when the page actually changes, and that is
			// where type is updated and data loaded.
			vpContent.setCurrentItem(0);
			break;
		case R.id.tvCompanyInfo:
			selectCompanyInfo();
			vpContent.setCurrentItem(1);
			break;
		default:
			break;
		}
		
	}
	
	/** 
	 * <dl>
	 * <dt><b>Summary:</b></dt>
	 * <dd>招聘会和公司信息适配器</dd>
	 * </dl>
	 * 
	 *
	 */
	public class MyPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. The view stays in lisView, so instantiateItem can add it
			// back later.
			ViewPager pViewPager = ((ViewPager)container);    
	        pViewPager.removeView(lisView.get(position));  
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return lisView.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager)container);    
	        pViewPager.addView(lisView.get(position));    
	        return lisView.get(position); 
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hands back presses to the child for the current page. super.onBackPressed is not called
		// here, so what happens next depends on the child's BackPressed. A non-"0" type moves the
		// pager to page 1 first.
		if (type.equals(OfficeInfoAndCompanyInfo_TYPE_OfficeInfo)) {
			lisOfficeIinitData.get(0).BackPressed();
		}else{
			vpContent.setCurrentItem(1);
			lisOfficeIinitData.get(1).BackPressed();
		}
	}
}
