/*
 * Screen where the user picks a song from one of several sources: local files, a collection, share
 * history, a web search, external music apps, or a song taken from the clipboard. onCreate
 * registers for bus events and binds the views, then initViews styles the labels and starts an
 * async request for the share-history count. Counts for the local and collection pickers arrive
 * later through onActivityResult. onResume refreshes the clipboard song each time the screen
 * returns, and an event of type 2007 closes the screen.
 */
package com.lorlenia.hollow.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.base.ClipboardListenService;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.music.PlayService;
import com.lorlenia.hollow.network.ApiUrls;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.EnterEditText;

public class ChoseMusicActivity extends BaseTitleActivity implements EventBus.EventListener {

    @Bind(R.id.dc)
    TextView mLocalNum;
    @Bind(R.id.fk)
    TextView mCollectNum;
    @Bind(R.id.hc)
    TextView mFromLocalTxt;
    @Bind(R.id.he)
    TextView mFromCollectTxt;
    @Bind(R.id.hg)
    TextView mFromShareHistory;
    @Bind(R.id.hf)
    View mHistoryLayout;
    @Bind(R.id.hh)
    TextView mHistoryNum;
    @Bind(R.id.ef)
    EnterEditText mEditText;
    @Bind(R.id.ek)
    TextView mSongName;
    @Bind(R.id.eh)
    View mLinkLayout;
    @Bind(R.id.ee)
    View searchLayout;

    @Override
    protected String getPageName() {
        return getString(R.string.df);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        setContentView(R.layout.ah);
        // Must follow setContentView, because every bound id is looked up in the inflated layout,
        // and initViews relies on the fields already being set.
        ButterKnife.bind(this);
        setTitle(getString(R.string.ez));

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.hideKeyboard(mEditText);
        // Unregistering stops the bus from delivering events to this destroyed activity.
        EventBus.getInstance().unregister(this);
    }

    private void initViews() {
        // Count badges and the history row start hidden and appear only once a positive count
        // comes back from the server or a picker screen.
        mLocalNum.setVisibility(View.GONE);
        mCollectNum.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);

        // The config flag is read once here, so a change to it only shows after the screen is
        // recreated.
        if (UserSettings.getInstance().getConfig().isShowSearch) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }

        String text = getString(R.string.bq);
        // Span ranges are end-exclusive: indices 1 to 4 color three characters starting at the
        // second, so this string needs at least four characters or setSpan throws.
        SpannableString styledLocal = new SpannableString(text);
        //高亮颜色
        styledLocal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bb)),
                1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mFromLocalTxt.setText(styledLocal);

        text = getString(R.string.bp);
        // The collect and share labels use indices 1 to 6 and color five characters each, so both
        // strings need at least six characters.
        SpannableString styledCollect = new SpannableString(text);
        //高亮颜色
        styledCollect.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bb)),
                1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mFromCollectTxt.setText(styledCollect);

        text = getString(R.string.bs);
        SpannableString styledShare = new SpannableString(text);
        //高亮颜色
        styledShare.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bb)),
                1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mFromShareHistory.setText(styledShare);

        // Pressing enter in the box runs the same web search as the search button.
        mEditText.setEnterClickListener(new EnterEditText.EnterListener() {
            @Override
            public void onEnter(String value) {
                searchWeb(value);
            }
        });

        loadDefaultHistory();
    }

    private void loadDefaultHistory() {
        loadHistory(0, AppEnvironment.defaultPageSize);
    }

    /**
     * Called with lastId 0 for the first page; only result.total is used, to decide whether the
     * history row shows, and the returned songs are ignored.
     */
    private void loadHistory(int lastId, int pageSize) {
        RetrofitManager.getInstance().fetchUserShareHistory(getTagName(), lastId, pageSize, new ResultCallback<ResponseLoadMore<Song>>() {
            @Override
            public void onSuccess(ResponseLoadMore<Song> result) {
                int total = result.total;
                if (total > 0) {
                    mHistoryLayout.setVisibility(View.VISIBLE);
                    // Appending the empty string turns the int into text, so a total of 12 is
                    // passed to the format as "12".
                    mHistoryNum.setText(getString(R.string.cs, total + ""));
                } else {
                    mHistoryLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code) {
                // A failed request hides the row, the same as a zero total, and shows no error.
                mHistoryLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 2007:
                finish();
                break;
        }
    }

    public void searchWeb(String word) {
        // Null or empty input is ignored. Otherwise the word is URL-encoded, so "a b" is sent as
        // a%20b, and appended to the base URL for an in-app web view.
        if (!TextUtils.isEmpty(word)) {
            AppUtils.openWebView(this,
                    ApiUrls.baseUrl + "v1/html/serach?word=" + Uri.encode(word), "全网搜索");
        }
    }

    @OnClick(R.id.hd)
    void fromCollect() {
        // Request codes 10 and 11 are how onActivityResult tells the local and collection pickers
        // apart.
        startActivityForResult(new Intent(this, FromCollectActivity.class), 11);
    }

    @OnClick(R.id.hb)
    void fromLocal() {
        startActivityForResult(new Intent(this, FromLocalActivity.class), 10);
    }

    @OnClick(R.id.el)
    void fromNetNease() {
        // Falls back to a web page when launchApp reports that the app could not be started.
        if (!AppUtils.launchApp(this, "com.netease.cloudmusic")) {
            AppUtils.openInBrowser(this, "http://music.163.com/m/");
        }
    }

    @OnClick(R.id.ei)
    void fromOtherApps() {
        // Started without a result, so this source never updates a count on this screen.
        startActivity(new Intent(this, FromAppActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // A missing key_num extra counts as 0 and hides the badge; a result of 3 shows
                    // the badge formatted with "3". A cancelled picker leaves its badge unchanged.
                    int localNum = data.getIntExtra("key_num", 0);
                    if (localNum == 0) {
                        mLocalNum.setVisibility(View.GONE);
                    } else  {
                        mLocalNum.setVisibility(View.VISIBLE);
                        mLocalNum.setText(getString(R.string.cs, localNum + ""));
                    }
                    break;
                case 11:
                    int collectNum = data.getIntExtra("key_num", 0);
                    if (collectNum == 0) {
                        mCollectNum.setVisibility(View.GONE);
                    } else  {
                        mCollectNum.setVisibility(View.VISIBLE);
                        mCollectNum.setText(getString(R.string.cs, collectNum + ""));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.hf)
    void onHistoryClick() {
        startActivity(new Intent(this, MyShareHistoryActivity.class));
    }

    @OnClick(R.id.eg)
    void  onSearchClick() {
        searchWeb(mEditText.getText().toString());
    }

    private Song linkSong;
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a song copied in another app shows up on return; the value
        // is kept in linkSong for onLinkClick.
        linkSong = ClipboardListenService.getCurrentSong();
        if (linkSong != null) {
            mLinkLayout.setVisibility(View.VISIBLE);
            mSongName.setText(getString(R.string.cv, linkSong.songName, linkSong.artist));
        } else {
            mLinkLayout.setVisibility(View.GONE);
        }
        PlayService.requestFocus();
    }

    @OnClick(R.id.eh)
    void onLinkClick() {
        // Ignored while no clipboard song was found; otherwise the song plays in the group that
        // GroupManager currently holds.
        if (linkSong != null) {
            GroupManager.getInstance().playSongInGroup(this,
                    GroupManager.getInstance().getGroup(), linkSong);
        }
    }
}
