/*
 * Customizes an IM kit's chat page for job conversations. When a chat opens, it builds a first
 * message from the launching Intent's extras: plain text for shop conversations, otherwise a JSON
 * custom message of type ConsultType or RecommendType. Custom messages are drawn by reading the
 * "messageType" field of their JSON content and mapping it to view types 1 to 5. Buttons on those
 * cards send InviteType, InviteRejectType or InviteSuccessType messages into the same
 * conversation. Per-message invite status (1, -1 or 0) and the last job id sent are kept in shared
 * preferences, and the fields filled by ywMessageToSendWhenOpenChatting are read later by the
 * message builders and the click handler.
 */
package com.lansario.job.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.google.gson.Gson;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.app.OfficeInfoActivity;
import com.lansario.job.model.eventbus.OnAgreeApply;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.UtilityImage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingFragmentOperationPointcutActivity extends IMChattingPageOperateion
{
	/**
	 * Static and shared by every instance, so only the first instance built in the process
	 * registers with EventBus and receives OnAgreeApply events.
	 */
	public static boolean isRegister=false;
	/**
	 * Invite status codes stored in shared preferences under each message id; NORMAL (0) is also
	 * the default when nothing has been stored, which leaves both invite buttons enabled.
	 */
	public final static int  NORMAL =0;
	public final static int  REJECT =-1;
	public final static int  SUCCESS =1;
	/**
	 * The fields from here down are copied from the chat activity's Intent when the chat opens and
	 * read later by createConsultMsg, createRecommendMsg and onCustomMessageClick.
	 */
	private String mJobName;
	private String mJobId;
	private String mAddress;
	/**
	 * Used only in the shop-conversation text message, and required to be non-empty for that
	 * message to be built.
	 */
	private String mShareUrl;
	private String mJobSalary;
	private String mDistrict;
	private String mWorkExp;
	private String mEdu;
	private String mCompanyIcon ;
    private String mCompanyName ;
    private String mSourceTarget;
    private boolean mIsApplied;


    /**
     * Written into consult messages under "isFaired"; getCustomView reads it back to show the
     * tvIsFaired label.
     */
    private boolean mIsFaired;
	private boolean isAudio;

	/**
	 * The second argument to register names the handler method, so it has to match the public
	 * OnAgreeApply method below exactly.
	 */
	public ChattingFragmentOperationPointcutActivity(Pointcut pointcut)
	{
		super(pointcut);
		if (!isRegister)
		{
			EventBus.getDefault().register(this,"OnAgreeApply");
			isRegister = true;
		}
	}
	/**
	 * Runs when a chat page opens and decides the first outgoing message, falling back to the
	 * superclass result whenever the job data is incomplete or the job was already sent. It also
	 * refreshes all job fields from the Intent, overwriting whatever an earlier chat left in this
	 * instance.
	 */
	@Override
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation ywConversation, boolean isConversationFirstCreated){
			Intent intent= fragment.getActivity().getIntent();
		    mSourceTarget=intent.getStringExtra("sourceTarget");
			mJobId=intent.getStringExtra("jobId");
			mAddress=intent.getStringExtra("address");
			mShareUrl=intent.getStringExtra("shareUrl");
			mJobName=intent.getStringExtra("jobTitle");
			mJobSalary= intent.getStringExtra("salary");
			// Missing extras default to false, so a chat opened without these flags produces a
			// card with the audio icon and faired label hidden.
			isAudio= intent.getBooleanExtra("isAudio", false);
			mDistrict= intent.getStringExtra("district");
			mWorkExp= intent.getStringExtra("workExp");
			mEdu= intent.getStringExtra("edu");
	        mCompanyIcon = intent.getStringExtra("companyLogo");
	        mCompanyName = intent.getStringExtra("companyName");
	        mIsFaired=intent.getBooleanExtra("isFaired", false);
	        mIsApplied=intent.getBooleanExtra("isApplied", false);

			YWMessage ywMessage = null;
			// Shop conversations get a plain text message and only need a job id and share URL;
			// every other conversation type needs job id, name, salary and company name for a
			// structured card.
			if(YWConversationType.SHOP == ywConversation.getConversationType()){
				if (!TextUtils.isEmpty(mJobId) && !TextUtils.isEmpty(mShareUrl)) {
					// Blocks resending the same job: if it matches the stored last job id or the
					// conversation's latest message, the superclass decides instead.
					if (isCanSendMessage(mJobId, ywConversation)) {
						//这里记录一下jobId
						saveLastJobId(mJobId);
						Map<String, String> keyMap = new HashMap<String,String>();
						keyMap.put("jobId",mJobId);
						YWMessageBody msgBody=new YWMessageBody();
						msgBody.setContent(new Gson().toJson(keyMap));
						msgBody.setSummary("你正在咨询【" + mJobName + "】的职位\n" + mShareUrl);
						// The text message is created from the summary string alone, i.e. the job
						// title in brackets followed by the share URL on a new line.
						ywMessage=YWMessageChannel.createTextMessage(msgBody.getSummary());
					}else{
						ywMessage = super.ywMessageToSendWhenOpenChatting(fragment, ywConversation, isConversationFirstCreated);
					}
				}
				else{
					ywMessage = super.ywMessageToSendWhenOpenChatting(fragment, ywConversation, isConversationFirstCreated);
				}
			}else
			{
				// All four fields must be non-empty; for example, a missing salary skips the card
				// entirely and defers to the superclass.
				if (!TextUtils.isEmpty(mJobId) && !TextUtils.isEmpty(mJobName) && !TextUtils.isEmpty(mJobSalary) && !TextUtils.isEmpty(mCompanyName))
				{
					YWCustomMessageBody customMessageBody = null;
					if("ShareTarget".equals(mSourceTarget))
					{
						//用于分享（推荐职位界面）过来的消息
						customMessageBody=createRecommendMsg();
					}else if("ConsultTarget".equals(mSourceTarget))
					{
						//用于咨询（职位详情）过来的消息
						customMessageBody=createConsultMsg(ywConversation);
					}

					// The body is null when sourceTarget matches neither value, when
					// createConsultMsg is blocked by the duplicate check, or when building failed.
					if (customMessageBody != null)
					{

						ywMessage = YWMessageChannel.createCustomMessage(customMessageBody);
					} else
					{
						ywMessage = super.ywMessageToSendWhenOpenChatting(fragment, ywConversation, isConversationFirstCreated);
					}
				}
				else
				{
					ywMessage = super.ywMessageToSendWhenOpenChatting(fragment, ywConversation, isConversationFirstCreated);
				}

			}

		return ywMessage;
	}

	@Override
	public int getCustomViewTypeCount()
	{
		// Six types: 0 is the fallback that getCustomType returns for unrecognized or unparsable
		// content, and 1 to 5 are the job card types.
		return 6;
	}

	@Override
	public int getCustomViewType(YWMessage message)
	{
		return getCustomType(message);
	}
	/**
	 * Parses the message content as JSON and maps its "messageType" string to a view type.
	 * ConsultType and InviteType match case-insensitively, while the other three must match
	 * exactly. Null or non-JSON content, or a non-string messageType, throws inside the try and
	 * yields 0. Example: content {"messageType":"InviteType","jobId":"7"} returns 2.
	 */
	private  int getCustomType(YWMessage message)
	{
		String content = null;
		String type=null;
		int resultType = 0;
		try
		{
			content=message.getMessageBody().getContent();
			Map<String,String> map = new Gson().fromJson(content, Map.class);
			type=map.get("messageType");
			if ("ConsultType".equalsIgnoreCase(type))//咨询职位模板
			{
				resultType = 1;
			} else if ("InviteType".equalsIgnoreCase(type))//职位邀请
			{
				resultType = 2;
			} else if ("RecommendType".equals(type))//推荐职位
			{
				resultType = 3;
			} else if ("InviteRejectType".equals(type))//拒绝邀请
			{
				resultType = 4;
			} else if ("InviteSuccessType".equals(type))//邀请成功
			{
				resultType = 5;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultType;
	}
	
	
	/**
	 * Only consult cards (type 1) hide the sender's avatar; every other type, including 0, keeps
	 * it.
	 */
	@Override
	public boolean needHideHead(int viewType)
	{
		boolean is=false;
		//自定义类型为1的不需要，其余都显示头像
		if (1 == viewType)
		{
			is=true;
		} else
		{
			is=false;
		}
		return is;
	}

	/**
	 * Draws a custom message row for view types 1 to 5 from the fields in the message's JSON
	 * content and delegates any other type to the superclass. Rows sent by the logged-in user
	 * (isFrom) and rows received use different layouts or visibility for the same type.
	 */
	@Override
	public View getCustomView(Fragment fragment, YWMessage yWMessage, View view, int viewType, YWContactHeadLoadHelper ywContactHeadLoadHelper) {
		String jobName=null;
		String jobSalary=null;
		String companyName=null;
        String companyIcon = null ;
        String district=null;
        String edu=null;
        String workExp=null;
        boolean isAudio=false;
		boolean isFaired = false ;
		int status=0;
		try
		{
			String content=yWMessage.getMessageBody().getContent();
			Map<String,Object> map = new Gson().fromJson(content, Map.class);
			jobName = (String)map.get("jobTitle");
			jobSalary = (String)map.get("salary");
			companyName = (String)map.get("companyName");
            companyIcon = (String)map.get("companyLogo");
            district=(String)map.get("district");
            edu=(String)map.get("edu");
            workExp=(String)map.get("workExp");
            // Boolean.TRUE.equals yields false for a missing key or a non-boolean value, so absent
            // flags hide the audio icon and the faired label.
            isAudio= Boolean.TRUE.equals(map.get("isAudio"));
			isFaired = Boolean.TRUE.equals(map.get("isFaired"));
			// Status is read after the JSON fields, so if parsing throws first it stays 0 (NORMAL)
			// and the invite buttons are shown enabled.
			status=EditSharedPreferences.readIntFromConfig(String.valueOf(yWMessage.getMsgId()), 0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (1 == viewType)//咨询职位模板
		{
			if(isFrom(yWMessage)){
				ViewHolderFrom_1 holder;
				// Both variants of type 1 share one view type, so a recycled view is reused only
				// if its tag is the matching holder class; otherwise the other layout is inflated.
				if (view == null || !(view.getTag() instanceof ViewHolderFrom_1)) {
					holder = new ViewHolderFrom_1();
					view = View.inflate(fragment.getActivity(), R.layout.view_chat_list_item_consult_dummy, null);
                    holder.tvSalary = (TextView) view.findViewById(R.id.tvSalary);
					holder.tvIsFaired = (TextView) view.findViewById(R.id.tvIsFaired);
                    holder.tvOfficeName = (TextView) view.findViewById(R.id.tvOfficeName);
					holder.tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
					holder.tvCompanyAddress = (TextView) view.findViewById(R.id.tvCompanyAddress);
                    holder.ivCompanyIcon = (ImageView)view.findViewById(R.id.ivCompanyIcon);
                    holder.ivAudio = (ImageView)view.findViewById(R.id.ivAudio);

					view.setTag(holder);
				} else {
					holder = (ViewHolderFrom_1) view.getTag();
				}
				if(holder!=null){
                    //公司icon
                    UtilityImage.setImage(holder.ivCompanyIcon, companyIcon,R.drawable.company_default_icon,60) ;
					holder.tvSalary.setText(TextUtils.isEmpty(jobSalary) ? "未知数据" : jobSalary);
					holder.tvOfficeName.setText(TextUtils.isEmpty(jobName) ? "未知数据" : jobName);
					holder.tvCompanyName.setText(TextUtils.isEmpty(companyName) ? "未知数据" : companyName);
					// With neither education nor experience present, only the district is shown,
					// falling back to the placeholder text when it is empty too.
					if(TextUtils.isEmpty(edu)&&TextUtils.isEmpty(workExp)){
						holder.tvCompanyAddress.setText(TextUtils.isEmpty(district) ?"未知数据" : district);
					}else{
						// Joins district, education and experience with " | ", printing null parts
						// as empty strings. Example: district "A", edu null, workExp "3y" gives "A
						// |  | 3y".
						holder.tvCompanyAddress.setText(TextUtils.isEmpty(district+edu+workExp) ? "未知数据" : (district == null ? "" : district)+" | "+(edu == null ? "" : edu)+" | "+(workExp == null ? "" : workExp));
					}
                    if (isAudio)
                    {
                        holder.ivAudio.setVisibility(View.VISIBLE);
                    }else
                    {
                        holder.ivAudio.setVisibility(View.GONE);
                    }
					if (isFaired)
					{
						holder.tvIsFaired.setVisibility(View.VISIBLE);
					}else
					{
						holder.tvIsFaired.setVisibility(View.GONE);
					}
				}
			} else{
				ViewHolderTo_1 holder;
				if (view == null || !(view.getTag() instanceof ViewHolderTo_1)) {
					holder = new ViewHolderTo_1();
					view = View.inflate(fragment.getActivity(), R.layout.view_chat_list_item_consult, null);
                    holder.jobName = (TextView) view.findViewById(R.id.tv_jobName);
                    holder.jobSalary = (TextView) view.findViewById(R.id.tv_jobSalary);
                    holder.companyName = (TextView) view.findViewById(R.id.tv_companyName);
                    holder.invite=(Button)view.findViewById(R.id.bt_invite);
                    holder.ivAudio = (ImageView)view.findViewById(R.id.ivAudio);

					view.setTag(holder);
				} else {
					holder = (ViewHolderTo_1) view.getTag();
				}
				if (holder!=null){
                    if (isAudio)
                    {
                        holder.ivAudio.setVisibility(View.VISIBLE);
                    }else
                    {
                        holder.ivAudio.setVisibility(View.GONE);
                    }
					view.setBackgroundResource(R.drawable.talk_pop_pic_kefu_l_nor);
					setConsultData(holder.jobName,holder.jobSalary,holder.companyName,jobName,jobSalary,companyName);
					// A new listener is attached on every bind, replacing the one from the row's
					// previous message; the tag set next tells it which message to act on.
					refreshConsultToUIState(holder.invite);
                    holder.invite.setTag(yWMessage);
				}
			}
		}else if(2==viewType)//职位邀请
		{
			ViewHolder_2 holder;
			// Types 2 to 5 reuse any non-null view and cast its tag directly, relying on the list
			// passing back a view that was built for the same view type.
			if (view == null) {
				holder = new ViewHolder_2();
				view = View.inflate(fragment.getActivity(), R.layout.view_chat_list_item_invite, null);
                holder.inviteContent=(LinearLayout)view.findViewById(R.id.content_invite);
                holder.noticeContent=(TextView)view.findViewById(R.id.content_notice);
                holder.inviteMsg=(TextView)view.findViewById(R.id.tv_invite_msg);
                holder.refuse=(Button)view.findViewById(R.id.bt_refuse);
                holder.agree=(Button)view.findViewById(R.id.bt_agree);

				view.setTag(holder);
			} else {
				holder = (ViewHolder_2) view.getTag();
			}
			if (holder!=null)
			{
				// A stored SUCCESS or REJECT status disables both buttons and greys the agree
				// button, so a redrawn row cannot answer an invite twice; any other value
				// re-enables them.
				if (SUCCESS==status)
				{
					holder.agree.setEnabled(false);
					holder.refuse.setEnabled(false);
					holder.agree.setBackgroundColor(Color.parseColor("#cccccc"));
				}else if (REJECT==status)
				{
					holder.agree.setEnabled(false);
					holder.refuse.setEnabled(false);
					holder.agree.setBackgroundColor(Color.parseColor("#cccccc"));
				}else
				{
					holder.agree.setEnabled(true);
					holder.refuse.setEnabled(true);
					holder.agree.setBackgroundColor(Color.RED);
				}

				// The sender sees only the notice with listeners cleared, while the receiver sees
				// the prompt with working agree and refuse buttons.
				if (isFrom(yWMessage)) {
					view.setBackgroundColor(0);
					refreshInviteFromUIState(holder.inviteContent,holder.noticeContent, holder.refuse, holder.agree);
				} else {
					view.setBackgroundResource(R.drawable.talk_pop_pic_kefu_l_nor);
					refreshInviteToUIState(fragment,holder.inviteContent,holder.noticeContent,holder.refuse, holder.agree);
					setInviteData(holder.inviteMsg, jobName);
				}
                // Both buttons carry the message so their click handlers can read its id and
                // content.
                holder.agree.setTag(yWMessage);
                holder.refuse.setTag(yWMessage);
			}
		}else if(3==viewType)//推荐职位
		{
			ViewHolder_3 holder;
			if (view == null) {
				holder = new ViewHolder_3();
				view = View.inflate(fragment.getActivity(), R.layout.view_chat_list_item_share, null);
				holder.leftDivider=view.findViewById(R.id.view_left);
				holder.rightDivider=view.findViewById(R.id.view_right);
                holder.jobName = (TextView) view.findViewById(R.id.tv_jobName);
				holder.jobSalary = (TextView) view.findViewById(R.id.tv_jobSalary);
				holder.companyName = (TextView) view.findViewById(R.id.tv_companyName);
                holder.notice=(TextView)view.findViewById(R.id.tv_notice);
                holder.share=(TextView)view.findViewById(R.id.tv_share);
				holder.title=(TextView)view.findViewById(R.id.tv_title);

				view.setTag(holder);
			} else {
				holder = (ViewHolder_3) view.getTag();
			}
            if (holder!=null)
            {
            	if(isFrom(yWMessage)){
					refreshShareFromUIState(holder.leftDivider,holder.rightDivider,holder.notice,holder.share,holder.title);
					view.setBackgroundResource(R.drawable.talk_pop_pic_kefu_r_nor);
				}else{
					refreshShareToUIState(holder.leftDivider,holder.rightDivider,holder.notice,holder.share,holder.title);
					view.setBackgroundResource(R.drawable.talk_pop_pic_kefu_l_nor);
					// On the receiving side the title names the author when available, otherwise a
					// generic recommendation title is shown.
					if(TextUtils.isEmpty(yWMessage.getAuthorUserName())){
						holder.title.setText("为你推荐的职位信息");
					}else{
						holder.title.setText(yWMessage.getAuthorUserName()+"为你推荐的职位信息");
					}
				}
                setShareData(holder.jobName,holder.jobSalary,holder.companyName,jobName,jobSalary,companyName);
                holder.share.setTag(yWMessage);
            }
		}else if(4==viewType)//拒绝邀请
		{
			ViewHolder_4 holder;
			if (view == null) {
				holder = new ViewHolder_4();
				view = View.inflate(fragment.getActivity(), R.layout.view_chat_list_item_system, null);
				holder.systemNotice = (TextView) view.findViewById(R.id.content_system);
				view.setTag(holder);
			} else {
				holder = (ViewHolder_4) view.getTag();
			}
			if (holder!=null)
			{
				// Rejection rows differ only in wording between sender and receiver, and both fall
				// back to a job-less text when jobTitle is empty.
				if (isFrom(yWMessage))
				{
					if (TextUtils.isEmpty(jobName))
					{
						holder.systemNotice.setText("拒绝投递职位");
					} else
					{
						holder.systemNotice.setText("拒绝投递【" + jobName + "】职位");
					}
				} else
				{
					if (TextUtils.isEmpty(jobName))
					{
						holder.systemNotice.setText("拒绝投递职位");
					} else
					{
						holder.systemNotice.setText("拒绝投递邀请职位【" + jobName + "】");
					}
				}
			}
		}else if(5==viewType)//邀请成功
		{
			ViewHolder_5 holder;
			if (view == null) {
				holder = new ViewHolder_5();
				view = View.inflate(fragment.getActivity(), R.layout.view_chat_list_item_system, null);
				holder.systemNotice = (TextView) view.findViewById(R.id.content_system);
				view.setTag(holder);
			} else {
				holder = (ViewHolder_5) view.getTag();
			}
			if (holder!=null)
			{
				// Success rows follow the same pattern: the job name is included when present, and
				// the wording depends on which side sent the message.
				if (isFrom(yWMessage))
				{
					if (TextUtils.isEmpty(jobName))
					{
						holder.systemNotice.setText("成功投递职位");
					} else
					{
						holder.systemNotice.setText("成功投递【" + jobName + "】职位");
					}
				} else
				{
					if (TextUtils.isEmpty(jobName))
					{
						holder.systemNotice.setText("成功投递邀请职位");
					} else
					{
						holder.systemNotice.setText("成功投递邀请职位【" + jobName + "】职位");
					}
				}
			}
		}else
		{
			view = super.getCustomView(fragment, yWMessage, view, viewType, ywContactHeadLoadHelper);
		}
		return view;
	}

	/**
	 * Opens any URL tapped in a message with an ACTION_VIEW intent and returns true, so the kit's
	 * own URL handling does not run.
	 */
	@Override
	public boolean onUrlClick(Fragment fragment, YWMessage msg, String url, YWConversation ywConversation)
	{
		Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
		fragment.getActivity().startActivity(intent);
		return true;
	}

	/**
	 * Reacts only to messages whose summary contains the consult or recommend keyword, which
	 * covers the summaries set by createConsultMsg and createRecommendMsg.
	 */
	@Override
	public void onCustomMessageClick(Fragment fragment, YWMessage message)
	{
		String summary = message.getMessageBody().getSummary();
		//咨询或推荐的职位消息，点击打开职位详情
		if (!TextUtils.isEmpty(summary) && (summary.contains("咨询") || summary.contains("推荐")))
		{
			try
			{
				String content=message.getMessageBody().getContent();
				Map<String,String> map = new Gson().fromJson(content, Map.class);
				String jobId = map.get("jobId");
				if (!TextUtils.isEmpty(jobId))
				{
					// If the tapped card is the job this chat was opened for, the chat activity is
					// finished instead of stacking another detail screen for the same job;
					// otherwise a detail screen opens with the tapped job id.
					if (jobId.equals(mJobId))
					{
						fragment.getActivity().finish();
					} else
					{
						Intent intent = new Intent(fragment.getActivity(), OfficeInfoActivity.class);
						intent.putExtra("EXTRA_String_OfficeID", jobId);
						fragment.getActivity().startActivity(intent);
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * View holders cache the child views of each inflated layout in the view's tag; this one is
	 * for consult cards sent by the logged-in user.
	 */
	class ViewHolderFrom_1
	{
        ImageView ivCompanyIcon ;
        TextView tvSalary;
		TextView tvIsFaired;
        TextView tvOfficeName;
		TextView tvCompanyName;
        TextView tvCompanyAddress;
        ImageView ivAudio ;
	}
	/**
	 * Holder for consult cards received from the other side, which carry the invite button.
	 */
	class ViewHolderTo_1{
		TextView jobName;
		TextView jobSalary;
		TextView companyName;
        ImageView ivAudio ;
        Button invite;
	}
    /**
     * Holder for invite cards: the prompt block with agree and refuse buttons, plus the notice
     * shown to the sender.
     */
    class ViewHolder_2{
		LinearLayout inviteContent;
		TextView noticeContent;
		TextView inviteMsg;
        Button refuse;
        Button agree;
	}
	/**
	 * Holder for recommendation cards, whose dividers, notice, share label and title switch
	 * visibility by sender side.
	 */
	class ViewHolder_3{
		View leftDivider;
		View rightDivider;
        TextView jobName ;
        TextView jobSalary ;
        TextView companyName ;
        TextView notice ;
        TextView share ;
		TextView title;
	}
	/**
	 * Holders 4 and 5 share the same system-notice layout and differ only in which text
	 * getCustomView writes.
	 */
	class ViewHolder_4{
        TextView systemNotice;
	}
	class ViewHolder_5{
		TextView systemNotice;
	}

	/**
	 * Share cards use exactly the consult rules for filling job name, salary and company name.
	 */
	private void setShareData(TextView jobName , TextView jobSalary , TextView companyName,String jobNameContent, String jobSalaryContent, String companyNameContent){
		setConsultData(jobName, jobSalary, companyName, jobNameContent, jobSalaryContent, companyNameContent);
	}
	/**
	 * Each empty or null value is replaced with the same placeholder text, so a card never shows a
	 * blank field.
	 */
	private void setConsultData(TextView jobName , TextView jobSalary , TextView companyName,String jobNameContent, String jobSalaryContent, String companyNameContent){
        jobSalary.setText(TextUtils.isEmpty(jobSalaryContent) ? "未知数据" : jobSalaryContent);
        jobName.setText(TextUtils.isEmpty(jobNameContent) ? "未知数据" : jobNameContent);
        companyName.setText(TextUtils.isEmpty(companyNameContent) ? "未知数据" : companyNameContent);
    }
	@SuppressLint("SetTextI18n")
	private void setInviteData(TextView inviteMsg,String jobNameContent){
		if(TextUtils.isEmpty(jobNameContent)){
			inviteMsg.setText("邀请您参加职位面试,您是否同意?");
		}else{
			inviteMsg.setText("邀请您参加【" + jobNameContent + "】职位的面试,您是否同意?");
		}
	}

	/**
	 * Sender-side layout: shows the share label and right divider and hides the notice, title and
	 * left divider; refreshShareToUIState sets the opposite.
	 */
	private void refreshShareFromUIState(View leftDivider,View rightDivider,TextView notice,TextView share,TextView title){
		notice.setVisibility(View.GONE);
		leftDivider.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		share.setVisibility(View.VISIBLE);
		rightDivider.setVisibility(View.VISIBLE);
	}
	private void refreshShareToUIState(View leftDivider,View rightDivider,TextView notice,TextView share,TextView title){
		share.setVisibility(View.GONE);
		rightDivider.setVisibility(View.GONE);
		notice.setVisibility(View.VISIBLE);
		leftDivider.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
	}
	/**
	 * Clearing the listeners matters because a recycled view may still hold receiver-side handlers
	 * from an earlier row.
	 */
	private void refreshInviteFromUIState(LinearLayout inviteContent,TextView noticeContent,final Button refuse,final Button agree){
		inviteContent.setVisibility(View.GONE);
		noticeContent.setVisibility(View.VISIBLE);
		refuse.setOnClickListener(null);
		agree.setOnClickListener(null);
	}
	/**
	 * Receiver-side invite buttons. Refuse stores REJECT for the message and disables the buttons
	 * before sending the rejection, so a redraw keeps them disabled. Agree only opens the
	 * application screen; SUCCESS is stored later, when an OnAgreeApply event arrives.
	 */
	private void refreshInviteToUIState(final Fragment fragment,LinearLayout inviteContent,TextView noticeContent,final Button refuse,final Button agree){
		noticeContent.setVisibility(View.GONE);
		inviteContent.setVisibility(View.VISIBLE);
		refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YWMessage message =null;
				try
				{
					// A tag that is not a YWMessage throws the cast exception, which is caught,
					// leaves message null and shows the error toast.
					message= (YWMessage) v.getTag();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if(message!=null){
					try
					{
						EditSharedPreferences.writeIntToConfig(String.valueOf(message.getMsgId()), -1);
						refuse.setEnabled(false);
						agree.setEnabled(false);
						agree.setBackgroundColor(Color.parseColor("#cccccc"));
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					sendRejectMessage(message);
				}else{
					Toast.makeText(fragment.getActivity(),"未知错误",Toast.LENGTH_SHORT).show();
				}
			}
		});
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YWMessage message=null;
				// Stays empty if the content cannot be parsed, and toApply is still called with
				// the empty id.
				String officeId="";
				try
				{
					message= (YWMessage) v.getTag();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if(message!=null){
					try
					{
						String content=message.getMessageBody().getContent();
						Map<String,String> map = new Gson().fromJson(content, Map.class);
						officeId = map.get("jobId");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					toApply(fragment,officeId,message);
				}else{
					Toast.makeText(fragment.getActivity(),"未知错误",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * EventBus handler for OnAgreeApply: stores SUCCESS under the carried message's id so its
	 * invite card redraws with disabled buttons, then sends the success notice. Events without a
	 * message are ignored.
	 */
	public void OnAgreeApply(OnAgreeApply eventModel)
	{
		YWMessage msg = eventModel.msg;
		if (msg != null)
		{
			EditSharedPreferences.writeIntToConfig(String.valueOf(msg.getMsgId()), 1);
			sendSuccessMessage(msg);
		}
	}
	/**
	 * Opens the job detail screen in "proxy" mode and passes the original invite message along, to
	 * be carried back in an OnAgreeApply event.
	 */
	private void toApply(Fragment fragment ,String officeId,YWMessage msg){
		Intent intent = new Intent(fragment.getActivity(), OfficeInfoActivity.class);
		intent.putExtra("EXTRA_String_OfficeID", officeId);
		intent.putExtra("sourceTarget", "proxy");
		intent.putExtra("message",msg);
		fragment.getActivity().startActivity(intent);
	}

	/**
	 * Tapping invite on a received consult card sends an InviteType message for the job in the
	 * tagged message.
	 */
	private void refreshConsultToUIState(Button invite){
		invite.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				YWMessage msg=(YWMessage)v.getTag();
				if(msg!=null)
					sendInviteMessage(msg);
			}
		});
	}
	/**
	 * 生成职位咨询的自定义消息
	 */
	private YWCustomMessageBody createConsultMsg(YWConversation ywConversation){
		// Returns null when the duplicate check fails or building throws, which makes the caller
		// fall back to the superclass message.
		YWCustomMessageBody customMessageBody = null;
		try
		{
		    if (isCanSendMessage(mJobId, ywConversation)) {
	                //这里记录一下jobId
	                saveLastJobId(mJobId);
	                customMessageBody = new YWCustomMessageBody();
	                Map<String,Object> map = new HashMap<String, Object>();
	                map.put("jobId", mJobId);
					map.put("address",mAddress);
	                map.put("jobTitle", mJobName);
					// These keys are the ones getCustomView reads back to fill the consult card,
					// and messageType ConsultType maps it to view type 1.
					map.put("isLocalApply", false);
                                        map.put("isLocalReject", false);
					map.put("isAudio", isAudio);
					map.put("isApplied", mIsApplied);
                    map.put("salary", mJobSalary);
                    map.put("district", mDistrict);
                    map.put("workExp", mWorkExp);
                    map.put("edu", mEdu);
                    map.put("companyName", mCompanyName);
                    map.put("companyLogo", mCompanyIcon);
                    map.put("isFaired",mIsFaired);
                    map.put("messageType", "ConsultType");
                    customMessageBody.setContent(new Gson().toJson(map));
                    customMessageBody.setSummary("职位咨询");
            } else {
				customMessageBody = null;
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			customMessageBody=null;
		}
		return customMessageBody;
	}
	private YWCustomMessageBody createRecommendMsg()
	{
		// Unlike consult messages, recommendations skip the duplicate check and carry only job id,
		// title, salary and company name.
		YWCustomMessageBody customMessageBody = null;
		try{
            customMessageBody = new YWCustomMessageBody();
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("jobId", mJobId);
            map.put("jobTitle", mJobName);
            map.put("salary", mJobSalary);
            map.put("companyName", mCompanyName);
            map.put("messageType", "RecommendType");
            customMessageBody.setContent(new Gson().toJson(map));
            customMessageBody.setSummary("推荐职位");
        }catch (Exception e)
		{
			e.printStackTrace();
			customMessageBody=null;
		}
		return customMessageBody;
	}

	/**
	 * Returns false if jobId equals the stored last job id, or if the conversation's latest
	 * message is JSON whose "jobId" equals it. Content that is not JSON or lacks "jobId" throws
	 * JSONException, which is caught, leaving true. Example: stored "12", jobId "13", latest
	 * content {"jobId":"13"} gives false.
	 */
	private boolean isCanSendMessage(String jobId,YWConversation conversation)
    {
        boolean canSend = false;
        String lastJobId = getLastJobId();
        if (lastJobId.equals(jobId))
        {
            canSend = false;
        }else{
            canSend = true;
            YWMessage ywMessage = conversation.getLastestMessage();
            if (ywMessage != null)
            {
                String content = ywMessage.getMessageBody().getContent();
                JSONObject json = null;
                try
                {
                    json = new JSONObject(content);
                    String lastId = json.getString("jobId");
                    if (lastId.equals(jobId))
                    {
                        canSend = false;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return canSend;
    }

	/**
	 * True only when the message's author id equals the logged-in user id; any exception, such as
	 * no account, counts as a received message.
	 */
	private boolean isFrom(YWMessage yWMessage){
		boolean is=false;
		try
		{
			if(RRApplication.mIMKit.getAccount().getLoginUserId().equals(yWMessage.getAuthorUserId())){
				is=true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Copies job id, title, salary and company name from the source message into a new
	 * InviteSuccessType message. The new message goes to the conversation with the same id, using
	 * a 5000 ms timeout and no callback. Fields that fail to parse are sent as null.
	 */
	private void sendSuccessMessage(YWMessage msg){
        String jobId = null ;
        String jobName = null ;
        String jobSalary = null ;
        String companyName = null ;
        try
		{
			String content=msg.getMessageBody().getContent();
			Map<String,Object> map = new Gson().fromJson(content, Map.class);
			jobId = (String)map.get("jobId");
			jobName = (String)map.get("jobTitle");
			jobSalary = (String)map.get("salary");
			companyName = (String)map.get("companyName");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			YWCustomMessageBody customMessageBody =new YWCustomMessageBody();
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("jobId", jobId);
            map.put("jobTitle", jobName);
            map.put("salary", jobSalary);
            map.put("companyName", companyName);
            map.put("messageType", "InviteSuccessType");
            customMessageBody.setContent(new Gson().toJson(map));
            customMessageBody.setSummary("投递职位成功");
			YWMessage message= YWMessageChannel.createCustomMessage(customMessageBody);
			IYWConversationService conversationService= RRApplication.mIMKit.getConversationService();
			YWConversation conversation=conversationService.getConversationByConversationId(msg.getConversationId());
			conversation.getMessageSender().sendMessage(message, 5000L, null);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Same flow as sendSuccessMessage but with type InviteRejectType, which getCustomView draws as
	 * view type 4.
	 */
	private void sendRejectMessage(YWMessage msg){
        String jobId = null ;
        String jobName = null ;
        String jobSalary = null ;
        String companyName = null ;
        try
		{
			String content=msg.getMessageBody().getContent();
			Map<String,Object> map = new Gson().fromJson(content, Map.class);
			jobId = (String)map.get("jobId");
			jobName = (String)map.get("jobTitle");
			jobSalary = (String)map.get("salary");
			companyName = (String)map.get("companyName");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			YWCustomMessageBody customMessageBody =new YWCustomMessageBody();
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("jobId", jobId);
            map.put("jobTitle", jobName);
            map.put("salary", jobSalary);
            map.put("companyName", companyName);
            map.put("messageType", "InviteRejectType");
            customMessageBody.setContent(new Gson().toJson(map));
            customMessageBody.setSummary("拒绝投递职位");
			YWMessage message= YWMessageChannel.createCustomMessage(customMessageBody);
			IYWConversationService conversationService= RRApplication.mIMKit.getConversationService();
			YWConversation conversation=conversationService.getConversationByConversationId(msg.getConversationId());
			conversation.getMessageSender().sendMessage(message, 5000L, null);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	/**
	 * Same flow again with type InviteType, which the other side draws as an invite card (type 2)
	 * with agree and refuse buttons.
	 */
	private void sendInviteMessage(YWMessage msg){
        String jobId = null ;
        String jobName = null ;
        String jobSalary = null ;
        String companyName = null ;
        try
		{
			String content=msg.getMessageBody().getContent();
			Map<String,Object> map = new Gson().fromJson(content, Map.class);
			jobId = (String)map.get("jobId");
			jobName = (String)map.get("jobTitle");
			jobSalary = (String)map.get("salary");
			companyName = (String)map.get("companyName");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			YWCustomMessageBody ywMessageBody=new YWCustomMessageBody();
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("jobId", jobId);
            map.put("jobTitle", jobName);
            map.put("salary", jobSalary);
            map.put("companyName", companyName);
            map.put("messageType", "InviteType");
            ywMessageBody.setContent(new Gson().toJson(map));
            ywMessageBody.setSummary("投递邀请");
			YWMessage message= YWMessageChannel.createCustomMessage(ywMessageBody);
			IYWConversationService conversationService= RRApplication.mIMKit.getConversationService();
			YWConversation conversation=conversationService.getConversationByConversationId(msg.getConversationId());
			conversation.getMessageSender().sendMessage(message, 5000L, null);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

    /**
     * 保存最后一次请求的jobId
     */
    private void saveLastJobId(String jobId)
    {
        // Uses a single preference key for all conversations, so the latest job id from any shop
        // or consult chat is the one compared by isCanSendMessage.
        EditSharedPreferences.writeStringToConfig("lastMsgId", jobId);
    }

    private String getLastJobId()
    {
        return EditSharedPreferences.readStringFromConfig("lastMsgId");
    }

}
