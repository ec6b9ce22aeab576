/*
 * Shows a full-screen drop-down popup with two city lists, open and not yet open, loaded from a
 * server with a bundled string resource as fallback. The constructor keeps the TextView that shows
 * the current city, takes its Context and calls initData. The GET request made there parses the
 * bundled copy in onStart and the server reply in onResponse. getResponseModel refills
 * availableCity and unAvailableCity and calls setUpView, which rebinds both ListViews with fresh
 * CityAdapters. Tapping an open city closes the popup and reports it only when it differs from the
 * TextView's text; a closed city shows a toast.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.httpinterface.cityResponseModel;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;

import java.util.ArrayList;
import java.util.List;

/**城市选择 弹出框
 *
 */
public class OpenCityPopWindow extends PopupWindow implements AdapterView.OnItemClickListener{

	private List<String> availableCity = new ArrayList<String>();
	private List<String> unAvailableCity = new ArrayList<String>();
	private Context context;
	private ScrollView svCityContent;
	
	private OnCityChangedListener cityCheckedListener;
	
	public interface OnCityChangedListener{
		
		/**
		 * Receives the chosen open city's name; not called when it equals the name already shown.
		 */
		void onCityChanged(String cityName);
	}
	
	public void setCityCheckedListener(OnCityChangedListener cityCheckedListener) {
		this.cityCheckedListener = cityCheckedListener;
	}
	
	public void show(View v)
	{
		// svCityContent is null until the first successful parse; once set, the list is scrolled
		// to the top so each opening starts there.
		if(svCityContent!=null)
			svCityContent.fullScroll(ScrollView.FOCUS_UP);
		showAsDropDown(v,0,0);
	}
	
	/**加载城市数据 */
	private void initData()
	{
		String url = Constant.GET_URL_GET_Cities();
		mHttpClient.HttpGet(url, new HttpRequestInterFace(){

			@Override
			public void onStart() {
				// Fills the lists from the bundled copy at once, so the popup has content before,
				// or without, a server reply.
				loadCacheData();
			}

			@Override
			public void onResponse(String response) {
				try {
					getResponseModel(response);
				} catch (Exception e) {
					e.printStackTrace();
					loadCacheData();
				}
				
			}

			// A failed request does nothing; the lists parsed from the bundled copy in onStart
			// stay in place.
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				
			}

			@Override
			public void onFinish() {
				
			}});
	}
	
	private TextView tv_city;
	public OpenCityPopWindow(TextView tv_city) {
		super();
		this.tv_city = tv_city;
		context = tv_city.getContext();
		initData();
	}

	/**
	 * This runs after every successful parse. It builds the content view once (a showing popup
	 * keeps the view it has) and sets new adapters from the current lists.
	 */
	private void setUpView()
	{
		View rootView = getContentView() != null ? getContentView() : View.inflate(context, R.layout.activity_select_area, null);
		ListView lvAvailableCity = (ListView) rootView.findViewById(R.id.lvAvailableCity);
		ListView lvUnAvailableCity = (ListView)rootView.findViewById(R.id.lvUnAvailableCity);
		svCityContent = (ScrollView)rootView.findViewById(R.id.svCityContent);
		
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopAnimationStyle);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		this.setContentView(rootView);
		
		lvAvailableCity.setAdapter(new CityAdapter(availableCity,true));
		// The Context is cast to BaseActivity, so the TextView given to the constructor must
		// belong to a BaseActivity or this throws ClassCastException.
		Utility.setTotalHeightofListView((BaseActivity) context, lvAvailableCity);

		lvUnAvailableCity.setAdapter(new CityAdapter(unAvailableCity,false));
		Utility.setTotalHeightofListView((BaseActivity)context, lvUnAvailableCity);
		lvUnAvailableCity.setOnItemClickListener(this);
		lvAvailableCity.setOnItemClickListener(this);
	}

	private void getResponseModel(String response){

		// Malformed JSON is caught and leaves model null, so lists and view keep their previous
		// state. A null list in the reply also keeps old contents; a non-null one replaces them
		// after clear, so repeated loads never duplicate cities.
		cityResponseModel model = null;
		try {
				
			model = mHttpClient.GetGsonInstance().fromJson(response, cityResponseModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if(model!=null){
			
			List<String> availableCities = model.data.availableCities;
			if(availableCities!=null)
			{
				availableCity.clear();
				availableCity.addAll(availableCities);
			}
			
			List<String> unavailableCities = model.data.unavailableCities;
			if(unavailableCities!=null)
			{
				unAvailableCity.clear();
				unAvailableCity.addAll(unavailableCities);
			}
			
			setUpView();
		}
	}
	
	private void loadCacheData() {
		try {
			getResponseModel(context.getString(R.string.cache_citylist));
		} catch (Exception exception) {
			
			exception.printStackTrace();
		}
	}
	private boolean isThereInternetConnection() {
		boolean isConnected;

		ConnectivityManager connectivityManager 
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		isConnected = (networkInfo != null && networkInfo.isConnected()) ;
		return isConnected;

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked list is told apart by its view id; a tap in the not-yet-open list only shows
		// a short toast and leaves the popup open.
		if(R.id.lvUnAvailableCity==parent.getId()){//没开放的城市
			
			Toast.makeText(view.getContext(), "该城市尚未开放,敬请期待", Toast.LENGTH_SHORT).show();
			return;
		}
		else{
			// Dismissed before the listener check, so the popup closes even with no listener. The
			// shown text is trimmed before comparing: if tv_city reads " X " and X is tapped, no
			// callback is made.
			dismiss();
			if(cityCheckedListener!=null){
				
				Adapter adapter = parent.getAdapter();
				if(adapter instanceof CityAdapter){
					
					String currentCity = tv_city.getText().toString().trim();
					String selectedCity = ((CityAdapter)adapter).getItem(position);
					if(!currentCity.equals(selectedCity))
						cityCheckedListener.onCityChanged(selectedCity);
				}
			}
		}	
	}

	class CityAdapter extends BaseAdapter{
		
		/**
		 * Each adapter copies the given list, so later clear and addAll on the popup's lists do
		 * not change an adapter already set. A null list leaves it empty with mIsOpen false.
		 */
		List<String> cityCollection = new ArrayList<String>();

		boolean mIsOpen = false;
		public CityAdapter(List<String> cityCollection,boolean isOpen){
			
			if(cityCollection!=null){
				this.cityCollection.clear();
				this.cityCollection.addAll(cityCollection);
				mIsOpen = isOpen;
			}
		}
		
		@Override
		public int getCount() {
			return cityCollection==null?0:cityCollection.size();
		}

		@Override
		public String getItem(int position) {
			return cityCollection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Only newly created row views get the open-city color list, and only when mIsOpen is
			// true; recycled views are reused through their tag holder with the color they were
			// given.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.view_select_area_item, null);
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
				if(mIsOpen)
				{
					ColorStateList clt = context.getResources().getColorStateList(R.color.select_area_availablecity_textcolor);
					viewHolder.tvName.setTextColor(clt);
				}
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.tvName.setText(cityCollection.get(position));
			return convertView;
		}
		
		
		class ViewHolder{
			TextView tvName;
		}

	}
}
