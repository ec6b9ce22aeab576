/*
 * Shows one application process: it loads the process detail by ID over HTTP, then fills a job
 * header and a vertical timeline of history steps, adding accept and refuse controls to steps
 * whose action asks for a reply. onCreate reads the ID from the intent, registers for
 * process-change events and binds views, then starts the first load. Each load moves the screen
 * between the loading, failure and success panels through setDataStyle. The parsed response is
 * kept in a field, and the click handlers for accepting, signing in and opening the job read it
 * when tapped. A process-change event with the same ID, or a tap on the error panel, reloads the
 * whole screen.
 */
package com.lansario.job.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum.LoadType;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.ShowFeedBackItemResponseModel;
import com.lansario.job.model.standard.ShowFeedBackItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

@SuppressLint("InflateParams")
public class ShowFeedBackDetailInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the process ID; initExtra reads it once, and the value is used both in
	 * the request URL and to filter events.
	 */
	public static final String EXTRA_String_ProcessID = "EXTRA_String_ProcessID";
	private String processID = "";
	/**
	 * Last parsed response; the click handlers built in setResponse and getOprtionView read this
	 * field when tapped, so they see whatever the latest load stored.
	 */
	private ShowFeedBackItemResponseModel response;
	/**
	 * Set in onStart and cleared in onFinish or onBackPressed; it drops overlapping loads and lets
	 * back cancel a load instead of leaving.
	 */
	private boolean isLoading = false;
	private MyAppTitle myNewAppTitle = null;
	private LinearLayout llContent = null;
	/**
	 * Current refuse-reason popup; each showRefuseChoicePop call replaces it, and the cancel view,
	 * the close view or a chosen reason dismisses it.
	 */
	private PopupWindow popRefuse = null;
	private View refuseView = null;

	/**
	 * Filled from resources in initData and left null if that throws; interview refusals use the
	 * first array, while offer and sign-up refusals both use the second.
	 */
	private String[] arrRefuseInterview = null;
	private String[] arrRefuseEntry = null;

	private LinearLayout llInternetError = null;
	private LinearLayout llData = null;

	private LinearLayout llOfficeInfo = null;

	private ImageView ivIsVideo = null;

	private TextView tvOfficeName = null;
	private TextView tvCompanyName = null;
	private TextView tvMoney = null;

	private TextView tvMoneyTitle = null;

	/**
	 * Holds the action view most recently built by getOprtionView; each call overwrites it.
	 */
	private View viewOperating = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showfeedback_detailinfo);
		// processID must be read before initData builds the URL and before any event is compared
		// against it, and initLayout must run before initListener and initData because both use
		// the bound views.
		initExtra();
		initEventBus();
		setMyAppTitle();
		initLayout();
		initListener();
		initData();
	}

	private void initExtra() {
		processID = UtilitySecurity.getExtrasString(getIntent(), EXTRA_String_ProcessID);
	}

	private void setMyAppTitle() {
		myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_ShowFeedBackDetailInfoActivity));
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initEventBus() {
		// The second argument names the handler method, so events reach ProcessStatChangeEvent
		// below.
		EventBus.getDefault().register(this, "ProcessStatChangeEvent");
	}

	@SuppressWarnings("unused")
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {
		if (eventModel != null && eventModel.id.equals(processID)) {
			loadShowfeedBackDetailinfo();
		}
	}

	private void initLayout() {
		llData = (LinearLayout) findViewById(R.id.llData);
		llContent = (LinearLayout) findViewById(R.id.llContent);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		llOfficeInfo = (LinearLayout) findViewById(R.id.llOfficeInfo);
		ivIsVideo = (ImageView) findViewById(R.id.ivIsVideo);
		tvOfficeName = (TextView) findViewById(R.id.tvOfficeName);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvMoneyTitle = (TextView) findViewById(R.id.tvMoneyTitle);
	}

	private void initListener() {
		// This empty listener stays until setResponse attaches the one that opens the job details.
		findViewById(R.id.llOfficeInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		llInternetError.setOnClickListener(this);
	}

	private void initData() {
		try {
			arrRefuseInterview = getResources().getStringArray(R.array.refuseInterview);
			arrRefuseEntry = getResources().getStringArray(R.array.refuseEnter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		loadShowfeedBackDetailinfo();
	}

	private void loadShowfeedBackDetailinfo() {
		// A call made while a request is in flight is dropped, not queued.
		if (!isLoading) {
			// processID is substituted into the URL template with String.format.
			String url = String.format(Constant.GET_URL_SHOWFEEDBACK_DETAILINFO_URL(), processID);
			mHttpClient.HttpGet(url, new HttpRequestInterFace() {

				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress(true);
					setDataStyle(LoadType.Loading);
				}

				@Override
				public void onResponse(String content) {
					// Failures inside setResponse are caught here and shown as a load-error toast.
					if (UtilityData.CheckResponseString(content)) {
						try {
							setResponse(content);
						} catch (Exception e) {
							CustomToast.makeTextError(R.string.info_loaddata_error);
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
					setDataStyle(LoadType.LoadFailure);
				}
			});
		}
	}

	/**
	 * Parses the JSON into response, switches to the success panel, fills the job header, then
	 * rebuilds the history timeline in llContent.
	 */
	private void setResponse(String content) {
		try {
			response = mHttpClient.GetGsonInstance().fromJson(content, ShowFeedBackItemResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			// Returns before any view changes; response keeps its previous value.
			return;
		}
		if (response != null) {
			setDataStyle(LoadType.LoadSucess);
			// The header has its own try block, so a missing job or company object only skips the
			// header and the timeline below is still built.
			try {
				tvOfficeName.setText(response.data.job.title);
				ivIsVideo.setVisibility(!TextUtils.isEmpty(response.data.job.audio) ? View.VISIBLE : View.GONE);
				tvCompanyName.setText(response.data.job.company.name);
				// The amount is shown only when both salary and its total exist; otherwise the
				// amount is blanked and its label hidden.
				if (response.data.job.salary != null && response.data.job.salary.total != null) {
					tvMoney.setText(response.data.job.salary.total.getMoneyShowText());
					tvMoneyTitle.setVisibility(View.VISIBLE);
				} else {
					tvMoney.setText("");
					resetVisibility(tvMoneyTitle, View.GONE);
				}

				// Opens OfficeInfoActivity with the job ID and company ID, both read from response
				// at tap time.
				llOfficeInfo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShowFeedBackDetailInfoActivity.this, OfficeInfoActivity.class);
						intent.putExtra("EXTRA_String_OfficeID", response.data.job.id);
						intent.putExtra("EXTRA_String_Company_ID", response.data.job.company.id);
						startActivity(intent);
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Clears earlier rows so that a reload does not append duplicates.
			llContent.removeAllViews();
			for (int i = 0; i < response.data.history.size(); i++) {
				View viewItem = null;
				// The first history entry uses the "now" row layout and every later entry the
				// "finish" layout; for example, with three entries, row 0 is "now" and rows 1 and
				// 2 are "finish".
				if (i == 0) {
					viewItem = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_now, null);
				} else {
					viewItem = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_finish, null);
				}
				// The last row hides its bottom connector so the timeline ends at the final entry;
				// with a single entry, that row is both first and last.
				if (i == response.data.history.size() - 1) {
					viewItem.findViewById(R.id.ivStatBottom).setVisibility(View.GONE);
				}

				// Called before content and lisContent are read below.
				response.data.history.get(i).resetContent();
				TextView tvTitle = (TextView) viewItem.findViewById(R.id.tvTitle);
				TextView tvDateTime = (TextView) viewItem.findViewById(R.id.tvDateTime);
				tvTitle.setText(response.data.history.get(i).title);
				tvDateTime.setText(UtilityTime.getSdfStringByProgrcess(response.data.history.get(i).time));

				LinearLayout llItems = (LinearLayout) viewItem.findViewById(R.id.llItems);
				llItems.removeAllViews();

				// Sub-rows are added only when content is non-empty and lisContent has items; each
				// item becomes one title and content pair.
				if (!TextUtils.isEmpty(response.data.history.get(i).content) && response.data.history.get(i).lisContent.size() > 0) {
					for (int j = 0; j < response.data.history.get(i).lisContent.size(); j++) {
						View viewItemTitle = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_title, null);
						TextView tvItemTitle = (TextView) viewItemTitle.findViewById(R.id.tvItemTitle);
						tvItemTitle.setText(response.data.history.get(i).lisContent.get(j).title);
						TextView tvItemContent = (TextView) viewItemTitle.findViewById(R.id.tvItemContent);
						tvItemContent.setText(response.data.history.get(i).lisContent.get(j).content);
						llItems.addView(viewItemTitle);
					}
				}

				// Any action view goes after the sub-rows, in the same container.
				View viewop = getOprtionView(response.data.history.get(i));
				if (viewop != null) {
					llItems.addView(viewop);
				}

				// Hides the container when neither sub-rows nor an action view were added.
				llItems.setVisibility(llItems.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				llContent.addView(viewItem);
			}
		}
	}

	/**
	 * Maps a history entry's action to an inflated view with its buttons wired, for four action
	 * strings; a null entry, an empty action or any other string gives null.
	 */
	private View getOprtionView(ShowFeedBackItemModel mShowFeedBackItemModel) {
		View view = null;
		if (mShowFeedBackItemModel != null && !TextUtils.isEmpty(mShowFeedBackItemModel.action)) {
			if ("TO_PROCESS_INVITATION".equals(mShowFeedBackItemModel.action)) {
				viewOperating = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_waitinterview, null);
				viewOperating.findViewById(R.id.tvRefuse).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// isFastDoubleClick filters out repeated taps; the same guard wraps the
						// other action buttons.
						if (!Utility.isFastDoubleClick()) {
							showRefuseChoicePop(arrRefuseInterview, "TO_PROCESS_INVITATION");
						}
					}
				});

				viewOperating.findViewById(R.id.tvAccept).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick()) {
							// With exactly one option, acceptance goes straight to
							// UtilityBusiness.AcceptInterview with that option; with two or more,
							// the whole response is sent to SelectInterViewDateTime so the user
							// picks one; with zero options the tap does nothing.
							if (response.data.invitation.options.size() != 0) {
								if (response.data.invitation.options.size() == 1) {
									UtilityBusiness.AcceptInterview(ShowFeedBackDetailInfoActivity.this, processID, response.data.invitation.options.get(0),
											response.data.interviewNo, response.data.invitation.location);
								} else if (response.data.invitation.options.size() > 1) {
									Intent intent = new Intent(ShowFeedBackDetailInfoActivity.this, SelectInterViewDateTime.class);
									intent.putExtra("EXTRA_Model_ShowFeedBackItemResponseModel", response);
									startActivity(intent);
								}
							}
						}

					}
				});
			} else if ("TO_SIGN_IN".equals(mShowFeedBackItemModel.action)) {
				viewOperating = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_waitsign, null);
				// Sign-in opens the capture activity, passing the response's data id and interview
				// number as extras.
				viewOperating.findViewById(R.id.llSign).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (response != null) {
							Intent intent = new Intent(ShowFeedBackDetailInfoActivity.this, CaptureActivity.class);
							intent.putExtra("CaptureActivity_Request_Flag", response.data.id);
							intent.putExtra("CaptureActivity_EntryNumber_Flag", response.data.interviewNo);
							startActivity(intent);
						}
					}
				});
			} else if ("TO_PROCESS_OFFER".equals(mShowFeedBackItemModel.action)) {
				viewOperating = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_waitentry, null);
				viewOperating.findViewById(R.id.tvRefuse).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick()) {
							showRefuseChoicePop(arrRefuseEntry, "TO_PROCESS_OFFER");
						}
					}
				});

				viewOperating.findViewById(R.id.tvAccept).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick()) {
							// Offer acceptance passes the company name, the offer date and the
							// invitation location from the stored response.
							UtilityBusiness.accpetEntry(ShowFeedBackDetailInfoActivity.this, processID, response.data.job.company.name, response.data.offer.date,
									response.data.invitation.location);
						}
					}
				});
			} else if ("TO_SIGN_UP".equals(mShowFeedBackItemModel.action)) {
				viewOperating = View.inflate(getApplicationContext(), R.layout.view_showfeedback_rows_item_confirmentry, null);
				viewOperating.findViewById(R.id.tvRefuse).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick()) {
							// Sign-up refusal reuses the offer refusal reasons but sends its own
							// type string.
							showRefuseChoicePop(arrRefuseEntry, "TO_SIGN_UP");
						}
					}
				});

				viewOperating.findViewById(R.id.tvAccept).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utility.isFastDoubleClick()) {
							UtilityBusiness.accpetJob(ShowFeedBackDetailInfoActivity.this, processID);
						}
					}
				});
			} else {
				viewOperating = null;
			}
			view = viewOperating;
		}
		return view;
	}

	/**
	 * Builds a full-screen popup with one row for each reason in arrRefuse. Picking a row
	 * dismisses the popup and sends processID, type and the chosen text to
	 * UtilityBusiness.refuseSomething; the cancel and close views go to this activity's onClick.
	 */
	public void showRefuseChoicePop(final String[] arrRefuse, final String type) {
		refuseView = View.inflate(this, R.layout.view_refuse_choice_pop, null);
		final LinearLayout llRefuse = (LinearLayout) refuseView.findViewById(R.id.llRefuse);
		refuseView.findViewById(R.id.tvCancelSld).setOnClickListener(this);
		refuseView.findViewById(R.id.viewRefuseClose).setOnClickListener(this);

		llRefuse.removeAllViews();
		for (int i = 0; i < arrRefuse.length; i++) {
			View refuseItem = View.inflate(getApplicationContext(), R.layout.view_process_interview_refuse_item, null);
			((TextView) refuseItem.findViewById(R.id.tvName)).setText(arrRefuse[i]);
			// Copied into a final local so each row's listener keeps its own index.
			final int position = i;
			refuseItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()) {
						popRefuse.dismiss();
						UtilityBusiness.refuseSomething(ShowFeedBackDetailInfoActivity.this, processID, type, arrRefuse[position]);
					}

				}
			});
			llRefuse.addView(refuseItem);
		}

		// The row listeners read popRefuse only when tapped, by which time this assignment has
		// been made; the last argument makes the popup focusable.
		popRefuse = new PopupWindow(refuseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popRefuse.setAnimationStyle(R.style.PopupSelectorAnimation);
		popRefuse.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
		popRefuse.update();
	}

	// 统一的数据内容状态显示
	@Override
	public void setDataStyle(LoadType loadType) {
		// Loading hides both panels, failure shows only the error panel, and success shows only
		// the data panel.
		switch (loadType) {
		case Loading:
			resetVisibility(llData, View.GONE);
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadFailure:
			resetVisibility(llData, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
			break;
		case LoadSucess:
			resetVisibility(llData, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While a request is in flight, back stops it through mHttpClient.StopHttpRequest and
		// shows the error panel for retry instead of leaving; a second back then exits.
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
			setDataStyle(LoadType.LoadFailure);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (!Utility.isFastDoubleClick()) {
			boolean doEvent = false;
			Intent intent = null;

			switch (v.getId()) {
			// Tapping the error panel retries the load.
			case R.id.llInternetError:
				loadShowfeedBackDetailinfo();
				break;
			case R.id.viewRefuseClose:
			case R.id.tvCancelSld:
				if (popRefuse != null) {
					popRefuse.dismiss();
				}
				break;

			default:
				break;
			}

			if (doEvent) {
				startActivity(intent);
			}
		}
	}

}
