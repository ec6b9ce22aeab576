package com.alibaba.mobileim.kit.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.KitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Alibaba IM SDK: the conversation list page's fragment. Lists the
 * logged-in user's conversations (most recently active first, with the newest message and the
 * unread count) through the bound IMConversationListUI (title, empty view) and
 * IMConversationListOperation (onItemClick; when it returns false the page opens the chat).
 */
public class ConversationListFragment extends KitFragment {

    private IMConversationListUI mUi;
    private IMConversationListOperation mOperation;
    private final List<YWConversation> mConversations = new ArrayList<YWConversation>();
    private BaseAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUi = mKit.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, IMConversationListUI.class);
        mOperation = mKit.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperation.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = newPage(mUi.getCustomConversationListTitle(this, getActivity(), inflater));

        FrameLayout body = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mConversations.size();
            }

            @Override
            public Object getItem(int position) {
                return mConversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getRow(mConversations.get(position), convertView);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YWConversation conversation = mConversations.get(position);
                if (!mOperation.onItemClick(ConversationListFragment.this, conversation)) {
                    Intent intent;
                    if (conversation.getConversationType() == YWConversationType.SHOP) {
                        intent = mKit.getChattingActivityIntent(new EServiceContact(conversation.getConversationId()));
                    } else {
                        intent = mKit.getChattingActivityIntent(conversation.getConversationId());
                    }
                    startActivity(intent);
                }
            }
        });
        body.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View empty = mUi.getCustomEmptyViewInConversationUI(getActivity());
        if (empty != null) {
            body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setEmptyView(empty);
        }
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        refresh();
        return root;
    }

    @Override
    protected void refresh() {
        if (mAdapter == null) {
            return;
        }
        mConversations.clear();
        String loginUserId = mKit.getAccount().getLoginUserId();
        if (loginUserId != null) {
            mConversations.addAll(mKit.getChatServer().getConversations(loginUserId));
        }
        mAdapter.notifyDataSetChanged();
    }

    private View getRow(YWConversation conversation, View convertView) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(10), dp(12), dp(10));
            LinearLayout texts = new LinearLayout(getActivity());
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = newText(16, Color.BLACK);
            holder.summary = newText(14, Color.GRAY);
            holder.summary.setSingleLine(true);
            holder.summary.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(holder.name);
            texts.addView(holder.summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.unread = newText(12, Color.WHITE);
            holder.unread.setBackgroundColor(Color.RED);
            holder.unread.setPadding(dp(6), dp(2), dp(6), dp(2));
            row.addView(holder.unread);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.name.setText(conversation.getConversationId());
        YWMessage last = conversation.getLastestMessage();
        String summary = "";
        if (last != null) {
            summary = last.isCustom() ? last.getMessageBody().getSummary() : last.getMessageBody().getContent();
        }
        holder.summary.setText(summary);
        int unread = conversation.getUnreadCount();
        holder.unread.setText(String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private TextView newText(int sizeSp, int color) {
        TextView view = new TextView(getActivity());
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        return view;
    }

    private static class RowHolder {
        TextView name;
        TextView summary;
        TextView unread;
    }
}
