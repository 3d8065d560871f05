/*
 * Shows a paged list of songs shared in a group, one row per Song with cover, sharer, name,
 * artist, two counts and how long ago it was shared. onCreateViewHolder lets the base adapter
 * build its own view types and inflates a song row otherwise. onBindViewHolder hands the item's
 * Song and position to the holder's bind. The row's Song is kept as its view tag, so tapping the
 * row passes it to itemClickListener, while tapping the poster opens the song's detail page.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

public class GroupShareHistoryAdapter extends LoadMoreAdapter<ListItem<Song>> {


    public GroupShareHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLoadMoreViewType() {
        return 1;
    }

    @Override
    public int getDataOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return AppEnvironment.defaultPageSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ListItem<Song> item = items.get(position);
            if (item != null) {
                ((ViewHolder) holder).bind(item.data, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null result from the base class means the view type is not one it builds, so a song
        // row is inflated.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            final View view = inflater.inflate(R.layout.ch, parent, false);
            holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The tag is the Song set in bind, or null for a row bound without data,
                        // so the listener can receive null.
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }
        return holder;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ik)
        public ImageView poster;
        @Bind(R.id.iv)
        public TextView who;
        @Bind(R.id.il)
        public TextView musicName;
        @Bind(R.id.ho)
        public TextView musicArtist;
        @Bind(R.id.fh)
        TextView mPraiseNum;
        @Bind(R.id.fj)
        TextView mStepNum;
        @Bind(R.id.hw)
        public TextView shareTime;
        private View itemView;
        /**
         * Holds 20 dp converted to pixels once per holder; it is used for both sides and, on the
         * final row, the bottom.
         */
        private int horizontalPadding;
        /**
         * Remembered for onPosterClick, which runs after bind and needs the row's current song.
         */
        private Song song;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            itemView = v;

            horizontalPadding = AppUtils.dpToPx(20);
        }

        public void bind(Song song, int position) {

            // the last item gets bottom padding once there is nothing more to load
            if (!hasMore && position == getItemCount() - 1) {
                itemView.setPadding(horizontalPadding, 0, horizontalPadding, horizontalPadding);
            } else {
                itemView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }

            this.song = song;
            // A null song clears the tag and every field, so a recycled row shows no stale data.
            if (song == null) {
                itemView.setTag(null);
                PicassoUtil.loadPlaceholderImage(context, poster, null, AppUtils.dpToPx(70), AppUtils.dpToPx(70));
                who.setText("");
                musicName.setText("");
                musicArtist.setText("");
                mPraiseNum.setText("");
                mStepNum.setText("");
                shareTime.setText("");
            } else {
                itemView.setTag(song);
                PicassoUtil.loadPlaceholderImage(context, poster, song.cover, AppUtils.dpToPx(70), AppUtils.dpToPx(70));
                // Spaces pad the sharer name on both sides.
                who.setText(" " + song.sharerName + " ");
                musicName.setText(song.songName);
                musicArtist.setText(song.artist);
                // Appending "" turns the counts into text.
                mPraiseNum.setText(song.praiseNum + "");
                mStepNum.setText(song.weakNum + "");
                shareTime.setText(AppUtils.formatTimeAgo(song.shareTime));
            }
        }

        @OnClick(R.id.ik)
        void onPosterClick() {
            // A songToken of 0 counts as no song, so no detail page opens.
            if (song != null && song.songToken != 0) {
                AppUtils.openSongDetail(context, song.songToken);
            }
        }
    }
}
