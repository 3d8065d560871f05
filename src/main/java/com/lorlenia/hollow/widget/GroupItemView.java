/*
 * Shows one group as a list card: the constructors inflate the layout and bind its child views,
 * then setData fills in the style, name, poster, current song and up to ten member avatars in a
 * horizontal list. Clicking the card starts MusicRoom with the group as the "key_group" extra. The
 * click listener is only attached inside setData after a non-null group has been stored, and both
 * setData and onClick log and return when the group is null. Each setData call builds a fresh
 * MemberAdapter, so no member list carries over from the previous group.
 */
package com.lorlenia.hollow.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;

import java.util.ArrayList;
import java.util.List;

public class GroupItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Set by setData and read by onClick; it stays null until a non-null group is given.
     */
    private Group group;
    private int position;

    @Bind(R.id.g1)
    TextView mStyle;

    @Bind(R.id.ca)
    TextView mGroupName;

    @Bind(R.id.im)
    HorizontalListView mHorizontalListView;

    @Bind(R.id.in)
    ImageView mEllipsis;

    @Bind(R.id.ij)
    ImageView mPoster;

    @Bind(R.id.il)
    TextView mMusicName;

    @Bind(R.id.ho)
    TextView mMusicArtist;

    @Bind(R.id.ik)
    CircleImageView mMusicPoster;

    @Bind(R.id.ig)
    View mTopIndexLine;

    @Bind(R.id.ih)
    LinearLayout mGroupTitleBar;

    /**
     * Computed once per instance; the 130 dp value converted to pixels is used as both width and
     * height of the poster image request.
     */
    private int posterSize = AppUtils.dpToPx(130);

    public GroupItemView(Context context) {
        this(context, null);
    }

    public GroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated and bound however the
     * view is created.
     */
    public GroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's views become children of this FrameLayout, and
        // ButterKnife.bind must come after because its lookups search those children.
        LayoutInflater.from(getContext()).inflate(R.layout.cd, this, true);
        ButterKnife.bind(this);
    }

    public void hideTopIndexLine() {
        mTopIndexLine.setVisibility(View.GONE);
    }

    public void setData(Group group, int position) {
        // A null group leaves every bound view showing whatever the previous call put there.
        if (group == null) {
            Logger.writeSocketError("GroupItemView", "group == null");
            return;
        }

        setOnClickListener(this);

        this.position = position;
        this.group = group;

        mStyle.setText(this.group.style);
        mGroupName.setText(this.group.groupName);
        PicassoUtil.loadDefaultImage(getContext(), mPoster, this.group
                .picUrl, posterSize, posterSize);

        Song playSong = group.playSong;
        // Without a song both texts are set to empty strings, so a reused card does not keep the
        // previous group's song, and the cover load is given a null URL.
        if (playSong != null) {
            mMusicName.setText(playSong.songName);
            mMusicArtist.setText(playSong.artist);
            PicassoUtil.loadDefaultImage(getContext(), mMusicPoster, playSong.cover,
                    AppUtils.dpToPx(80), AppUtils.dpToPx(80));
        } else {
            mMusicName.setText("");
            mMusicArtist.setText("");
            PicassoUtil.loadDefaultImage(getContext(), mMusicPoster, null, AppUtils.dpToPx(80), AppUtils.dpToPx(80));
        }

        // The ellipsis matches the adapter's cap of ten: 9 members hides it, while 10 or 14
        // members show it, even though exactly 10 all fit in the list.
        if (group.members != null && group.members.size() >= 10) {
            mEllipsis.setVisibility(View.VISIBLE);
        } else {
            mEllipsis.setVisibility(View.GONE);
        }

        // The adapter is attached before setMembers, whose notifyDataSetChanged call then
        // refreshes the list.
        MemberAdapter adapter = new MemberAdapter();
        mHorizontalListView.setAdapter(adapter);
        adapter.setMembers(group.members);
    }

    @Override
    public void onClick(View v) {
        if (group == null) {
            Logger.writeSocketError("GroupItemView", "group == null");
            return;
        }

        Intent intent = new Intent(getContext(), MusicRoom.class);
        intent.putExtra("key_group", group);
        getContext().startActivity(intent);
    }

    /**
     * The margin is taken in dp and converted to pixels; the cast requires the title bar's layout
     * params to be LinearLayout.LayoutParams, otherwise it throws ClassCastException.
     */
    public void setTitleBarMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGroupTitleBar.getLayoutParams();
        params.topMargin = AppUtils.dpToPx(margin);
        mGroupTitleBar.setLayoutParams(params);
    }

    /**
     * Non-static inner class so getView can call the enclosing view's getContext.
     */
    class MemberAdapter extends BaseAdapter {

        private List<User> members = new ArrayList<>();

        public MemberAdapter() {

        }

        /**
         * A null or empty list returns before clear, so the adapter keeps whatever it held; a
         * fresh adapter from setData therefore stays empty.
         */
        public void setMembers(List<User> users) {
            if (users == null || users.size() == 0) {
                return;
            }
            members.clear();

            // Keep at most 10 members; the extra ones are removed from the end of a copy, so the
            // group keeps all of its members.
            users = new ArrayList<>(users);
            if (users.size() > 10) {
                int diff = users.size() - 10;
                for (int i = 0; i < diff; i++) {
                    // With 14 members, diff is 4 and indexes 13 down to 10 are removed.
                    users.remove(users.size() - 1);
                }
            }

            members.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are read from members directly; getItem and getItemId are not used by this code.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is inflated once and its avatar cached in the tag, so
            // recycled rows skip findViewById.
            MemberViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ci,
                        parent, false);

                holder = new MemberViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.dq);

                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            User user = members.get(position);
            // Null entries in the member list are skipped instead of loading an image.
            if (user != null) {
                PicassoUtil.loadDefaultImage(getContext(),
                        holder.avatar, user.picUrl,
                        AppUtils.dpToPx(18), AppUtils.dpToPx(18));
            }

            return convertView;
        }

        class MemberViewHolder {
            public CircleImageView avatar;
        }
    }
}
