/*
 * Shows the message and song rows of one chat session, picking one of four row layouts from each
 * ListItem's type. The row list is not owned by the adapter: the constructor and refreshFromCache
 * take the items list from SocketCenter's group cache for the session id and use that same list
 * object. Holders copy the sender listener when they are created, so setChatLeftListener must be
 * called before the RecyclerView creates rows for it to reach them.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.socket.GroupMessage;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.modelapp.chat.ChatLeft;
import com.lorlenia.hollow.modelapp.chat.ChatLeftItem;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<ListItem> items;
    private Context context;

    public ChatAdapter(Context context, long sessionId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts as an empty list so getItemCount returns 0 instead of failing when the session
        // has no cache entry yet.
        items = new ArrayList<>();
        this.sessionId = sessionId;
        SocketCenter.GroupCache cache = SocketCenter.getInstance().getGroup(sessionId);
        if(cache != null){
            // The cache's list is used as it is, not copied, so items the socket side adds to it
            // show up after a notify call.
            items = cache.items;
        }
    }

    private long sessionId;
    /**
     * Reads the cache again so a list the cache has replaced is picked up. If the cache entry is
     * gone, the old items stay and no notify happens.
     */
    public void refreshFromCache() {
        SocketCenter.GroupCache cache = SocketCenter.getInstance().getGroup(sessionId);
        if(cache != null){
            items = cache.items;
            notifyDataSetChanged();
        }
    }

    private ChatLeft.SenderListener listener;
    /**
     * Only holders created after this call get the listener, because each holder copies it in its
     * constructor.
     */
    public void setChatLeftListener(ChatLeft.SenderListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in the ListItem selects the layout in onCreateViewHolder: 0 is a message
        // with sender, 1 a plain message, 2 a song with sender, 3 a plain song.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null) {
            return;
        }
        if(holder instanceof ChatLeftViewHolder) {
            ChatLeftViewHolder viewHolder = (ChatLeftViewHolder) holder;
            // The casts assume that types 0 and 1 carry a GroupMessage and types 2 and 3 carry a
            // Song; any other data makes the cast throw.
            viewHolder.chatLeft.setMessage((GroupMessage) items.get(position).data);
        }else if(holder instanceof GroupMessageViewHolder){
            GroupMessageViewHolder viewHolder = (GroupMessageViewHolder) holder;
            viewHolder.chatView.setMessage((GroupMessage) items.get(position).data);
        }else if(holder instanceof SongWithSenderViewHolder){
            ((SongWithSenderViewHolder)holder).bind((Song) items.get(position).data);
        }else if(holder instanceof SongViewHolder){
            ((SongViewHolder)holder).bind((Song) items.get(position).data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type outside 0 to 3 matches no case and returns a null holder.
        switch (viewType){
            case 0:
                holder = new ChatLeftViewHolder(context, inflater.inflate(R.layout.au, parent, false));
                break;
            case 1:
                holder = new GroupMessageViewHolder(context, inflater.inflate(R.layout.av, parent, false));
                break;
            case 2:
                holder = new SongWithSenderViewHolder(inflater.inflate(R.layout.c0, parent, false));
                break;
            case 3:
                holder = new SongViewHolder(inflater.inflate(R.layout.bz, parent, false));
                break;
        }
        return holder;
    }

    class ChatLeftViewHolder extends RecyclerView.ViewHolder{

        public ChatLeft chatLeft;
        public ChatLeftViewHolder(Context context, View view){
            super(view);
            chatLeft = new ChatLeft(context, view);
            chatLeft.setListener(listener);
        }
    }

    class GroupMessageViewHolder extends RecyclerView.ViewHolder{

        public ChatLeftItem chatView;
        public GroupMessageViewHolder(Context context, View view){
            super(view);
            chatView = new ChatLeftItem(context, view);
            chatView.setListener(listener);
        }
    }

    class SongWithSenderViewHolder extends RecyclerView.ViewHolder{

        public TextView songText;
        public TextView senderName;

        public SongWithSenderViewHolder(View view){
            super(view);
            senderName = (TextView) view.findViewById(R.id.ht);
            songText = (TextView) view.findViewById(R.id.ek);
        }

        public void bind(Song song){
            if(song != null){
                // Default song info is filled in before artist and song name are read, so missing
                // fields are not shown as blanks.
                AppUtils.fillDefaultSongInfo(song);
                User sender = song.sender;
                // When the song has no sender the name view is not updated, so a recycled row
                // keeps the previous sender's nickname.
                if(sender != null){
                    senderName.setText(sender.nickName);
                }
                // R.string.cv is formatted with the artist first and the song name second.
                songText.setText(context.getString(R.string.cv, song.artist, song.songName));
            }
        }
    }

    class SongViewHolder extends RecyclerView.ViewHolder{

        public TextView artistText;

        public SongViewHolder(View view){
            super(view);
            artistText = (TextView) view.findViewById(R.id.ek);
        }

        public void bind(Song song){
            if(song != null){
                AppUtils.fillDefaultSongInfo(song);
                artistText.setText(context.getString(R.string.cv, song.artist, song.songName));
            }
        }
    }
}
