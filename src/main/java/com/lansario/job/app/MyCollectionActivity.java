/*
 * Shows ten built-in sample job entries in a swipe-menu list, where each row's swipe menu has one
 * red delete button. initData fills lisofficeItemModel, which CollectionAdapter reads for its
 * count and rows, then sets the list view's height to the sum of all row heights. A delete removes
 * the entry from that list and sets the height again. The first delete also installs a new
 * adapter, menu creator and listener, and later deletes only notify that adapter. initLayout must
 * run before initData, because initData uses smLvList.
 */
package com.lansario.job.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.model.standard.CompanyInfoModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.model.standard.salaryInfoModel;
import com.lansario.job.model.standard.salaryItemInfoModel;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.swipemenuList.SwipeMenu;
import com.lansario.job.widget.swipemenuList.SwipeMenuCreator;
import com.lansario.job.widget.swipemenuList.SwipeMenuItem;
import com.lansario.job.widget.swipemenuList.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 我的收藏
 *
 */
public class MyCollectionActivity  extends BaseActivity {
	
	CollectionAdapter mCollectionAdapter;
	private SwipeMenuListView smLvList;
	/**
	 * Backing data for CollectionAdapter; a list position indexes straight into it, so every
	 * change is followed by an adapter refresh.
	 */
	private List<officeItemModel> lisofficeItemModel;
	int counts = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "我的收藏页";
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_collection);
	    
		initLayout();
		initListener();
        setMyAppTitle();
		
        initData();
	}

	private void initLayout(){
		smLvList = (SwipeMenuListView)findViewById(R.id.smLvList);
	}
	
	private void initListener(){
		
	}
	
	private void initData() {
		
		lisofficeItemModel = new ArrayList<officeItemModel>();
		
        // Builds ten entries titled 1 to 10, each with salary bounds 2000 and 3000 and six tags;
        // the nested company and salary objects are created first because the fields are set
        // through them.
        for (int i = 0; i < 10; i++) {
        	officeItemModel mofficeItemModel = new officeItemModel();
        	
        	mofficeItemModel.company = new CompanyInfoModel();
        	mofficeItemModel.salary = new salaryInfoModel();
        	mofficeItemModel.salary.total = new salaryItemInfoModel();
        			
        	mofficeItemModel.id= "";
        	mofficeItemModel.title="职位名称" + (i+1);
        	mofficeItemModel.salary.total.lb="2000";
        	mofficeItemModel.salary.total.ub="3000";
        	mofficeItemModel.company.name="公司名称";
        	mofficeItemModel.company.address="公司地址";
        	mofficeItemModel.dueDate="201533";
        	mofficeItemModel.tags = new ArrayList<String>();
        	mofficeItemModel.tags.add("水果无限");
        	mofficeItemModel.tags.add("免费车位");
        	mofficeItemModel.tags.add("弹性工作制");
        	mofficeItemModel.tags.add("测试");
        	mofficeItemModel.tags.add("工作7小时");
        	mofficeItemModel.tags.add("加班可倒休");
        	lisofficeItemModel.add(mofficeItemModel);
        }
        
        mCollectionAdapter = new CollectionAdapter();
        smLvList.setAdapter(mCollectionAdapter); 
        
        // Adds up each row's measured height so the list can be given an exact height.
        // measure(0,0) passes UNSPECIFIED specs, so each row reports its natural size; these views
        // come from getView but are not the rows the list displays.
        int totalHeight = 0; 
         for (int i = 0; i < mCollectionAdapter.getCount(); i++) { 
         View listItem = mCollectionAdapter.getView(i, null,smLvList); 
         listItem.measure(0,0); 
         totalHeight += listItem.getMeasuredHeight(); 
         } 
         ViewGroup.LayoutParams params = smLvList.getLayoutParams(); 
         // Example: ten rows of 100px with 2px dividers give 1000 + 2 × 9 = 1018px, enough for
         // every row without the list scrolling.
         params.height = totalHeight+ (smLvList.getDividerHeight()* (mCollectionAdapter.getCount() -1 )); 
         smLvList.setLayoutParams(params); 
        
		// Every row gets the same one-item menu; its width goes through dp2px so it keeps the same
		// physical size at any screen density.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF0, 0x4d,
						0x52)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		smLvList.setMenuCreator(creator);
		smLvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,int index) {
				// position matches the index in lisofficeItemModel, because the adapter maps rows
				// one to one onto that list.
				lisofficeItemModel.remove(position);
				
				// This block installs a new adapter, then a creator and listener that replace this
				// one, so it handles only the first delete.
				mCollectionAdapter = new CollectionAdapter();
		        smLvList.setAdapter(mCollectionAdapter); 
				
				int totalHeight = 0; 
		         for (int i = 0; i < mCollectionAdapter.getCount(); i++) { 
		         View listItem = mCollectionAdapter.getView(i, null,smLvList); 
		         listItem.measure(0,0); 
		         totalHeight += listItem.getMeasuredHeight(); 
		         } 
		         ViewGroup.LayoutParams params = smLvList.getLayoutParams(); 
		         params.height = totalHeight+ (smLvList.getDividerHeight()* (mCollectionAdapter.getCount() -1 )); 
		         smLvList.setLayoutParams(params); 
		        
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						// create "delete" item
						SwipeMenuItem deleteItem = new SwipeMenuItem(
								getApplicationContext());
						// set item background
						deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF0, 0x4d,
								0x52)));
						// set item width
						deleteItem.setWidth(dp2px(90));
						deleteItem.setTitle("删除");
						deleteItem.setTitleSize(16);
						deleteItem.setTitleColor(Color.WHITE);
						// add to menu
						menu.addMenuItem(deleteItem);
					}
				};
				// set creator
				smLvList.setMenuCreator(creator);
				smLvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,int index) {
						// Later deletes keep the current adapter and tell it the data changed,
						// then measure the rows again.
						lisofficeItemModel.remove(position);
						mCollectionAdapter.notifyDataSetChanged();
						
						int totalHeight = 0; 
				         for (int i = 0; i < mCollectionAdapter.getCount(); i++) { 
				         View listItem = mCollectionAdapter.getView(i, null,smLvList); 
				         listItem.measure(0,0); 
				         totalHeight += listItem.getMeasuredHeight(); 
				         } 
				         ViewGroup.LayoutParams params = smLvList.getLayoutParams(); 
				         // Math.max keeps the divider term at zero once the list is empty, so
				         // removing the last row gives a height of 0.
				         params.height = totalHeight+ (smLvList.getDividerHeight()* Math.max(0, mCollectionAdapter.getCount() -1 )); 
				         smLvList.setLayoutParams(params); 
					}
				});
			}
		});
	}
	
	private void setMyAppTitle(){
		MyAppTitle mNewMyAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
		mNewMyAppTitle.initViewsVisible(true, true, false, false);
		mNewMyAppTitle.setAppTitle(getString(R.string.toptitle_my_collection));
		mNewMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					@Override
					public void onLeftButtonClick(View v) {
						MyCollectionActivity.this.onBackPressed();
					}}
				);
	}

	/**
	 * Scales by the screen density and truncates toward zero; for example, 90dp at density 2.0
	 * gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * Count and row content come from lisofficeItemModel; getItem returns null and getItemId
	 * returns 0 for every position.
	 */
	class CollectionAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lisofficeItemModel.size();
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
			// convertView is ignored, so every call, including those in the height loops, builds a
			// fresh row view filled from the entry at position.
			OfficeItem mOfficeItem = new OfficeItem(getApplicationContext());
			mOfficeItem.setData(lisofficeItemModel.get(position));
			return mOfficeItem;
		}
		
	}

}
