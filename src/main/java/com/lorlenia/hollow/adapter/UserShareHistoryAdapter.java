/*
 * Pages songs into a list. Type-0 ListItems holding a Song become rows with a title line, a
 * relative share time and a divider, while type 1 marks the load-more footer. Paging starts at
 * offset 0 and requests the app's default page size. A row click passes that row's Song, stored as
 * the view's tag, to the item click listener.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;

public class UserShareHistoryAdapter extends LoadMoreAdapter<ListItem> {

    public UserShareHistoryAdapter(Context context) {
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
    public int getItemViewType(int i) {
        int type = super.getItemViewType(i);
        // -1 from the base marks a data row, whose view type then comes from its ListItem.
        if (type == -1) {
            type = items.get(i).type;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        // This ViewHolder is the inner row holder, not LoadMoreAdapter's footer holder, so the
        // footer position never reaches items.get(i).
        if (viewHolder instanceof ViewHolder) {
            ListItem li = items.get(i);
            if (li != null) {
                // The last data row hides its divider. With 5 items, position 4 gets isLast.
                boolean isLast = (i == items.size() - 1);
                ((ViewHolder) viewHolder).bind((Song) li.data, isLast);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        if (holder != null) {
            return holder;
        }
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.e5, viewGroup, false);
            // itemClickListener is used without a null check, so it must be set before any row can
            // be clicked. The tag passed on is the Song that bind stored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, view.getTag());
                }
            });
            holder = new ViewHolder(view);
        }
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.mg)
        TextView title;
        @Bind(R.id.hw)
        TextView time;
        @Bind(R.id.jz)
        View indexLine;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

        public void bind(Song song, boolean lastItem) {
            if (song == null) {
                return;
            }
            rootView.setTag(song);
            // An empty name or artist is replaced inside the Song object itself, so the substitute
            // text stays in the item after this bind.
            if (TextUtils.isEmpty(song.songName)) {
                song.songName = context.getString(R.string.fo);
            }
            if (TextUtils.isEmpty(song.artist)) {
                song.artist = context.getString(R.string.fo);
            }
            title.setText(context.getString(R.string.cv, song.songName, song.artist));
            time.setText(AppUtils.formatTimeAgo(song.shareTime));
            // Reset to visible first because a recycled holder may have been the last row before.
            indexLine.setVisibility(View.VISIBLE);
            if (lastItem) {
                indexLine.setVisibility(View.GONE);
            }
        }
    }
}
