/*
 * Runs the screen for one music group room. onCreate reads the room id and an optional song and
 * praise counts from the intent, then builds the chat list, editor, praise controls and song area.
 * It shows a progress dialog and joins the room through the GroupManager singleton. Room updates
 * come back through the callback set in connectGroup and redraw the queue, counts and chat list,
 * while app-wide events arrive through onEvent. Socket connect and error notices show or hide a
 * lazily inflated network-error view. onDestroy leaves the room and stops playback only if this
 * screen's room is still the joined one, then drops its event-bus and socket listeners.
 */
package com.lorlenia.hollow.group;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.adapter.ChatAdapter;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.callback.SimpleCallback;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.socket.GroupSocketContracts;
import com.lorlenia.hollow.group.ui.SongAreaUi;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.EnterGroup;
import com.lorlenia.hollow.model.socket.Sender;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;
import com.lorlenia.hollow.modelapp.chat.ChatLeft;
import com.lorlenia.hollow.music.PlayService;
import com.lorlenia.hollow.network.FollowManager;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.pop.H5CopyPop;
import com.lorlenia.hollow.pop.MemberPop;
import com.lorlenia.hollow.pop.MyWaitListPop;
import com.lorlenia.hollow.pop.ShareMusicSuccessPop;
import com.lorlenia.hollow.pop.SharePop;
import com.lorlenia.hollow.socket.EmptyListener;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.SocketListener;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.tip.BottomRightTip;
import com.lorlenia.hollow.tip.RightTimedTip;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.DefaultAvatars;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.KeyboardLayout;
import com.lorlenia.hollow.widget.PeriscopeLayout;
import com.lorlenia.hollow.widget.PraiseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:房间页面
 */
public class MusicRoom extends BaseActivity implements EventBus.EventListener {
	@Bind(R.id.dy) KeyboardLayout mKeyboardLayout;//  输入区域
	@Bind(R.id.b6) TextView mTitle;// 标题
	@Bind(R.id.e1) TextView mSecondTitle;
	@Bind(R.id.ed) ViewStub mMemStub;
	@Bind(R.id.e2) ImageView mRightIcon;// 右侧图标
	@Bind(R.id.e5) ViewGroup mMusicArea;
	@Bind(R.id.e7) ViewGroup mSongAreaLayout;
	@Bind(R.id.c8) RecyclerView mRecyclerView;// 聊天area
	@Bind(R.id.e4) LinearLayout mRecyclerParent;
	@Bind(R.id.ct) EditText mEditText;// 输入框
	@Bind(R.id.e_) PraiseView mPraiseView;
	@Bind(R.id.e8) PeriscopeLayout mPeriscopePraise;
	@Bind(R.id.e9) PeriscopeLayout mPeriscopeStep;
	@Bind(R.id.di) ViewStub mStubNetError;

	private SongAreaUi songArea;
	private Group      group;
	private long       groupId;
	private boolean    isFollow;// 是否是关注的房间
	private boolean    mentionPending;// 刚插入@后，下一次触摸聊天列表时不收起键盘
	private LinearLayoutManager layoutManager;
	/**
	 * These are praise and step counts from the intent, -1 when absent; triggerInitialPraise fires
	 * the matching animation only for a value above zero.
	 */
	private int             initialStep = -1;
	private int initialPraise = -1;
	private ChatAdapter adapter;

	private ObjectAnimator animator;

	private MemberPop   memberPop;// 房间成员弹窗


	private Song song;
	private BottomRightTip praiseTip;
	private RightTimedTip shareTip;
	// 连接成功时隐藏网络错误提示，连接出错时显示
	private SocketListener netListener = new EmptyListener() {
		@Override
		public void onConnect() {
			if (netErrorView != null) {
				netErrorView.setVisibility(View.GONE);
			}
			hideProgressDialog();
		}

		@Override
		public void onDisconnect() {
			// A ViewStub can be inflated only once, so the inflated view is cached in netErrorView
			// and afterwards only shown or hidden.
			if (netErrorView == null) {
				netErrorView = mStubNetError.inflate();
			}
			netErrorView.setVisibility(View.VISIBLE);
		}
	};

	private View netErrorView;
	private boolean goShareSong;

	/**
	 * 共享歌曲成功后显示当前播放队列
	 *
	 * @param songs 当前播放队列
	 */
	private void showShareSuccessPop(Songs songs) {
		if (songs != null) {
			ShareMusicSuccessPop pop = new ShareMusicSuccessPop(this, clipSharePop);
			clipSharePop.setup(pop);
			pop.setSongs(songs.queues);
			clipSharePop.showAtGravity(Gravity.BOTTOM);
		}
	}

	private void showQueue(List<Song> list) {
		// A null list and an empty list are handled alike: the shown count is 0 in both cases, the
		// praise controls are hidden and any praise tip is hidden. With songs, the tip is created
		// on first use and reused after that.
		if (list == null || list.size() == 0) {
			songArea.showNoSong();
			songArea.setSongCount(list == null ? 0 : list.size());
			mPraiseView.setVisibility(View.GONE);
			if (praiseTip != null) {
				praiseTip.hide();
			}
		} else {
			songArea.showSongs(list);
			mPraiseView.setVisibility(View.VISIBLE);
			if (praiseTip == null) {
				praiseTip = new BottomRightTip(MusicRoom.this, mSongAreaLayout);
			}
			praiseTip.show();
		}
	}

	// 房间成员弹窗的显示与隐藏
	private void toggleMemberPop() {
		// The member panel is inflated from its stub only on the first toggle. The close listener
		// clears the selected state so that the next tap opens the panel rather than trying to
		// hide it.
		if (memberPop == null) {
			View content = mMemStub.inflate();
			memberPop = new MemberPop(this, content, groupId);
			memberPop.setCloseListener(new SimpleCallback() {
				@Override
				public void onDone() {
					mSecondTitle.setSelected(false);
				}
			});
		}

		// The selected state of mSecondTitle serves as the panel's open flag.
		if (mSecondTitle.isSelected()) {
			mSecondTitle.setSelected(false);
			memberPop.hide();
		} else {
			mSecondTitle.setSelected(true);
			memberPop.show();
		}
	}

	private void readIntent() {
		// A serialized Group takes priority, and the plain id extra is read only when that gives
		// no positive id. Example: with no group extra and no id extra, groupId ends at -1, which
		// onCreate rejects. Because groupId is not reset first, a call from onNewIntent with
		// neither extra keeps the earlier id while group becomes null.
		group = (Group) getIntent().getSerializableExtra("key_group");
		if (group != null) {
			groupId = group.groupId;
		}
		if (groupId <= 0) {
			groupId = getIntent().getLongExtra("key_group_id", -1);
		}
	}

	private void registerSocketListeners() {
		SocketCenter.getInstance().register("connect_error", netListener);
		SocketCenter.getInstance().register("connect", netListener);
	}

	private void initViews() {
		mPraiseView.setGroupId(groupId);
		initClipSharePop();
		// When the soft keyboard opens, the music area is hidden to give the chat list room.
		// Either way, the list is laid out again and scrolled to its last message.
		mKeyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
			@Override
			public void onKeyboardStateChanged(boolean shown) {
				if (shown) {
					mMusicArea.setVisibility(View.GONE);
				} else {
					mMusicArea.setVisibility(View.VISIBLE);
				}

				requestRecyclerLayout();
			}
		});
		layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setHasFixedSize(true);
		adapter=new ChatAdapter(this,groupId);
		adapter.setChatLeftListener(new ChatLeft.SenderListener() {
			@Override
			public void onSenderAction(Sender sender) {
				if (sender != null) {
					insertMention(sender.nickname);
				}
			}
		});
		mRecyclerView.setAdapter(adapter);
		// On each finger lift the keyboard is closed unless a mention was just inserted. The flag
		// is cleared either way, so only one lift is spared. Returning false lets the list still
		// scroll and handle the touch.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!mentionPending) {
						AppUtils.hideKeyboard(mEditText);
						Logger.log("xxx","关闭键盘");
					}

					mentionPending = false;
				}

				return false;
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Logger.log("xxx","s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		songArea = new SongAreaUi(MusicRoom.this, mSongAreaLayout);
		// 赞view
		mPraiseView.setOnPraiseListener(new PraiseView.OnPraiseListener() {
			@Override
			public void onPraiseClick() {
				mPeriscopePraise.addHeart();
				if (praiseTip != null) {
					praiseTip.remove();
				}
			}

			@Override
			public void onStepClick() {
				mPeriscopeStep.addHeart();
				if (praiseTip != null) {
					praiseTip.remove();
				}
			}
		});
		mPeriscopeStep.useAlternateDrawables();

		setupEditor();

		scrollToBottom();
		// Applies the same inflate-once rule as netListener when the device reports no connection
		// at setup.
		if (!AppUtils.isNetworkConnected()) {
			if (netErrorView == null) {
				netErrorView = mStubNetError.inflate();
			}
			netErrorView.setVisibility(View.VISIBLE);
		}
                shareTip = new RightTimedTip(MusicRoom.this,mMusicArea, groupId);
	}

	private void triggerInitialPraise() {
		// Posting to mPraiseView delays the triggers until the view's queued layout work has run.
		mPraiseView.post(new Runnable() {
			@Override
			public void run() {
				if (initialStep > 0) {
					mPraiseView.triggerStep();
				}

				if (initialPraise > 0) {
					mPraiseView.triggerPraise();
				}
			}
		});
	}

	private void requestRecyclerLayout() {
		mRecyclerParent.post(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.requestLayout();
				scrollToBottom();
			}
		});
	}

	private void scrollToBottom() {
		// The item count is read inside the posted runnable so that it includes items added just
		// before the call. With 5 items it scrolls to position 4; with none it does nothing.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				int itemCount = adapter.getItemCount();
				if (itemCount > 0) {
					mRecyclerView.scrollToPosition(itemCount - 1);
				}
			}
		});
	}

	private void connectGroup() {
		// The callback is set before joinGroup so that replies to the join reach this screen.
		GroupManager.getInstance().setCallback(new GroupSocketContracts.GroupSocketView() {
			@Override
			public void onGroupResumed() {
				Logger.log(getTagName(), "group resume");
				group   = GroupManager.getInstance().getGroup();
				hideProgressDialog();
				List<Song> list = GroupManager.getInstance().getQueue(groupId);

				showQueue(list);
				refreshGroupInfo();
				triggerInitialPraise();

				Song song = GroupManager.getInstance().getCurrentSong();
				if (song != null) {
					mPraiseView.updateCounts(song.weakNum, song.praiseNum);
				}

				if (group != null) {
					songArea.setSongCount(group.songCount);
				}
			}

			@Override
			public void onQueueChanged(List<Song> list) {
				showQueue(list);
			}

			@Override
			public void onSongCountChanged(int count) {
				songArea.setSongCount(count);
			}

			@Override
			public void onPraise(long userId, int type, int weakNum, int praiseNum) {
				// 自己的赞/踩已在本地显示过动画
				if (UserSession.getInstance().getUserId() != userId) {
					// A type of 1 is a praise and -1 a step; any other value only updates the
					// counts.
					if (type == 1) {
						mPeriscopePraise.addHeart();
					} else if (type == -1) {
						mPeriscopeStep.addHeart();
					}
				}
				mPraiseView.updateCounts(weakNum, praiseNum);
			}

			@Override
			public void onSongListChanged(List<Song> list) {
				// A new song list resets the praise counts, redraws the queue, refreshes the chat
				// list and scrolls it to the end.
				mPraiseView.reset();
				showQueue(list);
				adapter.notifyDataSetChanged();
				scrollToBottom();
			}

			@Override
			public void onSongShared(Song song) {
				adapter.notifyDataSetChanged();
				scrollToBottom();
			}

			@Override
			public void onEnterGroup(EnterGroup enterGroup,boolean isavatar) {
				hideProgressDialog();
				if (adapter!=null) {
					// The adapter reloads chat from its cache before the entry result is checked,
					// so this happens even when entry fails.
					adapter.refreshFromCache();
				}
				if (enterGroup == null) {
					AppUtils.showShortToastById(R.string.b8);
				} else {
					group  = enterGroup.groupInfo;
					isFollow = enterGroup.isFollow;
					refreshGroupInfo();
					showQueue(enterGroup.queues);
					// A song passed in the intent is played in the room once entry succeeds.
					if (song!=null){
						GroupManager.getInstance().playSongInGroup(MusicRoom.this,group,song);
					}

					triggerInitialPraise();
				}
			}

			@Override
			public void onOnlineCountChanged(int count) {
				mSecondTitle.setText(getString(R.string.da, "" + count));

				if (memberPop != null) {
					memberPop.refresh();
				}
			}

			@Override
			public void onChatMessage(ListItem item) {
				adapter.notifyDataSetChanged();
				scrollToBottom();
			}

		});

		GroupManager.getInstance().joinGroup(groupId);// 进入房间
	}

	private void refreshGroupInfo() {
		// Does nothing until GroupManager holds a group. The follow flag is read back from
		// UserSettings here, which replaces any value the caller just assigned, and it chooses the
		// right icon's image.
		if (GroupManager.getInstance().getGroup() != null) {
			mTitle.setText(group.groupName);
			mSecondTitle.setText(getString(R.string.da, "" + GroupManager.getInstance().getGroup().onLineCount));

			isFollow = UserSettings.getInstance().isGroupFollowed(groupId);
			if (isFollow) {
				mRightIcon.setImageResource(R.drawable.fu);
			} else {
				mRightIcon.setImageResource(R.drawable.dv);
			}
		}
	}

	/**
	 * Cancelling the dialog finishes the activity. Otherwise the dialog is hidden by the resume
	 * and entry callbacks or by a socket connect.
	 */
	private void startLoading() {
		initProgressDialog();
		progressDialog.show();
		progressDialog.setMessage(getString(R.string.at));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		// The join starts only after the dialog is up, so its callbacks have a dialog to hide.
		connectGroup();
	}

	private void setupEditor() {
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles the keyboard's send or done action and a hardware Enter. For Enter only
				// the key-down event sends, so one press does not send twice. Returning true stops
				// the editor from applying its default action.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null
						&& KeyEvent.KEYCODE_ENTER == event.getKeyCode()
						&& KeyEvent.ACTION_DOWN == event.getAction())) {
					sendMessage();
					return true;
				}

				return false;
			}
		});
	}

	private void sendMessage() {
		String content = mEditText.getText().toString();
		// Empty text is not sent; the box shakes instead. The box is cleared only while the
		// network is reported connected, so text typed offline stays for another try. The send
		// result is only logged.
		if (!TextUtils.isEmpty(content)) {
			SocketMessage message = RequestFactory.groupMessages(getTagName(), groupId, content, new ResultCallback() {
				@Override
				public void onSuccess(Object object) {
					Logger.log(getTagName(), "发送消息成功");
				}

				@Override
				public void onFailure(int code) {

				}
			});

			SocketCenter.getInstance().post(message);
		} else {
			AppUtils.shakeView(mEditText);
		}

		if (AppUtils.isNetworkConnected()) {
			mEditText.setText("");
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.dv);
	}

	@Override
	public void onEvent(Event event) {
		// Payload cases check the payload's type before casting, so an event with the right number
		// but another payload is ignored.
		switch (event.getType()) {
			// 关注房间成功
			case 1100: {
				Result result = event.getResult();
				if (result != null && result.isSuccess()) {
					isFollow = true;
					refreshGroupInfo();
				}
			}
			break;

			// 取消关注房间成功
			case 1101: {
				Result result = event.getResult();
				if (result != null && result.isSuccess()) {
					isFollow = false;
					refreshGroupInfo();
				}
			}
			break;

			// 共享歌曲弹窗通知
			case 2000: {
				Logger.warn("收到分享歌曲成功消息了");
				Object obj = event.getPayload();
				if (obj != null && obj instanceof Songs) {
					Songs songs = (Songs) obj;
					showShareSuccessPop(songs);
				}
			}
			break;

			// 房间名修改
			case 2002: {
				Object obj = event.getPayload();
				if (obj != null && obj instanceof Group) {
					Group groupResult = (Group) obj;
					if (!TextUtils.isEmpty(groupResult.groupName)) {
						group.groupName = groupResult.groupName;
						mTitle.setText(group.groupName);
					}
				}
			}
			break;

			// 收到关闭房间的消息
			case 2004: {
				Logger.log(getTagName(), "关闭房间");
				finish();
			}
			break;

			// Shows the share dialog for the song carried in the payload.
			case 2006: {
				Object obj = event.getPayload();
				if (obj != null && obj instanceof Song) {
					Song song = (Song) obj;
					showShareDialog(song);
				}
			}
			break;

			default:
				break;
		}
	}

	@Override
	public void showShareDialog(Song song) {
		// initClipSharePop is called before the pop is set up, as in onShareClick. The copy pop is
		// then bound to the song and shown at the bottom.
		initClipSharePop();
		H5CopyPop pop = new H5CopyPop(this, clipSharePop);
		clipSharePop.setup(pop);
		pop.bindSong(song);
		clipSharePop.showAtGravity(Gravity.BOTTOM);
		Logger.log(getTagName(), "showShareDialog");

	}

	public void insertMention(String nickname) {
		String original = mEditText.getText().toString();
		// Appends the mention with a trailing space and accepts it only if the whole text stays at
		// 80 characters or fewer; otherwise the call does nothing. Example: 70 characters plus an
		// 8-character nickname gives 70 + 1 + 8 + 1 = 80 and is accepted, while a 9-character
		// nickname gives 81 and is dropped.
		String mention = original + "@" + nickname + " ";//输入框内容
		if(mention.length()<=80){
			mEditText.setText(mention);
			if (mKeyboardLayout.isKeyboardShown() == false) {
				AppUtils.toggleKeyboard();
			}
			mEditText.requestFocus();
			// The cursor moves to the end so that further typing continues after the mention.
			mEditText.setSelection(mention.length());

			mentionPending = true;
			Logger.log("xxx", "AvatarLong");
			}
	}

	public void showWaitListPop() {
		MyWaitListPop pop = new MyWaitListPop(this, clipSharePop, groupId);
		clipSharePop.setup(pop);
		clipSharePop.showAtGravity(Gravity.BOTTOM);
	}

	public Group getGroup() {
		return group;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A queue passed in the intent is shown once the window is attached, after onCreate has
		// set up the views.
		Songs songs = (Songs)getIntent().getSerializableExtra("key_show_share_success_pop");
		if (songs != null) {
			showShareSuccessPop(songs);
		}
	}

	@OnClick(R.id.e0)
	void onBackClick() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open member panel, and only when none is showing does it leave the
		// screen.
		if (memberPop != null && memberPop.isShown()) {
			memberPop.hide();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The music chooser is started before this screen's own setup, which still runs, so going
		// back from the chooser lands in the room.
		goShareSong = getIntent().getBooleanExtra("key_go_share_song", false);
		if (goShareSong) {
			startActivity(new Intent(this, ChoseMusicActivity.class));
		}
		setContentView(R.layout.af);
		// Views must be bound before initViews, which uses every bound field.
		ButterKnife.bind(this);
		EventBus.getInstance().register(this);
		readIntent();
		// With no valid room id the error is logged and no views, loading or socket listeners are
		// set up. The event bus registration above still stands until onDestroy.
		if (groupId <= 0) {
			Logger.error(getTagName(), "groupId <= 0 !!!");
		} else {
			song = (Song) getIntent().getSerializableExtra("key_song");
			initialStep = getIntent().getIntExtra("key_step", -1);
			initialPraise = getIntent().getIntExtra("key_praise", -1);
			initViews();
			startLoading();
			registerSocketListeners();
		}
	}

	@Override
	protected void onDestroy() {
		// A newer room screen may already have joined another room; that one is left playing.
		if (GroupManager.getInstance().isInGroup(groupId)) {
			GroupManager.getInstance().leaveGroup(false);
			PlayService.stop();
		}
		EventBus.getInstance().unregister(this);
		if (animator != null && animator.isRunning()) {
			animator.cancel();
			animator = null;
		}
		// songArea exists only when onCreate received a valid id, hence the null check.
		if (songArea != null) {
			songArea.release();
		}
		SocketCenter.getInstance().unregister("connect_error", netListener);
		SocketCenter.getInstance().unregister("connect", netListener);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the room fields are re-read; the screen does not rejoin or rebuild for the new
		// intent.
		readIntent();
		Logger.log(getTagName(), "onNewIntent == " + groupId);
	}

	@OnClick(R.id.b6)
	void onTitleClick() {
		toggleMemberPop();
	}

	@OnClick(R.id.dz)
	void onTitleBarClick() {
		if (memberPop != null) {
			memberPop.hide();
		}
	}

	@OnClick(R.id.e1)
	void onSecondTitleClick() {
		toggleMemberPop();
	}

	@OnClick(R.id.e2)
	void onRightIconClick() {
		// A followed room opens its settings screen with the room id, and otherwise a follow
		// request is sent.
		if (isFollow) {
			Intent intent = new Intent(MusicRoom.this, GroupSetActivity.class);
			intent.putExtra("KEY_GROUP_ID", groupId);
			startActivity(intent);
		} else {
			FollowManager.subscribeFollowSocket(groupId);
		}
	}

	@OnClick(R.id.e3)
	void onShareClick() {

			initClipSharePop();
			SharePop pop = new SharePop(this, clipSharePop, groupId);
			clipSharePop.setup(pop);
			clipSharePop.show();
			// Opening the share pop removes the share tip.
			if (shareTip != null) {
				shareTip.remove();
			}

	}

	@OnClick(R.id.ec)
	void onSendClick() {
		sendMessage();
	}

	@OnClick(R.id.eb)
	void onWaitIconClick() {
		showWaitListPop();
	}

	@OnClick(R.id.ea)
	void playMusic() {
		// Builds a fixed two-song list and passes it, with the current room, to
		// GroupManager.showSongs; nothing here is taken from the room's own queue.
		List<Song> queues = new ArrayList<>();
		Song song1 = new Song();
		song1.md5= "ef508bce37e5e6a3ed190bed11f4e7be";
		song1.songToken = 1;
		song1.duration=60000;
		song1.artist = "王小明";
		song1.songName = "你好";
		song1.cover = "http://cache.music.example/music/1468818619028";
		song1.sourceLink = "http://cache.music.example/audio/5cb92f9d04901afe9282d9d3a520955e.mp3";
		queues.add(song1);

		Song song = new Song();
		song.md5= "1ebcba50a2081ae5160aeed081fb3be8";
		song.songToken = 4;
		song.duration=60000;
		song.cover = DefaultAvatars.URLS[3];
		song.sourceLink = "http://cache.music.example/audio/211ebcba50a2081ae5160aeed081fb3be8.m4a";
		song.artist = "日天";
		song.songName = "最炫名族风";
		queues.add(song);



		GroupManager.getInstance().showSongs(this, group, queues);
	}
}
