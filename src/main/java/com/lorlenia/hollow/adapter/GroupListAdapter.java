/*
 * Shows group rows in a paged list built on LoadMoreAdapter. The base class creates and binds the
 * rows it owns first, and this class handles only the view types it leaves. Subclasses turn on up
 * to three group layouts (compact item, second item style, detail card) by overriding the
 * view-type getters. The detail card opens a tapped group through the click listener, or through
 * AppUtils when no listener is set, and refreshFooter recycles the last created second-style row.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.GroupItemView;
import com.lorlenia.hollow.widget.GroupItemView2;

public abstract class GroupListAdapter extends LoadMoreAdapter<ListItem> {

    /**
     * Holds only the most recently created second-style holder; refreshFooter acts on this one.
     */
    private Group2ViewHolder footerHolder;
    public GroupListAdapter(Context context) {
        super(context);
    }

    public interface OnGroupClickListener
    {
        void onGroupClick(Group group);
    }
    /**
     * Used by the detail rows only. When it is null, a tap opens the group through AppUtils
     * instead.
     */
    private OnGroupClickListener listener;
    public void setItemClickListener(OnGroupClickListener listener){
        this.listener = listener;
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
     * The three getters return -1 by default, so a row kind stays off until a subclass returns a
     * real view type. If two getters return the same value, the first one checked in
     * onCreateViewHolder wins.
     */
    protected int getGroupItemViewType(){
        return -1;
    }

    protected int getGroupItem2ViewType(){
        return -1;
    }

    protected int getGroupDetailViewType(){
        return -1;
    }

    /**
     * Passed to setData of both the compact and the second-style item view.
     */
    protected int getItemStyle(){
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The base returns -1 for positions it does not handle itself, and the item's own stored
        // type is then used. Any other value comes from the base and wins over the item's type.
        int type = super.getItemViewType(position);
        return type == -1 ? items.get(position).type : type;
    }

    public void refreshFooter() {
        if(footerHolder != null) {
            footerHolder.refresh();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binds its own rows first. Those holders match none of the branches below.
        super.onBindViewHolder(holder, position);
        if(holder instanceof GroupItemViewHolder) {
            GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;
            ListItem listItem = items.get(position);
            // The instanceof test already rejects null. Data that is not a Group is only logged,
            // so the view keeps whatever it showed before.
            if(listItem.data != null && listItem.data instanceof Group) {
                Group group = (Group) listItem.data;
                viewHolder.view.setData(group, getItemStyle());
            }else{
                Logger.infoClass(GroupListAdapter.class, "item data not instanceof Group!");
            }
        }else if(holder instanceof Group2ViewHolder){
            Group2ViewHolder viewHolder = (Group2ViewHolder) holder;
            ListItem listItem = items.get(position);
            if(listItem.data != null && listItem.data instanceof Group) {
                Group group = (Group) listItem.data;
                viewHolder.view.setData(group, getItemStyle());
                // bindPosition has an empty body here.
                viewHolder.bindPosition(position);
            }else{
                Logger.infoClass(GroupListAdapter.class, "item data not instanceof Group!");
            }
        }else if(holder instanceof GroupViewHolder) {
            ListItem item = items.get(position);
            if(item != null) {
                // The item is checked for null but its data is not; bind handles a null group by
                // storing it and leaving the views as they are.
                Group group = (Group) item.data;
                ((GroupViewHolder)holder).bind(group);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base gets the first chance to create a holder. The group layouts are tried only when
        // it returns null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if(holder == null) {
            if (viewType == getGroupItemViewType()) {
                View view = inflater.inflate(R.layout.cf, parent, false);
                holder = new GroupItemViewHolder(view);
            }else if(viewType == getGroupItem2ViewType()){
                View view = inflater.inflate(R.layout.cg, parent, false);
                holder = new Group2ViewHolder(view);
                // Each new second-style holder replaces the stored one, so refreshFooter reaches
                // only the latest.
                footerHolder = (Group2ViewHolder) holder;
            }else if(viewType == getGroupDetailViewType()){
                View view = inflater.inflate(R.layout.cb, parent, false);
                holder = new GroupViewHolder(view);
            }else{
                // An unknown view type with no holder from the base returns null.
                holder = null;
            }
        }
        return holder;
    }

    private static class GroupItemViewHolder extends RecyclerView.ViewHolder {

        public GroupItemView view;
        public GroupItemViewHolder(View view){
            super(view);
            this.view = (GroupItemView) view;
        }
    }

    protected static class Group2ViewHolder extends RecyclerView.ViewHolder {

        public GroupItemView2 view;
        public Group2ViewHolder(View view){
            super(view);
            this.view = (GroupItemView2) view;
        }

        public void bindPosition(int position) {

        }

        public void refresh() {
            if(view != null){
                view.recycle();
            }
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView groupName;
        public TextView playStatus;
        public TextView songName;
        public TextView style;
        private Group group;

        public GroupViewHolder(View view){
            super(view);
            cover = (ImageView) view.findViewById(R.id.fy);
            groupName = (TextView) view.findViewById(R.id.ca);
            playStatus = (TextView) view.findViewById(R.id.cr);
            songName = (TextView) view.findViewById(R.id.i4);
            style = (TextView) view.findViewById(R.id.h2);
            // The click handler reads the group field that bind sets, so a recycled row opens the
            // group it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(group != null){
                        if(listener != null){
                            listener.onGroupClick(group);
                        }else {
                            AppUtils.openGroup(context, group);
                        }
                    }
                }
            });
        }

        private void bind(Group item){
            group = item;
            if(item != null) {
                // The cover image is loaded at 75 dp on each side.
                PicassoUtil.loadDefaultImage(context, cover, item.picUrl, AppUtils.dpToPx(75), AppUtils.dpToPx(75));
                groupName.setText(item.groupName);
                // If a song is playing, the row shows the online count and the song name. If not,
                // it hides the song name and shows the follower count. Each count is turned into a
                // string before formatting.
                if(item.playSong != null){
                    playStatus.setText(context.getString(R.string.d9, "" + item.onLineCount));
                    songName.setText(item.playSong.songName);
                    songName.setVisibility(View.VISIBLE);
                }else{
                    songName.setVisibility(View.GONE);
                    playStatus.setText(context.getString(R.string.d_, "" + item.followCount));
                }
                style.setText(item.style);
            }
        }
    }
}
