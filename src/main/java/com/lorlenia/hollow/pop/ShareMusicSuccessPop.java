/*
 * Full-screen popup listing songs: createView inflates and binds the RecyclerView, and setSongs
 * then installs a vertical list with a fresh SongAdapter and hands it the songs. Each row shows a
 * cover, title, artist and status label. The confirm button asks the PopupManager to dismiss.
 * setSongs relies on createView having run, because mRecyclerView is only set by binding.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareMusicSuccessPop implements PopContent {
    private Context context;
    private PopupManager listener;

    @Bind(R.id.c8)
    RecyclerView mRecyclerView;

    /**
     * Both arguments are kept as given; onConfirm dereferences the PopupManager, so it must be
     * non-null.
     */
    public ShareMusicSuccessPop(Context ctx, PopupManager l) {
        this.context = ctx;
        this.listener = l;
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dn, null);
        ButterKnife.bind(this, v);
        return v;
    }

    public void setSongs(List<Song> songs) {
        bindSongs(songs);
    }

    private void bindSongs(List<Song> songs) {
        // Each call builds a new layout manager and adapter, replacing any set by an earlier call
        // along with its songs.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize tells RecyclerView that item changes do not alter its own size, which
        // lets it skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(llm);

        SongAdapter adapter = new SongAdapter(context);
        mRecyclerView.setAdapter(adapter);

        // The adapter copies the list, so later edits to the caller's list are not seen; a null
        // list leaves the adapter empty.
        adapter.setSongs(songs);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getSize() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.i_;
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
        return true;
    }

    @OnClick(R.id.c9)
    void onConfirm() {
        listener.dismiss();
    }

    /**
     * Adapter over a private copy of the songs; every row uses one view type and one holder class.
     */
    private static class SongAdapter
            extends RecyclerView.Adapter {
        private List<Song> songs = new ArrayList<Song>();

        private LayoutInflater inflater;
        private Context context;

        public SongAdapter(Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateItemView is the only place holders are made, and it
            // returns SongViewHolder.
            onBindItemView((SongViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return onCreateItemView(viewGroup, i);
        }

        public SongViewHolder onCreateItemView(ViewGroup viewGroup, int i) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it; RecyclerView attaches it later.
            View itemView = inflater.inflate(R.layout.dm, viewGroup, false);
            return new SongViewHolder(itemView);
        }

        public void onBindItemView(SongViewHolder viewHolder, int i) {
            viewHolder.bind(songs.get(i));
        }

        public void setSongs(List<Song> songs) {
            // A null argument is ignored and keeps the current rows, while an empty list clears
            // them. notifyDataSetChanged redraws every row.
            if(songs != null) {
                this.songs.clear();
                this.songs.addAll(songs);
                notifyDataSetChanged();
            }
        }

        /**
         * Inner rather than static, so bind can use the adapter's context for image loading and
         * colours.
         */
        class SongViewHolder
                extends RecyclerView.ViewHolder {
            public CircleImageView cover;
            public TextView titleView;
            public TextView artistView;
            public TextView statusView;

            public SongViewHolder(View view) {
                super(view);

                // Views are looked up once per holder and reused each time the row is rebound.
                cover = (CircleImageView) view.findViewById(R.id.dq);
                titleView = (TextView) view.findViewById(R.id.il);
                artistView = (TextView) view.findViewById(R.id.ie);
                statusView = (TextView) view.findViewById(R.id.la);
            }

            public void bind(Song s) {
                // A null entry leaves whatever this recycled holder last displayed.
                if(s != null) {
                    // The cover is loaded at 50dp by 50dp, converted to pixels by AppUtils.dpToPx.
                    PicassoUtil.loadPlaceholderImage(context, cover, s.cover, AppUtils.dpToPx(50), AppUtils.dpToPx(50));
                    titleView.setText(s.songName);
                    artistView.setText(s.artist);

                    // Only statuses 1, 2 and 3 have a label. Any other value clears it.
                    switch (s.status) {
                        case 1:
                            statusView.setText(R.string.f2);
                            statusView.setTextColor(context.getResources().getColor(R.color.at));
                            break;
                        case 2:
                            statusView.setText(R.string.ew);
                            statusView.setTextColor(context.getResources().getColor(R.color.b_));
                            break;
                        case 3:
                            statusView.setText(R.string.e6);
                            statusView.setTextColor(context.getResources().getColor(R.color.aj));
                            break;
                        default:
                            statusView.setText("");
                            break;
                    }
                }
            }
        }
    }
}
