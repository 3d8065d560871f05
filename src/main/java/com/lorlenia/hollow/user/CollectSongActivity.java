/*
 * Shows a user's collected songs as a vertical list in which each row holds up to three songs.
 * onCreate binds the views, reads the user id from the launching intent and wires the adapter, and
 * initViews fetches the first page of 21. Later pages are requested by the adapter through its
 * load-more listener. Both paths go through loadSongs, which groups the fetched songs into
 * three-song ListItem rows and either replaces or appends the adapter's data. Each row's view
 * holder stores a song on each visible cell as a tag, so tapping a cell opens that song's detail
 * screen.
 */
package com.lorlenia.hollow.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectSongActivity extends BaseTitleActivity {
    @Bind(R.id.c8)
    RecyclerView mRecyclerView;
    private CollectSongAdapter adapter;
    /**
     * Set once in onCreate and reused by the load-more callback for every later page.
     */
    private long userId;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        // Must run after setContentView so that mRecyclerView exists before it is configured
        // below.
        ButterKnife.bind(this);
        setTitle("Hollow·音乐");
        // Falls back to the signed-in user's id from UserSession when the intent carries no
        // user_id extra.
        userId = getIntent().getLongExtra("user_id", UserSession.getInstance().getUserId());

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayout);
        adapter = new CollectSongAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The adapter calls back with the offset and page size of the next page; passing more=true
        // makes loadSongs append rather than replace.
        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int pageSize) {
                loadSongs(offset, pageSize, userId, true);
            }
        });
        initViews();
    }

    /**
     * Fetches one page of the user's collected songs through RetrofitManager and hands the result
     * to the adapter. more selects appendData for follow-up pages and setDataWithTotal for the
     * first load.
     */
    private void loadSongs(int offset, int pageSize, long userId, final boolean more) {
        RetrofitManager.getInstance().fetchUserCollections(getTagName(), userId, offset, pageSize, new ResultCallback<ResponseLoadMore<Song>>() {
            @Override
            public void onSuccess(ResponseLoadMore<Song> result) {
                // count is the number of songs received, not the number of rows, and total comes
                // from the response; both are passed to the adapter along with the rows.
                int count = 0;
                int total = result.total;
                List<Song> response = result.items;
                List<ListItem> rows = new ArrayList<>();
                // A null items list still reaches the adapter, with no rows and a count of 0.
                if (response != null) {
                    count = response.size();
                    // group songs into rows of three
                    List<Song> songs = null;
                    for (int i = 0; i < response.size(); i++) {
                        // A new row starts at every third song, so 7 songs become rows of 3, 3 and
                        // 1. Each row holds a reference to its list, so later adds fill the most
                        // recent row.
                        if (i % 3 == 0) {
                            songs = new ArrayList<>(3);
                            ListItem rowItem = new ListItem<List<Song>>();
                            // Type 0 marks a song row and must differ from the load-more view type
                            // 1 returned by the adapter.
                            rowItem.type = 0;
                            rowItem.data = songs;
                            rows.add(rowItem);
                        }
                        if (songs != null) {
                            songs.add(response.get(i));
                        }
                    }
                }
                if (more) {
                    adapter.appendData(rows, count, total);
                } else {
                    adapter.setDataWithTotal(rows, count, total);
                }
            }

            @Override
            public void onFailure(int msg) {
                // Failure only dismisses the progress dialog and leaves the adapter's data as it
                // was.
                hideProgressDialog();
            }
        });
    }

    /**
     * Does nothing for a null song; otherwise opens the detail screen using the song's songToken.
     */
    private void openSong(Song song){
        if(song != null) {
            AppUtils.openSongDetail(CollectSongActivity.this, song.songToken);
        }
    }

    /**
     * Loads pages through LoadMoreAdapter and renders each ListItem, whose data is a list of up to
     * three songs, as one row of three cells.
     */
    class CollectSongAdapter extends LoadMoreAdapter<ListItem> {

        public CollectSongAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataOffset() {
            return 0;
        }

        @Override
        public int getPageSize() {
            // 21 songs fill seven full rows. initViews requests its first page with the same 21,
            // so the two values should stay equal.
            return 21;
        }

        @Override
        public int getLoadMoreViewType() {
            // Differs from the row type 0 set in loadSongs, so rows and the load-more view can be
            // told apart.
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base class binds its own views first. Only song rows are bound here, using the
            // base adapter's items at this position.
            super.onBindViewHolder(holder, position);
            if (holder instanceof SongRowViewHolder) {
                SongRowViewHolder viewHolder = (SongRowViewHolder) holder;
                ListItem row = items.get(position);
                viewHolder.bindRow(row);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A null result from the base class means it does not handle this type, so a song row
            // layout is inflated.
            RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            if (viewHolder == null) {
                View rootView = inflater.inflate(R.layout.bl, parent, false);
                viewHolder = new SongRowViewHolder(rootView);
            }
            return viewHolder;
        }

        /**
         * Holds the three cells of one row. Each cell's tag holds the song bound to it, and the
         * click listeners read that tag back.
         */
        public class SongRowViewHolder extends RecyclerView.ViewHolder {
            private View cell1;
            private ImageView cover1;
            private TextView title1;
            private TextView artist1;

            private View cell2;
            private ImageView cover2;
            private TextView title2;
            private TextView artist2;

            private View cell3;
            private ImageView cover3;
            private TextView title3;
            private TextView artist3;

            public SongRowViewHolder(View itemView) {
                super(itemView);
                cell1 = itemView.findViewById(R.id.aa);
                cover1 = (ImageView) itemView.findViewById(R.id.gm);
                title1 = (TextView) itemView.findViewById(R.id.go);
                artist1 = (TextView) itemView.findViewById(R.id.gp);

                cell2 = itemView.findViewById(R.id.ap);
                cover2 = (ImageView) itemView.findViewById(R.id.gu);
                title2 = (TextView) itemView.findViewById(R.id.gv);
                artist2 = (TextView) itemView.findViewById(R.id.gw);

                cell3 = itemView.findViewById(R.id.ab);
                cover3 = (ImageView) itemView.findViewById(R.id.gy);
                title3 = (TextView) itemView.findViewById(R.id.gz);
                artist3 = (TextView) itemView.findViewById(R.id.h0);
                // Listeners are set once per holder and read the tag at click time, so they stay
                // correct when the holder is recycled for another row.
                cell1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if(tag != null && tag instanceof Song) {
                            openSong((Song) tag);
                        }
                    }
                });
                cell2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        openSong((Song) tag);
                    }
                });
                cell3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        openSong((Song) tag);
                    }
                });
            }

            /**
             * Stores the song on the cell for its click listener, loads the cover at 60 by 60 dp
             * with a placeholder, then fills in the title and artist.
             */
            private void bindSong(Song song, View cell, ImageView cover, TextView title, TextView artist) {
                cell.setTag(song);
                PicassoUtil.loadPlaceholderImage(CollectSongActivity.this, cover, song.cover,
                        AppUtils.dpToPx(60), AppUtils.dpToPx(60));
                title.setText(song.songName);
                artist.setText(song.artist);
            }

            public void bindRow(ListItem rowItem) {
                // Returns without touching the views when the row or its data is null.
                if (rowItem == null || rowItem.data == null) {
                    return;
                }
                List<Song> rowSongs = (List<Song>) rowItem.data;
                // Visibility is reset on every bind because holders are recycled. For example, a
                // 1-song last row hides cells 2 and 3, which an earlier full row left visible.
                // INVISIBLE keeps the empty cells' space, so the filled cells stay in their
                // columns.
                switch (rowSongs.size()) {
                    case 0:
                        cell1.setVisibility(View.INVISIBLE);
                        cell2.setVisibility(View.INVISIBLE);
                        cell3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        cell1.setVisibility(View.VISIBLE);
                        cell2.setVisibility(View.INVISIBLE);
                        cell3.setVisibility(View.INVISIBLE);
                        bindSong(rowSongs.get(0), cell1, cover1, title1, artist1);
                        break;
                    case 2:
                        cell1.setVisibility(View.VISIBLE);
                        cell2.setVisibility(View.VISIBLE);
                        cell3.setVisibility(View.INVISIBLE);
                        bindSong(rowSongs.get(0), cell1, cover1, title1, artist1);
                        bindSong(rowSongs.get(1), cell2, cover2, title2, artist2);
                        break;
                    case 3:
                        cell1.setVisibility(View.VISIBLE);
                        cell2.setVisibility(View.VISIBLE);
                        cell3.setVisibility(View.VISIBLE);
                        bindSong(rowSongs.get(0), cell1, cover1, title1, artist1);
                        bindSong(rowSongs.get(1), cell2, cover2, title2, artist2);
                        bindSong(rowSongs.get(2), cell3, cover3, title3, artist3);
                        break;
                }
            }
        }
    }

    private void initViews() {
        // Loads the first page from offset 0 and replaces the adapter's data.
        loadSongs(0, 21, userId, false);
    }
}
