/*
 * Feeds the hot-group page's RecyclerView from items, a list of ListItem rows whose type picks
 * both the holder and how data is cast: 0 a Group, 1 ActivityInfo list, 2 and 5 User lists. The
 * add methods swap a row's data and notify. onCreateViewHolder builds holders by type and
 * onBindViewHolder hands each its row data. Holders turn taps into pageCallback actions or open
 * screens through AppUtils and MusicRoom intents. The type 0 holder is also kept in fmHolder, so a
 * replaced group is redrawn without a rebind.
 */
package com.lorlenia.hollow.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.main.page.HotGroupOlderPresenter;
import com.lorlenia.hollow.model.ActivityInfo;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the hot-group page. Rows are ListItem entries in items, each tagged with a type.
 * The add methods keep at most one row per type: they remove the old row before adding the new
 * one, then re-sort by type.
 */
public class HotGroupAdapter extends GroupListAdapter {
    /**
     * Set each time a type 0 holder is created and never cleared here, so it points at the latest
     * one. addHotGroup uses it to redraw a replaced group in place.
     */
    private FmHolder fmHolder;
    /**
     * Receives the page actions raised by the holders: leaving or changing the group, reloading
     * the shared users and picking new recommended users.
     */
    private HotGroupOlderPresenter pageCallback;
    /**
     * Spins the playing song's cover. It lives on the adapter rather than the holder, so bindGroup
     * can tell across rebinds whether a spin already exists and reuse it.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * 6 sits above every row type this adapter uses (0 to 5), so load-more rows never share a
     * holder with them.
     */
    @Override
    public int getLoadMoreViewType() {
        return 6;
    }

    /**
     * Type 4 has no branch in this class's onCreateViewHolder, so its holder has to come from
     * super.onCreateViewHolder.
     */
    @Override
    protected int getGroupItem2ViewType() {
        return 4;
    }

    @Override
    protected int getItemStyle() {
        return 101;
    }

    /**
     * Only items is counted, so a row that is not in items is never shown.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Puts group into the single type 0 row, adding the row if none exists. A null group is stored
     * too, and FmHolder draws it as the closed layout.
     */
    public void addHotGroup(Group group) {
        // Must be read before removeByType drops the old row, otherwise every call would look like
        // a new row.
        boolean isNew = indexOfType(0) == -1;
        removeByType(0);
        ListItem item = new ListItem();
        item.type = 0;
        item.data = group;
        items.add(item);

        sortItemsByType(items);

        // A new row is announced to the adapter. A replaced one reaches the screen only through
        // fmHolder, which exists only after a type 0 holder has been created.
        if (isNew) {
            // A newly added row can shift the positions after it, so the whole list is refreshed
            // instead of one item.
            notifyDataSetChanged();
        } else {
            // Skipping the notify keeps the existing holder, so the cover and its spin are not
            // reset. If no type 0 holder exists yet, the new group waits in items for the first
            // bind.
            if (fmHolder != null) {
                fmHolder.bindGroup(group);
            }
        }
    }

    /**
     * Replaces the type 2 row. A null or empty list changes nothing and the old users stay shown.
     * For example, with rows of types 0, 2 and 5 present, a new list lands back at index 1 and
     * only position 1 is redrawn.
     */
    public void addRecCitizens(List<User> citizens) {
        if (citizens != null && citizens.size() > 0) {
            boolean isNew = indexOfType(2) == -1;
            removeByType(2);
            ListItem item = new ListItem();
            item.type = 2;
            item.data = citizens;
            items.add(item);

            sortItemsByType(items);

            // Read after sortItemsByType, so it gives the row's place after that call rather than
            // the end of items where add put it.
            int position = indexOfType(2);
            if (isNew) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Same flow as addRecCitizens, for the type 5 share list: null or empty input is ignored, a
     * first row refreshes everything, and a replacement redraws one position.
     */
    public void addDisCitizens(List<User> disCitizens) {
        if (disCitizens != null && disCitizens.size() > 0) {
            boolean isNew = indexOfType(5) == -1;
            removeByType(5);
            ListItem item = new ListItem();
            item.type = 5;
            item.data = disCitizens;
            items.add(item);
            sortItemsByType(items);

            int position = indexOfType(5);
            if (isNew) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The superclass binds first, then each holder type casts its row's data to what it expects. A
     * row's data must therefore match the type the row was created with, and a null row is
     * skipped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FmHolder) {
            ListItem item = items.get(position);
            // item.data can be null here after closeGroup, and bindGroup(null) then shows the
            // closed layout.
            if (item != null) {
                ((FmHolder) holder).bindGroup((Group) item.data);
            }
        }

        if (holder instanceof ActivityListHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                List<ActivityInfo> activities = (List<ActivityInfo>) item.data;
                ActivityListHolder listHolder = (ActivityListHolder) holder;
                listHolder.setActivities(activities);

            }
        }
        if (holder instanceof RecCitizenHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                RecCitizenHolder recHolder = (RecCitizenHolder) holder;
                recHolder.bindUsers((List<User>) item.data);
            }
        }
        if (holder instanceof DisCitizenHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                DisCitizenHolder disHolder = (DisCitizenHolder) holder;
                disHolder.bindUsers((List<User>) item.data);

            }
        }
    }

    // View types: 0 playing group, 1 activity list, 2 recommended citizens,
    // 3 empty placeholder, 5 citizen share list
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The superclass gets the first chance to build a holder. Only when it returns null are
        // the types below tried, and a type other than 0, 1, 2, 3 or 5 then comes back null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View groupLayout, activityListLayout;
            if (viewType == 0) {

                groupLayout = inflater.inflate(R.layout.c7, parent, false);
                // Kept so addHotGroup can push a replaced group straight to this holder.
                fmHolder = new FmHolder(groupLayout);
                holder = fmHolder;

            } else if (viewType == 1) {

                activityListLayout = inflater.inflate(R.layout.bd, parent, false);
                holder = new ActivityListHolder(activityListLayout);
            } else if (viewType == 3) {
                View empty = inflater.inflate(R.layout.dd, parent, false);
                holder = new LoadMoreAdapter.EmptyHolder(empty);
            } else if (viewType == 2) {
                View v = inflater.inflate(R.layout.dc, parent, false);
                holder = new RecCitizenHolder(v);
            } else if (viewType == 5) {
                View v = inflater.inflate(R.layout.c2, parent, false);
                holder = new DisCitizenHolder(v);
            }

        }
        return holder;
    }

    /**
     * 热门小组展示
     */
    public class FmHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.i8)
        TextView mClose;

        @Bind(R.id.i_)
        View mCloseSearchLayout;

        @Bind(R.id.i5)
        View mOpenSearchLayout;

        @Bind(R.id.i2)
        View mPlayGroupLayout;

        @Bind(R.id.i4)
        CircleImageView mPoster;

        @Bind(R.id.ca)
        TextView mGroupName;

        /**
         * The group last drawn by bindGroup, used by the poster, name, praise, step, share and
         * change taps. It is null until a non-null group is bound and is set back to null by
         * closeGroup.
         */
        private Group group;

        public FmHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Leaves the group and shows the closed layout at once. It then clears both this holder's
         * group and the type 0 row's data, so a later rebind draws the closed state instead of the
         * old group. The row itself stays in items.
         */
        @OnClick(R.id.i8)
        void closeGroup() {
            pageCallback.leaveGroup();
            mPlayGroupLayout.setVisibility(View.GONE);
            mCloseSearchLayout.setVisibility(View.VISIBLE);
            group = null;
            for (ListItem item : items) {
                if (item.type == 0) {
                    item.data = null;
                    break;
                }
            }
        }

        /**
         * Passes group as it stands, which is null before any group is bound or after closeGroup.
         */
        @OnClick(R.id.i4)
        void onPosterClick() {
            AppUtils.openGroup(context, group);
        }

        @OnClick(R.id.ca)
        void onNameClick() {
            AppUtils.openGroup(context, group);
        }

        @OnClick(R.id.i9)
        void onChangeClick() {
            if (group != null) {
                pageCallback.changeGroup(group.groupId);
            } else {
                pageCallback.changeGroup(0L);
            }
        }

        /**
         * Opens the room with the praise marker. onStepClick below does the same with the step
         * marker, and both pass the current group even when it is null.
         */
        @OnClick(R.id.i7)
        void onPraiseClick() {
            Intent intent = new Intent(context, MusicRoom.class);
            intent.putExtra("key_group", group);
            intent.putExtra("key_praise", 1);
            context.startActivity(intent);
        }

        @OnClick(R.id.i3)
        void onStepClick() {
            Intent intent = new Intent(context, MusicRoom.class);
            intent.putExtra("key_group", group);
            intent.putExtra("key_step", 1);
            context.startActivity(intent);
        }

        @OnClick(R.id.i_)
        void onCloseSearchClick() {
            pageCallback.changeGroup(0L);
        }

        @OnClick(R.id.i5)
        void onOpenSearchClick() {
            Intent intent = new Intent(context, MusicRoom.class);
            intent.putExtra("key_go_share_song", true);
            intent.putExtra("key_group", group);
            context.startActivity(intent);
        }

        /**
         * A null group shows the closed layout and stops the spin; otherwise the group is drawn
         * and the cover is handled. mPoster's tag holds the Song last shown, so binding the same
         * song again skips the image load and keeps the spin. For example, a rebind with an
         * unchanged songToken only updates the name text.
         */
        public void bindGroup(Group newGroup) {
            if (newGroup == null) {
                mPlayGroupLayout.setVisibility(View.GONE);
                mCloseSearchLayout.setVisibility(View.VISIBLE);
                // The animator is cancelled but kept, so the next song restarts this same animator
                // instead of building a new one.
                if (rotateAnimator != null && rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                }
            } else {
                if (!mPlayGroupLayout.isShown()) {
                    mPlayGroupLayout.setVisibility(View.VISIBLE);
                }
                mCloseSearchLayout.setVisibility(View.GONE);
                group = newGroup;
                if (newGroup.playSong != null) {
                    Song oldSong = (Song) mPoster.getTag();

                    // Reload the cover only when the playing song changed
                    if (oldSong == null || oldSong.songToken != newGroup.playSong.songToken) {
                        PicassoUtil.loadImage(context, mPoster, newGroup.playSong.cover,
                                AppUtils.dpToPx(100));
                        mPoster.setVisibility(View.VISIBLE);
                        mPoster.setTag(newGroup.playSong);
                        mOpenSearchLayout.setVisibility(View.GONE);
                        // The first song builds an animator on mPoster with duration 8000, turning
                        // it from 0 to 360. Later songs only restart it if it has stopped.
                        if (rotateAnimator == null) {
                            int duration = 8000;
                            rotateAnimator = AppUtils.createRotationAnimator(
                                    mPoster, duration, 0.0F, 360.0F);
                            rotateAnimator.start();
                        } else if (!rotateAnimator.isRunning()) {
                            rotateAnimator.start();
                        }
                    }

                } else {
                    // Dropped as well as cancelled, so the next song builds a fresh animator.
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                        rotateAnimator = null;
                    }
                    // Clearing the tag makes the next song count as changed, so its cover is
                    // loaded.
                    mPoster.setTag(null);
                    mPoster.setVisibility(View.GONE);
                    mOpenSearchLayout.setVisibility(View.VISIBLE);
                }

                mGroupName.setText(newGroup.groupName);
            }
        }

    }

    /**
     * 活动栏目展示
     */
    protected class ActivityListHolder extends RecyclerView.ViewHolder {

        private ActivityListAdapter activityAdapter;
        private RecyclerView recyclerView;

        /**
         * The horizontal, fixed-size inner list is set up once per holder; later binds only swap
         * the data in its adapter.
         */
        public ActivityListHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.ge);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            activityAdapter = new ActivityListAdapter();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(activityAdapter);
        }

        /**
         * A null list is ignored, so the previous activities stay shown.
         */
        public void setActivities(List<ActivityInfo> activities) {
            if (activities != null) {
                activityAdapter.setActivities(activities);
            }
        }

        /**
         * Copies each new list into its own, so later changes to the caller's list do not reach it
         * until setActivities runs again.
         */
        private class ActivityListAdapter extends RecyclerView.Adapter {

            private List<ActivityInfo> activities;

            public ActivityListAdapter() {
                activities = new ArrayList<>();
            }

            /**
             * Replaces the whole content and redraws every card, so an empty list clears the
             * strip.
             */
            public void setActivities(List<ActivityInfo> a) {
                activities.clear();
                activities.addAll(a);
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                return activities.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ActivityViewHolder) {
                    ActivityInfo activity = activities.get(position);
                    ((ActivityViewHolder) holder).bindActivity(activity);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = inflater.inflate(R.layout.be, parent, false);
                return new ActivityViewHolder(v);
            }

            private class ActivityViewHolder extends RecyclerView.ViewHolder {
                private ImageView posterView;

                /**
                 * The click handler is attached once and reads the card's tag on each tap, so it
                 * follows whatever activity the card was last bound to. Before any bind the tag is
                 * null and taps do nothing.
                 */
                public ActivityViewHolder(View itemView) {
                    super(itemView);
                    posterView = (ImageView) itemView;
                    posterView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof ActivityInfo) {
                                ActivityInfo info = (ActivityInfo) tag;
                                // type 1: group id, 2: user id, 3: url
                                if (info.type == 1) {
                                    if (!TextUtils.isEmpty(info.content)) {
                                        // content must be a decimal id here, since Long.valueOf
                                        // throws NumberFormatException for text such as 12a.
                                        long groupId = Long.valueOf(info.content);
                                        AppUtils.openMusicRoomById(context, groupId);
                                    }
                                } else if (info.type == 2) {
                                    if (!TextUtils.isEmpty(info.content)) {
                                        long uid = Long.valueOf(info.content);
                                        AppUtils.openUserCenterById(context, uid);
                                    }
                                } else if (info.type == 3) {
                                    AppUtils.openInBrowser(context, info.content);
                                }
                            }
                        }
                    });
                }

                /**
                 * Loads the poster at 309 by 103 dp, then tags the view so a tap opens the
                 * activity that is drawn. A null info leaves the old image and tag in place.
                 */
                public void bindActivity(ActivityInfo info) {
                    if (info != null) {
                        PicassoUtil.loadImage(context, posterView,
                                info.posterUrl, AppUtils.dpToPx(309), AppUtils.dpToPx(103));
                        posterView.setTag(info);
                    }
                }
            }
        }
    }


    /**
     * The type 5 row: a ListView of users and what they shared, plus a refresh button that asks
     * the page to reload them.
     */
    protected class DisCitizenHolder extends RecyclerView.ViewHolder {
        private DisCitizenAdapter adapter;
        @Bind(R.id.hx)
        ListView listView;

        public DisCitizenHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run first because it fills listView, which the adapter is then
            // attached to.
            ButterKnife.bind(this, itemView);
            adapter = new DisCitizenAdapter();
            listView.setAdapter(adapter);
        }

        /**
         * setUsers ignores null or empty lists, so an empty reload keeps the last users on screen.
         */
        public void bindUsers(List<User> users) {
            adapter.setUsers(users);
        }

        @OnClick(R.id.hy)
        void onRefreshClick() {
            pageCallback.loadUsers();
        }


        private class DisCitizenAdapter extends BaseAdapter {

            private List<User> users;

            public DisCitizenAdapter() {
                users = new ArrayList<>();
            }

            public void setUsers(List<User> temps) {
                if (temps != null && temps.size() != 0) {
                    users.clear();
                    users.addAll(temps);
                    notifyDataSetChanged();
                }
            }

            @Override
            public int getCount() {
                return users.size();
            }

            /**
             * getView reads users by position itself and uses neither getItem nor getItemId.
             */
            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Reuses convertView when given. The CitizenViewHolder sits in the default tag and the
             * row's User in the tag keyed R.id.g, so the two listeners, made once per view, always
             * read the user at the view's current position.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CitizenViewHolder holder;
                if (convertView == null) {
                    holder = new CitizenViewHolder();
                    convertView = inflater.inflate(R.layout.c1, parent, false);
                    holder.avatarView = (CircleImageView) convertView.findViewById(R.id.dq);
                    holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The avatar tag is reset on every getView, so a tap opens the user
                            // now shown.
                            User user = (User) v.getTag();
                            AppUtils.openUserCenter(context, user);
                        }
                    });
                    holder.nickNameView = (TextView) convertView.findViewById(R.id.hu);
                    holder.songNameView = (TextView) convertView.findViewById(R.id.ek);
                    holder.groupNameView = (TextView) convertView.findViewById(R.id.ca);
                    holder.shareTimeView = (TextView) convertView.findViewById(R.id.hw);
                    convertView.setTag(holder);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The user is kept under a key because the default tag already holds
                            // the CitizenViewHolder.
                            User user = (User) v.getTag(R.id.g);
                            AppUtils.openMusicRoomById(context, user.groupId);
                        }
                    });
                } else {
                    holder = (CitizenViewHolder) convertView.getTag();
                }

                User user = users.get(position);
                PicassoUtil.loadDefaultImage(context, holder.avatarView, user.picUrl, AppUtils.dpToPx(40));
                holder.avatarView.setTag(user);
                holder.nickNameView.setText(user.nickName);
                holder.songNameView.setText(user.songName);
                holder.groupNameView.setText(user.groupName);
                holder.shareTimeView.setText(AppUtils.formatTimeAgo(user.shareTime));

                convertView.setTag(R.id.g, user);
                return convertView;
            }

            private class CitizenViewHolder {
                public CircleImageView avatarView;
                public TextView nickNameView;
                public TextView songNameView;
                public TextView groupNameView;
                public TextView shareTimeView;
            }
        }

    }

    /**
     * The type 2 row: up to three recommended users in fixed slots 0 to 2, each with an avatar, a
     * name and a tappable layout, plus a change button that asks the page for another pick.
     */
    class RecCitizenHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.kk)
        CircleImageView user0avatar;
        @Bind(R.id.kn)
        CircleImageView user1avatar;
        @Bind(R.id.kq)
        CircleImageView user2avatar;
        @Bind(R.id.kl)
        TextView user0Name;
        @Bind(R.id.ko)
        TextView user1Name;
        @Bind(R.id.kr)
        TextView user2Name;
        @Bind(R.id.kj)
        View user0Layout;
        @Bind(R.id.km)
        View user1Layout;
        @Bind(R.id.kp)
        View user2Layout;

        /**
         * The user each slot shows, read by that slot's click handler. null means the last bind
         * gave the slot no user.
         */
        private User user0Data;
        private User user1Data;
        private User user2Data;

        public RecCitizenHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills slot i from users.get(i) for i up to 2 and ignores any further users. A null or
         * empty list leaves every slot as it was. For example, with two users, slots 0 and 1 get
         * data and are made visible, and user2Data becomes null while slot 2's views keep what
         * they showed.
         */
        public void bindUsers(List<User> users) {
            if (users != null && users.size() != 0) {
                if (users.size() > 0) {
                    User u = users.get(0);
                    user0Data = u;
                    PicassoUtil.loadDefaultImage(context, user0avatar, u.picUrl,
                            AppUtils.dpToPx(50));

                    user0Name.setText(u.nickName);
                    user0Layout.setVisibility(View.VISIBLE);
                } else {
                    user0Data = null;
                }


                if (users.size() > 1) {
                    User u = users.get(1);
                    user1Data = u;
                    PicassoUtil.loadDefaultImage(context, user1avatar, u.picUrl,
                            AppUtils.dpToPx(50));
                    user1Name.setText(u.nickName);
                    user1Layout.setVisibility(View.VISIBLE);
                } else {
                    user1Data = null;
                }
                if (users.size() > 2) {
                    User u = users.get(2);
                    user2Data = u;
                    PicassoUtil.loadDefaultImage(context, user2avatar, u.picUrl,
                            AppUtils.dpToPx(50));
                    user2Name.setText(u.nickName);
                    user2Layout.setVisibility(View.VISIBLE);
                } else {
                    user2Data = null;
                }
            }
        }

        @OnClick(R.id.ks)
        void onChangeClick() {
            pageCallback.pickRandomUsers();
        }

        /**
         * Passes the slot's stored user, which is null when the last bind had no user for this
         * slot.
         */
        @OnClick(R.id.kj)
        void onUser0Click() {
            AppUtils.openUserCenter(context, user0Data);
        }

        @OnClick(R.id.km)
        void onUser1Click() {
            AppUtils.openUserCenter(context, user1Data);
        }

        @OnClick(R.id.kp)
        void onUser2Click() {
            AppUtils.openUserCenter(context, user2Data);
        }
    }


    protected HotGroupAdapter() {
        super(null);
    }
}
