/*
 * Shows a dialog-style screen with a message and an OK label passed in as intent extras, and on OK
 * opens a follow-up screen chosen by an event type string, using the event content as its payload.
 * getIntent packs the four values, and onCreate reads them back, binds the views, wires the clicks
 * and fills in the texts. Cancel and the close icon only close the dialog; touching outside it
 * does nothing.
 */
package com.lansario.job.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.app.BrowserActivity;
import com.lansario.job.app.ConfirmEducationActivity;
import com.lansario.job.app.ShowFeedBackDetailInfoActivity;
import com.lansario.job.model.eventbus.onUmPushEvent;

public class TextDialogActivity extends Activity implements View.OnClickListener {

	/**
	 * These extra keys are shared by getIntent, which writes them, and initExtra, which reads
	 * them, so the two sides stay matched only while both use these fields.
	 */
	public static String TextDialogActivity_content_flag="TextDialogActivity_content_flag";
	public static String TextDialogActivity_button_text_flag="TextDialogActivity_button_text_flag";
	public static String TextDialogActivity_onUmPushEvent_type_flag="TextDialogActivity_onUmPushEvent_Type_flag";
	public static String TextDialogActivity_onUmPushEvent_content_flag="TextDialogActivity_onUmPushEvent_content_flag";

	/**
	 * Defaults stay "" only if reading the extras fails; a key that is missing from the extras
	 * gives null instead.
	 */
	private String content ="";
	private String buttonText ="";
	private String onUmEventType="";
	private String onUmEventContent="";
	
	/**
	 * An empty or null event type is allowed: the dialog then only shows the text, and OK just
	 * closes it.
	 */
	public static Intent getIntent(Activity avtivity,String content,String btnText,String onUmEventType,
			                       String    onUmEventContent){

		Intent intent=new Intent(avtivity,TextDialogActivity.class);
		   intent.putExtra(TextDialogActivity_content_flag, content);
		   intent.putExtra(TextDialogActivity_button_text_flag, btnText);
		   intent.putExtra(TextDialogActivity_onUmPushEvent_type_flag,onUmEventType);		   
		   intent.putExtra(TextDialogActivity_onUmPushEvent_content_flag,onUmEventContent);
		return intent;

	}

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_popupwindow_text);
		// Order matters: the extras must be read before initData shows them, and the views must be
		// found before initListener attaches to them.
		initExtra();
		initLayout();        
		initListener();
		 
        initData();
        // Only the two cancel views, OK or Back can close the dialog.
        setFinishOnTouchOutside(false);
	}
	
	  			
	  			private void initExtra(){
	  				
	  				// If the intent carries no extras, getExtras() gives null, the first read
	  				// throws, and all four fields keep their "" defaults.
	  				try {
		  				
		  			content=getIntent().getExtras().getString(TextDialogActivity_content_flag);
					buttonText=getIntent().getExtras().getString(TextDialogActivity_button_text_flag);	  		
					onUmEventType=getIntent().getExtras().getString(TextDialogActivity_onUmPushEvent_type_flag);
					onUmEventContent=getIntent().getExtras().getString(TextDialogActivity_onUmPushEvent_content_flag);
			
				} catch (Exception e) {
					e.printStackTrace();
				}	
	  				
	  			}
	  			/**
	  			 * Assigned in initLayout and used by the later init steps and by openActivity.
	  			 */
	  			TextView tvContent;
	  			TextView tvCancel;
	  			TextView tvOk;
	  			ImageView ivCancel;
	  			
	  			private void initLayout(){
	  				tvContent= (TextView) findViewById(R.id.tvContent);
	  				tvCancel=(TextView) findViewById(R.id.tvCancel);
	  				tvOk=(TextView) findViewById(R.id.tvOK);
	  				ivCancel=(ImageView) findViewById(R.id.ivCancel);
	  			}
	  			
	  			private void initListener(){
	  				tvOk.setOnClickListener(this);
	  				tvCancel.setOnClickListener(this);
	  				ivCancel.setOnClickListener(this);
	  			}
	  			
	  			private void initData(){
	  				tvContent.setText(content);
	  				tvOk.setText(buttonText);
	  			}
	  			  
	  		    	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The next screen is started before this one finishes, so it opens on top of the stack
		// this dialog sits in.
		case R.id.tvOK:
			openActivity();
			finish();
			break;
		case R.id.tvCancel:
		case R.id.ivCancel:
			finish();
			break;
		default:			
			break;
		}	
		
	}
	
	
	/**
	 * Matches the type by exact, case-sensitive string. For example, type "offered" with content
	 * "P1" opens ShowFeedBackDetailInfoActivity with EXTRA_String_ProcessID "P1", as the two other
	 * feedback types also do. The education type opens ConfirmEducationActivity without the
	 * content, and "ad" passes the content to BrowserActivity. Any other type opens nothing.
	 */
	public void openActivity(){
		if(!TextUtils.isEmpty(onUmEventType)){
			
			   //面试邀请
			if(onUmEventType.equals("interview_invited")){

				Intent intent = new Intent(this, ShowFeedBackDetailInfoActivity.class);
				intent.putExtra("EXTRA_String_ProcessID", onUmEventContent);
				startActivity(intent);		

				}else if(onUmEventType.equals("offered"))//获得offer
				{

					Intent intent=new Intent(this, ShowFeedBackDetailInfoActivity.class);
					intent.putExtra("EXTRA_String_ProcessID", onUmEventContent);
					startActivity(intent);	
  			             
				}else if(onUmEventType.equals("to_book_interview"))//需预约面试
				{

					Intent intent=new Intent(this, ShowFeedBackDetailInfoActivity.class);
					intent.putExtra("EXTRA_String_ProcessID", onUmEventContent);
					startActivity(intent);	
				}else if(onUmEventType.equals(onUmPushEvent.PushType_hide_acphoto))//需求认证学历
				{
				 
					tvOk.setText("知道了");
					
					Intent intent = ConfirmEducationActivity.getIntent(this);
					startActivity(intent);
				
				}else if(onUmEventType.equals("ad"))//广告
				{
				
					Intent intent =BrowserActivity.getIntent(this,onUmEventContent);
					startActivity(intent);
				
			}
		}
		
	}

}
