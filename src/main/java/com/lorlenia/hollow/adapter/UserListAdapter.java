/*
 * Shows users in a paged list built on LoadMoreAdapter. The base keeps view type 1 for its
 * load-more row and handles those rows first, and every other view type becomes a user row.
 * Binding stores the User as the row's tag. A tap reads the tag back and passes the user to
 * itemClickListener, a field inherited from the base class.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;

public class UserListAdapter extends LoadMoreAdapter<ListItem> {

    private LayoutInflater mInflater;
    private Context context;
    public UserListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        this.context = context;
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
        // The base binds its own rows first. Only user rows go through the code below.
        super.onBindViewHolder(holder, position);
        if(holder instanceof UserViewHolder){
            ListItem item = items.get(position);
            if (item != null){
                User user = (User) item.data;
                ((UserViewHolder)holder).bind(user);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Any view type the base does not create becomes a user row, without checking the type
        // value.
        if(holder == null) {
            View view = mInflater.inflate(R.layout.c9, parent, false);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CircleImageView avatar;
        public TextView nickname;
        public TextView signature;
        public ImageView genderIcon;
        public TextView songName;

        public UserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is set by bind. A row that has not been bound with a User has no
                    // tag, so the tap is ignored.
                    Object user = view.getTag();
                    if(user != null && user instanceof User) {
                        itemClickListener.onItemClick(rootView, (User) user);
                    }
                }
            });
            avatar = (CircleImageView) itemView.findViewById(R.id.dq);
            nickname = (TextView) itemView.findViewById(R.id.hu);
            signature = (TextView) itemView.findViewById(R.id.ib);
            genderIcon = (ImageView) itemView.findViewById(R.id.du);
            songName = (TextView) itemView.findViewById(R.id.i4);
        }

        public void bind(User item){
            if(item != null) {
                rootView.setTag(item);
                // The avatar is loaded at 55 dp on each side.
                PicassoUtil.loadIconImage(context, avatar, item.picUrl, AppUtils.dpToPx(55), AppUtils.dpToPx(55));
                nickname.setText(item.nickName);
                // A song name that is present and not empty replaces the signature line. Otherwise
                // the signature is shown and the song line is hidden.
                if(item.songInfo != null && !TextUtils.isEmpty(item.songInfo.songName)){
                    songName.setText(item.songInfo.songName);
                    songName.setVisibility(View.VISIBLE);
                    signature.setVisibility(View.GONE);
                }else {
                    signature.setText(item.signature);
                    signature.setVisibility(View.VISIBLE);
                    songName.setVisibility(View.GONE);
                }
                // A gender value of 1 shows one icon. Every other value, including 0 or an unset
                // one, shows the other icon.
                if(item.gender == 1){
                    genderIcon.setImageResource(R.drawable.f1);
                }else{
                    genderIcon.setImageResource(R.drawable.e8);
                }
            }
        }
    }
}
