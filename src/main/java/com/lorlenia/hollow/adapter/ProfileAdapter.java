/*
 * Shows a user's card, a tab bar that stays pinned at the top, and one of three tab-specific row
 * lists in a pinned-section list view. Each tab keeps its own row list, loaded count and has-more
 * flag. A tab click points the inherited items, start and hasMore fields at that tab's values.
 * Every notifyDataSetChanged first sorts the active list by row type, so the header rows stay
 * first. Callers feed pages through the append and replace methods, which hand data to the base
 * class when that tab is showing, or else add it to the hidden tab's list without a refresh.
 * getView builds one holder per row type, and clicks read their data back from view tags set
 * during binding.
 */
package com.lorlenia.hollow.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.user.MeActivity;
import com.lorlenia.hollow.user.SettingActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;
import com.lorlenia.hollow.widget.GroupItemView;
import com.lorlenia.hollow.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends LoadMoreListAdapter<ListItem>
        implements PinnedSectionListView.PinnedSectionChecker{

    private long userId;
    private LayoutInflater inflater;
    /**
     * Rows for tab mode 1. After setUserProfile, this list and the other two each start with the
     * same shared user-card item and tab-bar item.
     */
    private List<ListItem> mainItems;//我的
    private List<ListItem> collectItems;//旅行
    private List<ListItem> defaultItems;//默认
    /**
     * Per-tab loaded counts. Each is compared with the server total to set that tab's has-more
     * flag, and is copied into the inherited start field when its tab is clicked.
     */
    private int mainCount;
    private int collectCount;
    private int defaultCount;
    /**
     * Starts at 3, so the default tab and defaultItems are active until another tab is clicked.
     */
    private int tabMode;//1=main 2=collect 3=default
    private Context context;
    /**
     * Profile user set by setUserProfile. avatarClickListener sends this object, not the tapped
     * view's tag, to the next screen.
     */
    private User user;
    /**
     * Vertical padding applied to song rows once the collect tab has no more pages.
     */
    private int paddingPx;
    /**
     * Distance between tab indicator slots: default at 0, main at one step, collect at two. For
     * example, if screenShortSide were 1080 and the two dpToPx calls gave 120 and 201, the step is
     * (1080 - 120 - 201) / 2 = 379 px, with integer division.
     */
    final int itemWidth = (AppEnvironment.screenShortSide
            - AppUtils.dpToPx(40) - AppUtils.dpToPx(67)) / 2;
    /**
     * Width used when loading the first cover of a two-group row.
     */
    private int groupCoverWidth;
    private SongClickListener songClickListener;
    private PinnedSectionListView listView;
    /**
     * Per-tab has-more flags are kept apart because the inherited hasMore reflects only the tab on
     * screen. A tab click copies the matching flag into it.
     */
    private boolean hasMoreMain;
    private boolean hasMoreCollect;
    private boolean hasMoreDefault;

    /**
     * Points the inherited items field at defaultItems and sets tabMode to 3 before any data
     * exists, so the first render shows the default tab. Keeps the list reference for pinned-view
     * checks and scrolling on tab switches, and turns off its shadow.
     */
    public ProfileAdapter(Context context, PinnedSectionListView listView) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        mainItems = new ArrayList<>();
        collectItems = new ArrayList<>();
        defaultItems = new ArrayList<>();
        items = defaultItems;
        tabMode = 3;
        groupCoverWidth = (AppEnvironment.screenShortSide
                - AppUtils.dpToPx(100) - AppUtils.dpToPx(40)) / 2;
        this.listView = listView;
        this.listView.setShadowVisible(false);
        paddingPx = AppUtils.dpToPx(14);
    }

    /**
     * Type number for the load-more row. 8 is one past the content types 0 to 7, which together
     * make the 9 types that getViewTypeCount declares.
     */
    @Override
    public int getLoadMoreViewType() {
        return 8;
    }

    /*
        用户信息(同时设置三个tab中的用户信息)
         */
    public void setUserProfile(ListItem<User> userListItem) {

        // A null argument changes nothing. Otherwise, old type 0 and type 1 rows are stripped from
        // all three lists first, so calling this again replaces the header rather than stacking
        // it. The same card item and one new tab item (type 1) are shared by all three lists.
        // notifyDataSetChanged sorts only the active list; the others get sorted when their tab is
        // opened.
        if (userListItem != null) {
            clearHeaderItems();

            user = userListItem.data;
            userId = userListItem.data.userId;
            mainItems.add(userListItem);
            collectItems.add(userListItem);
            defaultItems.add(userListItem);
            ListItem<User> tabItem = new ListItem<>();
            tabItem.type = 1;
            tabItem.data = userListItem.data;
            mainItems.add(tabItem);
            collectItems.add(tabItem);
            defaultItems.add(tabItem);
            notifyDataSetChanged();
        }
    }

    /*
        点击歌曲的回调
         */
    public interface SongClickListener {
        /**
         * Called from any of the three song cells of a type 6 row, with the Song that bindSongRow
         * stored as that cell's tag.
         */
        public void onSongClick(Song song);
    }

    /**
     * If this is null or never set, song taps are ignored by the cell click listeners.
     */
    public void setSongClickListener(SongClickListener songClickListener) {
        this.songClickListener = songClickListener;
    }

    @Override
    public int getItemViewType(int i) {
        // Any value other than -1 from the base class is passed through unchanged. -1 means the
        // row's own ListItem.type in the active list decides.
        int type = super.getItemViewType(i);
        if (type == -1) {
            type = items.get(i).type;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type that getItemViewType returns: 0 to 7 for content and 8 for the
        // load-more row. ListView only hands back a convertView built for the same type, which is
        // what lets getView reuse the stored holder.
        return 9;
    }

    //tab条目固定在顶部
    @Override
    public boolean isPinnedViewType(int type) {
        // Only the tab bar (type 1) counts as a pinned type, so it is the row the pinned list
        // keeps stuck at the top while scrolling.
        if (type == 1) {
            return true;
        }
        return false;
    }

    @Override
    public int getDataOffset() {
        return 0;
    }

    @Override
    public int getPageSize() {
        // The collect tab asks for one more than defaultPageSize, and the other two tabs use it as
        // is. For example, with a page size of 20, the collect tab's page size is 21.
        if (isCollectMode()) {
            return AppEnvironment.defaultPageSize + 1;
        }
        return AppEnvironment.defaultPageSize;
    }

    @Override
    public Object getItem(int i) {
        // getView reads rows straight from items, not through getItem or getItemId, which return
        // fixed values here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The base class returns a view for the load-more row and null for content rows. Only
        // content rows continue below.
        View loadMoreView = super.getView(position, convertView, parent);
        if (loadMoreView != null) {
            return loadMoreView;
        }

        final ViewHolder holder;
        final int type = getItemViewType(position);

        // A fresh view gets a ViewHolder in which only the sub-holder for its row type is filled.
        // Click listeners are attached once here and read per-row data from view tags set during
        // binding, so a recycled view needs no new listeners.
        if (convertView == null) {

            holder = new ViewHolder();
            switch (type) {
                case 1://tab
                    // holder.new is required because the sub-holders are inner, non-static classes
                    // of ViewHolder.
                    holder.tabs = holder.new TabHolder();

                    convertView = inflater.inflate(R.layout.d0, parent, false);
                    holder.tabs.root = convertView;
                    holder.tabs.collectTab = (TextView) convertView.findViewById(R.id.h9);
                    holder.tabs.mainTab = (TextView) convertView.findViewById(R.id.h7);
                    holder.tabs.defaultTab = (TextView) convertView.findViewById(R.id.jp);
                    // The default tab is marked selected when inflated, but the binding switch
                    // below re-syncs all three tabs with tabMode on every bind.
                    holder.tabs.defaultTab.setSelected(true);
                    holder.tabs.indicator = convertView.findViewById(R.id.jq);

                    // Final local so the anonymous listeners can reach this view's own tab holder.
                    final ViewHolder.TabHolder tabHolder = holder.tabs;
                    holder.tabs.defaultTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Clicking the tab already shown does nothing. When this tab bar is
                            // the list's pinned view, the indicator jumps straight to 0 and is
                            // redrawn. Otherwise it slides to 0 from the current tab's slot: 2 *
                            // itemWidth from collect, or itemWidth from main.
                            if (tabMode != 3) {
                                if (listView.isPinnedView(tabHolder.root)) {
                                    tabHolder.indicator.setTranslationX(0);
                                    tabHolder.indicator.invalidate();
                                } else {
                                    if (tabMode == 2) {
                                        animateTranslation(tabHolder.indicator, 2 * itemWidth, 0);
                                    } else if (tabMode == 1) {
                                        animateTranslation(tabHolder.indicator, itemWidth, 0);
                                    }
                                }
                                tabHolder.defaultTab.setSelected(true);
                                tabHolder.collectTab.setSelected(false);
                                tabHolder.mainTab.setSelected(false);
                                // The mode changes before the inherited paging state is swapped.
                                // loading and loadEmpty are cleared, hasMore and start come from
                                // the default tab's own flag and count, and items is pointed at
                                // defaultItems. notifyDataSetChanged then sorts that list before
                                // the redraw.
                                tabMode = 3;
                                loading = false;
                                loadEmpty = false;
                                hasMore = hasMoreDefault;
                                items = defaultItems;
                                start = defaultCount;
                                notifyDataSetChanged();
                                scrollListToTop();
                            }
                        }
                    });

                    holder.tabs.mainTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same switch as the default tab, but to mode 1 and the middle slot at
                            // itemWidth. The animation runs from 0 when coming from mode 3, or
                            // from 2 * itemWidth when coming from mode 2.
                            if (tabMode != 1) {
                                tabHolder.collectTab.setSelected(false);
                                tabHolder.defaultTab.setSelected(false);
                                tabHolder.mainTab.setSelected(true);
                                if (listView.isPinnedView(tabHolder.root)) {
                                    tabHolder.indicator.setTranslationX(itemWidth);
                                } else {
                                    if (tabMode == 3) {
                                        animateTranslation(tabHolder.indicator, 0, itemWidth);
                                    } else if (tabMode == 2) {
                                        animateTranslation(tabHolder.indicator, 2 * itemWidth, itemWidth);
                                    }
                                }

                                tabMode = 1;
                                loading = false;
                                loadEmpty = false;
                                hasMore = hasMoreMain;
                                items = mainItems;
                                start = mainCount;
                                Logger.log("MeAdapter", "mainStart => " + mainCount);
                                notifyDataSetChanged();
                                scrollListToTop();
                            }

                        }
                    });

                    holder.tabs.collectTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Mode 2 puts the indicator in its third slot, 2 * itemWidth. For
                            // example, with itemWidth 379, a switch from main animates from 379 to
                            // 758 px, and a switch from default animates from 0 to 758.
                            if (tabMode != 2) {
                                tabHolder.collectTab.setSelected(true);
                                tabHolder.defaultTab.setSelected(false);
                                tabHolder.mainTab.setSelected(false);

                                if (listView.isPinnedView(tabHolder.root)) {
                                    tabHolder.indicator.setTranslationX(2 * itemWidth);
                                } else {
                                    if (tabMode == 3) {
                                        animateTranslation(tabHolder.indicator, 0, 2 * itemWidth);
                                    } else if (tabMode == 1) {
                                        animateTranslation(tabHolder.indicator, itemWidth, 2 * itemWidth);
                                    }
                                }

                                tabMode = 2;
                                loading = false;
                                loadEmpty = false;
                                hasMore = hasMoreCollect;
                                items = collectItems;
                                start = collectCount;
                                Logger.log("MeAdapter", "mCollectStart => " + collectCount);
                                notifyDataSetChanged();
                                scrollListToTop();
                            }
                        }
                    });

                    break;
                case 3://两个群组一行
                    holder.groupRow = holder.new GroupRowHolder();

                    convertView = inflater.inflate(R.layout.de, parent, false);

                    // Each half of the row reads its Group from tag key R.id.g, which the type 3
                    // binding sets, and passes it to AppUtils.openGroup.
                    holder.groupRow.firstRow = convertView.findViewById(R.id.kt);
                    holder.groupRow.firstRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Group group = (Group) view.getTag(R.id.g);
                            AppUtils.openGroup(context, group);
                        }
                    });
                    holder.groupRow.firstCover = (ImageView) convertView.findViewById(R.id.ku);
                    holder.groupRow.firstStyle = (TextView) convertView.findViewById(R.id.kv);
                    holder.groupRow.firstName = (TextView) convertView.findViewById(R.id.kw);

                    holder.groupRow.secondRow = convertView.findViewById(R.id.kx);
                    holder.groupRow.secondRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Group group = (Group) view.getTag(R.id.g);
                            AppUtils.openGroup(context, group);
                        }
                    });
                    holder.groupRow.secondCover = (ImageView) convertView.findViewById(R.id.ky);
                    holder.groupRow.secondStyle = (TextView) convertView.findViewById(R.id.kz);
                    holder.groupRow.secondName = (TextView) convertView.findViewById(R.id.l0);
                    break;
                case 4:
                    // Type 4 rows keep an empty holder and have no case in the binding switch, so
                    // the inflated layout is shown unchanged.
                    convertView = inflater.inflate(R.layout.bn, parent, false);
                    break;
                case 5://群组横幅
                    holder.groupBanner = holder.new GroupBannerHolder();

                    convertView = inflater.inflate(R.layout.cb, parent, false);
                    holder.groupBanner.root = convertView.findViewById(R.id.h1);
                    holder.groupBanner.cover = (ImageView) convertView.findViewById(R.id.fy);
                    holder.groupBanner.style = (TextView) convertView.findViewById(R.id.h2);
                    holder.groupBanner.name = (TextView) convertView.findViewById(R.id.ca);
                    holder.groupBanner.onlineCount = (TextView) convertView.findViewById(R.id.f5);
                    holder.groupBanner.playSongName = (TextView) convertView.findViewById(R.id.i4);
                    // The banner reads its Group under tag key R.id.e, the same key the type 5
                    // binding writes. Group rows use R.id.g instead.
                    holder.groupBanner.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Group group = (Group) view.getTag(R.id.e);
                            AppUtils.openGroup(context, group);
                        }
                    });
                    break;
                case 2://群组条目
                    holder.groupItem = holder.new GroupItemHolder();

                    convertView = inflater.inflate(R.layout.ck, parent, false);
                    holder.groupItem.groupItemView = (GroupItemView) convertView.findViewById(R.id.iy);
                    holder.groupItem.groupItemView.hideTopIndexLine();
                    holder.groupItem.groupItemView.setTitleBarMargin(12);
                    break;
                case 0://用户信息卡片
                    holder.userCard = holder.new UserCardHolder();

                    convertView = inflater.inflate(R.layout.d1, parent, false);
                    holder.userCard.avatar = (ImageView) convertView.findViewById(R.id.dq);//头像
                    holder.userCard.settingsButton = convertView.findViewById(R.id.jr);
                    holder.userCard.settingsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.launchActivity(context, SettingActivity.class);
                        }
                    });
                    holder.userCard.nickname = (TextView) convertView.findViewById(R.id.ds);//昵称
                    holder.userCard.genderIcon = (ImageView) convertView.findViewById(R.id.du);//性别
                    holder.userCard.signature = (TextView) convertView.findViewById(R.id.dw);//签名

                    // Avatar, nickname, signature and gender icon share one listener, which opens
                    // MeActivity for the profile user.
                    holder.userCard.avatar.setOnClickListener(avatarClickListener);
                    holder.userCard.nickname.setOnClickListener(avatarClickListener);
                    holder.userCard.signature.setOnClickListener(avatarClickListener);
                    holder.userCard.genderIcon.setOnClickListener(avatarClickListener);
                    holder.userCard.shareCount = (TextView) convertView.findViewById(R.id.jt);
                    holder.userCard.hollowCount = (TextView) convertView.findViewById(R.id.jv);
                    holder.userCard.address = (TextView) convertView.findViewById(R.id.h6);
                    break;
                case 6://三首歌一行
                    holder.songRow = holder.new SongRowHolder();
                    convertView = inflater.inflate(R.layout.bl, parent, false);
                    // The row's root is kept so the binding can change its padding.
                    holder.songRow.rootView = convertView;
                    holder.songRow.row1 = convertView.findViewById(R.id.aa);
                    holder.songRow.cover1 = (ImageView) convertView.findViewById(R.id.gm);
                    holder.songRow.title1 = (TextView) convertView.findViewById(R.id.go);
                    holder.songRow.artist1 = (TextView) convertView.findViewById(R.id.gp);

                    holder.songRow.row2 = convertView.findViewById(R.id.ap);
                    holder.songRow.cover2 = (ImageView) convertView.findViewById(R.id.gu);
                    holder.songRow.title2 = (TextView) convertView.findViewById(R.id.gv);
                    holder.songRow.artist2 = (TextView) convertView.findViewById(R.id.gw);

                    holder.songRow.row3 = convertView.findViewById(R.id.ab);
                    holder.songRow.cover3 = (ImageView) convertView.findViewById(R.id.gy);
                    holder.songRow.title3 = (TextView) convertView.findViewById(R.id.gz);
                    holder.songRow.artist3 = (TextView) convertView.findViewById(R.id.h0);

                    // Each cell's click reads the Song that bindSongRow placed as its plain tag. A
                    // cell without a Song tag, or a missing songClickListener, makes the tap do
                    // nothing.
                    holder.songRow.row1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object tag = view.getTag();
                            if (tag != null && tag instanceof Song) {
                                if (songClickListener != null) {
                                    songClickListener.onSongClick((Song) tag);
                                }
                            }
                        }
                    });
                    holder.songRow.row2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object tag = view.getTag();
                            if (tag != null && tag instanceof Song) {
                                if (songClickListener != null) {
                                    songClickListener.onSongClick((Song) tag);
                                }
                            }
                        }
                    });
                    holder.songRow.row3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object tag = view.getTag();
                            if (tag != null && tag instanceof Song) {
                                if (songClickListener != null) {
                                    songClickListener.onSongClick((Song) tag);
                                }
                            }
                        }
                    });
                    break;
                case 7://用户条目

                    convertView = inflater.inflate(R.layout.c9, parent, false);
                    holder.userRow = holder.new UserRowHolder();
                    holder.userRow.root = convertView;
                    // Opens the user center only when the row's R.id.g tag holds a User, which the
                    // type 7 binding sets.
                    holder.userRow.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object tag = view.getTag(R.id.g);
                            if (tag != null && tag instanceof User) {
                                AppUtils.openUserCenter(context, (User) tag);
                            }
                        }
                    });
                    holder.userRow.avatar = (CircleImageView) convertView.findViewById(R.id.dq);
                    holder.userRow.nickname = (TextView) convertView.findViewById(R.id.hu);
                    holder.userRow.signature = (TextView) convertView.findViewById(R.id.ib);
                    holder.userRow.genderIcon = (ImageView) convertView.findViewById(R.id.du);
                    holder.userRow.songName = (TextView) convertView.findViewById(R.id.i4);//当前播放歌名
                    break;
            }
            // The holder rides on the view's tag, so a recycled convertView skips inflation and
            // the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows come from the active list. A null entry returns the view without binding.
        ListItem item = items.get(position);
        if (item == null) {
            return convertView;
        }

        switch (type) {
            case 0:
                if (item.data != null && item.data instanceof User) {
                    User user = (User) item.data;
                    // The signature is written only when the card shows the signed-in user. An
                    // empty signature shows a placeholder string with a left icon.
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size first.
                    if (user.userId == UserSession.getInstance().getUserId()) {
                        if (TextUtils.isEmpty(user.signature)) {
                            holder.userCard.signature.setText(R.string.fb);
                            Drawable drawable = context.getResources().getDrawable(R.drawable.f6);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.userCard.signature.setCompoundDrawables(drawable, null, null, null);
                            holder.userCard.signature.setCompoundDrawablePadding(AppUtils.dpToPx(2));
                        } else {
                            // The drawable is cleared because a recycled card may still carry the
                            // placeholder icon.
                            holder.userCard.signature.setCompoundDrawables(null, null, null, null);
                            holder.userCard.signature.setText(user.signature);
                        }
                    }
                    holder.userCard.nickname.setText(user.nickName);
                    holder.userCard.avatar.setTag(user);
                    // Gender 1 picks one icon; every other value gets the other.
                    if (user.gender == 1) {
                        holder.userCard.genderIcon.setImageResource(R.drawable.f1);
                    } else {
                        holder.userCard.genderIcon.setImageResource(R.drawable.e8);
                    }
                    PicassoUtil.loadIconImage(context, holder.userCard.avatar, user.picUrl,
                            AppUtils.dpToPx(100), AppUtils.dpToPx(100));

                    // Appending to an empty string turns the int counts into text. Passing a bare
                    // int to setText would be read as a string resource ID.
                    holder.userCard.shareCount.setText("" + user.shareCount);
                    holder.userCard.hollowCount.setText("" + user.hollowCount);
                    // The address line is formatted from road and number when present. Without it,
                    // the view is set to GONE.
                    if (user.virtualAddr != null) {
                        holder.userCard.address.setText(context.getString(R.string.ch,
                                user.virtualAddr.road, user.virtualAddr.num + ""));
                    } else {
                        holder.userCard.address.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                if (item.data != null && item.data instanceof User) {
                    User user = (User) item.data;
                }
                // The tab bar is rebound from tabMode, not from the row data. Any fresh or
                // recycled copy therefore shows the active tab with the indicator at 0, itemWidth
                // or 2 * itemWidth.
                if (isDefaultMode()) {
                    holder.tabs.defaultTab.setSelected(true);
                    holder.tabs.mainTab.setSelected(false);
                    holder.tabs.collectTab.setSelected(false);
                    holder.tabs.indicator.setTranslationX(0);
                    Logger.log("MeAdapter", "user = >" + 0);
                } else if (isMainMode()) {
                    holder.tabs.mainTab.setSelected(true);
                    holder.tabs.collectTab.setSelected(false);
                    holder.tabs.defaultTab.setSelected(false);
                    holder.tabs.indicator.setTranslationX(itemWidth);
                    Logger.log("MeAdapter", "main = >" + itemWidth);
                } else if (isCollectMode()) {
                    holder.tabs.indicator.setTranslationX(2 * itemWidth);
                    Logger.log("MeAdapter", "collect = >" + 2 * itemWidth);
                    holder.tabs.collectTab.setSelected(true);
                    holder.tabs.defaultTab.setSelected(false);
                    holder.tabs.mainTab.setSelected(false);
                }
                break;
            case 2:
                if (item.data != null && item.data instanceof Group) {
                    Group group = (Group) item.data;
                    holder.groupItem.groupItemView.setData(group, 102);
                }
                break;
            case 3:
                // The data is a List of up to two Groups. The second half is first set INVISIBLE,
                // not GONE, so a lone group keeps its half width, and becomes visible only when a
                // second group exists. An empty list leaves the recycled views as they were.
                if (item.data != null) {
                    List<Group> groupList = (List<Group>) item.data;
                    if (groupList.size() >= 1) {
                        Group firstGroup = groupList.get(0);
                        holder.groupRow.firstRow.setVisibility(View.VISIBLE);
                        holder.groupRow.firstRow.setTag(R.id.g, firstGroup);
                        holder.groupRow.secondRow.setVisibility(View.INVISIBLE);
                        PicassoUtil.loadDefaultImage(context, holder.groupRow.firstCover,
                                firstGroup.picUrl, groupCoverWidth, AppUtils.dpToPx(50));
                        holder.groupRow.firstName.setText(firstGroup.groupName);
                        holder.groupRow.firstStyle.setText(firstGroup.style);
                        if (groupList.size() >= 2) {
                            holder.groupRow.secondRow.setVisibility(View.VISIBLE);
                            Group secondGroup = groupList.get(1);
                            holder.groupRow.secondRow.setTag(R.id.g, secondGroup);
                            PicassoUtil.loadDefaultImage(context, holder.groupRow.secondCover,
                                    secondGroup.picUrl, AppUtils.dpToPx(50), AppUtils.dpToPx(50));
                            holder.groupRow.secondName.setText(secondGroup.groupName);
                            holder.groupRow.secondStyle.setText(secondGroup.style);
                        }
                    }
                }
                break;
            case 5:
                if (item.data != null && item.data instanceof Group) {
                    Group group = (Group) item.data;
                    holder.groupBanner.root.setTag(R.id.e, group);
                    holder.groupBanner.name.setText(group.groupName);
                    holder.groupBanner.style.setText(group.style);
                    PicassoUtil.loadDefaultImage(context, holder.groupBanner.cover, group.picUrl,
                            AppUtils.dpToPx(75), AppUtils.dpToPx(75));
                    // With a song playing, the banner shows the song's name and an online-count
                    // line. Without one, the song line is hidden and a follow-count line from a
                    // different string resource takes its place.
                    if (group.playSong != null) {
                        holder.groupBanner.playSongName.setText(group.playSong.songName);
                        holder.groupBanner.playSongName.setVisibility(View.VISIBLE);
                        holder.groupBanner.onlineCount.setText(context.getString(
                                R.string.da, "" + group.onLineCount));
                    } else {
                        holder.groupBanner.playSongName.setVisibility(View.GONE);
                        holder.groupBanner.onlineCount.setText(context.getString(
                                R.string.d_, "" + group.followCount));
                    }
                }
                break;
            case 6:
                if (item.data != null) {
                    // Padding is adjusted only once the collect tab has no more pages. The row
                    // whose position field equals the last index of collectItems gets paddingPx at
                    // top and bottom; other rows get it only at the top. For example, with 12
                    // entries, the row with position 11 gets the bottom padding. While more pages
                    // remain, the padding is left unchanged.
                    if (!hasMoreCollect) {
                        if (item.position == collectItems.size() - 1) {
                            holder.songRow.rootView.setPadding(0, paddingPx, 0, paddingPx);
                        } else {
                            holder.songRow.rootView.setPadding(0, paddingPx, 0, 0);
                        }
                    }

                    // A song cell is made VISIBLE only when the list has a song for it. Unused
                    // cells go INVISIBLE so the three-column spacing holds. Lists longer than
                    // three match no case and leave the cells as they were.
                    final List<Song> songList = (List<Song>) item.data;
                    switch (songList.size()) {
                        case 0:
                            holder.songRow.row1.setVisibility(View.INVISIBLE);
                            holder.songRow.row2.setVisibility(View.INVISIBLE);
                            holder.songRow.row3.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            holder.songRow.row1.setVisibility(View.VISIBLE);
                            holder.songRow.row2.setVisibility(View.INVISIBLE);
                            holder.songRow.row3.setVisibility(View.INVISIBLE);

                            Song song1 = songList.get(0);
                            bindSongRow(song1, holder.songRow.row1, holder.songRow.cover1,
                                    holder.songRow.title1, holder.songRow.artist1);

                            break;
                        case 2:
                            holder.songRow.row1.setVisibility(View.VISIBLE);
                            holder.songRow.row2.setVisibility(View.VISIBLE);
                            holder.songRow.row3.setVisibility(View.INVISIBLE);

                            song1 = songList.get(0);
                            bindSongRow(song1, holder.songRow.row1, holder.songRow.cover1,
                                    holder.songRow.title1, holder.songRow.artist1);
                            Song song2 = songList.get(1);
                            bindSongRow(song2, holder.songRow.row2, holder.songRow.cover2,
                                    holder.songRow.title2, holder.songRow.artist2);

                            break;
                        case 3:
                            holder.songRow.row1.setVisibility(View.VISIBLE);
                            holder.songRow.row2.setVisibility(View.VISIBLE);
                            holder.songRow.row3.setVisibility(View.VISIBLE);

                            song1 = songList.get(0);
                            bindSongRow(song1, holder.songRow.row1, holder.songRow.cover1,
                                    holder.songRow.title1, holder.songRow.artist1);

                            song2 = songList.get(1);
                            bindSongRow(song2, holder.songRow.row2, holder.songRow.cover2,
                                    holder.songRow.title2, holder.songRow.artist2);

                            Song song3 = songList.get(2);
                            bindSongRow(song3, holder.songRow.row3, holder.songRow.cover3,
                                    holder.songRow.title3, holder.songRow.artist3);

                            break;
                    }
                }
                break;
            case 7:
                if (item.data != null && item.data instanceof User) {
                    User user = (User) item.data;
                    holder.userRow.root.setTag(R.id.g, user);
                    PicassoUtil.loadIconImage(context, holder.userRow.avatar, user.picUrl,
                            AppUtils.dpToPx(55), AppUtils.dpToPx(55));
                    holder.userRow.nickname.setText(user.nickName);
                    // The song name and signature share one slot. A current song with a non-empty
                    // name is shown and hides the signature; otherwise the signature shows and the
                    // song line is hidden.
                    if (user.songInfo != null && !TextUtils.isEmpty(user.songInfo.songName)) {
                        holder.userRow.songName.setText(user.songInfo.songName);
                        holder.userRow.songName.setVisibility(View.VISIBLE);
                        holder.userRow.signature.setVisibility(View.GONE);
                    } else {
                        holder.userRow.signature.setText(user.signature);
                        holder.userRow.signature.setVisibility(View.VISIBLE);
                        holder.userRow.songName.setVisibility(View.GONE);
                    }

                    if (user.gender == 1) {
                        holder.userRow.genderIcon.setImageResource(R.drawable.f1);
                    } else {
                        holder.userRow.genderIcon.setImageResource(R.drawable.e8);
                    }

                }
                break;
        }
        return convertView;
    }

    private void bindSongRow(Song song, View row1, ImageView cover1, TextView title1,
                             TextView artist1) {
        // Tags the cell with its Song, which the cell's click listener forwards, then loads the
        // 60dp cover and sets the title and artist.
        row1.setTag(song);
        PicassoUtil.loadPlaceholderImage(context, cover1, song.cover,
                AppUtils.dpToPx(60), AppUtils.dpToPx(60));
        title1.setText(song.songName);
        artist1.setText(song.artist);
    }

    private void animateTranslation(View view, int from, int to) {
        // Slides translationX from one pixel offset to the other over 100 ms at constant speed.
        // The two listeners only log the end and each frame's value.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", from, to);
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.log("MeAdapter", "translateX 结束");
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Logger.log("MeAdapter", "update =>"+(Float) animation.getAnimatedValue());

            }
        });
        objectAnimator.start();

    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting the active list by type before every refresh keeps the card (0) and tab bar (1)
        // first, and groups appended rows by type. It also leaves the tab bar at position 1, which
        // scrollListToTop targets.
        sortByPosition(items);
        super.notifyDataSetChanged();
    }

    private void sortByPosition(List<ListItem> itemsList) {
        // Bubble sort by ListItem.type, ascending. It swaps only on strictly greater, so rows with
        // equal types keep their order. lastSort records whether a pass swapped, and a pass with
        // no swap ends the loop. For example, types [0, 1, 7, 5, 7] become [0, 1, 5, 7, 7] in one
        // pass, and the next pass stops it. A null list is ignored.
        int x, y;
        int lastSort;
        if (itemsList != null) {
            lastSort = 1;
            for (x = 1; x < itemsList.size() && lastSort != 0; x++) {
                lastSort = 0;
                for (y = 0; y < itemsList.size() - x; y++)
                    if (itemsList.get(y).type > itemsList.get(y + 1).type) {
                        //产生交换
                        ListItem temp;
                        temp = itemsList.get(y);
                        itemsList.set(y, itemsList.get(y + 1));
                        itemsList.set(y + 1, temp);
                        lastSort = 1;
                    }
            }
        }
    }

    //获取更多默认数据
    public void appendDefaultItems(List<ListItem> items, int total) {
        // A null page changes nothing. The count grows by the page size and is compared with the
        // server total. For example, 20 loaded plus 10 new against a total of 35 gives 30 < 35, so
        // more remain. On the visible tab the page goes through setData; on a hidden tab it is
        // appended without a refresh and sorted when that tab is next opened.
        if (items != null) {
            defaultCount += items.size();//默认的分页
            if (defaultCount < total) {
                hasMoreDefault = true;
            } else {
                hasMoreDefault = false;
            }
            if (isDefaultMode()) {
                setData(items, total);
            } else {
                defaultItems.addAll(items);
            }
        }
    }

    //替换默认数据
    public void replaceDefaultItems(List<ListItem> items, int count, int total) {
        if (items != null) {
            // Only type 7 rows are removed, so the shared card and tab bar stay. The has-more flag
            // comes from the passed count rather than the list size, and defaultCount is set to
            // that count afterwards, not added to it.
            removeItemsOfType(defaultItems, 7);
            //默认的分页
            if (count < total) {
                hasMoreDefault = true;
            } else {
                hasMoreDefault = false;
            }
            if (isDefaultMode()) {
                setLoadMoreData(items, count, total, false);
            } else {
                defaultItems.addAll(items);
            }
            defaultCount = count;
        }
    }

    //获取更多主要数据
    public void appendMainItems(List<ListItem> items, int total) {
        if (items != null) {
            mainCount += items.size();//主要的分页
            if (mainCount < total) {
                hasMoreMain = true;
            } else {
                hasMoreMain = false;
            }
            if (isMainMode()) {
                setData(items, total);
            } else {
                mainItems.addAll(items);
            }

        }
    }

    //替换主要数据
    public void replaceMainItems(List<ListItem> items, int count, int total) {
        if (items != null) {
            // Same replace pattern as the default tab, except that the main tab's type 5 rows are
            // cleared before the new page is added.
            removeItemsOfType(mainItems, 5);
            //主要的分页
            if (count < total) {
                hasMoreMain = true;
            } else {
                hasMoreMain = false;
            }
            if (isMainMode()) {
                setLoadMoreData(items, count, total, false);
            } else {
                mainItems.addAll(items);
            }
            mainCount = count;
        }
    }

    //替换旅行数据
    public void replaceCollectItems(List<ListItem> items, int count, int total) {
        if (items != null) {
            // Same replace pattern again, clearing the collect tab's type 6 song rows while
            // keeping the header rows.
            removeItemsOfType(collectItems, 6);
            //旅行分页
            if (count < total) {
                hasMoreCollect = true;
            } else {
                hasMoreCollect = false;
            }
            if (isCollectMode()) {
                setLoadMoreData(items, count, total, false);
            } else {
                collectItems.addAll(items);
            }
            collectCount = count;
        }
    }

    //获取更多旅行列表，不同于上面几种
    public void appendCollectItems(List<ListItem> items, int count, int total) {
        if (items != null) {
            // Unlike the other append methods, the counter grows by the count argument, not
            // items.size(), and the visible tab goes through setDataWithTotal with that count. For
            // example, collectCount 21 plus count 21 against a total of 50 gives 42 < 50, so
            // hasMoreCollect stays true.
            collectCount += count;//旅行分页
            if (collectCount < total) {
                hasMoreCollect = true;
            } else {
                hasMoreCollect = false;
            }
            if (isCollectMode()) {
                setDataWithTotal(items, count, total);
            } else {
                collectItems.addAll(items);
            }

        }
    }

    //是否是归总模式
    public boolean isMainMode() {
        return tabMode == 1;
    }

    //是否是旅行模式
    public boolean isCollectMode() {
        return tabMode == 2;
    }

    //是否是普通模式
    public boolean isDefaultMode() {
        return tabMode == 3;
    }

    //清除头部相关的数据
    public void clearHeaderItems() {
        // Removes the user card (type 0) and tab bar (type 1) from all three lists, leaving
        // content rows in place. No refresh is triggered here.
        removeItemsOfType(mainItems, 0);
        removeItemsOfType(defaultItems, 0);
        removeItemsOfType(collectItems, 0);
        removeItemsOfType(mainItems, 1);
        removeItemsOfType(defaultItems, 1);
        removeItemsOfType(collectItems, 1);
    }


    private void removeItemsOfType(List<ListItem> items, int type) {
        // The index advances only when nothing was removed, because remove shifts the next element
        // into slot i; advancing after a removal would skip it. For example, with types [7, 7, 5]
        // and type 7, i stays at 0 twice, then moves past the 5. The list is changed in place.
        for (int i = 0; i < items.size(); ) {
            ListItem listItem = items.get(i);
            if (listItem.type == type) {
                items.remove(listItem);
            } else {
                i++;
            }
        }
    }

    //切换时list放到第一个位置
    private void scrollListToTop() {
        // With more than one row, position 1 is brought into view with a smooth scroll; after
        // setUserProfile and sorting, that is the tab bar below the card. A list of zero or one
        // row is left still.
        int sideCount = getCount();
        if (sideCount > 1) {
            listView.smoothScrollToPosition(1);
        }
    }

    /**
     * Opens MeActivity with the profile user under the extra key "key_user". It uses the user
     * field rather than the tapped view, so one listener instance serves every card view.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, MeActivity.class);
            intent.putExtra("key_user", user);
            context.startActivity(intent);
        }
    };

    /**
     * One holder per inflated row, kept in the view's tag. Only the sub-holder for that row's type
     * is created and the rest stay null; a recycled view only reaches rows of its own type.
     */
    private static class ViewHolder {

        public TabHolder tabs;
        public UserCardHolder userCard;
        public UserRowHolder userRow;
        public SongRowHolder songRow;
        public GroupRowHolder groupRow;
        public GroupBannerHolder groupBanner;
        public GroupItemHolder groupItem;

        /**
         * Three song cells per row, each with its clickable container, cover, title and artist.
         * rootView is kept for the padding set during binding.
         */
        public class SongRowHolder {
            private View rootView;
            private View row1;
            private ImageView cover1;
            private TextView title1;
            private TextView artist1;
            private View row2;
            private ImageView cover2;
            private TextView title2;
            private TextView artist2;
            private View row3;
            private ImageView cover3;
            private TextView title3;
            private TextView artist3;
        }

        /**
         * root is compared with the list's pinned view to decide between jumping and animating the
         * indicator.
         */
        public class TabHolder {
            public View root;
            public TextView defaultTab;
            public TextView mainTab;
            public TextView collectTab;
            public View indicator;

        }

        public class UserCardHolder {
            public ImageView avatar;//头像
            public TextView nickname;//昵称
            public ImageView genderIcon;//性别
            public TextView shareCount;//分享
            public TextView hollowCount;//漂流
            public TextView signature;//签名
            public View settingsButton;
            public TextView address;
        }

        public class UserRowHolder {
            public View root;
            public CircleImageView avatar;
            public TextView nickname;
            public TextView signature;
            public ImageView genderIcon;
            public TextView songName;
        }

        /**
         * First and second halves of a two-group row. The two row views carry their Group under
         * tag key R.id.g for the click listeners.
         */
        public class GroupRowHolder {
            public View firstRow;
            public ImageView firstCover;
            public TextView firstStyle;
            public TextView firstName;
            public View secondRow;
            public ImageView secondCover;
            public TextView secondStyle;
            public TextView secondName;
        }

        /**
         * The root carries the banner's Group under tag key R.id.e. onlineCount shows either an
         * online or a follow count, depending on whether a song is playing.
         */
        public class GroupBannerHolder {
            public View root;
            public ImageView cover;
            public TextView style;
            public TextView name;
            public TextView onlineCount;
            public TextView playSongName;
        }

        public class GroupItemHolder {
            public GroupItemView groupItemView;

        }
    }
}
