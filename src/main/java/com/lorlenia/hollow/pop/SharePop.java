/*
 * Popup offering two share actions for the current group. The constructor records whether the
 * group is followed, and createView picks the root background from that. Each click builds a Share
 * whose URL carries the user, current song and group ids, sends it to WXEntryActivity, and then
 * dismisses the popup.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.modelapp.Share;
import com.lorlenia.hollow.network.ApiUrls;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SharePop implements PopContent {
    @Bind(R.id.dy)
    View mRoot;

    private Context context;
    private PopupManager listener;
    private boolean collected;

    public SharePop(Context ctx, PopupManager l, long groupId) {
        this.context = ctx;
        this.listener = l;
        // Read once at construction, so a follow change while the popup exists does not alter the
        // background.
        this.collected = UserSettings.getInstance().isGroupFollowed(groupId);
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dk, null);

        ButterKnife.bind(this, v);

        if(collected) {
            mRoot.setBackgroundResource(R.drawable.ir);
        } else {
            mRoot.setBackgroundResource(R.drawable.is);
        }
        return v;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getOffsetX() {
        return AppUtils.dpToPx(55);
    }

    @Override
    public int getOffsetY() {
        // The status bar height in pixels plus dpToPx(44): 88 from dpToPx and a 50-pixel status
        // bar give 138.
        return AppUtils.dpToPx(44) + AppEnvironment.statusBarHeight;
    }

    @Override
    public int getSize() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean isOutsideTouchable() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @OnClick(R.id.d7)
    void onWeiXinClick() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // When isWXAppInstalled is false only a toast is shown, yet the popup is still dismissed
        // below.
        if(api.isWXAppInstalled()) {
            Share share = new Share();
            share.text = context.getString(R.string.f5);
            share.title = context.getString(R.string.ev);
            // Apart from the title, which only this path sets, the only difference from onPyqClick
            // is type 0 here versus type 1 there.
            share.type = 0;
            share.url = buildShareUrl();

            Intent intent = new Intent(context, WXEntryActivity.class);
            // Share travels as an Intent extra, so it must be Serializable or Parcelable for
            // putExtra to compile.
            intent.putExtra("key_type", 2);
            intent.putExtra("key_share", share);
            context.startActivity(intent);
        } else {
            AppUtils.showShortToast(context.getString(R.string.bg));
        }

        if(listener != null) {
            listener.dismiss();
        }
    }

    @OnClick(R.id.l6)
    void onPyqClick() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if(api.isWXAppInstalled()) {
            Share share = new Share();
            share.text = context.getString(R.string.f5);
            share.type = 1;
            share.url = buildShareUrl();

            Intent intent = new Intent(context, WXEntryActivity.class);
            intent.putExtra("key_type", 2);
            intent.putExtra("key_share", share);
            context.startActivity(intent);
        } else {
            AppUtils.showShortToast(context.getString(R.string.bg));
        }

        if(listener != null) {
            listener.dismiss();
        }
    }

    /**
     * With base B, user 7, current song token 123 and group 9, this yields B +
     * v1/user/shareWechat?userId=7&songId=123&groupId=9; without a current song the songId pair is
     * left out.
     */
    private String buildShareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrls.baseUrl).append("v1/user/shareWechat?")
                .append("userId=" + UserSession.getInstance().getUserId());

        Song song = GroupManager.getInstance().getCurrentSong();
        if(song != null) {
            sb.append("&songId=" + song.songToken);
        }

        // groupId comes from GroupManager's current group, not from the groupId passed to the
        // constructor.
        sb.append("&groupId=" + GroupManager.getInstance().getGroupId());

        // The full URL is logged under the tag SharePop on every build.
        Logger.log("SharePop", "share url=>" + sb.toString());
        return sb.toString();
    }
}
