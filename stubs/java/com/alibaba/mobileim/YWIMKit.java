package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWChatServer;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.kit.conversation.ConversationActivity;
import com.alibaba.mobileim.login.YWLoginState;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alibaba IM SDK's YWIMKit (a chat service this machine lacks): logs in the IM
 * account that the app's API issued, keeps each user's conversations in memory (YWChatServer),
 * and shows a chat page and a conversation list page of its own through the advice classes bound
 * with bindAdvice.
 * <p>
 * Login rule, shared with the API replacement that issues careid/carepass: the password of an
 * account is the first 16 lower-case hex chars of SHA-256 over the UTF-8 of
 * {@code userId + ":" + appKey}, appKey being the one given to the constructor.
 * <p>
 * {@link #deliver(String, String, YWMessage)} plays the chat server for tests and tries: it makes
 * a message from another account (e.g. a recruiter's card) arrive.
 */
public class YWIMKit {

    private static YWIMKit sKit;

    private final Context mContext;
    private final String mAppKey;
    private final YWChatServer mServer;
    private final Map<PointCutEnum, Object> mAdvices = new HashMap<PointCutEnum, Object>();
    private final List<IYWConversationUnreadChangeListener> mUnreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private YWLoginState mLoginState = YWLoginState.idle;
    private String mLoginUserId;
    private int mLastUnreadCount;

    public YWIMKit(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;
        mServer = new YWChatServer(appKey);
        mServer.addListener(new Runnable() {
            @Override
            public void run() {
                postUnreadChange();
            }
        });
        sKit = this;
    }

    /**
     * Plays the chat server: fromUserId sends the message to toUserId. It is appended to both
     * accounts' conversations at once (the receiver's unread count grows unless its chat page is
     * showing); open pages refresh and the unread listeners hear of it on the main looper.
     */
    public static void deliver(String fromUserId, String toUserId, YWMessage message) {
        sKit.mServer.deliver(fromUserId, toUserId, message);
    }

    /** For the stand-in's pages: the kit the app made last. */
    public static YWIMKit getKit() {
        return sKit;
    }

    /** Makes one instance of the advice class through its (Pointcut) constructor. */
    public void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        mAdvices.put(pointCut, newAdvice(pointCut, adviceClass));
    }

    /** For the stand-in's pages: the advice bound to the point cut, else the SDK's plain one, base. */
    public <T> T getAdvice(PointCutEnum pointCut, Class<T> base) {
        Object advice = mAdvices.get(pointCut);
        return base.cast(advice != null ? advice : newAdvice(pointCut, base));
    }

    private static Object newAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        try {
            return adviceClass.getConstructor(Pointcut.class).newInstance(new Pointcut(pointCut));
        } catch (Exception e) {
            throw new IllegalArgumentException(adviceClass + " has no public (Pointcut) constructor", e);
        }
    }

    /** For the stand-in's pages. */
    public YWChatServer getChatServer() {
        return mServer;
    }

    public IMCore getIMCore() {
        return new IMCore() {
            @Override
            public YWLoginState getLoginState() {
                return mLoginState;
            }
        };
    }

    public Account getAccount() {
        return new Account() {
            @Override
            public String getLoginUserId() {
                return mLoginUserId;
            }
        };
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, final IWxCallback callback) {
                final String userId = param.getUserId();
                final boolean right = !TextUtils.isEmpty(userId) && passwordOf(userId).equals(param.getPassword());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoginUserId = right ? userId : null;
                        mLoginState = right ? YWLoginState.success : YWLoginState.fail;
                        postUnreadChange();
                        if (callback == null) {
                            return;
                        }
                        if (right) {
                            callback.onSuccess();
                        } else {
                            callback.onError(1, "账号或密码错误");
                        }
                    }
                });
            }

            @Override
            public void logout(final IWxCallback callback) {
                mLoginUserId = null;
                mLoginState = YWLoginState.idle;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postUnreadChange();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        };
    }

    /** The chat page for a P2P conversation with that user. */
    public Intent getChattingActivityIntent(String userId) {
        return ChattingActivity.getIntent(mContext, userId, false);
    }

    /** The chat page for a SHOP conversation with that customer-service account. */
    public Intent getChattingActivityIntent(EServiceContact contact) {
        return ChattingActivity.getIntent(mContext, contact.getUserId(), true);
    }

    /** The conversation list page of the logged-in user. */
    public Intent getConversationActivityIntent() {
        return new Intent(mContext, ConversationActivity.class);
    }

    public IYWConversationService getConversationService() {
        return new IYWConversationService() {
            @Override
            public YWConversation getConversationByConversationId(String conversationId) {
                return mServer.getConversation(mLoginUserId, conversationId);
            }

            @Override
            public int getAllUnreadCount() {
                return mLoginUserId == null ? 0 : mServer.getUnreadCount(mLoginUserId);
            }

            @Override
            public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
                mUnreadListeners.add(listener);
            }
        };
    }

    private void postUnreadChange() {
        int count = getConversationService().getAllUnreadCount();
        if (count != mLastUnreadCount) {
            mLastUnreadCount = count;
            for (IYWConversationUnreadChangeListener listener : mUnreadListeners) {
                listener.onUnreadChange();
            }
        }
    }

    private String passwordOf(String userId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((userId + ":" + mAppKey).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i] & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public interface IMCore {
        YWLoginState getLoginState();
    }

    public interface Account {
        String getLoginUserId();
    }
}
