/*
 * Runs the three paged searches for the search screen (groups by name, groups by style or type,
 * and users) through RetrofitManager and passes every reply to one SearchResultListener. Each
 * search method remembers its key and asks for the first page. Each load method fetches any page,
 * and load-more calls it with the remembered key. Replies are wrapped as ListItems of type 0 and
 * handed over with the count received, the server's total and whether the page was a further one.
 */
package com.lorlenia.hollow.search;

import android.text.TextUtils;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

public class SearchLoader {

    /**
     * Sent as the first argument of every request; SearchGroup passes its tag name.
     */
    private String ownerId;
    private SearchResultListener resultListener;
    /** The key of each page's last new search, which its further pages go on with. */
    String nameKey, styleKey, userKey;

    public SearchLoader(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setResultListener(SearchResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Stores the key before loading, so load-more later goes on from this search even if the box
     * text changes. The first page starts at offset 0, uses the default page size and is not a
     * further page.
     */
    public void searchGroupsByName(String key) {
        nameKey = key;
        this.loadGroupsByName(key, 0, AppEnvironment.defaultPageSize, false);
    }

    /**
     * A null or empty key sends no request and gives no callback. loadMore is not sent to the
     * server; it only passes through to the listener so it can tell a first page from a further
     * one.
     */
    public void loadGroupsByName(String key, int offset, int pageSize, final boolean loadMore) {
        if (!TextUtils.isEmpty(key)) {
            RetrofitManager.getInstance().searchGroups(ownerId, offset, pageSize, key, new ResultCallback<ResponseLoadMore>() {
                @Override
                public void onFailure(int responseCode) {
                    if (resultListener != null) {
                        // Failure always gives a null list with size and total 0, whatever the
                        // response code is.
                        resultListener.onNameResults(null, 0, 0, loadMore);
                    }
                }

                @Override
                public void onSuccess(ResponseLoadMore responseLoadMore) {

                    List<Group> list = responseLoadMore.items;
                    int total = responseLoadMore.total;
                    List<ListItem> items = new ArrayList<>();
                    int resultSize = 0;
                    // A null item list counts as no results: the listener gets an empty list with
                    // size 0 but still the server's total. For example, 3 groups with a total of
                    // 57 become 3 ListItems, size 3, total 57.
                    if (list != null) {
                        resultSize = list.size();
                        for (Group group : list) {
                            ListItem item = new ListItem<Group>();
                            item.type = 0;
                            item.data = group;
                            items.add(item);
                        }
                    }
                    // With no listener set, the reply is dropped.
                    if (resultListener != null) {
                        resultListener.onNameResults(items, resultSize, total, loadMore);
                    }
                }
            });
        }
    }

    public void searchGroupsByStyle(String key) {
        styleKey = key;
        this.loadGroupsByStyle(key, 0, AppEnvironment.defaultPageSize, false);
    }

    /**
     * Same flow as loadGroupsByName, but through searchGroupsWithType and reporting to
     * onStyleResults.
     */
    public void loadGroupsByStyle(String key, int offset, int pageSize, final boolean loadMore) {
        if (!TextUtils.isEmpty(key)) {
            RetrofitManager.getInstance().searchGroupsWithType(ownerId, offset, pageSize, key, new ResultCallback<ResponseLoadMore>() {
                @Override
                public void onFailure(int responseCode) {
                    if (resultListener != null) {
                        resultListener.onStyleResults(null, 0, 0, loadMore);
                    }
                }

                @Override
                public void onSuccess(ResponseLoadMore responseLoadMore) {

                    List<Group> list = responseLoadMore.items;
                    int total = responseLoadMore.total;
                    List<ListItem> items = new ArrayList<>();
                    int resultSize = 0;
                    if (list != null) {
                        resultSize = list.size();
                        for (Group group : list) {
                            ListItem item = new ListItem<Group>();
                            item.type = 0;
                            item.data = group;
                            items.add(item);
                        }
                    }
                    if (resultListener != null) {
                        resultListener.onStyleResults(items, resultSize, total, loadMore);
                    }
                }
            });
        }
    }

    public void searchUsers(String key) {
        userKey = key;
        this.loadUsers(key, 0, AppEnvironment.defaultPageSize, false);
    }

    /**
     * Same flow for users through searchUsers, with each User also wrapped as type 0.
     */
    public void loadUsers(String key, int offset, int pageSize, final boolean loadMore) {
        if (!TextUtils.isEmpty(key)) {
            RetrofitManager.getInstance().searchUsers(ownerId, offset, pageSize, key, new ResultCallback<ResponseLoadMore>() {
                @Override
                public void onFailure(int responseCode) {
                    if (resultListener != null) {
                        resultListener.onUserResults(null, 0, 0, loadMore);
                    }
                }

                @Override
                public void onSuccess(ResponseLoadMore responseLoadMore) {

                    List<User> list = responseLoadMore.items;
                    int total = responseLoadMore.total;
                    List<ListItem> items = new ArrayList<>();
                    int resultSize = 0;
                    if (list != null) {
                        resultSize = list.size();
                        for (User user : list) {
                            ListItem item = new ListItem<User>();
                            item.type = 0;
                            item.data = user;
                            items.add(item);
                        }
                    }
                    if (resultListener != null) {
                        resultListener.onUserResults(items, resultSize, total, loadMore);
                    }
                }
            });
        }
    }

    /**
     * Each method gets the list (null on failure), its size, the server's total (0 on failure) and
     * the loadMore flag given to the load call.
     */
    public interface SearchResultListener {
        void onNameResults(List<ListItem> groups, int size, int total, boolean loadMore);
        void onStyleResults(List<ListItem> groups, int size, int total, boolean loadMore);
        void onUserResults(List<ListItem> users, int size, int total, boolean loadMore);
    }
}
