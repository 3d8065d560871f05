/*
 * Keeps a growing list of items for a ListView and tracks paging in start, hasMore, loading and
 * loadEmpty. When getView draws the footer row and no request is pending, it sets loading and asks
 * the registered OnLoadMoreListener for getPageSize() items from start. setDataWithTotal advances
 * start by the page it receives, while setLoadMoreDataAt sets start outright. When they get data,
 * both clear loading and refresh the list; until one of them does, no further request is made.
 * Subclasses supply the footer's view type, the page size and the data offset, and draw the
 * ordinary rows.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that adds a footer row while more pages exist. Drawing that footer asks
 * loadMoreListener for the next page, starting at start.
 */
public abstract class LoadMoreListAdapter<T> extends BaseAdapter {

    public static int UNLIMITED = Integer.MAX_VALUE;
    public interface OnLoadMoreListener
    {
        /**
         * start is the index of the first wanted item. count is getPageSize() read at the moment
         * of the request.
         */
        void onLoadMore(int start, int count);
    }
    private int defaultPageSize;

    protected List<T> items;
    public OnLoadMoreListener loadMoreListener;

    protected Context context;
    /**
     * The index the next request starts from.
     */
    protected int start;
    /**
     * loading blocks repeat requests while one is out. hasMore decides whether the footer row
     * exists. loadEmpty records that paging ended on an empty page.
     */
    protected boolean loading, hasMore, loadEmpty;
    protected int itemCount;

    public LoadMoreListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // getPageSize runs here, before the subclass's own field initialisers, so its result at
        // this point cannot depend on them.
        defaultPageSize = getPageSize();
    }

    public abstract int getLoadMoreViewType();

    public void setLoadMoreListener(OnLoadMoreListener listener){
        this.loadMoreListener = listener;
    }

    public void setData(List<T> items, int offset) {
        // offset lands in the total parameter and count is 0. start therefore advances by the list
        // size, and paging goes on while start stays below offset.
        setDataWithTotal(items, 0, offset);
    }

    /**
     * Appends a page and advances start by count, or by the list size when count is 0 or less.
     * Example: with start 0, total 45 and pages of 20, 20 and 5, start becomes 20, 40 and then 45,
     * and hasMore turns false on the last page. A null or empty page stops paging and sets
     * loadEmpty, leaving start and items as they were.
     */
    public void setDataWithTotal(List<T> items, int count, int total){
        // Cleared on every call, empty page or not, so the pending request counts as answered.
        loading = false;
        if (items != null && items.size() != 0) {
            if(count > 0){
                start = start + count;
            }else{
                start = start + items.size();
            }
            Logger.log("dev", "addLoadMoreData list = " + items.size()
                    + ",mStart = " + start + ", total = " + total);
            // A total of 0 or less ends paging after any non-empty page.
            if (start >= total) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            loadEmpty = false;
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            hasMore = false;
            loadEmpty = true;
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreData(List<T> items, int offset, int total, boolean overwrite) {
        setLoadMoreDataAt(items, offset, total, overwrite, -1);
    }

    /**
     * Unlike setDataWithTotal, this sets start absolutely to getDataOffset() plus offset, replaced
     * by startAt when startAt is 0 or more. With overwrite false the items are appended.
     */
    public void setLoadMoreDataAt(List<T> items, int offset, int total, boolean overwrite, int startAt){
        // An empty list and a total of 0 both count as no data. Paging stops, but unlike
        // setDataWithTotal, loading and loadEmpty keep their values.
        if (items != null && items.size() != 0 && total != 0) {
            Logger.log("dev", "total = " + total);

            if(overwrite){
                this.items.clear();
            }
            this.items.addAll(items);
            // Example: getDataOffset() 2, offset 20 and total 30 give start 22 and hasMore true.
            // With startAt 30, start becomes 30 and hasMore false.
            start = getDataOffset();
            start = start + offset;
            if(startAt >= 0){
                start = startAt;
            }
            if (start >= total) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            Logger.log("dev", "setLoadMoreData hasMore = " + hasMore);

            loading = false;
            loadEmpty = false;
            notifyDataSetChanged();
        } else {
            hasMore = false;
            notifyDataSetChanged();
        }
    }

    public abstract int getDataOffset();

    public abstract int getPageSize();

    @Override
    public int getCount() {
        // itemCount is cached here and read by getItemViewType, so it is valid only after getCount
        // has run for the current data.
        itemCount = items.size();
        // The extra row is the footer, always the last one at itemCount-1.
        if(hasMore){
            itemCount ++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses itemCount from the last getCount. Example: 20 items with hasMore give 21 rows, and
        // position 20 is the footer.
        if(hasMore && position == itemCount-1){
            return getLoadMoreViewType();
        }else{
            return -1;
        }
    }

    private static class FooterViewHolder{
        ProgressBar progressBar;
        TextView hintText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if(type == getLoadMoreViewType()){
            FooterViewHolder holder = null;
            // A recycled footer carries its holder in the tag, so the id lookups run once per
            // inflated view.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.ct, parent, false);
                holder = new FooterViewHolder();
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.j9);
                holder.hintText = (TextView) convertView.findViewById(R.id.j_);
                convertView.setTag(holder);
            }else{
                holder = (FooterViewHolder) convertView.getTag();
            }
            Logger.log("dev", "isLoadingMore = " + loading + ", has more = " + hasMore);
            //加载更多逻辑
            if(!loading)
            {
                // Drawing the footer is what triggers the request. loading is set before the
                // listener is called, so a redraw during the call does not ask again.
                if(hasMore){
                    loading = true;
                    // Without a listener, loading still turns true and stays so until a setter
                    // clears it. The footer then shows progress, but no request is sent.
                    if (loadMoreListener != null) {
                        Logger.log("dev", "request start = " + start + ", count = " + getPageSize());
                        loadMoreListener.onLoadMore(start, getPageSize());
                    }
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.hintText.setVisibility(View.VISIBLE);
                    holder.hintText.setText(R.string.cd);
                }else if(loadEmpty){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.hintText.setVisibility(View.VISIBLE);
                    holder.hintText.setText(R.string.cc);
                }else{
                    holder.progressBar.setVisibility(View.GONE);
                    holder.hintText.setVisibility(View.GONE);
                    Logger.log("dev", "size = " + items.size() + ", count = " + itemCount);
                }
            }
        }else {
            convertView = null;
        }
        return convertView;
    }
}
