/*
 * Shows a company's details and its other job openings, loaded by one HTTP GET built from the
 * company and office IDs in the launching intent. onCreate reads the extras, registers for
 * EventBus, binds views, sets the title bar and listeners, then starts the request. The parsed
 * response is kept in res and feeds both the header area and the otherJobAdapter rows.
 * setDataStyle swaps between the list and a retry panel as a load starts, succeeds or fails, and
 * isLoading lets the back button cancel a pending request instead of leaving the page.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.MyInterface.activityInterface;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.CompanyInfoResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.FoldTextView;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.OfficeItemSimple;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener,activityInterface {
	/**
	 * 公司ID
	 */
	public final static  String EXTRA_String_Company_ID = "EXTRA_String_Company_ID";
	/**
	 * 办公室ID
	 */
	public final static  String EXTRA_String_OfficeID = "EXTRA_String_OfficeID";
	/**自变量*/
	private String companyID = "";
	/**
	 * Both IDs are put into the request URL, company first, then office; they stay empty strings
	 * until initExtra runs.
	 */
	private String officeID = "";
	/**变量*/
	private boolean isLoading = false;
	/**
	 * Holds the header area plus one row per job in res.data.jobs; pull-to-refresh is turned off
	 * in initLayout.
	 */
	private PullToRefreshListView src_list;
	/*数据模型相关*/
	private CompanyInfoResponseModel res;
	/**界面初始化相关
	 * @see {@link CompanyInfoActivity#initLayout()}*/

	private ImageView ivIconUrl;
	private TextView tvName;
	private TextView tvIsAuthedTrue;
	private TextView tvIsAuthedFalse;
	private FoldTextView tvConpanyDesc;
	private FoldTextView tvAddress;
	private View viewLineImageList;
	private RelativeLayout rlImageList;
	private ImageView ivImageList;
	private TextView tvImageListCounts;
	/**
	 * 公司规模
	 */
	private TextView tvScope;
	/**
	 * 所属行业
	 */
	private TextView tvTrade;
	private TextView tvMoreOffice;
	private otherJobAdapter myOtherJobsAdapter;
	private LinearLayout llInternetError;
	private LinearLayout llAddress;
	/**
	 * 初始化传入参数
	 */
	private void initExtra(){
		// Must run before initData, which formats these two values into the request URL.
		companyID = UtilitySecurity.getExtrasString(getIntent(), EXTRA_String_Company_ID);
		officeID = UtilitySecurity.getExtrasString(getIntent(), EXTRA_String_OfficeID);
	}
	private void initLayout(){
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		src_list.setMode(PullToRefreshBase.Mode.DISABLED);
		// The top company area goes in as a list header, so job rows start after it and scroll
		// together with it.
		ListView lvChild = src_list.getRefreshableView(); 
        View vHeader = View.inflate(this.getApplicationContext(), R.layout.view_companyinfo_toparea,null);
		lvChild.addHeaderView(vHeader);
		ivIconUrl = (ImageView) findViewById(R.id.ivIconUrl);
		tvName = (TextView) findViewById(R.id.tvName);
		tvIsAuthedTrue = (TextView) findViewById(R.id.tvIsAuthedTrue);
		tvIsAuthedFalse = (TextView) findViewById(R.id.tvIsAuthedFalse);
		tvScope = (TextView) findViewById(R.id.tvScope);
		tvConpanyDesc = (FoldTextView) findViewById(R.id.tvConpanyDesc);
		tvAddress = (FoldTextView)findViewById(R.id.tvAddress);//自定义控件
		viewLineImageList = findViewById(R.id.viewLineImageList);
		rlImageList = (RelativeLayout) findViewById(R.id.rlImageList);
		ivImageList = (ImageView) findViewById(R.id.ivImageList);
		tvImageListCounts = (TextView) findViewById(R.id.tvImageListCounts);
		tvTrade = (TextView) findViewById(R.id.tvTrade);
		tvMoreOffice = (TextView) findViewById(R.id.tvMoreOffice);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		llAddress = (LinearLayout) findViewById(R.id.llAddress);
	}
	/**
	 * 初始化监听 
	 * @see {@link CompanyInfoActivity#initExtra()}
	 * @see {@link CompanyInfoActivity#initLayout()}
	 */
	private void initListener(){
		findViewById(R.id.ivImageList).setOnClickListener(this);
		llAddress.setOnClickListener(this);
		src_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {//这个position是从0开始
				try{
					// Header rows come before job rows, so the job index is the position minus the
					// header count; with one header, position 1 maps to jobs[0].
					int headerViewCounts = src_list.getRefreshableView().getHeaderViewsCount();
					if(position>=headerViewCounts-1){//listview的headview和footerview
						Intent intent = new Intent(CompanyInfoActivity.this, OfficeInfoActivity.class);
						// Opens the job's detail page with its id under the office ID extra key;
						// an index or null error is caught and only printed.
						intent.putExtra(EXTRA_String_OfficeID, res.data.jobs.get(position-headerViewCounts).id);
						startActivity(intent);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		llInternetError.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Each call, including a retry from the error panel, sends a new request with the same
		// IDs.
		final String url = String.format(Constant.GET_URL_GET_CompanyInfo(), companyID,officeID);
		mHttpClient.HttpGet(url,new HttpRequestInterFace() {
			@Override
			public void onStart() {
				// Set while the request runs so onBackPressed can cancel it instead of closing the
				// page.
				isLoading = true;
				// Passes whether earlier data was loaded, so a reload can show progress
				// differently from the first load.
				getStatusTip().showProgress((res!=null));
				setDataStyle(PublicEnum.LoadType.Loading);
			}
			@Override
			public void onResponse(String response) {//成功时调用
				// A response that fails this check changes no view here; onFinish still hides the
				// progress.
				if(UtilityData.CheckResponseString(response)){
					try{
						// setResponse handles its own JSON errors; this catch covers exceptions
						// thrown later while filling views, such as a null res.data, and then
						// shows the retry panel.
						setResponse(response);
					}catch(Exception ex){
						CustomToast.makeTextWarn(R.string.info_loaddata_error);
						setDataStyle(PublicEnum.LoadType.LoadFailure);
					}
				}
			}
			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().hideProgress();
			}
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CustomToast.makeTextError(R.string.info_loaddata_error);
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			}
		});
	}
	/**
	 * 设置返回到的数据
	 */
	private void setResponse(String response){
		try{
			// res is replaced only when parsing succeeds; on failure the earlier value is kept and
			// the retry panel is shown.
			res = mHttpClient.GetGsonInstance().fromJson(response, CompanyInfoResponseModel.class);
		}catch(Exception ex){
			CustomToast.makeTextError(R.string.info_json_error);
			setDataStyle(PublicEnum.LoadType.LoadFailure);
			return;
		}
		// The list is made visible before the fields are filled, so a field that throws below
		// still leaves the list shown.
		setDataStyle(PublicEnum.LoadType.LoadSucess);
		if(TextUtils.isEmpty(res.data.name)){
			tvName.setVisibility(View.GONE);
		}else{
			tvName.setText(res.data.name);
		}
		UtilityImage.setImage(ivIconUrl, res.data.logo,R.drawable.company_default_icon,70);
		// The verified badge appears only for the text "true" in any case; empty, null or any
		// other value shows the unverified badge.
		if(!TextUtils.isEmpty(res.data.isAuthed)&&"true".equalsIgnoreCase(res.data.isAuthed)){
			tvIsAuthedTrue.setVisibility(View.VISIBLE);
			tvIsAuthedFalse.setVisibility(View.GONE);
		}else{
			tvIsAuthedTrue.setVisibility(View.GONE);
			tvIsAuthedFalse.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(res.data.industry)){
			tvTrade.setVisibility(View.GONE);
			findViewById(R.id.tvTradeTip).setVisibility(View.GONE);
		}else{
			tvTrade.setText(res.data.industry);//行业
		}
		//公司规模
		tvScope.setText(res.data.numOfStaff.getNumOfStaffByOfficeInfo());
	    // Visibility is based on the trimmed text just set, so a blank or whitespace-only staff
	    // size hides the field.
	    resetVisibility(tvScope, ((TextUtils.isEmpty(tvScope.getText().toString().trim()))?View.GONE:View.VISIBLE));
		if(!TextUtils.isEmpty(res.data.description)){
			tvConpanyDesc.setText(res.data.description);
		}else{
			resetVisibility(findViewById(R.id.llCompanyDesc), View.GONE);
		}
		//设置公司地址,点击打开地图。
		if(!TextUtils.isEmpty(res.data.address)){
			tvAddress.setText(res.data.address);
		}else{
			llAddress.setVisibility(View.GONE);
		}
		// The address row is clickable and shows the map icon only when both lat and lon are
		// non-empty, because toMap passes both to the map page; this is checked apart from whether
		// the address text is empty.
		if(!TextUtils.isEmpty(res.data.coordinate.lat)&&!TextUtils.isEmpty(res.data.coordinate.lon)){//有坐标时地址才可点击
			llAddress.setEnabled(true);
			findViewById(R.id.ivCompanyAddrMapIcon).setVisibility(View.VISIBLE);
		}else{
			llAddress.setEnabled(false);
			findViewById(R.id.ivCompanyAddrMapIcon).setVisibility(View.GONE);
		}
		// Only the first album image is shown as a cover; clicking it opens the whole album in
		// showImageList.
		if(res.data.album!=null&&res.data.album.size()>0){
			viewLineImageList.setVisibility(View.VISIBLE);
			rlImageList.setVisibility(View.VISIBLE);
			UtilityImage.setIndexBannerImage(ivImageList,res.data.album.get(0).url);//默认获取第一个
			// One image hides the count; three images show "共3张".
			if(res.data.album.size()==1){
				tvImageListCounts.setVisibility(View.GONE);
			}else{
				tvImageListCounts.setText("共"+res.data.album.size()+"张");
			}
		}else{
			viewLineImageList.setVisibility(View.GONE);
			rlImageList.setVisibility(View.GONE);
		}
		if(res.data.jobs!=null&&res.data.jobs.size()>0){
			tvMoreOffice.setText("该公司其他职位");
		}else{
			tvMoreOffice.setText("");
		}
		// A new adapter is made on each successful load; it reads res directly, so it must not
		// exist before res is set.
		myOtherJobsAdapter = new otherJobAdapter();
		src_list.setAdapter(myOtherJobsAdapter);
	}
	/**
	 * 查看图片
	 */
	private void showImageList(){
		// Does nothing when there are no images, so the click is harmless even if the album row
		// was shown before.
		if(res.data.album==null||res.data.album.size()==0)
			return;
		Intent intent = new Intent(this, ImageListActivity.class);
		// The cast needs the album list to be Serializable for it to pass through the intent.
		intent.putExtra("EXTRA_List_lisImageInfo", (Serializable)res.data.album);
		startActivity(intent);
	}
	/*
	 * 自定义标题栏
	 * */
	private void setMyAppTitle(){
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle("公司详情");
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				onBackPressed();
			}
		});
	}
	/**
	 * EventBus 相关
	 */
	public void initEventBus(){
		// Events are delivered to the method with this name; onProcessStatChangeEvent takes each
		// ProcessStatChangeEvent.
		EventBus.getDefault().register(this, "onProcessStatChangeEvent");//注册事件接收器
	}
	public void onProcessStatChangeEvent(ProcessStatChangeEvent eventModel){
		// Returns early until data and the adapter exist, so events that come before the first
		// load are dropped.
		if(eventModel==null||eventModel.lisOfficeID==null||res==null||res.data.jobs==null||res.data.jobs.size()==0||myOtherJobsAdapter==null)
			return ;
		try{
			boolean statIsChange = false;
			for(int i=0;i<res.data.jobs.size();i++){
				if(eventModel.lisOfficeID.contains(res.data.jobs.get(i).id)){
					// Only the "applied" state, in any case, changes a row; a null stat throws and
					// is caught below.
					if(eventModel.stat.equalsIgnoreCase("applied")){
						res.data.jobs.get(i).state = eventModel.stat;
						// The applied count is stored as text and goes up by one, e.g. "5" becomes
						// "6"; non-numeric text throws, which ends the loop and skips the refresh.
						res.data.jobs.get(i).applied = (Integer.parseInt(res.data.jobs.get(i).applied)+1)+"";
						statIsChange = true;
					}
				}
			}
			// Redraws the rows only when at least one job changed.
			if(statIsChange){
				myOtherJobsAdapter.notifyDataSetChanged();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 应用场景：Loading,无网络等各种view变化的情况
	 */
	@Override
	public void setDataStyle(PublicEnum.LoadType loadType){
		switch(loadType){
		// Loading only hides the retry panel and leaves the list as it was, so earlier data stays
		// visible during a reload.
		case Loading:
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadSucess:
			resetVisibility(src_list, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadFailure:
		// Failure and empty share one look: the list is hidden and the retry panel, which reloads
		// on click, is shown.
		case LoadEmpty:
			resetVisibility(src_list, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Can run only when llAddress is enabled, which setResponse allows only when both coordinates
	 * are present.
	 */
	private void toMap(){
		try{
			Intent intent = new Intent(CompanyInfoActivity.this, AMapActivity.class);
			intent.putExtra("EXTRA_TARGET_LAT", res.data.coordinate.lat);
			intent.putExtra("EXTRA_TARGET_LNG", res.data.coordinate.lon);
			intent.putExtra("EXTRA_TARGET_ADDRESS", res.data.address);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		pageTitle = "公司详情页面";
		setContentView(R.layout.activity_companyinfo);
		super.onCreate(savedInstanceState);
		// Order matters: extras before initData builds the URL, and views before initListener and
		// the responses use them.
		initExtra();
		initEventBus();
		initLayout();
		setMyAppTitle();
		initListener();
		initData();
	}
	@Override
	public void onBackPressed() {
		// The first back press during a load cancels the request and stays on the page; if nothing
		// was loaded yet, the retry panel is shown. A later press leaves the page.
		if(isLoading){
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
			if(res==null)
			setDataStyle(PublicEnum.LoadType.LoadFailure);
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		// Taps that come too fast after the last one are ignored, so a double tap does not start
		// two requests or open a page twice.
		if(Utility.isFastDoubleClick()){
			return ;
		}
		switch(v.getId()){
		case R.id.llInternetError:
			initData();
			break;
		case R.id.ivImageList:
			showImageList();
			break;
		case R.id.llAddress:
			toMap();
			break;
		}
	}
	/**
	 * Builds job rows from res.data.jobs; items are found by position, so getItem and getItemId
	 * return placeholders.
	 */
	class otherJobAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Reads res without a null check; it is safe because the adapter is only set after res
			// is parsed.
			return res.data.jobs == null?0:res.data.jobs.size();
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
		public View getView(int position, View contentView, ViewGroup parent) {
			viewHolder mViewHolder;
			// Recycled rows keep their OfficeItemSimple in the tag, so a new view is built only
			// for a row that has none yet.
			if(contentView == null){
				contentView = new OfficeItemSimple(getApplicationContext());
				mViewHolder = new viewHolder();
				mViewHolder.mOfficeItemSimple = (OfficeItemSimple) contentView;
				contentView.setTag(mViewHolder);
			}else{
				mViewHolder = (viewHolder) contentView.getTag();
			}
			// Reset on every bind because a recycled view may have held any earlier row.
			mViewHolder.mOfficeItemSimple.isReservedSpace = false;
			try{
				mViewHolder.mOfficeItemSimple.setData(res.data.jobs.get(position), position);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return contentView;
		}
		class viewHolder{
			OfficeItemSimple mOfficeItemSimple;
		}
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored rather than passed to the base class.
			if(observer!=null)
			super.unregisterDataSetObserver(observer);
		}
	}
}
