/*
 * Lists the groups a song can go to. When super yields no holder, it builds rows for view types 0
 * to 3: a song row, the current group, a create-group entry and a placeholder. onDataChanged sorts
 * items by type before each redraw, so rows appear in ascending type order. The song row's
 * checkbox writes directShare, and each group click then either passes the group to the
 * presenter's collectAndShare or asks GroupManager to play the song in a group. Paging starts at
 * offset 0 with the app's default page size and uses view type 5 for the load-more row.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.group.CreateGroupActivity;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.socket.ShareMusicToGroupPresenter;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

public class ShareMusicToGroupAdapter extends GroupListAdapter {

    private ShareMusicToGroupPresenter groupHelper;
    private Song music;
    /**
     * Read by every click path in this file. It starts true and changes only when the song row's
     * checkbox changes state.
     */
    private boolean directShare = true;

    public ShareMusicToGroupAdapter(final Context context, Song song) {
        super(context);
        // The presenter receives this adapter and the song, and group clicks go to it while
        // directShare is true.
        groupHelper = new ShareMusicToGroupPresenter(context, this, song);
        music = song;
        setItemClickListener(new OnGroupClickListener() {
            @Override
            public void onGroupClick(Group g) {
                // Sharing collects the song first; playing only queues it in the clicked group.
                if (directShare) {
                    groupHelper.collectAndShare(g);
                } else {
                    GroupManager.getInstance().playSongInGroup(context, g, music);
                }
            }
        });
    }

    @Override
    public int getLoadMoreViewType() {
        return 5;
    }

    @Override
    public int getDataOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return AppEnvironment.defaultPageSize;
    }

    /**
     * The switch in onCreateViewHolder has no case for 4, so only super can supply a holder for
     * this type.
     */
    @Override
    protected int getGroupDetailViewType() {
        return 4;
    }

    @Override
    public int getItemViewType(int i) {
        int type = super.getItemViewType(i);
        // -1 from the base means a data row. Index i is within items because the footer is only
        // ever the last position.
        if (type == -1) {
            type = items.get(i).type;
        }
        return type;
    }

    @Override
    public void onDataChanged() {
        // Sorting here, before notifyDataSetChanged, puts any type-0 rows, which get the song
        // holder, ahead of the group rows whatever order the data arrived in.
        sortItemsByType(items);
    }

    public void logExposure() {
        // Cancels this adapter's socket requests that are still waiting for an answer.
        SocketCenter.getInstance().disconnectAll("ShareMusicToGroupAdapter");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The base logic binds only the load-more footer and may start a page request, but data
        // rows below are bound even while a request is pending.
        super.onBindViewHolder(viewHolder, i);
        // super handles the footer. This bound skips the footer position, which lies past items.
        if (i < items.size()) {
            ListItem li = items.get(i);
            // Other holder types, such as the create-group and placeholder rows, take no data
            // here.
            if (viewHolder instanceof MusicInfoHolder) {
                if (li.data != null && li.data instanceof Song) {
                    ((MusicInfoHolder) viewHolder).bindSong((Song) li.data);
                }
            } else if (viewHolder instanceof CurrentGroupHolder) {
                if (li.data != null && li.data instanceof Group) {
                    ((CurrentGroupHolder) viewHolder).bindGroup((Group) li.data);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A non-null holder means super recognised the type, for example the load-more footer, so
        // the switch is skipped.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        if (holder != null) {
            return holder;
        }
        View view;
        // Any type without a case here leaves holder null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.d5, viewGroup, false);
                holder = new MusicInfoHolder(view, context);
                break;
            case 1:
                view = inflater.inflate(R.layout.cv, viewGroup, false);
                holder = new CurrentGroupHolder(view, context);
                break;
            case 2:
                view = inflater.inflate(R.layout.by, viewGroup, false);
                holder = new CreateGroupHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.cc, viewGroup, false);
                holder = new PlaceholderHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Reads the target group from groupRoot's tag, and reads the share mode and song through its
     * adapter field rather than the enclosing instance.
     */
    class FollowGroupHolder extends RecyclerView.ViewHolder {

        public Context context;
        @Bind(R.id.cc)
        TextView groupStyle;
        @Bind(R.id.ca)
        TextView groupName;
        @Bind(R.id.l5)
        View groupRoot;
        ShareMusicToGroupAdapter adapter;

        protected FollowGroupHolder() {
            super(null);
        }

        @OnClick(R.id.l5)
        void onGroupClick() {

            // A row whose tag holds no Group does nothing when clicked.
            Group g = (Group) groupRoot.getTag();
            if (g == null) {
                return;
            }
            if (adapter.directShare) {
                adapter.groupHelper.collectAndShare(g);
            } else {
                GroupManager.getInstance().playSongInGroup(context, g, adapter.music);
            }
        }
    }

    /**
     * Shows the group passed to bindGroup with a 50 dp square picture and routes a click on the
     * R.id.ja view.
     */
    class CurrentGroupHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ca)
        TextView groupName;
        @Bind(R.id.ij)
        ImageView poster;
        private Group group;
        private Context context;

        public CurrentGroupHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void bindGroup(Group group) {
            this.group = group;
            PicassoUtil.loadDefaultImage(context, poster, group.picUrl, AppUtils.dpToPx(50),
                    AppUtils.dpToPx(50));
            groupName.setText(group.groupName);
        }

        /**
         * In share mode the click sends the song to the bound group. In play mode it plays in
         * GroupManager's current group, which is not necessarily the group bound here.
         */
        @OnClick(R.id.ja)
        void onLocalGroupClick() {
            if (directShare) {
                groupHelper.collectAndShare(group);
            } else {
                GroupManager.getInstance().playSongInGroup(context, GroupManager
                        .getInstance().getGroup(), music);
            }
        }
    }

    /**
     * A click anywhere on the row opens CreateGroupActivity with the song under "key_music", using
     * the enclosing adapter's context and music.
     */
    class CreateGroupHolder extends RecyclerView.ViewHolder {
        public CreateGroupHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCreateGroup();
                }
            });
        }

        void openCreateGroup() {
            Intent intent = new Intent(context, CreateGroupActivity.class);
            intent.putExtra("key_music", music);
            context.startActivity(intent);
        }
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The song row, whose checkbox sets directShare for the whole adapter.
     */
    class MusicInfoHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ik)
        ImageView poster;
        @Bind(R.id.il)
        TextView musicName;
        @Bind(R.id.ho)
        TextView musicArtist;
        @Bind(R.id.ix)
        CheckBox checkBox;

        public Context context;

        public MusicInfoHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            // The listener changes only the adapter-wide mode. bindSong never sets the box, so its
            // checked state comes from the layout or from the user.
            checkBox.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    directShare = isChecked;
                }
            });
        }

        /**
         * Loads the cover into a 41 dp square with a placeholder and shows the name and artist
         * exactly as given.
         */
        public void bindSong(Song song) {
            PicassoUtil.loadPlaceholderImage(context, poster, song.cover, AppUtils.dpToPx(41),
                    AppUtils.dpToPx(41));
            musicName.setText(song.songName);
            musicArtist.setText(song.artist);
        }
    }
}
