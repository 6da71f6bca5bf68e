/*
 * Holds the saved state of a paged news list: its owner, list items, page count and index, refresh
 * flag, menu text, title, selected index, user, and view and media types. The constructor copies
 * each argument into a public field, and the Vector is kept by reference, not copied.
 */
package blog;

import java.util.Vector;

import ui.CListViewItem;

public class BO1NewsScreenCacheItem {

    public int owner_id;
    public Vector<CListViewItem> listofNewsItem;
    public int page_count, page_index;
    public byte isRefresh;
    public String optionMenuStr, list_title;
    public int selected_index;
    public int user_id;
    public byte blog_view_tyte;
    public byte media_type;

    public BO1NewsScreenCacheItem(int _owner_id, Vector _itemList, int _page_count, int _page_index,
            byte _isRefresh, String _optionMenuStr, String _list_title, int _selected_index, int _user_id, byte _blog_view_tyte, byte _media_type) {
        owner_id = _owner_id;
        listofNewsItem = _itemList;
        page_count = _page_count;
        page_index = _page_index;
        isRefresh = _isRefresh;
        optionMenuStr = _optionMenuStr;
        list_title = _list_title;
        selected_index = _selected_index;
        user_id = _user_id;
        blog_view_tyte = _blog_view_tyte;
        media_type = _media_type;
    }
}
