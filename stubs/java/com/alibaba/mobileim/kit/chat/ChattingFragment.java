/*
 * Builds the chat page from plain views in code and handles only text and custom messages, whereas
 * the real SDK's chat page also handles images, voice and other message kinds. The bound advice
 * still chooses the title, bubbles, colours, custom rows, link taps and opening message. Each
 * change in the chat server reloads the list from the conversation's messages.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWChatServer;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.KitFragment;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Part of the stand-in for the Alibaba IM SDK: the chat page's fragment. Shows one conversation
 * through the bound IMChattingPageUI (title, bubbles, colours) and IMChattingPageOperateion
 * (opening message, custom views, taps on cards and links), with a text box and a send button.
 * Text messages and custom messages of view type 0 are drawn as plain bubbles; a tap on a custom
 * message's row (ListView item click) goes to onCustomMessageClick.
 */
public class ChattingFragment extends KitFragment {

    private String mLoginUserId;
    private YWConversation mConversation;
    private boolean mConversationFirstCreated;
    private IMChattingPageUI mUi;
    private IMChattingPageOperateion mOperation;
    private final YWContactHeadLoadHelper mHeadLoadHelper = new YWContactHeadLoadHelper();
    private final List<YWMessage> mMessages = new ArrayList<YWMessage>();
    private BaseAdapter mAdapter;
    private EditText mEtInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YWChatServer server = mKit.getChatServer();
        mLoginUserId = mKit.getAccount().getLoginUserId();
        Intent intent = getActivity().getIntent();
        String targetId = intent.getStringExtra(ChattingActivity.EXTRA_TARGET_ID);
        YWConversationType type = intent.getBooleanExtra(ChattingActivity.EXTRA_SHOP, false) ? YWConversationType.SHOP : YWConversationType.P2P;
        mConversationFirstCreated = server.getConversation(mLoginUserId, targetId) == null;
        mConversation = server.openConversation(mLoginUserId, targetId, type);
        mUi = mKit.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
        mOperation = mKit.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = newPage(mUi.getCustomTitleView(this, getActivity(), inflater, mConversation));

        ListView listView = new ListView(getActivity());
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setBackgroundResource(mUi.getChattingBackgroundResId());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMessages.size();
            }

            @Override
            public Object getItem(int position) {
                return mMessages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return mMessages.get(position).getMsgId();
            }

            @Override
            public int getViewTypeCount() {
                return Math.max(1, mOperation.getCustomViewTypeCount());
            }

            @Override
            public int getItemViewType(int position) {
                YWMessage message = mMessages.get(position);
                if (!message.isCustom()) {
                    return 0;
                }
                int type = mOperation.getCustomViewType(message);
                return type > 0 && type < getViewTypeCount() ? type : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getRow(mMessages.get(position), getItemViewType(position), convertView);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YWMessage message = mMessages.get(position);
                if (message.isCustom()) {
                    mOperation.onCustomMessageClick(ChattingFragment.this, message);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(getActivity());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setPadding(dp(6), dp(6), dp(6), dp(6));
        mEtInput = new EditText(getActivity());
        mEtInput.setHint("请输入消息");
        inputBar.addView(mEtInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button btSend = new Button(getActivity());
        btSend.setText("发送");
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEtInput.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // The stub's sender ignores the 5000 ms timeout and delivers at once, whereas the
                // real SDK can let a send time out.
                mConversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 5000L, null);
                mEtInput.setText("");
            }
        });
        inputBar.addView(btSend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the advice's opening message, sent once per opening of the page
        if (savedInstanceState == null) {
            YWMessage message = mOperation.ywMessageToSendWhenOpenChatting(this, mConversation, mConversationFirstCreated);
            if (message != null) {
                mConversation.getMessageSender().sendMessage(message, 5000L, null);
            }
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        mConversation.setShowing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mConversation.setShowing(false);
    }

    @Override
    protected void refresh() {
        if (mAdapter == null) {
            return;
        }
        mMessages.clear();
        mMessages.addAll(mConversation.getMessages());
        mAdapter.notifyDataSetChanged();
    }

    private View getRow(YWMessage message, int type, View convertView) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            holder.row = new LinearLayout(getActivity());
            holder.row.setOrientation(LinearLayout.HORIZONTAL);
            holder.row.setPadding(dp(8), dp(6), dp(8), dp(6));
            // a row is tapped as a whole; buttons inside still take their own taps
            holder.row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The head shows the author's first letter on grey, where the real SDK's page shows
            // the contact's avatar; mHeadLoadHelper only reaches the advice's custom views.
            holder.head = new TextView(getActivity());
            holder.head.setGravity(Gravity.CENTER);
            holder.head.setTextColor(Color.WHITE);
            holder.head.setBackgroundColor(Color.GRAY);
            holder.content = new FrameLayout(getActivity());
            holder.row.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        boolean mine = mLoginUserId.equals(message.getAuthorUserId());

        View content;
        if (type == 0) {
            content = getTextView(holder, message, mine);
        } else {
            content = mOperation.getCustomView(this, message, holder.custom, type, mHeadLoadHelper);
            holder.custom = content;
            if (content == null) {
                content = getTextView(holder, message, mine);
            }
            holder.content.setBackgroundResource(mine ? mUi.getRightCustomMsgBackgroundResId(mConversation) : mUi.getLeftCustomMsgBackgroundResId(mConversation));
        }
        if (content.getParent() != holder.content) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            holder.content.removeAllViews();
            holder.content.addView(content);
        }

        String author = message.getAuthorUserId();
        holder.head.setText(TextUtils.isEmpty(author) ? "" : author.substring(0, 1));
        holder.head.setVisibility(message.isCustom() && mOperation.needHideHead(type) ? View.GONE : View.VISIBLE);

        holder.row.removeAllViews();
        holder.row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        headParams.setMargins(dp(6), 0, dp(6), 0);
        LinearLayout.LayoutParams contentParams = type == 0
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (mine) {
            holder.row.addView(holder.content, contentParams);
            holder.row.addView(holder.head, headParams);
        } else {
            holder.row.addView(holder.head, headParams);
            holder.row.addView(holder.content, contentParams);
        }
        return holder.row;
    }

    /** A plain bubble: a text message's text, or a custom message's summary. */
    private TextView getTextView(RowHolder holder, final YWMessage message, boolean mine) {
        if (holder.text == null) {
            holder.text = new TextView(getActivity());
            holder.text.setMaxWidth(dp(240));
        }
        TextView text = holder.text;
        text.setBackgroundResource(mine ? mUi.getRightTextMsgBackgroundResId() : mUi.getLeftTextMsgBackgroundResId());
        text.setPadding(dp(10), dp(8), dp(10), dp(8));
        int textColor = mine ? mUi.getCustomRightTextColorId() : mUi.getCustomLeftTextColorId();
        if (textColor != 0) {
            text.setTextColor(getResources().getColorStateList(textColor));
        }
        int linkColor = mine ? mUi.getCustomRightLinkTextColorId() : mUi.getCustomLeftLinkTextColorId();
        if (linkColor != 0) {
            text.setLinkTextColor(getResources().getColorStateList(linkColor));
        }

        String shown = message.getMessageBody().getContent();
        if (message.isCustom() && !TextUtils.isEmpty(message.getMessageBody().getSummary())) {
            shown = message.getMessageBody().getSummary();
        }
        SpannableString spannable = new SpannableString(shown == null ? "" : shown);
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        boolean hasLink = false;
        while (matcher.find()) {
            hasLink = true;
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!mOperation.onUrlClick(ChattingFragment.this, message, url, mConversation)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(spannable);
        // links take their own taps; without one the row keeps them
        text.setMovementMethod(hasLink ? LinkMovementMethod.getInstance() : null);
        return text;
    }

    private static class RowHolder {
        LinearLayout row;
        TextView head;
        FrameLayout content;
        TextView text;
        View custom;
    }
}
