/*
 * Lists collected songs in a paged RecyclerView and lets the user pick up to five of them. A long
 * press on a row switches the adapter into selection mode, flags that row's SelectableSong and
 * redraws every row with a check box. After that, taps toggle a row's check box instead of going
 * to itemClickListener. Selection state is held in three places that the handlers keep together:
 * the selected flag on each SelectableSong, the selectedCount counter used for the limit, and the
 * selectedSongs list, which only the check box listener changes and which SelectionListener
 * receives.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FromCollectAdapter extends LoadMoreAdapter<ListItem<FromCollectAdapter.SelectableSong>> {

    /**
     * Number of checked rows, compared against the cap of 5 in the tap handler; the long press
     * that enters selection mode sets it to 1.
     */
    private int selectedCount;
    /**
     * Changed only by each row's check box listener, so it follows check box state rather than
     * taps; the same list object is passed to every onSelectionChanged call.
     */
    private List<Song> selectedSongs = new ArrayList<>();
    /**
     * Set only by the long-press handler; while true, bind shows check boxes and taps toggle
     * selection.
     */
    private boolean selectionMode = false;
    private SelectionListener selectionListener;

    public FromCollectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLoadMoreViewType() {
        return 1;
    }

    public interface SelectionListener {
        void onSelectionChanged(List<Song> selected);
    }

    /**
     * Plain taps go to itemClickListener, which is a separate field.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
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
        // The base class handles its own rows first. Only ViewHolder rows are bound here, and
        // items is indexed by the raw position because the data offset is 0.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ListItem<SelectableSong> item = items.get(position);
            if (item != null) {
                ((ViewHolder) holder).bind(position, item.data);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null result from the base class means the view type is not one it builds, so a song
        // row is inflated here.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {

            View view = inflater.inflate(R.layout.ca, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            holder = viewHolder;
            // Outside selection mode this forwards the row's Song to itemClickListener; in
            // selection mode it toggles the check box, within the limit.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain tag is the Song set in bind; a row that bind skipped has no Song
                    // tag, so tapping it does nothing.
                    Object tag = v.getTag();
                    if (tag != null) {
                        if (tag instanceof Song) {
                            if (selectionMode) {
                                if (viewHolder.checkBox.isChecked()) {
                                    // Unchecking fires the check box listener, which removes the
                                    // song from selectedSongs before the counter drops.
                                    viewHolder.checkBox.setChecked(false);
                                    selectedCount--;
                                } else {
                                    // at most 5 songs can be selected
                                    if (selectedCount < 5) {
                                        // With selectedCount already at 5 the tap is ignored, the
                                        // box stays unchecked and the flag copied below stays
                                        // false.
                                        viewHolder.checkBox.setChecked(true);
                                        selectedCount++;
                                    }
                                }
                                // Kept on the row's song too, so a rebind after scrolling shows the check.
                                Object selectable = v.getTag(R.id.g);
                                if (selectable instanceof SelectableSong) {
                                    ((SelectableSong) selectable).selected = viewHolder.checkBox.isChecked();
                                }
                                // Reports the list after the toggle; the check box listener may
                                // already have reported the same change.
                                selectionListener.onSelectionChanged(selectedSongs);
                            } else {
                                if (itemClickListener != null) {
                                    Song song = (Song) tag;
                                    itemClickListener.onItemClick(v, song);
                                }
                            }

                            Logger.debugClass(FromCollectAdapter.class,
                                    "isShowCheckBox = " + FromCollectAdapter.this.selectionMode + " , hasSelectNum = " + FromCollectAdapter.this.selectedCount);
                        }
                    }
                }
            });
            // The long press is consumed (returns true) only when it enters selection mode; once
            // in selection mode it returns false and leaves the press unhandled.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!selectionMode) {
                        //处于选择模式
                        selectionMode = true;
                        // The pressed row's SelectableSong is only flagged here, so the call just
                        // below reports the list before that song is in it. The song is added when
                        // the rebind checks its box and fires the check box listener.
                        Object tag = v.getTag(R.id.g);
                        if (tag != null) {
                            if (tag instanceof SelectableSong) {
                                ((SelectableSong) tag).selected = true;
                                selectedCount = 1;
                            }
                        }

                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(selectedSongs);
                        }
                        // Rebinds every row so each shows its check box and restores its check
                        // from the flag.
                        notifyDataSetChanged();
                        return true;
                    }

                    return false;
                }
            });
        }
        return holder;
    }

    /**
     * Row holder for one song. bind stores the Song as the plain view tag and the SelectableSong
     * under R.id.g, and the tap, long-press and check box handlers read those tags back.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.hk)
        TextView index;
        @Bind(R.id.ie)
        TextView artist;
        @Bind(R.id.bk)
        CheckBox checkBox;
        /**
         * Holds the same view passed to super and hides the inherited itemView field.
         */
        View itemView;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Must run before the listener below is set, because it assigns checkBox.
            ButterKnife.bind(this, itemView);

            this.itemView = itemView;

            // keeps the selected song list in sync with the check box state
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the Song tag written by bind, so check changes before the first bind
                    // are ignored.
                    Object tag = itemView.getTag();
                    if (tag != null && tag instanceof Song) {
                        Song song = (Song) tag;

                        // A rebind checks a selected row's box again; the song is listed once.
                        if (isChecked && !selectedSongs.contains(song)) {
                            selectedSongs.add(song);
                        } else if (!isChecked) {
                            selectedSongs.remove(song);
                        }

                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(selectedSongs);
                        }
                    }
                }
            });
        }

        public void bind(int position, SelectableSong selectableSong) {
            if (selectableSong != null) {
                Song song = selectableSong.song;
                if (song != null) {
                    itemView.setTag(song);
                    itemView.setTag(R.id.g, selectableSong);
                    // Shows a 1-based index: position 0 shows "1." and position 9 shows "10.".
                    index.setText(String.valueOf(position + 1) + ".");
                    if (TextUtils.isEmpty(song.songName)) {
                        // The fallback string is written into the Song itself, so later readers of
                        // this song see it too.
                        song.songName = context.getString(R.string.fo);
                    }
                    if (TextUtils.isEmpty(song.artist)) {
                        song.artist = context.getString(R.string.fo);
                    }

                    // Song name and artist are formatted together into the one label through the
                    // cv string resource.
                    artist.setText(context.getString(R.string.cv, song.songName, song.artist));

                    if (selectionMode) {
                        checkBox.setVisibility(View.VISIBLE);
                        if (selectableSong.selected) {
                            // CompoundButton only notifies its listener when the state actually
                            // changes. A rebind that flips the box therefore adds the song to
                            // selectedSongs or removes it, which is how a long-pressed song gets
                            // listed.
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Pairs a Song with its selection flag so the flag outlives row recycling; bind reads it and
     * the click handlers write it.
     */
    public static class SelectableSong {
        public Song song;
        public boolean selected;
    }
}
