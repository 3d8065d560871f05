/*
 * Shows one incoming chat message in an avatar, a name and a text view. The constructor binds the
 * views through Butter Knife, setMessage fills them and stores the message, and both avatar
 * handlers read that stored message. A tap opens the sender's user center; a long press hands the
 * sender to the registered listener.
 */
package com.lorlenia.hollow.modelapp.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.Sender;
import com.lorlenia.hollow.user.UserCenterActivity;

/**
 * 左侧的聊天消息item
 * <li>点击头像进入用户中心
 * <li>长按头像回调消息发送者
 */
public class ChatLeft {
    @Bind(R.id.dq)
    ImageView mAvatar;
    @Bind(R.id.dj)
    TextView mContent;
    @Bind(R.id.fw)
    TextView mName;

    private Context context;
    private GroupMessage message;
    private SenderListener listener;

    /**
     * Views must be bound here before setMessage writes to them.
     */
    public ChatLeft(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
    }

    public void setMessage(GroupMessage message) {
        // A null message is ignored, so the views and stored message keep their previous content.
        if (message == null) return;
        this.message = message;
        mContent.setText(message.content);
        // Without a sender, the name and avatar views are left as they were.
        if (message.sender != null) {
            mName.setText(message.sender.nickname);
            // The avatar is loaded as a 30 dp square, converted to pixels.
            PicassoUtil.loadIconImage(context, mAvatar, message.sender.avatar, AppUtils.dpToPx(30), AppUtils.dpToPx(30));
        }
    }

    public void setListener(SenderListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.dq)
    void onAvatarClick() {
        // Taps before any setMessage, or on a message without a sender, do nothing.
        if (message == null || message.sender == null) return;
        Intent intent = new Intent(context, UserCenterActivity.class);
        // The user center receives the sender's userToken under key user_id.
        intent.putExtra("user_id", message.sender.userToken);
        context.startActivity(intent);
    }

    @OnLongClick(R.id.dq)
    boolean onAvatarLongClick() {
        if (listener != null && message != null && message.sender != null) {
            listener.onSenderAction(message.sender);
        }
        // Always consumes the long press, even with no listener set, so no tap follows it.
        return true;
    }

    /**
     * Receives the sender of a long-pressed avatar.
     */
    public interface SenderListener {
        void onSenderAction(Sender sender);
    }
}
