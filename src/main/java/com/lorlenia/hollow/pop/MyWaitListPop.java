/*
 * Supplies the content and window settings for a full-screen popup that lists the user's queued
 * songs in a horizontal strip. createView inflates the layout, binds views and sets up the
 * adapter, then posts a socket request whose reply fills the list. The load and delete requests
 * both use the tag "MyWaitListPop", the same tag onDismiss passes to disconnectAll. Each row keeps
 * its Song as the remove button's tag, and both the remove handler and the cover click handler
 * read it back from there. A successful delete removes the song from the adapter's local list
 * instead of reloading it.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.message.SocketMessage;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class MyWaitListPop implements PopContent {

	private Context context;

	private PopupManager listener;

	private long groupId;

	private SongAdapter adapter;

	@Bind(R.id.c8)
	RecyclerView mRecyclerView;

	@Bind(R.id.k4)
	TextView mEmpty;

	public MyWaitListPop(Context context, PopupManager listener, long groupId) {
		this.context = context;
		this.listener = listener;
		this.groupId = groupId;
	}

	private void loadSongs() {
		// The reply arrives later through the callback, so adapter must already exist; createView
		// calls initRecyclerView before this method.
		SocketMessage request = RequestFactory.loadMyWait("MyWaitListPop", groupId, new ResultCallback<List<Song>>() {
			@Override
			public void onSuccess(List<Song> songs) {
				// A null or empty reply shows the empty label, after which setSongs ignores null
				// and clears the rows for an empty list.
				if (songs == null || songs.size() == 0) {
					mEmpty.setVisibility(View.VISIBLE);
				}
				adapter.setSongs(songs);
			}

			@Override
			public void onFailure(int errorCode) {
			}
		});
		SocketCenter.getInstance().post(request);
	}

	private void initRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(layoutManager);

		adapter = new SongAdapter(context);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public View createView() {
		// The layout is inflated with no parent, so the layout_ attributes on its root element are
		// not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.d9, null);
		// Binding must happen first, because initRecyclerView and the load callback both use the
		// bound fields.
		ButterKnife.bind(this, view);
		initRecyclerView();
		loadSongs();
		return view;
	}

	@Override
	public void onDismiss() {
		// Passes the same tag used by the load and delete requests.
		SocketCenter.getInstance().disconnectAll("MyWaitListPop");
	}

	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	@Override
	public int getSize() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.i_;
	}

	@Override
	public Drawable getBackground() {
		return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
	}

	@Override
	public boolean isOutsideTouchable() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@OnClick(R.id.hq)
	void closePop() {
		// If listener is null, the close control does nothing.
		if (listener != null) {
			listener.dismiss();
		}
	}

	private class SongAdapter extends RecyclerView.Adapter {

		private LayoutInflater inflater;

		private List<Song> songs = new ArrayList<>();

		private Context context;

		class SongHolder extends RecyclerView.ViewHolder {
			public ImageView cover;
			public TextView songName;
			public TextView artist;
			public TextView indexText;
			public ImageView removeButton;

			public SongHolder(View itemView) {
				super(itemView);
				cover = (ImageView) itemView.findViewById(R.id.fy);
				songName = (TextView) itemView.findViewById(R.id.il);
				artist = (TextView) itemView.findViewById(R.id.ho);
				indexText = (TextView) itemView.findViewById(R.id.hk);
				removeButton = (ImageView) itemView.findViewById(R.id.mi);
				removeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the last non-null song bound to this recycled row.
						final Song song = (Song) removeButton.getTag();
						if (song != null) {
							// Uses GroupManager's current group id, not the groupId given to this
							// popup.
							RequestFactory.deleteMyWait("MyWaitListPop", GroupManager.getInstance().getGroupId(), song.songToken, new ResultCallback() {
								@Override
								public void onSuccess(Object o) {
									// Removes the song from the shared songs list by equals, then
									// redraws every row.
									songs.remove(song);
									notifyDataSetChanged();
								}

								@Override
								public void onFailure(int errorCode) {
									Logger.writeSocketError("MyWaitListPop", "remove song fail code => " + errorCode);
								}
							}).send();
						}
					}
				});
				cover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cover keeps no reference to its song, so it reads the song from the
						// remove button's tag.
						Song song = (Song) removeButton.getTag();
						if (song != null) {
							AppUtils.openSongDetail(MyWaitListPop.this.context, song.songToken);
						}
					}
				});
			}

			public void bind(Song song) {
				if (song != null) {
					PicassoUtil.loadPlaceholderImage(context, cover, song.cover, AppUtils.dpToPx(85), AppUtils.dpToPx(80));
					songName.setText(song.songName);
					artist.setText(song.artist);
					removeButton.setTag(song);
					// Index 0 shows the fixed text e8 in colour b9 and hides the remove button, so
					// that entry cannot be deleted here; every other index is shown through format
					// string fx.
					if (song.index == 0) {
						indexText.setText(R.string.e8);
						indexText.setTextColor(MyWaitListPop.this.context.getResources().getColor(R.color.b9));
						removeButton.setVisibility(View.GONE);
					} else {
						indexText.setText(context.getString(R.string.fx, "" + song.index));
						indexText.setTextColor(MyWaitListPop.this.context.getResources().getColor(R.color.at));
						removeButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		public SongAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public SongHolder createHolder(ViewGroup parent, int viewType) {
			View layout = inflater.inflate(R.layout.e7, parent, false);
			return new SongHolder(layout);
		}

		public void bindHolder(SongHolder holder, int position) {
			Song song = songs.get(position);
			holder.bind(song);
		}

		public void setSongs(List<Song> songs) {
			if (songs == null) {
				return;
			}

			this.songs.clear();
			this.songs.addAll(songs);
			this.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return songs.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			this.bindHolder((SongHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}
	}
}
