/*
 * Shows a message list screen. onCreate sets the page title, inflates the layout, binds the list,
 * attaches an adapter and sets up the title bar, whose left button acts as back. The adapter
 * always reports five rows, each inflated from the same item layout, with its child views cached
 * in a holder stored on the row view.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.widget.MyAppTitle;

/** 
 * <dl>
 * <dt><b>Summary:</b></dt>
 * <dd>我的消息页面</dd>
 * </dl>
 * 
 *
 */
public class MyMessageActivity extends BaseActivity{
	
	private ListView lv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the base class already sees this title when its own
		// onCreate runs.
		pageTitle = "我的消息页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		initLayout();
		initListener();
		initData();
		// Runs after setContentView because the title bar is looked up by id in the inflated
		// layout.
		setMyAppTitle();
	}
	
	private void initLayout() {
		lv_message = (ListView) findViewById(R.id.lv_message);
	}
	
	private void initListener() {
		
	}
	
	public void initData(){
		lv_message.setAdapter(new MessageAdapter());
		// A divider height of zero hides the separators between rows.
		lv_message.setDividerHeight(0);
	}
	
	private void setMyAppTitle(){
		final MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_my_message));
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/** 
	 * <dl>
	 * <dt><b>Summary:</b></dt>
	 * <dd>消息的adapter</dd>
	 * </dl>
	 * 
	 *
	 */
	class MessageAdapter extends BaseAdapter{
		
		
		@Override
		public int getCount() {
			// Fixed at five, so the list always shows five rows.
			return 5;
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
			ViewHolder viewholder = null;
			// A null convertView means no recycled row is available, so one is inflated and its
			// children are cached in a holder set as its tag. A recycled row takes the holder back
			// from its tag and skips the findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(MyMessageActivity.this, R.layout.view_my_message, null);
				viewholder = new ViewHolder();
				viewholder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
				viewholder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
				viewholder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
				viewholder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_point;
			TextView tv_message_title;
			TextView tv_message_time;
			TextView tv_message_content;
		}
		
	}
	

}
