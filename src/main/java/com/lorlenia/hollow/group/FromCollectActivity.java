/*
 * Lists the current user's collected songs page by page in a selectable list and lets the user
 * send a chosen set to the current group or play a single song there. onCreate binds the views,
 * creates the progress dialog and calls initViews, which attaches the adapter's click, selection
 * and load-more listeners and then requests page 0. Every page goes through loadSongs, whose
 * callback either adds to the adapter or fills it for the first time and switches the empty state.
 * The latest selection reported by the adapter is kept in songs for onShare, and finish returns
 * the adapter's item count to the caller.
 */
package com.lorlenia.hollow.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.adapter.FromCollectAdapter;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.callback.OnItemClickListener;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FromCollectActivity extends BaseTitleActivity {

    @Bind(R.id.d1)
    TextView mSelectTip;
    @Bind(R.id.c8)
    RecyclerView mRecyclerView;
    @Bind(R.id.d2)
    Button mShareBtn;
    @Bind(R.id.d3)
    TextView mNoData;

    private FromCollectAdapter adapter;
    /**
     * Most recent selection handed over by the adapter; it stays null until the first selection
     * change, and onShare treats null the same as an empty list.
     */
    private List<Song> songs;


    /**
     * Requests one page of the user's collections. loadingMore is true when the adapter's
     * load-more listener asks for a further page and false for the first page; only the first-page
     * path hides the progress dialog and switches between list and no-data view.
     */
    private void loadSongs(int page, int limit, final boolean loadingMore) {
        RetrofitManager.getInstance().fetchUserCollections(getTagName(), UserSession.getInstance().getUserId(), page, limit, new ResultCallback<ResponseLoadMore<Song>>() {
            @Override
            public void onSuccess(ResponseLoadMore<Song> message) {

                int totalNum = message.total;
                List<Song> list = message.items;

                // Each song is wrapped in a SelectableSong inside a ListItem of type 0; a null
                // items list gives an empty page instead of an exception.
                List<ListItem<FromCollectAdapter.SelectableSong>> items = new ArrayList<>();

                if (list != null) {
                    for (Song song : list) {
                        FromCollectAdapter.SelectableSong selectableSong = new FromCollectAdapter.SelectableSong();
                        selectableSong.song = song;

                        ListItem<FromCollectAdapter.SelectableSong> item = new ListItem<>();
                        item.type = 0;
                        item.data = selectableSong;

                        items.add(item);
                    }
                }

                if (loadingMore) {
                    adapter.setData(items, totalNum);
                } else {
                    hideProgressDialog();
                    // An empty first page hides the selection tip as well as the list, leaving
                    // only the no-data view; a non-empty one passes its own size as the loaded
                    // count together with the server total.
                    if (items.size() > 0) {
                        adapter.setDataWithTotal(items, items.size(), totalNum);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    } else {
                        mSelectTip.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                // A failure only shows a toast and hides the dialog; rows already in the list stay
                // as they are.
                AppUtils.showShortToast("加载失败");
                hideProgressDialog();
            }
        });
    }

    private void initViews() {
        // The dialog is shown before the first request and hidden by loadSongs' first-page
        // callbacks, so initProgressDialog must have run first, as onCreate ensures.
        progressDialog.show();
        // The share button stays hidden until the adapter reports a selection.
        mShareBtn.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new FromCollectAdapter(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener<Song>() {
            @Override
            public void onItemClick(View view, Song song) {
                if (song != null) {
                    GroupManager.getInstance().playSongInGroup(FromCollectActivity.this, GroupManager.getInstance().getGroup(), song);
                }
            }
        });

        adapter.setSelectionListener(new FromCollectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<Song> ls) {
                if (ls != null) {
                    songs = ls;
                    int selectedNum = ls.size();

                    // The label is a format resource filled with the selected count, e.g. 3 for
                    // three chosen songs; a reported empty list still makes the button visible,
                    // showing 0.
                    String str = getString(R.string.et, selectedNum);
                    mShareBtn.setText(str);
                    if (!mShareBtn.isShown()) {
                        mShareBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int limit) {
                loadSongs(page, limit, true);
            }
        });
        loadFirstPage();
    }

    private void loadFirstPage() {
        loadSongs(0, AppEnvironment.defaultPageSize, false);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.dm);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The caller receives the adapter's item count under "key_num" with RESULT_OK.
        intent.putExtra("key_num", adapter.getItemCount());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        // Views must be bound before initViews uses them, and the progress dialog created before
        // initViews shows it.
        ButterKnife.bind(this);
        setTitle(getString(R.string.ao));
        initProgressDialog();
        initViews();
    }

    @OnClick(R.id.d2)
    void onShare() {
        // With nothing selected only a toast appears; otherwise the whole selected list is handed
        // to the current group.
        if (songs == null || songs.size() <= 0) {
            AppUtils.showShortToast("未选中任何歌曲哦！");
        } else {
            GroupManager.getInstance().showSongs(this, GroupManager.getInstance().getGroup(), songs);
        }
    }
}
