/*
 * Customizes the IM chat page. getCustomTitleView builds a title bar with back and clear-history
 * buttons, an optional call row, and a dismissible tip. The other overrides only return resource
 * ids for backgrounds, bubbles and text colors. The phone number and job id come from the hosting
 * activity's intent extras. The number of times the tip was closed is kept in shared preferences
 * under "clickCount", so it carries over across pages and launches.
 */
package com.lansario.job.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.lansario.job.R;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.widget.MyAppTitle;

/**
 * 聊天页面UI切面
 */
public class ChattingFragmentUiPointcutActivity extends IMChattingPageUI {

    public ChattingFragmentUiPointcutActivity(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 自定义聊天页标题栏
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, final YWConversation conversation) {

        // Inflating against a throwaway RelativeLayout with attachToRoot false lets the root's
        // layout params resolve as RelativeLayout params without attaching the view anywhere.
        View layoutFooter = inflater.inflate(R.layout.view_custom_imui, new RelativeLayout(context), false);
        final String phone = fragment.getActivity().getIntent().getStringExtra("phone");
        final String jobId = fragment.getActivity().getIntent().getStringExtra("jobId");

        // The call row is hidden when the "phone" extra is null or empty.
        if (TextUtils.isEmpty(phone)) {
            layoutFooter.findViewById(R.id.llCallPhone).setVisibility(View.GONE);
        } else {
            layoutFooter.findViewById(R.id.llCallPhone).setVisibility(View.VISIBLE);
        }
        MyAppTitle mNewAppTitle = (MyAppTitle) layoutFooter.findViewById(R.id.titleBar);
        mNewAppTitle.initViewsVisible(true, true, true, true);
        mNewAppTitle.setAppTitle("职位咨询");
        mNewAppTitle.setRightTitle("清空");

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                fragment.getActivity().finish();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
                // Deletes every message of this conversation straight away, with no confirmation.
                conversation.getMessageLoader().deleteAllMessage();
            }
        });
        // 拨打电话
        layoutFooter.findViewById(R.id.btCallPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCallPhone(fragment, phone);
            }
        });

        final RelativeLayout rlTip = (RelativeLayout) layoutFooter.findViewById(R.id.rlTip);
        // The count is re-read each time the title is built, so it reflects closes made on earlier
        // chat pages.
        clickCount = EditSharedPreferences.readIntFromConfig(CLICK_COUNT_KEY);


        // For example, with a job id the tip shows while the stored count is 0 or 1 and is hidden
        // once it reaches 2; without a job id it never shows.
        if (clickCount < 2 && !TextUtils.isEmpty(jobId)) {
            rlTip.setVisibility(View.VISIBLE);
        } else {
            rlTip.setVisibility(View.GONE);
        }

        ImageView ivClose = (ImageView) layoutFooter.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTip.setVisibility(View.GONE);
                // Each close raises the count by one and writes it back at once, so two closes
                // hide the tip for good.
                clickCount++;
                EditSharedPreferences.writeIntToConfig(CLICK_COUNT_KEY, clickCount);
            }
        });

        return layoutFooter;
    }

    private int clickCount;
    private static final String CLICK_COUNT_KEY = "clickCount";

    // 拨打电话
    private void toCallPhone(final Fragment fragment, final String phone) {
        // Shows the number as the dialog message; "取消" does nothing and "拨打" dials.
        UtilityAlertDialog.showViewTwoButton(fragment.getActivity(), "拨打电话", phone, "取消", "拨打", new UtilityAlertDialog.showViewTwoButtonListener() {

            @Override
            public void onLeftButtonOnclick() {

            }

            @Override
            public void onRightButtonOnclick() {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly rather than opening the dialer, which needs
                // the CALL_PHONE permission.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + phone));
                fragment.startActivity(intent);
            }
        });
    }

    /**
     * 修改Chat页的背景
     */
    @Override
    public int getChattingBackgroundResId() {
        return R.color.bg_chatting;
    }

    /**
     * 修改接收方文本信息气泡背景
     */
    @Override
    public int getLeftTextMsgBackgroundResId() {
        return R.drawable.receiver_selector;
    }

    /**
     * 修改发送方文本信息气泡背景
     */
    @Override
    public int getRightTextMsgBackgroundResId() {
        return R.drawable.sender_selector;
    }

    /**
     * 修改接收方图片消息显示背景
     */
    @Override
    public int getLeftImageMsgBackgroundResId() {
        return R.drawable.receiver_selector;
    }

    /**
     * 修改发送方图片消息显示背景
     */
    @Override
    public int getRightImageMsgBackgroundResId() {
        return R.drawable.sender_selector;
    }

    /**
     * 修改接收方自定义消息显示背景（店铺会话沿用父类的，其余透明）
     */
    @Override
    public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
        if (YWConversationType.SHOP == conversation.getConversationType()) {
            return super.getLeftCustomMsgBackgroundResId(conversation);
        } else {
            return android.R.color.transparent;
        }
    }

    /**
     * 修改发送方自定义消息显示背景（店铺会话沿用父类的，其余透明）
     */
    @Override
    public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
        if (YWConversationType.SHOP == conversation.getConversationType()) {
            return super.getRightCustomMsgBackgroundResId(conversation);
        } else {
            return android.R.color.transparent;
        }
    }

    /**
     * 修改接收方消息超链接文字颜色
     */
    @Override
    public int getCustomLeftLinkTextColorId() {
        return R.color.customLinkTextColorNormal;
    }

    /**
     * 修改发送方消息超链接文字颜色
     */
    @Override
    public int getCustomRightLinkTextColorId() {
        return R.color.customLinkTextColorNormal;
    }

    /**
     * 修改接收方消息文字颜色
     */
    @Override
    public int getCustomLeftTextColorId() {
        return R.color.black;
    }

    /**
     * 修改发送方消息文字颜色
     */
    @Override
    public int getCustomRightTextColorId() {
        return R.color.black;
    }
}
