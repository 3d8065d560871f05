/*
 * Drives a RecyclerView list that pages in data: callers pass pages to setData, setDataInRange or
 * appendData, which update items, the next request offset and hasMore, then call onDataChanged and
 * notifyDataSetChanged. While hasMore is true, getItemCount adds one extra row at the end.
 * getItemViewType gives that row the subclass's load-more type and gives every other row -1, which
 * subclasses resolve themselves. Binding that footer sets loadingMore and posts
 * onLoadMore(dataOffset, pageSize) to the listener, and binds are then ignored until the next data
 * call clears loadingMore. When onCreateViewHolder here returns null, subclasses build their own
 * holders.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.callback.OnItemClickListener;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter that adds one trailing load-more row while hasMore is true. Subclasses supply that
 * row's view type, the starting offset and the page size.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {

    public static int NO_LIMIT = Integer.MAX_VALUE;
    /**
     * setDataInRange uses from only when it is 0 or more, so NO_INDEX (-1) keeps the offset
     * computed from getDataOffset() plus listSize.
     */
    public static int NO_INDEX = -1;

    /**
     * Reached through a post on the adapter's Handler. loadingMore stays set, and the footer asks
     * for nothing more, until appendData or setDataInRange runs.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int dataOffset, int pageSize);
    }

    /**
     * Must differ from every data row's type, because onCreateViewHolder builds the footer holder
     * for any row that has this type.
     */
    public abstract int getLoadMoreViewType();

    /**
     * setDataInRange rebuilds the offset starting from this value, while appendData adds to the
     * current offset instead.
     */
    public abstract int getDataOffset();

    /**
     * Sent as the count in every onLoadMore request.
     */
    public abstract int getPageSize();

    protected List<T> items;
    /**
     * Adds the footer row in getItemCount while true.
     */
    protected boolean hasMore;
    protected int itemCount;

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Created on the thread that runs the constructor, so posted load requests run on that
     * thread's Looper.
     */
    private Handler handler;
    /**
     * Set when the footer asks for more and cleared by appendData and setDataInRange. While it is
     * set, onBindViewHolder returns at once.
     */
    private boolean loadingMore;
    /**
     * Records that a footer view was already hidden under isLoadMoreHidden, so later footer views
     * stay visible. setDataInRange resets it.
     */
    private boolean loadMoreHidden;
    /**
     * Set by appendData when an empty page arrives. It selects the end text the footer shows once
     * hasMore is false.
     */
    private boolean noMoreData;

    private int loadMoreViewType;
    /**
     * The offset sent with the next onLoadMore. It grows across appendData calls and is rebuilt by
     * setDataInRange.
     */
    private int dataOffset;

    protected OnLoadMoreListener loadMoreListener;
    protected OnItemClickListener itemClickListener;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        // getPageSize is called here before any subclass constructor body runs, so overrides must
        // not depend on subclass instance fields.
        loadMoreViewType = getPageSize();
        handler = new Handler();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends rather than replaces. With size 0, appendData advances the current offset by
     * list.size(), and existing items are kept.
     */
    public void setData(List<T> list, int total) {
        appendData(list, 0, total);
    }

    /**
     * Replaces all items and takes the offset from getDataOffset() + listSize, since NO_INDEX
     * turns off the explicit start.
     */
    public void setDataWithTotal(List<T> list, int listSize, int total) {
        setDataFrom(list, listSize, total, NO_INDEX);
    }

    /**
     * Replaces all items. A from of 0 or more becomes the offset directly.
     */
    public void setDataFrom(List<T> list, int listSize, int total, int from) {
        setDataInRange(list, listSize, total, from, true);
    }

    /**
     * The offset comes from listSize, not list.size(), so the caller decides how far it advances.
     * With replace false, items are appended, but the offset is still rebuilt from getDataOffset()
     * and does not add to the previous one.
     */
    public void setDataInRange(List<T> list, int listSize, int total, int from, boolean replace) {
        // An empty list or zero total only clears hasMore. Items and the other flags stay as they
        // were, and no change is notified.
        if (list == null || list.size() == 0 || total == 0) {
            hasMore = false;
            return;
        }

        Logger.log("xlg", "setLoadMoreData dataSize =" + listSize + ", total = " + total + ", start = " +
                from);
        if (replace) {
            items.clear();
        }
        items.addAll(list);
        // With getDataOffset() 0, listSize 20 and total 45, the offset becomes 20 and hasMore
        // true. A from of 50 overrides it to 50, making hasMore false.
        dataOffset = getDataOffset();
        dataOffset += listSize;
        if (from >= 0) {
            dataOffset = from;
        }

        if (dataOffset >= total) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        Logger.log("xlg", "setLoadMoreData hasMore = " + hasMore);

        // Clears the pending request so the footer can ask again on its next bind, and allows one
        // footer view to be hidden again.
        loadingMore = false;
        noMoreData = false;
        loadMoreHidden = false;
        onDataChanged();
        notifyDataSetChanged();
    }

    /**
     * Adds one page to the end and advances the running offset from its current value, where
     * setDataInRange rebuilds it.
     */
    public void appendData(List<T> list, int size, int total) {
        // Cleared before the empty check, so an empty page also ends the pending request.
        loadingMore = false;
        // A null or empty page ends paging: hasMore turns false, which drops the footer row from
        // getItemCount, and noMoreData is set. total is not consulted, and unlike setDataInRange
        // this path still notifies.
        if (list == null || list.size() == 0) {
            hasMore = false;
            noMoreData = true;
            onDataChanged();
            notifyDataSetChanged();
            return;
        }
        // A positive size advances the offset instead of list.size(). For example, 20 + 20 = 40 <
        // 45 keeps hasMore true.
        if (size > 0) {
            dataOffset += size;
        } else {
            dataOffset += list.size();
        }
        Logger.log("xlg", "addLoadMoreData list = " + list.size() + ",mStart = " +
                dataOffset + ", total = " + total);
        // At the boundary, an offset of 40 with a total of 40 gives hasMore false, so the footer
        // row is gone after the redraw.
        if (dataOffset >= total) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        noMoreData = false;
        items.addAll(list);
        onDataChanged();
        notifyDataSetChanged();
    }

    // Bubble sort, ascending by item type
    protected void sortItemsByType(List<ListItem> list) {
        // A null list is left untouched. Lists of 0 or 1 elements skip the loop because i starts
        // at 1.
        if (list == null) {
            return;
        }
        ListItem tmp;
        boolean flag = true;
        // flag ends the passes as soon as one pass makes no swap. For types [2,0,1], pass 1 gives
        // [0,1,2] and pass 2 swaps nothing, so the loop stops.
        for (int i = 1; i < list.size() && flag; i++) {
            flag = false;
            // After pass i the last i positions already hold the largest types, so each pass stops
            // one place earlier.
            for (int j = 0; j < list.size() - i; j++) {
                // Only strictly greater types are swapped, so items of equal type keep their
                // relative order.
                if (list.get(j).type > list.get(j + 1).type) {
                    tmp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tmp);

                    flag = true;
                }
            }
        }
    }

    /**
     * Removes every ListItem with the given type and leaves other elements in place. No notify
     * method is called, so the change only shows after a later notify.
     */
    public void removeByType(int type) {
        int i = 0;
        while (i < items.size()) {
            T item = items.get(i);
            if (item instanceof ListItem) {
                if (((ListItem) item).type == type) {
                    items.remove(item);
                    // i is not advanced because removal shifts the next element into index i. For
                    // types [3,3,1], removing 3 checks index 0 twice.
                    continue;
                }
            }
            i++;
        }
    }

    /**
     * Returns the index of the first matching ListItem, skipping elements that are not ListItems,
     * or -1 when nothing matches.
     */
    protected int indexOfType(int type) {
        for (int i = 0; i < items.size(); i++) {
            T t = items.get(i);
            if (t instanceof ListItem) {
                if (((ListItem) t).type == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The count is cached so getItemViewType can find the footer at itemCount - 1. It is only
        // current after getItemCount has run.
        itemCount = items.size();
        if (hasMore) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the itemCount cached by the latest getItemCount call. With 3 items and hasMore
        // true, position 3 is the footer.
        return hasMore && position == itemCount - 1 ? getLoadMoreViewType() : -1;
    }

    /**
     * Called before notifyDataSetChanged, so reordering items here shows up in the redraw.
     */
    public void onDataChanged() {
    }

    /**
     * Subclasses return true to hide the first footer view created after construction or after
     * setDataInRange.
     */
    protected boolean isLoadMoreHidden() {
        return false;
    }

    /**
     * Acts only on the footer holder. Subclass data holders are not this ViewHolder type and
     * return at the type check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // While a request is pending the footer is left as it is, so binding it again cannot fire
        // a second onLoadMore.
        if (loadingMore) {
            return;
        }
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder vh = (ViewHolder) viewHolder;
        if (hasMore) {
                // Set before posting, so any bind before the reply is ignored. With no listener
                // set, it still stays set until the next data call.
                loadingMore = true;
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.textView.setVisibility(View.VISIBLE);
                vh.textView.setText(R.string.cd);
                if (loadMoreListener != null) {
                    // Posting delays the listener until after this bind returns, so the data calls
                    // it makes, which notify the adapter, do not run inside the bind.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("xlg", "request start = " + dataOffset + ", count = " +
                                    getPageSize());
                            loadMoreListener.onLoadMore(dataOffset, getPageSize());
                        }
                    });
                }
            } else {
                // With hasMore false, an empty final page shows the end text without a spinner,
                // and otherwise the footer is collapsed entirely.
                if (noMoreData) {
                    vh.progressBar.setVisibility(View.GONE);
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.textView.setText(R.string.cc);
                } else {
                    vh.progressBar.setVisibility(View.GONE);
                    vh.textView.setVisibility(View.GONE);
                    Logger.log("xlg", "size = " + items.size() + ", count = " + itemCount);
                }
            }
    }

    /**
     * Returns null for every type except the load-more type. Subclasses take null as the signal to
     * build their own holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == getLoadMoreViewType()) {
            View view = inflater.inflate(R.layout.ct, viewGroup, false);
            // With isLoadMoreHidden true, only the first footer view is hidden, and loadMoreHidden
            // keeps later ones visible.
            if (isLoadMoreHidden() && !loadMoreHidden) {
                view.setVisibility(View.GONE);
                loadMoreHidden = true;
            } else {
                view.setVisibility(View.VISIBLE);
            }
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * The footer holder, whose two fields are filled by ButterKnife.bind from the item view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.j9)
        ProgressBar progressBar;
        @Bind(R.id.j_)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
