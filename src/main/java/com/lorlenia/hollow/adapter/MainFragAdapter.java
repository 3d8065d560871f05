/*
 * Builds the main screen's stacked rows on top of GroupListAdapter: public add methods turn
 * presenter data into ListItem entries tagged with a type number, and the view-holder callbacks
 * turn those entries back into rows. Each add call first removes entries of its type, appends the
 * new ones, re-sorts the inherited items list with sortItemsByType and refreshes, so later calls
 * replace earlier data. onCreateViewHolder lets the base class claim a type before mapping the
 * rest to inner holders. onBindViewHolder picks the holder by class and casts item.data to what
 * the matching add method stored.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.main.MainFragPresenter;
import com.lorlenia.hollow.main.SongDetailActivity;
import com.lorlenia.hollow.model.ActivityInfo;
import com.lorlenia.hollow.model.response.SongBang;
import com.lorlenia.hollow.model.response.Tip;
import com.lorlenia.hollow.model.response.UserBang;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.pop.MainMenuPop;
import com.lorlenia.hollow.pop.PopupManager;
import com.lorlenia.hollow.pop.RuleCitizenPop;
import com.lorlenia.hollow.pop.RuleSongPop;
import com.lorlenia.hollow.search.SearchGroup;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;
import com.lorlenia.hollow.widget.CustomIndicator;
import com.lorlenia.hollow.widget.CustomViewPager;
import com.lorlenia.hollow.widget.RectangleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items list, inflater and context used throughout are inherited from GroupListAdapter, and
 * the inner holders share them.
 */
public class MainFragAdapter extends GroupListAdapter {

    /**
     * Presenter supplied by the owner; only the shared-songs header uses it, to request songs
     * again.
     */
    private MainFragPresenter callback;

    /**
     * The search row is added here, so the list holds one entry before any data arrives.
     */
    public MainFragAdapter(Context context, MainFragPresenter callback) {
        super(context);
        this.callback = callback;
        addSearchItem();
    }

    /**
     * A null tip is ignored and leaves any current tip row in place. Otherwise the old type-1
     * entry is removed before the new one is added, so calling this twice still yields a single
     * tip row.
     */
    public void addTip(Tip tip) {
        if (tip != null) {
            removeByType(1);
            ListItem listItem = new ListItem();
            listItem.type = 1;
            listItem.data = tip;
            items.add(listItem);
            sortItemsByType(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty lists are rejected before removeByType runs, so an earlier banner row survives
     * an empty update. The list object itself becomes item.data; BannerPagerHolder.bind later
     * casts it to ArrayList and may extend it, so callers must pass an ArrayList.
     */
    public void addActivities(List<ActivityInfo> activities) {
        if (activities != null && activities.size() != 0) {
            removeByType(2);
            ListItem listItem = new ListItem();
            listItem.type = 2;
            listItem.data = activities;
            items.add(listItem);
            sortItemsByType(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Same replace-on-add pattern for the citizen ranking (type 3); a null or empty list keeps the
     * previous ranking row.
     */
    public void addCitizenBangs(List<UserBang> bangs) {
        if (bangs != null && bangs.size() != 0) {
            removeByType(3);
            ListItem listItem = new ListItem();
            listItem.type = 3;
            listItem.data = bangs;
            items.add(listItem);
            sortItemsByType(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Song ranking row (type 4), handled like addCitizenBangs; HollowAdapter later copies the
     * list's entries instead of showing this object.
     */
    public void addHollowBangs(List<SongBang> bangs) {
        if (bangs != null && bangs.size() != 0) {
            removeByType(4);
            ListItem listItem = new ListItem();
            listItem.type = 4;
            listItem.data = bangs;
            items.add(listItem);
            sortItemsByType(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the shared-songs block: one header entry of type 7 without data, plus one type-8
     * entry per song. A null or empty list changes nothing.
     */
    public void addSongs(List<Song> songs) {
        if (songs != null && songs.size() > 0) {
            // show at most six shared songs
            while (songs.size() > 6) {
                // Each pass drops the last element of the caller's own list, so nine songs lose
                // indexes 8, 7 and 6, and the caller sees the shortened list.
                songs.remove(songs.size() - 1);
            }
            // Both song types are cleared before re-adding, so a refresh replaces the header and
            // every previous song row instead of appending.
            removeByType(8);
            removeByType(7);
            {
                // The header carries no data; onBindViewHolder has no branch for
                // TheyShareHeadHolder.
                ListItem listItem = new ListItem();
                listItem.type = 7;
                items.add(listItem);
            }
            {
                // pos records each song's place in the trimmed list (0 to 5) in song.sort;
                // SongViewHolder.bind reads it to give the sixth row its bottom padding.
                int pos = 0;
                for (Song song : songs) {
                    ListItem listItem = new ListItem();
                    listItem.type = 8;
                    listItem.data = song;
                    song.sort = pos;
                    items.add(listItem);
                    pos++;
                }
            }
            sortItemsByType(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Counts the inherited items list directly, so every row, the search row included, must exist
     * there as a ListItem.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Also called from the constructor; removing type 0 first keeps a single search row if it is
     * called again.
     */
    public void addSearchItem() {
        removeByType(0);
        ListItem listItem = new ListItem();
        listItem.type = 0;
        items.add(listItem);
        sortItemsByType(items);
        notifyDataSetChanged();
    }

    /**
     * The base class binds first, then each instanceof check binds one holder kind from the item
     * at position. Search, header and empty holders need no data and have no branch. The casts
     * rely on what the add methods stored: a Tip for type 1, List<ActivityInfo> for 2,
     * List<UserBang> for 3, List<SongBang> for 4 and a Song for 8.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        if (viewHolder instanceof BannerPagerHolder) {
            ListItem item = items.get(position);
            // A null ListItem is skipped, leaving the recycled holder showing its previous
            // content.
            if (item != null) {
                List<ActivityInfo> activities = (List<ActivityInfo>) item.data;
                BannerPagerHolder holder = (BannerPagerHolder) viewHolder;
                holder.bind(activities);
            }
        }
        if (viewHolder instanceof SongViewHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                Song song = (Song) item.data;
                SongViewHolder vh = (SongViewHolder) viewHolder;
                vh.bind(song);
            }
        }
        if (viewHolder instanceof TextInfoHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                Tip info = (Tip) item.data;
                TextInfoHolder vh = (TextInfoHolder) viewHolder;
                vh.bind(info);
            }
        }
        if (viewHolder instanceof CitizenBangHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                List<UserBang> bangs = (List<UserBang>) item.data;
                CitizenBangHolder vh = (CitizenBangHolder) viewHolder;
                vh.bind(bangs);
            }
        }
        if (viewHolder instanceof HollowBangHolder) {
            ListItem item = items.get(position);
            if (item != null) {
                List<SongBang> bangs = (List<SongBang>) item.data;
                HollowBangHolder vh = (HollowBangHolder) viewHolder;
                vh.bind(bangs);
            }
        }
    }

    @Override
    protected int getItemStyle() {
        return 6;
    }

    /**
     * 101 lies outside the row types created in onCreateViewHolder (0 to 5, 7, 8), so it cannot
     * collide with them.
     */
    @Override
    protected int getGroupItem2ViewType() {
        return 101;
    }

    // view types: 0 search, 1 tip, 2 banner, 3 citizen ranking, 4 song ranking,
    // 5 empty, 7 shared songs header, 8 shared song
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types the base adapter recognises come back non-null and win; only a null result falls
        // through to this adapter's own mapping.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh != null) {
            return vh;
        }
        // Each row layout is inflated with attachToRoot false, because RecyclerView attaches the
        // view itself.
        if (viewType == 0) {
            return new SearchHolder(inflater.inflate(R.layout.di, parent, false));
        } else if (viewType == 1) {
            return new TextInfoHolder(inflater.inflate(R.layout.dv, parent, false));
        } else if (viewType == 2) {
            return new BannerPagerHolder(inflater.inflate(R.layout.bf, parent, false));
        } else if (viewType == 3) {
            return new CitizenBangHolder(inflater.inflate(R.layout.bs, parent, false));
        } else if (viewType == 4) {
            return new HollowBangHolder(inflater.inflate(R.layout.cm, parent, false));
        } else if (viewType == 5) {
            // Type 5 reuses LoadMoreAdapter's empty holder with this adapter's own layout.
            return new LoadMoreAdapter.EmptyHolder(inflater.inflate(R.layout.dd, parent, false));
        } else if (viewType == 7) {
            return new TheyShareHeadHolder(inflater.inflate(R.layout.dx, parent, false));
        } else if (viewType == 8) {
            return new SongViewHolder(inflater.inflate(R.layout.c3, parent, false));
        }
        return vh;
    }

    /**
     * 9 is not among the row types built in onCreateViewHolder, which keeps the load-more type
     * distinct from theirs.
     */
    @Override
    public int getLoadMoreViewType() {
        return 9;
    }

    public void release() {

    }

    /**
     * One auto-cycling banner pager per holder. pageCount is shared by bind, the pager adapter and
     * the page listener. pageViews holds one image view per banner, and the pager reuses it for
     * every position that maps to that banner.
     */
    protected class BannerPagerHolder extends RecyclerView.ViewHolder {

        public CustomIndicator indicator;

        private int pageCount = 0;

        public CustomViewPager pager;

        private List<View> pageViews;

        /**
         * pageViews is null at this point in every case, so the list is created here; bind refills
         * it.
         */
        public BannerPagerHolder(View view) {
            super(view);
            pager = ((CustomViewPager) view.findViewById(R.id.gg));
            indicator = ((CustomIndicator) view.findViewById(R.id.gh));
            if (pageViews == null) {
                pageViews = new ArrayList<View>();
            }
            pageViews.clear();
        }

        /**
         * A null list leaves the pager untouched. Otherwise bind rebuilds every banner view,
         * installs a fresh BannerPagerAdapter and jumps to a page deep inside the virtual range.
         */
        public void bind(List<ActivityInfo> list) {
            if (list != null) {
                int page = 0;
                pageViews.clear();
                // The cast requires an ArrayList, and the list is extended in place, which also
                // changes the row's item.data.
                ArrayList<ActivityInfo> activities = (ArrayList<ActivityInfo>) list;
                if (activities.size() == 2) {
                    // duplicate two banners so the endless pager has enough pages
                    activities.add(activities.get(0));
                    activities.add(activities.get(1));
                }
                // The duplicates stay in the stored list, so a later rebind sees four entries and
                // does not double them again. A two-page ring would need one view at two adjacent
                // positions: positions 199, 200 and 201 map to indexes 1, 0 and 1.
                pageCount = activities.size();
                // A single banner sets the indicator count to 0 instead of 1; any other count, 0
                // included, is passed through.
                if (pageCount == 1) {
                    indicator.setCount(0);
                } else {
                    indicator.setCount(pageCount);
                }
                for (page = 0; page < pageCount; page++) {
                    // Each banner is inflated unattached, and instantiateItem attaches it later;
                    // images are requested at the screen's short side by 160dp.
                    RectangleImageView banner = (RectangleImageView) inflater.inflate(R.layout.bc,
                            this.pager, false);
                    String url = activities.get(page).posterUrl;
                    PicassoUtil.loadImage(context, banner, url, AppEnvironment.screenShortSide,
                            AppUtils.dpToPx(160));
                    // activity is captured per page, so each click handler acts on its own banner
                    // entry.
                    final ActivityInfo activity = activities.get(page);
                    banner.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                // Type 3 passes content to openWebViewUrl. Types 1 and 2 parse
                                // content as a numeric id for a music room or a user center, and a
                                // non-numeric id only prints a stack trace. Other types and empty
                                // content do nothing.
                                if (activity.type == 3) {
                                    if (!TextUtils.isEmpty(activity.content)) {
                                        AppUtils.openWebViewUrl(context, activity.content);
                                    }
                                } else if (activity.type == 1) {
                                    if (!TextUtils.isEmpty(activity.content)) {
                                        try {
                                            long id = Long.valueOf(activity.content);
                                            AppUtils.openMusicRoomById(context, id);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (activity.type == 2) {
                                    if (!TextUtils.isEmpty(activity.content)) {
                                        try {
                                            long id = Long.valueOf(activity.content);
                                            AppUtils.openUserCenterById(context, id);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                        }
                    });
                    pageViews.add(banner);
                }
                // A new adapter per bind makes the pager read the new pageCount and pageViews.
                pager.setAdapter(new BannerPagerAdapter());
                // The indicator travels in the pager's tag, and the listener reads it from the
                // pager it receives rather than from the holder field.
                pager.setTag(indicator);
                pager.setCustomPageChangeListener(new CustomViewPager.PageSelectedListener() {
                    @Override
                    public void onPageSelected(CustomViewPager customViewPager, int position) {
                        // position % pageCount maps the huge pager position onto an indicator slot.
                        // The zero check avoids division by zero.
                        if (pageCount != 0) {
                            ((CustomIndicator) customViewPager.getTag())
                                    .setCurrentPosition(position % pageCount);
                        }
                    }
                });
                // Starting at pageCount * 100 lets the user swipe backwards at once and still
                // opens on the first banner: with 4 pages the pager starts at item 400, and 400 %
                // 4 = 0.
                pager.setCurrentItem(pageCount * 100);
                pager.setViewCount(pageCount);
                // Auto switching is turned on for every count except 1.
                if (pageCount != 1) {
                    pager.setAutoStartSwitch(true);
                }
            }
        }

        /**
         * Virtual-position adapter: every position maps to pageViews[position % pageCount], so a
         * small list of views backs an endless pager.
         */
        private class BannerPagerAdapter extends PagerAdapter {

            /**
             * Left empty, so views stay in the container until instantiateItem detaches and
             * re-adds them for a new position.
             */
            @Override
            public void destroyItem(View container, int position, Object object) {
            }

            @Override
            public int getCount() {
                // A single page gives a count of 1; any other count, 0 included, reports
                // Integer.MAX_VALUE positions.
                return pageCount == 1 ? pageCount : Integer.MAX_VALUE;
            }

            @Override
            public Object instantiateItem(View container, int position) {


                // With no pages there is no view to return, and the modulo below would divide by
                // zero.
                if (pageCount == 0) {
                    return null;
                }

                int index = 0;
                if (pageCount > 0) {
                    index = position % pageCount;
                }

                // The view for index may still be attached at another position, so it is detached
                // before being added back at child index 0; a View cannot be added while it
                // already has a parent.
                try {
                    ((ViewPager) container).removeView(pageViews.get(index));
                    ImageView imageView = (ImageView) pageViews.get(index);

                    ((ViewPager) container).addView(imageView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The view itself is the page key, matching the identity test in isViewFromObject.
                return pageViews.get(index);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }
    }


    /**
     * Greeting row for type 1. bind caches the tip and whether its content string is set, and
     * onInfoClick later decides what to open from tip.type and those cached values.
     */
    public class TextInfoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fw)
        TextView name;

        @Bind(R.id.lx)
        TextView infoFirst;

        @Bind(R.id.ly)
        TextView infoSecond;

        /**
         * True when the tip's content is non-empty; contentId holds that content parsed as a
         * number when it parses.
         */
        private boolean hasContent;

        private long contentId;

        private Tip tip;


        public TextInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Handles taps on the second info line. Types 1 and 2 fall back to the UserSession user id
         * or the current GroupManager group when no content is set. Types 3 and 4 act only with
         * content, and type 4 passes the raw string to openWebViewUrl. Type 5 posts an event of
         * type 2005 on the app EventBus. Other types and a null tip do nothing.
         */
        @OnClick(R.id.ly)
        void onInfoClick() {

            if (tip != null) {
                switch (tip.type) {
                    case 1:
                        if (hasContent) {
                            AppUtils.openUserCenterById(context, contentId);
                        } else {
                            long uid = UserSession.getInstance().getUserId();
                            AppUtils.openUserCenterById(context, uid);
                        }
                        break;
                    case 2:
                        if (hasContent) {
                            AppUtils.openMusicRoomById(context, contentId);
                        } else {
                            AppUtils.openMusicRoomById(context,
                                    GroupManager.getInstance().getGroupId());
                        }
                        break;
                    case 3:
                        if (hasContent) {
                            AppUtils.openUserCenterById(context, contentId);
                        }
                        break;
                    case 4:
                        if (hasContent) {
                            AppUtils.openWebViewUrl(context, tip.content);
                        }
                        break;
                    case 5:

                        BaseEvent openLoginEvent = new BaseEvent() {
                            @Override
                            public int getType() {
                                return 2005;
                            }
                        };
                        EventBus.getInstance().post(openLoginEvent);
                        break;
                }
            }
        }

        /**
         * A null tip clears the cached tip so clicks do nothing, but the text views keep what they
         * showed before. For a type-4 tip the content is a URL, so the parse fails and is ignored;
         * only hasContent and the raw string are used.
         */
        public void bind(Tip tipInfo) {
            tip = tipInfo;
            if (tipInfo != null) {
                tip = tipInfo;
                name.setText(tipInfo.nickname);
                infoFirst.setText(tipInfo.welcome);
                infoSecond.setText(tipInfo.tips);
                hasContent = !TextUtils.isEmpty(tipInfo.content);
                if (hasContent) {
                    try {
                        contentId = Long.parseLong(tipInfo.content);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    }

    /**
     * Row for one shared song (type 8). The click listeners are created once and read the song
     * field at click time, so they act on the most recently bound song and do nothing while it is
     * null.
     */
    private class SongViewHolder extends RecyclerView.ViewHolder {

        public TextView sharerName;
        public TextView songName;
        public TextView artist;
        private View itemView;
        public CircleImageView avatar;
        public TextView groupName;
        public TextView shareTime;
        public TextView groupStyle;
        public ImageView cover;

        private Song song;

        private int padding;

        public SongViewHolder(View hostView) {
            super(hostView);
            this.itemView = hostView;
            avatar = (CircleImageView) hostView.findViewById(R.id.dq);
            // Avatar and sharer name both lead to the sharer's user center through onUserClick;
            // the cover opens the song detail, and a tap elsewhere on the row opens the song's
            // music room.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClick();
                }
            });
            sharerName = (TextView) hostView.findViewById(R.id.hu);
            sharerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClick();
                }
            });
            songName = (TextView) hostView.findViewById(R.id.ek);
            artist = (TextView) hostView.findViewById(R.id.fg);
            groupName = (TextView) hostView.findViewById(R.id.ca);
            shareTime = (TextView) hostView.findViewById(R.id.hw);
            groupStyle = (TextView) hostView.findViewById(R.id.h2);
            cover = (ImageView) hostView.findViewById(R.id.ff);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (song != null) {
                        AppUtils.openSongDetail(context, song.songToken);
                    }
                }
            });
            hostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (song != null) {
                        AppUtils.openMusicRoomById(context, song.groupToken);
                    }
                }
            });
            // 20dp converted once to pixels and reused by every bind.
            padding = AppUtils.dpToPx(20);
        }

        private void onUserClick() {
            if (song != null) {
                AppUtils.openUserCenterById(context, song.userToken);
            }
        }

        /**
         * Padding is reset on every bind because holders are recycled: sort 5 (the sixth song)
         * gets padding on all four sides, and every other row gets none at the bottom.
         */
        public void bind(Song song) {
            this.song = song;
            if (song != null) {
                // the last of the six songs also gets bottom padding
                if (song.sort == 5) {
                    itemView.setPadding(padding, padding, padding, padding);

                } else {
                    itemView.setPadding(padding, padding, padding, 0);
                }
                PicassoUtil.loadDefaultImage(context, avatar, song.userAvater,
                        AppUtils.dpToPx(19));
                PicassoUtil.loadImage(context, cover, song.cover, AppUtils.dpToPx(34));
                avatar.setTag(song);
                sharerName.setText(song.sharerName);
                songName.setText(song.songName);
                artist.setText(song.artist);
                groupName.setText(song.groupName);
                groupStyle.setText(song.groupStyle);
                shareTime.setText(AppUtils.formatTimeAgo(song.shareTime));

            } else {
                // A null song blanks the name fields and shows placeholder images, so a recycled
                // row does not keep the previous song's pictures.
                sharerName.setText("");
                sharerName.setText("");
                songName.setText("");
                avatar.setImageResource(R.drawable.h_);
                cover.setImageResource(R.drawable.h9);
            }
        }
    }

    /**
     * Search row (type 0) with a menu button and a search entry; the binder wires both taps to the
     * methods below.
     */
    public class SearchHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.l4)
        View menu;

        public SearchHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.l4)
        void onMenuClick() {
            // The menu opens only inside MainActivity, which supplies the PopupManager.
            // initClipSharePop runs before the popup is set up and shown.
            if (context instanceof MainActivity) {
                MainActivity activity = (MainActivity) context;
                activity.initClipSharePop();
                PopupManager popupManager = activity.getClipSharePop();
                if (popupManager != null) {
                    popupManager.setup(new MainMenuPop(context, popupManager, menu));
                    popupManager.show();
                }
            }
        }

        @OnClick(R.id.ef)
        void onSearchClick() {
            AppUtils.launchActivity(context, SearchGroup.class);
        }
    }

    /**
     * Header above the shared songs (type 7); its refresh icon asks the adapter's presenter to run
     * loadSongs again.
     */
    protected class TheyShareHeadHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.hy)
        View mRefreshIcon;

        public TheyShareHeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.hy)
        void onRefreshClick() {
            callback.loadSongs();
        }
    }

    /**
     * Citizen ranking row (type 3) holding a horizontal list. One CitizenAdapter is created per
     * holder and refilled on each bind, and the rule icon opens RuleCitizenPop through the same
     * popup path as the search menu.
     */
    protected class CitizenBangHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        private CitizenAdapter adapter;

        private ViewStub emptyStub;

        private TextView emptyText;

        private View ruleView;

        public CitizenBangHolder(View view) {
            super(view);
            emptyStub = (ViewStub) view.findViewById(R.id.hj);
            recyclerView = (RecyclerView) view.findViewById(R.id.ge);
            // setHasFixedSize tells RecyclerView that item changes do not alter the list's own
            // size, so it can skip relayout of the parent.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            adapter = new CitizenAdapter();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            ruleView = view.findViewById(R.id.hi);
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is reachable only when context is MainActivity. initClipSharePop
                    // must run before getClipSharePop, and after showing, the rule icon is marked
                    // selected.
                    if (context instanceof MainActivity) {
                        MainActivity activity = (MainActivity) context;
                        activity.initClipSharePop();
                        PopupManager popupManager = activity.getClipSharePop();
                        if (popupManager != null) {
                            popupManager.setup(
                                    new RuleCitizenPop(context, popupManager, ruleView));
                            popupManager.show();
                            ruleView.setSelected(true);
                        }

                    }
                }
            });
        }

        /**
         * A null list inflates the empty-state stub once and sets its text. emptyText doubles as
         * the marker that the stub is spent, because a ViewStub can be inflated only once. A
         * non-null list goes to the inner adapter.
         */
        public void bind(List<UserBang> bangs) {
            if (bangs == null) {
                if (emptyText == null) {
                    emptyText = (TextView) emptyStub.inflate().findViewById(R.id.d3);
                    emptyText.setText(context.getText(R.string.d6));
                }
            } else {
                adapter.setItems(bangs);
            }
        }

        /**
         * Keeps its own copy of the ranking, filled by setItems; every position uses the same card
         * layout, so viewType is ignored.
         */
        class CitizenAdapter extends RecyclerView.Adapter {

            private List<UserBang> items;

            public CitizenAdapter() {
                items = new ArrayList();
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof BannerViewHolder) {
                    UserBang userBang = items.get(position);
                    ((BannerViewHolder) holder).bind(userBang, position);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.bt, parent, false);
                return new BannerViewHolder(view);
            }

            /**
             * clear then addAll copies the entries, so later changes to the caller's list are not
             * seen until setItems runs again.
             */
            public void setItems(List<UserBang> bangs) {
                this.items.clear();
                this.items.addAll(bangs);
                notifyDataSetChanged();
            }

            /**
             * Card for one ranked user. user is set by bind and read by the click listener, which
             * opens that user's center.
             */
            class BannerViewHolder extends RecyclerView.ViewHolder {

                @Bind(R.id.hk)
                TextView index;

                @Bind(R.id.dq)
                RectangleImageView avatar;

                @Bind(R.id.du)
                ImageView gender;

                @Bind(R.id.fw)
                TextView name;

                @Bind(R.id.hm)
                TextView num;

                @Bind(R.id.h6)
                TextView location;
                private View itemView;

                UserBang user;

                public BannerViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                    this.itemView = itemView;
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openUserCenter(context, user.userInfo);
                        }
                    });
                }

                /**
                 * A null bang leaves the card unchanged. The first card gets a 20dp left margin
                 * and all others 0, reset on each bind because cards are recycled. Rank is pos + 1
                 * padded to two digits: pos 0 shows "01" and pos 9 shows "10". The first three
                 * positions each get their own badge background.
                 */
                public void bind(UserBang bang, int pos) {
                    if (bang != null) {
                        this.user = bang;
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            if (pos == 0) {
                                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = AppUtils.dpToPx(
                                        20);
                            } else {
                                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                            }
                        }
                        if (bang.userInfo != null) {
                            PicassoUtil.loadIconImage(context, avatar, bang.userInfo.picUrl,
                                    AppUtils.dpToPx(125), AppUtils.dpToPx(96));
                            // gender 1 selects one icon; every other value, unset included, gets
                            // the other.
                            if (bang.userInfo.gender == 1) {
                                gender.setImageResource(R.drawable.f1);
                            } else {
                                gender.setImageResource(R.drawable.e8);
                            }
                            name.setText(bang.userInfo.nickName);
                            int rank = pos + 1;
                            if (rank >= 10) {
                                index.setText("" + rank);
                            } else {
                                index.setText("0" + rank);
                            }
                            if (pos == 0) {
                                index.setBackgroundResource(R.drawable.iy);
                            } else if (pos == 1) {
                                index.setBackgroundResource(R.drawable.j1);
                            } else if (pos == 2) {
                                index.setBackgroundResource(R.drawable.j0);
                            } else {
                                index.setBackgroundResource(R.drawable.iz);
                            }
                            num.setText("" + bang.shareCount);

                            // Location shows road and number through a format string only when
                            // road is non-empty and is hidden otherwise; with no virtualAddr the
                            // visibility is left as it was.
                            if (bang.userInfo.virtualAddr != null) {
                                if (!TextUtils.isEmpty(bang.userInfo.virtualAddr.road)) {
                                    location.setVisibility(View.VISIBLE);
                                    location.setText(context.getString(R.string.ch,
                                            bang.userInfo.virtualAddr.road,
                                            bang.userInfo.virtualAddr.num + ""));
                                } else {
                                    location.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Song ranking row (type 4), built like CitizenBangHolder but with HollowAdapter, its own list
     * and rule ids, RuleSongPop and a different empty text.
     */
    protected class HollowBangHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        private HollowAdapter adapter;

        private ViewStub emptyStub;

        private TextView emptyText;

        private View ruleView;

        public HollowBangHolder(View view) {
            super(view);
            emptyStub = (ViewStub) view.findViewById(R.id.hj);
            recyclerView = (RecyclerView) view.findViewById(R.id.hx);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            adapter = new HollowAdapter();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            ruleView = view.findViewById(R.id.iz);
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof MainActivity) {
                        MainActivity activity = (MainActivity) context;
                        activity.initClipSharePop();
                        PopupManager popupManager = activity.getClipSharePop();
                        if (popupManager != null) {
                            popupManager.setup(new RuleSongPop(context, popupManager, ruleView));
                            popupManager.show();
                            ruleView.setSelected(true);
                        }

                    }
                }
            });
        }

        /**
         * Same once-only stub inflation as CitizenBangHolder.bind; a non-null list is copied into
         * HollowAdapter.
         */
        public void bind(List<SongBang> bangs) {
            if (bangs == null) {
                if (emptyText == null) {
                    emptyText = (TextView) emptyStub.inflate().findViewById(R.id.d3);
                    emptyText.setText(context.getText(R.string.d4));
                }
            } else {
                adapter.setItems(bangs);
            }
        }

        /**
         * Keeps a private copy of the song ranking and uses one card layout for every position.
         */
        class HollowAdapter extends RecyclerView.Adapter {

            private List<SongBang> items;

            public HollowAdapter() {
                items = new ArrayList();
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof HollowViewHolder) {
                    SongBang bang = items.get(position);
                    ((HollowViewHolder) holder).bind(bang, position);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.cn, parent, false);
                return new HollowViewHolder(view);
            }

            public void setItems(List<SongBang> bangs) {
                this.items.clear();
                this.items.addAll(bangs);
                notifyDataSetChanged();
            }

            /**
             * Card for one ranked song. bind sets bang, and a tap opens SongDetailActivity with
             * the song token under key_song_id only when bang and its songInfo are present.
             */
            class HollowViewHolder extends RecyclerView.ViewHolder {

                @Bind(R.id.ff)
                ImageView songPoster;

                @Bind(R.id.hk)
                TextView index;

                @Bind(R.id.ek)
                TextView songName;

                @Bind(R.id.fg)
                TextView songArtist;

                @Bind(R.id.hm)
                TextView num;

                SongBang bang;
                private View itemView;

                public HollowViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                    this.itemView = itemView;
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bang != null && bang.songInfo != null) {
                                Intent intent = new Intent(context, SongDetailActivity.class);
                                intent.putExtra("key_song_id",
                                        bang.songInfo.songToken);
                                context.startActivity(intent);
                            }
                        }
                    });
                }

                /**
                 * The margin is set before the null check, so even an empty first card keeps the
                 * 20dp indent. A missing bang or songInfo blanks every view and clears bang, which
                 * disables the click. Ranks pad like the citizen cards: pos 2 shows "03" and pos
                 * 12 shows "13".
                 */
                public void bind(SongBang bang, int pos) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        if (pos == 0) {
                            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = AppUtils.dpToPx(
                                    20);
                        } else {
                            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = 0;
                        }
                    }
                    if (bang == null || bang.songInfo == null) {
                        songPoster.setImageResource(R.drawable.h9);
                        songName.setText("");
                        index.setText("");
                        num.setText("");
                        songArtist.setText("");
                        this.bang = null;
                    } else {
                        this.bang = bang;
                        PicassoUtil.loadIconImage(context, songPoster, bang.songInfo.cover,
                                AppUtils.dpToPx(90), AppUtils.dpToPx(85));
                        songName.setText(bang.songInfo.songName);
                        songArtist.setText(bang.songInfo.artist);
                        num.setText("" + bang.likeCount);
                        int rank = pos + 1;
                        if (rank < 10) {
                            index.setText("0" + rank);
                        } else {
                            index.setText("" + rank);
                        }
                        // The first three positions get distinct badge backgrounds and the rest
                        // share one, using the same drawables as the citizen cards.
                        if (pos == 0) {
                            index.setBackgroundResource(R.drawable.iy);
                        } else if (pos == 1) {
                            index.setBackgroundResource(R.drawable.j1);
                        } else if (pos == 2) {
                            index.setBackgroundResource(R.drawable.j0);
                        } else {
                            index.setBackgroundResource(R.drawable.iz);
                        }
                    }
                }
            }
        }
    }
}
