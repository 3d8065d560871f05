/*
 * Shows a user's profile as one RecyclerView list built from typed rows: a header (type 0), a
 * title and group card (1, 2), a title and row of two recommended groups (3, 4), a song grid (5),
 * and a title plus group detail rows (6, 7), with 8 reported as the load-more type. Each show
 * method calls removeByType for its own types, adds fresh ListItem rows to the shared items list,
 * runs sortItemsByType and then notifies. onCreateViewHolder lets the superclass try first and
 * builds holders only for the types it does not handle. onBindViewHolder then passes each holder
 * the data carried by its row. Clicks and the avatar's colour are sent out through
 * ProfileListener, and refreshFooter stops the header's pending work.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.callback.SimpleCallback;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.user.PhotoViewActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.IndentImageView;

import java.util.ArrayList;
import java.util.List;

public class UserProfileAdapter extends GroupListAdapter{

    /**
     * The most recently created header holder; refreshFooter uses it to release the avatar.
     */
    private UserHeadHolder headHolder;
    private ProfileListener listener;
    /**
     * Created with the no-argument Handler constructor, so posted work runs on the looper of the
     * thread that built the adapter.
     */
    private UiHandler uiHandler = new UiHandler();
    /**
     * Set by showUser and compared with the session user id when the avatar is clicked, to choose
     * between editing and viewing the photo.
     */
    private long userId;


    @Override
    public int getLoadMoreViewType() {
        // Kept apart from the row types 0 to 7 used below, so the load-more row cannot be mistaken
        // for a content row.
        return 8;
    }

    public UserProfileAdapter(Context context) {
        super(context);
    }
    public void setProfileListener(ProfileListener listener) {
        this.listener = listener;
    }

    public void showUser(User user){
        if(user != null){
            // Calls removeByType(0) before adding the new header, then stores userId before any
            // avatar click can read it.
            removeByType(0);
            userId = user.userId;

            // The header row carries the User itself; onBindViewHolder casts type-0 rows back to
            // ListItem<User>.
            ListItem<User> header = new ListItem<>();
            header.type = 0;
            header.data = user;
            items.add(header);
            sortItemsByType(items);
            notifyDataSetChanged();
        }
    }

    public void showGroup(Group group){
        if(group != null) {
            // Both the title row and the group row are removed first, because this method always
            // adds them back as a pair.
            removeByType(2);
            removeByType(1);

            // The title row has no data; type 1 is inflated from a fixed layout in
            // onCreateViewHolder.
            ListItem<String> title = new ListItem<>();
            title.type = 1;
            items.add(title);

            ListItem<Group> item = new ListItem<>();
            item.type = 2;
            item.data = group;
            items.add(item);

            sortItemsByType(items);
            // The row may be new or replaced, so the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    public void showSongs(List<Song> songs){
        // A null or empty list returns early, so any song row already shown stays in place.
        if(songs == null || songs.size() == 0)return;
        removeByType(5);
        ListItem<List<Song>> listItem = new ListItem<>();
        listItem.type = 5;
        listItem.data = songs;
        items.add(listItem);
        sortItemsByType(items);
        notifyDataSetChanged();
    }

    public void showRecommendGroups(List<Group> groups){
        // Null or empty input changes nothing; otherwise the title row (3) and the two-card row
        // (4) are replaced together.
        if(groups != null && groups.size()!= 0) {
            removeByType(4);
            removeByType(3);

            ListItem<String> listItem = new ListItem<>();
            listItem.type = 3;
            items.add(listItem);

            // The whole list goes into one row, but GroupRowHolder shows at most the first two
            // groups.
            ListItem<List<Group>> item = new ListItem<>();
            item.type = 4;
            item.data = groups;
            items.add(item);
            sortItemsByType(items);

            notifyDataSetChanged();
        }
    }

    public interface ProfileListener {
        void onMoreClick();

        void onEditClick();

        void onBackgroundColor(int color);
    }

    /**
     * Turns each group into a type-7 detail row and hands the batch to setData together with the
     * total. It does not remove, sort or notify here.
     */
    public void appendGroups(List<Group> groups, int total){
        if(groups == null || groups.size() == 0)return;
        List<ListItem> items = new ArrayList<>();

        for(Group group : groups){
            ListItem<Group> item = new ListItem<>();
            item.type = 7;
            item.data = group;
            items.add(item);
        }
        setData(items, total);
    }

    /**
     * Removes the detail rows (7) and their title (6), then adds a fresh title to the adapter's
     * items field. The local list declared next hides that field, so the group rows go only
     * through setDataInRange at the given index.
     */
    public void appendGroupsWithFooter(List<Group> groups, int index, int total){
        if(groups == null || groups.size() == 0)return;
        removeByType(7);
        removeByType(6);
        ListItem<String> listItem = new ListItem<>();
        listItem.type = 6;
        items.add(listItem);
        List<ListItem> items = new ArrayList<>();

        for(Group group : groups){
            ListItem<Group> item = new ListItem<>();
            item.type = 7;
            item.data = group;
            items.add(item);
        }
        // Passing NO_INDEX and false lets setDataInRange place the rows, with no separate sort or
        // notify in this method.
        setDataInRange(items, index, total, LoadMoreAdapter.NO_INDEX, false);
    }

    @Override
    protected int getGroupItem2ViewType() {
        // Tells the superclass that type-2 rows are its group card layout; this adapter creates no
        // holder for type 2 itself.
        return 2;
    }

    @Override
    protected int getGroupDetailViewType() {
        return 7;
    }

    @Override
    public void refreshFooter() {
        // After the superclass work, the header's avatar is released and queued colour updates are
        // dropped.
        super.refreshFooter();
        if(headHolder != null){
            headHolder.releaseHead();
        }
    }

    @Override
    public void onDataChanged() {
        // Re-sorts whenever the superclass reports a change, so rows added through setData keep
        // their type order.
        sortItemsByType(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast of items.get(position) relies on each view type carrying a matching data type:
        // 0 a User, 5 a song list, 4 a group list.
        super.onBindViewHolder(holder, position);
        if(holder instanceof UserHeadHolder){
            ListItem<User> listItem = items.get(position);
            ((UserHeadHolder) holder).bindHead(listItem.data);
        }else if(holder instanceof SongsHolder){
            ListItem<List<Song>> listItem = items.get(position);
            ((SongsHolder) holder).bindSongs(listItem.data);
        }else if(holder instanceof GroupRowHolder){
            ListItem<List<Group>> listItem = items.get(position);
            ((GroupRowHolder) holder).bindGroups(listItem.data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view = super.onCreateViewHolder(parent, viewType);
        // A non-null holder from the superclass means it handled this view type, such as 2, 7 or
        // 8.
        if(view != null)  return view;
        if(viewType == 0){
            View header = inflater.inflate(R.layout.bp, parent, false);
            // Saved in a field so refreshFooter can later release this header.
            headHolder = new UserHeadHolder(header);
            view = headHolder;
        }else if(viewType == 5){
            View row = inflater.inflate(R.layout.bk, parent, false);
            view = new SongsHolder(row);
        }else if(viewType == 4) {
            View lines = inflater.inflate(R.layout.e1, parent, false);
            view = new GroupRowHolder(lines);
        }else if(viewType == 1){
            View introduction = inflater.inflate(R.layout.cu, parent, false);
            // Types 1, 3 and 6 are fixed layouts with nothing to bind, so a plain EmptyHolder is
            // enough. Any view type not matched here returns null.
            view = new LoadMoreAdapter.EmptyHolder(introduction);
        }else if(viewType == 3){
            View introduction = inflater.inflate(R.layout.ba, parent, false);
            view = new LoadMoreAdapter.EmptyHolder(introduction);
        }else if(viewType == 6){
            View top = inflater.inflate(R.layout.c8, parent, false);
            view = new LoadMoreAdapter.EmptyHolder(top);
        }
        return view;
    }

    /**
     * Empty subclass used only to post colour updates and to clear them in one call.
     */
    private static class UiHandler extends Handler {
    }

    private class UserHeadHolder extends RecyclerView.ViewHolder{
        /**
         * Shadows the itemView field inherited from RecyclerView.ViewHolder; bindHead sets its tag
         * on this field.
         */
        public View itemView;
        public IndentImageView avatarView;
        public TextView nameView, signatureView, addressView;
        public ImageView genderView, backgroundView;
        public UserHeadHolder(View itemView) {
            super(itemView);
            Logger.warn("create ItemHead");

            this.itemView = itemView;
            avatarView = (IndentImageView) itemView.findViewById(R.id.dq);
            nameView = (TextView) itemView.findViewById(R.id.ds);
            signatureView = (TextView) itemView.findViewById(R.id.dw);
            backgroundView = (ImageView) itemView.findViewById(R.id.h4);
            genderView = (ImageView) itemView.findViewById(R.id.du);
            addressView = (TextView) itemView.findViewById(R.id.h6);

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The user's own profile opens editing through the listener. Any other profile
                    // opens the full photo, using the User that bindHead set as the avatar's tag.
                    if(userId == UserSession.getInstance().getUserId()) {
                        if(listener != null) {
                            listener.onEditClick();
                        }
                    }else{
                        User user = (User)v.getTag();
                        // Before the first bind the tag is null, so a click does nothing.
                        if(user != null) {
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            intent.putExtra("pic_url", user.picUrl);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // When the avatar image finishes, its background colour is read and applied inside a
            // Runnable posted to uiHandler. The same colour is also passed to the listener, for
            // example so the page can match it.
            avatarView.setObserver(new SimpleCallback() {
                @Override
                public void onDone() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int color = avatarView.getBackgroundColor();
                            Logger.warn("color => "+ color);
                            backgroundView.setBackgroundColor(color);
                            if(listener != null){
                                listener.onBackgroundColor(color);
                            }
                        }
                    });

                }
            });
        }

        public void releaseHead(){
            if(avatarView != null){
                avatarView.release();
            }
            // removeCallbacksAndMessages(null) drops every pending Runnable, so a colour update
            // queued by the avatar observer does not run after release.
            if(uiHandler != null){
                uiHandler.removeCallbacksAndMessages(null);
            }
        }

        public void bindHead(User user){
            // A null user leaves the header showing whatever it held before.
            if(user == null)return ;
            Logger.warn("refreshData ItemHead");

            itemView.setTag(user);
            signatureView.setText(user.signature);
            nameView.setText(user.nickName);
            // Only gender 1 gets the f1 icon; every other value, including 0, shows e8.
            if(user.gender == 1){
                genderView.setImageResource(R.drawable.f1);
            }else{
                genderView.setImageResource(R.drawable.e8);
            }
            // With no virtualAddr the address text is left unchanged. Otherwise road and num fill
            // the format string, with num first turned into a String, for example 12 becomes "12".
            if(user.virtualAddr != null){
                addressView.setText(context.getString(R.string.ch,
                        user.virtualAddr.road, ""+ user.virtualAddr.num));
            }
            // The avatar is requested at 100dp square, converted to pixels by dpToPx.
            PicassoUtil.loadIconImage(context, avatarView, user.picUrl, AppUtils.dpToPx(100), AppUtils.dpToPx(100));
            // Tagged after loading so the click handler can read picUrl from the bound User.
            avatarView.setTag(user);
        }

    }

    private class GroupRowHolder extends RecyclerView.ViewHolder{
        public View rootView, rootTwo;
        public ImageView avatarOne, avatarTwo;
        public TextView nameOne, followOne, styleOne;
        public TextView nameTwo, followTwo, styleTwo;
        public GroupRowHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.kt);
            // Each card opens the group stored in its own tag; the instanceof check skips clicks
            // made before bindGroups has run.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag != null && tag instanceof Group){
                        AppUtils.openGroup(context, (Group)tag);
                    }
                }
            });
            avatarOne = (ImageView) itemView.findViewById(R.id.gm);
            followOne = (TextView) itemView.findViewById(R.id.m9);
            styleOne = (TextView) itemView.findViewById(R.id.kv);
            nameOne = (TextView) itemView.findViewById(R.id.kw);

            rootTwo = itemView.findViewById(R.id.kx);
            rootTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag != null && tag instanceof Group){
                        AppUtils.openGroup(context, (Group)tag);
                    }
                }
            });
            avatarTwo = (ImageView) itemView.findViewById(R.id.gy);
            followTwo = (TextView) itemView.findViewById(R.id.m_);
            styleTwo = (TextView) itemView.findViewById(R.id.kz);
            nameTwo = (TextView) itemView.findViewById(R.id.l0);
        }

        /**
         * Fills up to two cards from the first two groups and ignores any further entries. An
         * empty list hides both cards, and a one-item list hides only the second, using INVISIBLE
         * so the row keeps its height.
         */
        public void bindGroups(List<Group> groups){
            if(groups == null)return ;
            if(groups.size() > 0){
                Group one = groups.get(0);
                rootView.setTag(one);
                PicassoUtil.loadPlaceholderImage(context, avatarOne, one.picUrl, AppUtils.dpToPx(159));
                followOne.setText(context.getString(R.string.d_, ""+ one.followCount));
                styleOne.setText(one.style);
                nameOne.setText(one.groupName);
            }else{
                rootView.setVisibility(View.INVISIBLE);
            }

            if(groups.size() > 1){
                Group two = groups.get(1);
                rootTwo.setTag(two);
                PicassoUtil.loadPlaceholderImage(context, avatarTwo, two.picUrl, AppUtils.dpToPx(159));
                followTwo.setText(context.getString(R.string.d_, ""+ two.followCount));
                styleTwo.setText(two.style);
                nameTwo.setText(two.groupName);
            }else{
                rootTwo.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class SongsHolder extends RecyclerView.ViewHolder{

        private SongAdapter songAdapter;
        private RecyclerView songList;
        private View emptyView;

        public SongsHolder(View itemView) {
            super(itemView);
            songList = (RecyclerView) itemView.findViewById(R.id.gq);
            emptyView = itemView.findViewById(R.id.gr);
            // Starts hidden; bindSongs switches between this view and the grid.
            emptyView.setVisibility(View.GONE);
            songAdapter = new SongAdapter();

            // A three-column grid: the five songs plus the "more" tile from setSongs fill exactly
            // two rows.
            songList.setLayoutManager(new GridLayoutManager(context, 3));
            songList.setHasFixedSize(true);
            songList.setAdapter(songAdapter);

        }

        public void bindSongs(List<Song> songs){
            if(songs == null || songs.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
                songList.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.GONE);
                songList.setVisibility(View.VISIBLE);
                songAdapter.setSongs(songs);
            }
        }

        private class SongAdapter extends RecyclerView.Adapter{

            private List<Song> songs = new ArrayList<>();

            public SongAdapter() {
            }

            public SongHolder createSongHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.bj, parent, false);
                return new SongHolder(view);
            }

            public void bindSongHolder(SongHolder holder, int position) {
                Song song = songs.get(position);
                holder.bindSong(song);
            }

            public void setSongs(List<Song> songs){
                // A null or empty list returns before clear(), so the songs already shown remain.
                if(songs == null || songs.size() == 0)return ;
                this.songs.clear();
                int size = songs.size();
                // Keep at most five songs; a trailing null entry becomes the "more" tile
                if(size > 5){
                    // Worked example: 8 songs gives difference 3. All 8 are copied, the last 3 are
                    // removed one by one, leaving 5, and then the null "more" tile is added, for 6
                    // entries. With exactly 5 songs no tile is added.
                    int difference = size - 5;
                    this.songs.addAll(songs);
                    for(int i = 0; i < difference; i++){
                        this.songs.remove(this.songs.size() - 1);
                    }
                    this.songs.add(null);
                }else{
                    this.songs.addAll(songs);
                }
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                return songs.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast holds because onCreateViewHolder always returns a SongHolder.
                bindSongHolder((SongHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                return createSongHolder(parent, viewType);
            }

            class SongHolder extends RecyclerView.ViewHolder{
                private ImageView coverView;
                private TextView titleView;
                private TextView artistView;
                private View rootView, moreView;
                public SongHolder(View itemView) {
                    super(itemView);
                    this.rootView = itemView;
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = v.getTag();
                            // A song tile opens its detail by songToken. The null-tagged "more"
                            // tile falls through to onMoreClick. With no listener set, neither
                            // kind of tile reacts.
                            if(tag != null && tag instanceof Song && listener != null){
                                AppUtils.openSongDetail(context, ((Song) tag).songToken);
                            }else if(listener != null){
                                listener.onMoreClick();
                            }
                        }
                    });
                    coverView = (ImageView)itemView.findViewById(R.id.gm);
                    titleView = (TextView)itemView.findViewById(R.id.go);
                    artistView = (TextView)itemView.findViewById(R.id.gp);
                    moreView = itemView.findViewById(R.id.gn);
                }

                public void bindSong(Song song){
                    // The null entry added by setSongs becomes the "more" tile: the tag is cleared
                    // so clicks reach onMoreClick, and the title and artist are hidden.
                    if(song == null){
                        rootView.setTag(null);
                        titleView.setVisibility(View.GONE);
                        artistView.setVisibility(View.GONE);
                        moreView.setVisibility(View.VISIBLE);
                    }else{
                        rootView.setTag(song);
                        // The cover is loaded only for real songs, at 80dp square.
                        PicassoUtil.loadPlaceholderImage(context, coverView, song.cover, AppUtils.dpToPx(80), AppUtils.dpToPx(80));
                        titleView.setVisibility(View.VISIBLE);
                        artistView.setVisibility(View.VISIBLE);
                        moreView.setVisibility(View.GONE);
                        titleView.setText(song.songName);
                        artistView.setText(song.artist);
                        moreView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }


}
