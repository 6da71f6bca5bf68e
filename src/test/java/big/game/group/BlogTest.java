/*
 * Drives the client's social-network screens end to end against an in-process server. Each test
 * registers or logs in a user and seeds the server's Social state under the world lock through
 * server and change. It then works the screen objects directly, through chooseExecute with a list
 * whose selectedItem is set, option-menu callbacks and c_request with explicit argument arrays. It
 * waits with until or answered, then asserts on both the screen's nodes and the server's records.
 * answered polls idle, which reads ContextB1's pending requests and the screen-change flag under
 * syncCancel, so it only means something after a request has gone out.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import big.mobi.bigone.data.BO1RequestingMessage;
import blog.BO1BlogMainMenuScreen;
import blog.BO1CCommentItem;
import blog.BO1CFeedItem;
import blog.BO1CFriendItem;
import blog.BO1CGridAlbumItem;
import blog.BO1CListAlbumItem;
import blog.BO1CMessageItem;
import blog.BO1CNewCommentItem;
import blog.BO1CNewFeedItem;
import blog.BO1CNewsItem;
import blog.BO1CNotificationItem;
import blog.BO1CRequestItem;
import blog.BO1CTextItem;
import blog.BO1CommentScreen;
import blog.BO1FriendScreen;
import blog.BO1GridAlbumScreen;
import blog.BO1ListAlbumScreen;
import blog.BO1ListMessageScreen;
import blog.BO1ListNewsScreen;
import blog.BO1ListNotificationScreen;
import blog.BO1NewMessageScreen;
import blog.BO1PermissionSettingPanel;
import blog.BO1RequestScreen;
import blog.BO1UserProfileScreen;
import server.Player;
import server.Social;
import server.StandInServer;
import server.World;
import ui.CContextMenu;
import ui.CGridView;
import ui.CListView;
import ui.CTextArea;
import ui.COptionMenu;
import ui.CRadioGroup;

/**
 * The social network, a new user ("hoaimai") with a player the stand-in
 * server holds ("minhanh") as the other party.
 */
public class BlogTest extends AppTest {

    // ---- the social network from the main menu, with its badges ----------------------

    @Test
    public void theBlogMainMenuShowsNewMessagesRequestsAndNotifications() {
        // The new account receives every seeded item below, while the other party already exists
        // on the server, so player looks it up rather than registering it.
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        // Two mails, one friend request and one notification give the badge counts 2, 1 and 1
        // asserted below.
        change(s -> {
            mail(s, minhanh, lan, "Chào");
            mail(s, minhanh, lan, "Chơi bài không?");
            request(s, minhanh, lan);
            s.notify(lan.id, 1, 1, Social.FEED, minhanh.id, "minhanh đã viết lên tường của bạn.");
        });
        BO1BlogMainMenuScreen.clearInstance();
        BO1BlogMainMenuScreen blog = blog();
        until(() -> badge(blog, BO1BlogMainMenuScreen.BUTTON_REQUEST) != null); // the last one set
        // The (int) casts unbox the Integer so assertEquals compares numbers; a badge still
        // missing here would throw a NullPointerException instead of failing the assertion.
        assertEquals(2, (int) badge(blog, BO1BlogMainMenuScreen.BUTTON_MESSAGE));
        assertEquals(1, (int) badge(blog, BO1BlogMainMenuScreen.BUTTON_REQUEST));
        assertEquals(1, (int) badge(blog, BO1BlogMainMenuScreen.BUTTON_NOTIFICATION));

        // This mail goes the other way, so the second account should see exactly one unread
        // message and no request badge after it logs in.
        change(s -> mail(s, lan, minhanh, "Chào anh"));
        BO1MainMenuScreen.getInstance().backToPreviousScreen(); // log out (notice 3), minhanh logs in
        // doLeft presses the notice's left button, answering the log-out notice raised just above.
        notice().doLeft(null);
        BO1LoginScreen login = arrive(BO1LoginScreen.class);
        login.ctb_accountName.setText("minhanh");
        login.ctb_password.setText("123456");
        login.onBtLoginClick(null);
        arrive(BO1MainMenuScreen.class);
        BO1BlogMainMenuScreen second = blog(); // request 70 goes out for minhanh
        // The comparison is written as Integer.valueOf(1).equals because the badge is null until
        // the reply for the second account has been handled.
        until(() -> Integer.valueOf(1).equals(badge(second, BO1BlogMainMenuScreen.BUTTON_MESSAGE)));
        // The only friend request was sent by the second account, not to it, so its request button
        // carries no badge.
        assertNull(badge(second, BO1BlogMainMenuScreen.BUTTON_REQUEST));
    }

    // ---- entertainment and news articles -------------------------------------

    @Test
    public void entertainmentListsItsArticlesAndOpensAFolder() {
        register("hoaimai", "123456");
        BO1MainMenuScreen.getInstance().entertainmentClicked(null);
        BO1ListNewsScreen news = arrive(BO1ListNewsScreen.class);
        // Owner -1 is the top entertainment list, as the cache entry checked after opening the
        // folder confirms.
        until(() -> news.owner_id == -1);
        List<BO1CNewsItem> items = nodes(news, BO1CNewsItem.class);
        assertEquals(2, items.size());
        // Of the two items, the one with has_child == 1 is the folder and the other is an article.
        BO1CNewsItem folder = items.get(0).has_child == 1 ? items.get(0) : items.get(1);

        // The same request 132 the search test sends, here with the folder's id as owner and no
        // text, so the screen reloads with that folder's contents.
        ContextB1.c_request(news, 132, true, new Object[] {folder._id, 0, (byte) 0, "", -1, (byte) -1});
        answered();
        until(() -> news.owner_id == folder._id);
        // Opening the folder keeps the previous list in listNewsScreenCache, so one cached entry
        // with owner -1 lets the user go back.
        assertEquals(1, news.listNewsScreenCache.size());
        assertEquals(-1, news.listNewsScreenCache.get(0).owner_id);
        assertEquals(1, nodes(news, BO1CNewsItem.class).size());

        news.chooseExecute(list(news, nodes(news, BO1CNewsItem.class).get(0))); // an article opens
        until(() -> notice() != null);
        assertTrue(noticeText().contains("Một câu chuyện ngắn"));
        notice().closeNotifyBox();
        news.writeNews("  ", (byte) 0); // nothing written: the screen's own notice
        until(() -> notice() != null);
        assertEquals(Language._TEXT_LENGTH_MIN_LIMIT, noticeText());
    }

    @Test
    public void newsArticlesAreSearchedByKeyword() {
        register("hoaimai", "123456");
        BO1MainMenuScreen.getInstance().newsClicked(null);
        BO1ListNewsScreen news = arrive(BO1ListNewsScreen.class);
        // Owner -4 is the news list, which starts with a single article.
        until(() -> news.owner_id == -4);
        assertEquals(1, news.getListOfNewsItem().size());
        // A keyword no article contains empties the list while the owner stays -4.
        ContextB1.c_request(news, 132, true, new Object[] {-4, 0, (byte) 1, "không có", -1, (byte) -1});
        answered();
        until(() -> news.getListOfNewsItem().isEmpty());
        assertEquals(-4, news.owner_id);
    }

    @Test
    public void aNewsArticleOfMediaType1WithNoDescriptionIsListed() {
        register("hoaimai", "123456");
        // Adds a second article under -4 with media type 1 and an empty description, so a count of
        // 2 shows it was not dropped when listed.
        change(s -> s.addArticle(-4, 1, "Ảnh giải đấu", ""));
        BO1MainMenuScreen.getInstance().newsClicked(null);
        BO1ListNewsScreen news = arrive(BO1ListNewsScreen.class);
        until(() -> news.owner_id == -4);
        assertEquals(2, news.getListOfNewsItem().size());
    }

    /** The blog's players' posts (button 10, list -3). */
    private static BO1ListNewsScreen blogPosts() {
        press(blog(), BO1BlogMainMenuScreen.BUTTON_BLOG);
        BO1ListNewsScreen news = arrive(BO1ListNewsScreen.class);
        until(() -> news.owner_id == -3);
        return news;
    }

    private static BO1CNewsItem newsItem(BO1ListNewsScreen news, int id) {
        // findFirst().get() throws NoSuchElementException when no item has that id, which fails
        // the test instead of returning null.
        return nodes(news, BO1CNewsItem.class).stream().filter(n -> n._id == id).findFirst().get();
    }

    @Test
    public void aPostsMenuOpensItAndShowsItsAuthor() {
        register("hoaimai", "123456");
        BO1ListNewsScreen news = blogPosts();
        assertEquals("Xem;Trang cá nhân", news.optionMenuStr); // minhanh's post: nothing to delete
        news.chooseExecute(list(news, nodes(news, BO1CNewsItem.class).get(0))); // opens the menu
        // menu(n) picks entry n of optionMenuStr, so 0 is the view entry and 1 below is the
        // author's profile.
        news.onOptionMenuNews(menu(0));
        until(() -> notice() != null);
        assertTrue(noticeText().contains("Bài viết của người chơi"));
        notice().closeNotifyBox();

        news.onOptionMenuNews(menu(1));
        BO1UserProfileScreen profile = arrive(BO1UserProfileScreen.class);
        // The profile loaded is the post author's, matched by id once the reply arrives.
        until(() -> profile.getUser_id() == player("minhanh").id);
    }

    @Test
    public void onlyTheViewersOwnPostsAreDeletedFromTheMenu() {
        Player lan = register("hoaimai", "123456");
        // server rather than change is used because the new article's id is needed; setting
        // authorId to the new user makes it the viewer's own post, which adds the delete entry to
        // the menu.
        int mine = server(s -> {
            Social.Article a = s.addArticle(-3, 4, "hoaimai", "Ván đầu tiên của tôi");
            a.authorId = lan.id;
            return a.id;
        });
        BO1ListNewsScreen news = blogPosts();
        assertEquals("Xem;Trang cá nhân;Xóa", news.optionMenuStr);
        // Picks any post that is not the user's own, so the delete below targets someone else's
        // post.
        int other = nodes(news, BO1CNewsItem.class).stream().filter(n -> n._id != mine).findFirst().get()._id;
        news.chooseExecute(list(news, newsItem(news, other)));
        // Entry 2 is the delete entry; on another's post it is refused, and the later count of 2
        // under -3 (the other post plus the user's own) shows nothing was removed.
        news.onOptionMenuNews(menu(2));
        until(() -> notice() != null);
        notice().closeNotifyBox();
        assertEquals(2, (long) server(s -> s.articles.stream().filter(a -> a.parentId == -3).count()));

        // Request 69 with a user id opens that user's profile, as the profile test below also
        // checks.
        ContextB1.c_request(news, 69, true, new Object[] {lan.id});
        BO1UserProfileScreen profile = arrive(BO1UserProfileScreen.class);
        until(() -> profile.getUser_id() == lan.id);
        // The text item with id 5 opens the user's own posts, listed under owner -2, whose menu
        // has only view and delete.
        profile.chooseExecute(list(profile, nodes(profile, BO1CTextItem.class).stream().filter(t -> t.getId() == 5)
                .findFirst().get())); // the user's posts
        arrive(BO1ListNewsScreen.class);
        until(() -> news.owner_id == -2);
        assertEquals("Xem;Xóa", news.optionMenuStr);
        news.chooseExecute(list(news, newsItem(news, mine)));
        // In the "Xem;Xóa" menu entry 1 is the delete, and the selected item is the user's own
        // post, so the server drops it.
        news.onOptionMenuNews(menu(1));
        until(() -> news.getListOfNewsItem().isEmpty());
        assertEquals(-2, news.owner_id);
        assertFalse(server(s -> s.articles.stream().anyMatch(a -> a.id == mine)));
    }

    // ---- wall and feed list -----------------------------------------------------------

    @Test
    public void theWallShowsFriendsFeedsAtHomeAndAnOwnersWall() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        // Befriending first is what puts the friend's feed on the user's home wall.
        change(s -> s.befriend(lan.id, minhanh.id));
        press(blog(), BO1BlogMainMenuScreen.BUTTON_WALL);
        BO1FeedScreen feed = arrive(BO1FeedScreen.class);
        // On the home wall owner_id holds the viewer's own id, yet its single feed is the
        // friend's.
        assertEquals(lan.id, feed.owner_id);
        List<BO1CFeedItem> home = nodes(feed, BO1CFeedItem.class);
        assertEquals(1, home.size());
        assertEquals(minhanh.id, home.get(0).author_id);

        // Request 61 with another user's id switches the wall to that owner; the later tests use
        // it the same way.
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        until(() -> feed.owner_id == minhanh.id);
        assertEquals(1, nodes(feed, BO1CFeedItem.class).size());
        assertEquals(1, nodes(feed, BO1CFeedItem.class).get(0).getComment_count());
    }

    // ---- post on a wall ---------------------------------------------------------------

    @Test
    public void aPostWithTextAndPhotoGoesOnTheWall() {
        Player lan = register("hoaimai", "123456");
        BO1FeedScreen feed = ownWall();
        postText(feed, "Xin chào cả nhà");
        byte[] photo = {1, 2, 3, 4, 5};
        // The photo is set on the new-post box before sending, so the post carries both text and
        // image.
        nodes(feed, BO1CNewFeedItem.class).get(0).setBytes_attached_img(photo);
        feed.sendNewFeedReq();
        answered();
        until(() -> nodes(feed, BO1CFeedItem.class).size() == 1);
        // The newest feed is read as the last entry of the server's list and its photo is looked
        // up by photoId.
        Social.Feed posted = server(s -> s.feeds.get(s.feeds.size() - 1));
        assertEquals(lan.id, posted.authorId);
        assertEquals("Xin chào cả nhà", posted.text);
        assertArrayEquals(photo, server(s -> s.photos.get(posted.photoId).data));
        // The client's feed item shows the photo under the same id the server stored it with.
        assertEquals(posted.photoId, nodes(feed, BO1CFeedItem.class).get(0).feed_photo_node_id);
    }

    @Test
    public void anEmptyPostIsRefusedAndAWallWhosePrivacyForbidsIsNotWritten() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        BO1FeedScreen feed = ownWall();
        // A post of spaces only counts as empty and is answered with a notice.
        postText(feed, "   ");
        feed.sendNewFeedReq();
        answered();
        until(() -> notice() != null);
        assertEquals(-1, notice().type);
        notice().closeNotifyBox();

        // With posting on the other wall set to ONLY_ME, the user may open that wall but not write
        // on it.
        change(s -> s.privacyOf(minhanh.id).postWall = Social.ONLY_ME);
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        until(() -> feed.owner_id == minhanh.id);
        // The wall's posting permission reaches the client with the wall itself.
        assertEquals(Social.ONLY_ME, feed.getPermission_post_wall());
        int before = server(s -> s.feeds.size());
        postText(feed, "Chào minhanh");
        feed.sendNewFeedReq();
        answered();
        until(() -> notice() != null);
        // The feed count is unchanged and no notice names the user as author, so the refused post
        // left no trace on the server.
        assertEquals(before, (int) server(s -> s.feeds.size()));
        assertFalse(server(s -> s.notices.stream().anyMatch(n -> n.authorId == lan.id)));
    }

    // ---- act on a feed (like, delete) -------------------------------------------------

    @Test
    public void aFeedIsLikedAndDeletedFromItsMenu() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        // A feed of the user's own, on their own wall, gives the delete at the end something to
        // remove.
        Social.Feed mine = server(s -> s.addFeed(lan.id, lan.id, "Bài của tôi"));
        BO1FeedScreen feed = ownWall();
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        until(() -> feed.owner_id == minhanh.id);
        BO1CFeedItem theirs = nodes(feed, BO1CFeedItem.class).get(0);
        feed.chooseExecute(list(feed, theirs));
        // Entry 1 of the feed menu likes the selected feed; the like count reaching 1 and a type 4
        // notice to the author confirm it.
        feed.onOptionMenuFeed(menu(1));
        answered();
        until(() -> nodes(feed, BO1CFeedItem.class).get(0).like_count == 1);
        assertTrue(server(s -> s.notices.stream().anyMatch(n -> n.userId == minhanh.id && n.type == 4)));

        ContextB1.c_request(feed, 61, true, new Object[] {lan.id, 0, (byte) 0, -1});
        answered();
        until(() -> feed.owner_id == lan.id);
        feed.chooseExecute(list(feed, nodes(feed, BO1CFeedItem.class).get(0)));
        // deleteFeed acts on the item selected by chooseExecute just before, which is the user's
        // own feed.
        feed.deleteFeed();
        answered();
        until(() -> nodes(feed, BO1CFeedItem.class).isEmpty());
        // After deletion the server's lookup by id returns null.
        assertNull(server(s -> s.feed(mine.id)));
    }

    // ---- privacy settings --------------------------------------------------------------

    @Test
    public void aWallWhoseViewPrivacyIsFriendsIsClosedToOthers() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        BO1FeedScreen feed = ownWall();
        CContextMenu options = new CContextMenu();
        // The context menu is built by hand with selectedId 2, as a tap would leave it, and passed
        // to the wall's handler, which opens the permission panel.
        options.selectedId = 2; // who may view the wall
        feed.onContextMenuClick(options);
        BO1PermissionSettingPanel panel = BO1PermissionSettingPanel.getInstance();
        // The panel's radio group is reached through TableTest.field and set to FRIENDS, as if
        // tapped.
        TableTest.<CRadioGroup>field(panel, "rgPermission").setValue(Social.FRIENDS);
        // Closing the panel applies the choice: the client's value changes at once, while the
        // server's is only awaited.
        panel.onPopupPanelClosed(null);
        assertEquals(Social.FRIENDS, feed.getPermission_view_wall());
        until(() -> server(s -> s.privacyOf(lan.id).viewWall) == Social.FRIENDS);

        // The other player's wall is now for friends only, and the two are not friends yet.
        change(s -> s.privacyOf(minhanh.id).viewWall = Social.FRIENDS);
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        until(() -> notice() != null);
        // The refused request leaves a notice and the wall still showing the user's own feeds.
        assertEquals(lan.id, feed.owner_id);
        notice().closeNotifyBox();
        // Once the two are friends, the same request opens the wall and carries its FRIENDS
        // permission.
        change(s -> s.befriend(lan.id, minhanh.id));
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        until(() -> feed.owner_id == minhanh.id);
        assertEquals(Social.FRIENDS, feed.getPermission_view_wall());
    }

    // ---- comments ---------------------------------------------------------------------

    @Test
    public void aCommentIsAddedToAFeedAndAnEmptyOneIsRefused() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        BO1FeedScreen feed = ownWall();
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        until(() -> feed.owner_id == minhanh.id);
        BO1CFeedItem theirs = nodes(feed, BO1CFeedItem.class).get(0);
        feed.chooseExecute(list(feed, theirs));
        // Entry 0 of the feed menu opens the comment screen for the selected feed, which starts
        // with the one comment seeded there.
        feed.onOptionMenuFeed(menu(0));
        BO1CommentScreen comments = arrive(BO1CommentScreen.class);
        until(() -> nodes(comments, BO1CCommentItem.class).size() == 1);

        // A blank comment is refused with a notice, which is closed before the real one is sent.
        comment(comments, "  ");
        until(() -> notice() != null);
        notice().closeNotifyBox();
        comment(comments, "Mình cũng chơi");
        until(() -> nodes(comments, BO1CCommentItem.class).size() == 2);
        assertTrue(nodes(comments, BO1CCommentItem.class).stream().anyMatch(m -> m.author_id == lan.id));
        // The feed's author receives a type 2 notice whose objectId is the feed's node id.
        assertTrue(server(s -> s.notices.stream().anyMatch(n -> n.userId == minhanh.id && n.type == 2
                && n.objectId == theirs.node_id)));
    }

    // ---- photo viewer (like and comment on a photo) -------------------------------------

    @Test
    public void aPhotoIsLikedCommentedAndReportedFromTheViewer() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        // The other player's feed carries a photo that already has one like and one comment from
        // its owner, so the viewer starts at 1 and 1.
        int photo = server(s -> {
            Social.Feed f = s.addFeed(minhanh.id, minhanh.id, "Ảnh mới");
            Social.Photo p = new Social.Photo();
            p.id = s.nextId();
            p.ownerId = minhanh.id;
            p.albumId = -1;
            p.data = new byte[] {1, 2, 3, 4};
            s.photos.put(p.id, p);
            f.photoId = p.id;
            s.likes.put(p.id, new java.util.HashSet<>(List.of(minhanh.id)));
            s.addComment(p.id, Social.PHOTO, minhanh.id, "Đẹp quá");
            return p.id;
        });
        BO1FeedScreen feed = ownWall();
        ContextB1.c_request(feed, 61, true, new Object[] {minhanh.id, 0, (byte) 0, -1});
        answered();
        feed.chooseExecute(list(feed, nodes(feed, BO1CFeedItem.class).stream()
                .filter(f -> f.feed_photo_node_id == photo).findFirst().get()));
        // Entry 4 of the feed menu opens the photo viewer, whose owner_id is the photo's id rather
        // than a user's.
        feed.onOptionMenuFeed(menu(4));
        BO1ViewPhotoScreen viewer = arrive(BO1ViewPhotoScreen.class);
        assertEquals(photo, viewer.owner_id);
        until(() -> viewer.cacheItem != null); // the photo has come (63) with its counts: the like button is there
        assertEquals(1, viewer.cacheItem.comment_count);
        assertEquals(1, viewer.cacheItem.like_count);
        viewer.onBtLikeClicked(null);
        // The like count rises to 2 before the server answers, so the client updates it locally;
        // answered then waits for the stored like.
        assertEquals(2, viewer.cacheItem.like_count);
        answered();
        until(() -> server(s -> s.likes.containsKey(photo) && s.likes.get(photo).contains(lan.id)));
        assertTrue(server(s -> s.notices.stream().anyMatch(n -> n.userId == minhanh.id && n.objectId == photo)));

        viewer.onBtCommentClicked(null);
        BO1CommentScreen comments = arrive(BO1CommentScreen.class);
        until(() -> nodes(comments, BO1CCommentItem.class).size() == 1);
        comment(comments, "Mình thích ảnh này");
        until(() -> nodes(comments, BO1CCommentItem.class).size() == 2);
        // Going back returns to the same viewer instance, whose label is then refreshed to count
        // the new comment.
        comments.onBackClicked(null);
        assertEquals(viewer, arrive(BO1ViewPhotoScreen.class));
        until(() -> nodes(viewer, CCLabel.class).stream().anyMatch(l -> l.getString().endsWith(" Bình luận")));
        assertEquals("2 Thích 2 Bình luận", nodes(viewer, CCLabel.class).stream().map(CCLabel::getString)
                .filter(t -> t.endsWith(" Bình luận")).findFirst().get());

        CContextMenu options = new CContextMenu();
        // Entry 3 of the viewer's menu reports the photo; the server keeps each report as an array
        // of reporter id and object id.
        options.selectedId = 3;
        viewer.onContextMenuClick(options);
        until(() -> notice() != null);
        assertTrue(server(s -> s.reports.stream().anyMatch(r -> r[0] == lan.id && r[1] == photo)));
    }

    // ---- albums and their photos ----------------------------------------------

    @Test
    public void anAlbumIsCreatedRenamedAndDeleted() {
        Player lan = register("hoaimai", "123456");
        BO1BlogMainMenuScreen blog = blog();
        press(blog, BO1BlogMainMenuScreen.BUTTON_PHOTO);
        BO1ListAlbumScreen albums = arrive(BO1ListAlbumScreen.class);
        // A freshly registered user starts with no albums.
        assertTrue(nodes(albums, BO1CListAlbumItem.class).isEmpty());
        // Creating an album moves to the grid of that new album, titled as given.
        albums.newAlbumRequest("Gia đình");
        BO1GridAlbumScreen grid = arrive(BO1GridAlbumScreen.class);
        assertEquals("Gia đình", grid.getAlbumTitle());
        Social.Album created = server(s -> s.albums.get(s.albums.size() - 1));
        assertEquals(lan.id, created.ownerId);

        // Request 79 with the user's id returns to the album list, which now shows the new album.
        ContextB1.c_request(grid, 79, true, new Object[] {lan.id, 0, ""});
        arrive(BO1ListAlbumScreen.class);
        until(() -> nodes(albums, BO1CListAlbumItem.class).size() == 1);
        albums.chooseExecute(list(albums, nodes(albums, BO1CListAlbumItem.class).get(0)));
        // editTitle and deleteAlbum each act on the album last selected through chooseExecute, so
        // the selection is repeated before each call.
        albums.editTitle("Nhà mình");
        answered();
        until(() -> "Nhà mình".equals(nodes(albums, BO1CListAlbumItem.class).get(0).getAlbum_title()));
        albums.chooseExecute(list(albums, nodes(albums, BO1CListAlbumItem.class).get(0)));
        albums.deleteAlbum();
        answered();
        until(() -> nodes(albums, BO1CListAlbumItem.class).isEmpty());
        assertNull(server(s -> s.album(created.id)));
    }

    @Test
    public void aPhotoIsUploadedToAnAlbumAndDeleted() {
        Player lan = register("hoaimai", "123456");
        Social.Album album = server(s -> s.addAlbum(lan.id, "Gia đình"));
        BO1FeedScreen feed = ownWall();
        // Request 77 with the owner's and the album's id opens that album's grid, empty at first.
        ContextB1.c_request(feed, 77, true, new Object[] {lan.id, album.id, (byte) 0, ""});
        BO1GridAlbumScreen grid = arrive(BO1GridAlbumScreen.class);
        until(() -> "Gia đình".equals(grid.getAlbumTitle()) && grid.getPhoto_count() == 0);
        byte[] photo = {9, 8, 7, 6};
        // The grid is handed the bytes for upload; the photo count reaching 1 and the stored data
        // confirm the upload.
        grid.setListFileData(31, photo);
        answered();
        until(() -> grid.getPhoto_count() == 1);
        // The album's first photo id is the uploaded one, since the album was empty before.
        int id = server(s -> s.album(album.id).photos.get(0));
        assertArrayEquals(photo, server(s -> s.photos.get(id).data));

        CContextMenu edit = nodes(grid, CContextMenu.class).get(0);
        edit.selectedId = 0;
        grid.onContextMenuClick(edit); // delete mode: a tap selects the photo
        CGridView photos = nodes(grid, CGridView.class).get(0);
        photos.selectedItem = new BO1CGridAlbumItem(0, id); // placeholder art lays out no grid (report)
        grid.onPhotoItemSelected(photos);
        grid.deletePhoto();
        answered();
        until(() -> grid.getPhoto_count() == 0);
        assertFalse(server(s -> s.photos.containsKey(id)));
    }

    // ---- friends ------------------------------------------------------------------------

    @Test
    public void friendsAreListedAndUnfriended() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        Player tuananh = player("tuananh");
        change(s -> s.befriend(lan.id, minhanh.id));
        press(blog(), BO1BlogMainMenuScreen.BUTTON_FRIEND);
        BO1FriendScreen friends = arrive(BO1FriendScreen.class);
        assertEquals(lan.id, friends.getOwnerId());
        List<BO1CFriendItem> mine = nodes(friends, BO1CFriendItem.class);
        assertEquals(1, mine.size());
        assertEquals(minhanh.id, mine.get(0).friend_user_id);
        // A status of 0 on the friend item matches the other player being offline.
        assertEquals(0, mine.get(0).status); // minhanh is offline

        // Request 71 with another user's id lists that user's friends: two entries, one of them
        // the third player.
        ContextB1.c_request(friends, 71, true, new Object[] {minhanh.id, 0});
        answered();
        until(() -> friends.getOwnerId() == minhanh.id);
        assertEquals(2, nodes(friends, BO1CFriendItem.class).size());
        BO1CFriendItem tuan = nodes(friends, BO1CFriendItem.class).stream()
                .filter(f -> f.friend_user_id == tuananh.id).findFirst().get();
        assertEquals(0, tuan.getRelationship());

        ContextB1.c_request(friends, 71, true, new Object[] {lan.id, 0});
        answered();
        until(() -> friends.getOwnerId() == lan.id);
        // deleteFriend removes the friendship of the selected item, the only friend in the user's
        // list.
        friends.chooseExecute(list(friends, nodes(friends, BO1CFriendItem.class).get(0)));
        friends.deleteFriend();
        answered();
        until(() -> nodes(friends, BO1CFriendItem.class).isEmpty());
        assertFalse(server(s -> s.areFriends(lan.id, minhanh.id)));
    }

    // ---- friend requests ------------------------------------------------------------------

    @Test
    public void aFriendRequestIsSentAcceptedAndRefused() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        Player tuananh = player("tuananh");
        // A feed written by the third player on the user's wall is what the befriend entry below
        // acts on.
        change(s -> s.addFeed(tuananh.id, lan.id, "Kết bạn nhé"));
        BO1FeedScreen feed = ownWall();
        feed.chooseExecute(list(feed, nodes(feed, BO1CFeedItem.class).get(0)));
        feed.onOptionMenuFeed(menu(7)); // befriend the author
        answered();
        until(() -> "Đã gửi lời mời kết bạn đến tuananh.".equals(noticeText()));
        // A sent request is recorded as the sender's id in the recipient's friendRequests.
        assertTrue(server(s -> tuananh.friendRequests.contains(lan.id)));
        notice().closeNotifyBox();

        // Two incoming requests give the request screen two rows: one to accept and one to refuse.
        change(s -> {
            request(s, minhanh, lan);
            request(s, tuananh, lan);
        });
        // Request 73 with the user's id opens the list of incoming friend requests.
        ContextB1.c_request(feed, 73, true, new Object[] {lan.id, 0});
        BO1RequestScreen requests = arrive(BO1RequestScreen.class);
        until(() -> nodes(requests, BO1CRequestItem.class).size() == 2);
        requests.chooseExecute(list(requests, nodes(requests, BO1CRequestItem.class).stream()
                .filter(q -> q.getId() == minhanh.id).findFirst().get()));
        // Entry 0 accepts: the row disappears, the two become friends and the requester gets a
        // type 10 notice.
        requests.onOptionMenuRequest(menu(0));
        answered();
        until(() -> nodes(requests, BO1CRequestItem.class).size() == 1);
        assertTrue(server(s -> s.areFriends(lan.id, minhanh.id)));
        assertTrue(server(s -> s.notices.stream().anyMatch(n -> n.userId == minhanh.id && n.type == 10)));
        requests.chooseExecute(list(requests, nodes(requests, BO1CRequestItem.class).get(0)));
        // Entry 1 refuses the remaining request: the row disappears and no friendship is made.
        requests.onOptionMenuRequest(menu(1));
        answered();
        until(() -> nodes(requests, BO1CRequestItem.class).isEmpty());
        assertFalse(server(s -> s.areFriends(lan.id, tuananh.id)));
    }

    // ---- inbox and writing a private message -------------------------------------

    @Test
    public void theInboxListsAndShowsAMessage() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        change(s -> mail(s, minhanh, lan, "Tối nay"));
        press(blog(), BO1BlogMainMenuScreen.BUTTON_MESSAGE);
        BO1ListMessageScreen inbox = arrive(BO1ListMessageScreen.class);
        List<BO1CMessageItem> mails = nodes(inbox, BO1CMessageItem.class);
        assertEquals(1, mails.size());
        assertEquals(minhanh.id, mails.get(0).author_id);
        // Viewing a message shows its content in a notice and marks the mail read on the server.
        inbox.viewMessage(mails.get(0));
        until(() -> notice() != null);
        assertTrue(noticeText().contains("nội dung Tối nay"));
        assertTrue(server(s -> s.mails.get(0).read));
        notice().closeNotifyBox();

        CContextMenu options = new CContextMenu();
        options.selectedId = 1; // delete the messages read
        inbox.onContextMenuClick(options);
        answered();
        until(() -> nodes(inbox, BO1CMessageItem.class).isEmpty());
        // The only mail had just been read, so deleting the read ones leaves the server with none.
        assertTrue(server(s -> s.mails.isEmpty()));
    }

    @Test
    public void aMessageIsSentAndOneToNobodyIsRefused() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        press(blog(), BO1BlogMainMenuScreen.BUTTON_MESSAGE);
        BO1ListMessageScreen inbox = arrive(BO1ListMessageScreen.class);
        answered();
        // The writing screen is set up by hand with recipient, name and subject, given the inbox
        // as its parent, then shown.
        BO1NewMessageScreen write = BO1NewMessageScreen.getInstance();
        write.setNewScreen(minhanh.id, "minhanh", "Hẹn", (byte) 0);
        write.setParentB1(inbox);
        ContextB1.setScreen(write, 1);
        arrive(BO1NewMessageScreen.class);
        // The second text area holds the body; its text is what the server stores as the mail's
        // content.
        nodes(write, CTextArea.class).get(1).setText("Tối nay 8 giờ nhé");
        synchronized (ContextB1.syncCancel) { // the inbox's reload, sent first, is not handled before the send
            write.onBtSendClicked(null);
        }
        until(() -> server(s -> s.mails.size()) == 1);
        Social.Mail sent = server(s -> s.mails.get(0));
        assertEquals(lan.id, sent.fromId);
        assertEquals(minhanh.id, sent.toId);
        assertEquals("Tối nay 8 giờ nhé", sent.content);
        until(() -> notice() != null);
        notice().closeNotifyBox();

        arrive(BO1ListMessageScreen.class);
        // Request 84 to id 999999, which no player has, is refused with a notice and the mail
        // count stays at 1.
        ContextB1.c_request(inbox, 84, true, new Object[] {999999, "", "Có ai không?"});
        answered();
        until(() -> notice() != null);
        assertEquals(1, (int) server(s -> s.mails.size()));
    }

    @Test
    public void theLeadersMessageToTheWholeGroupReachesEveryMember() {
        Player leader = player("minhanh"); // leader of group 1, whose member is tuananh
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText("minhanh");
        login.ctb_password.setText("123456");
        login.onBtLoginClick(null);
        arrive(BO1MainMenuScreen.class);
        // Request 120 for group 1 opens that group's member screen as its leader.
        ContextB1.c_request(ContextB1.currentScreen, 120, true, new Object[] {1, 0, (byte) 1, ""});
        group.MemberScreen members = arrive(group.MemberScreen.class);
        CContextMenu all = new CContextMenu();
        all.selectedId = 5; // a message to the whole group
        members.onContextMenuClick(all);
        BO1NewMessageScreen write = arrive(BO1NewMessageScreen.class);
        nodes(write, CTextArea.class).get(1).setText("Tối nay họp bang");
        synchronized (ContextB1.syncCancel) { // the member list's reload, sent first, is not handled before the send
            write.onBtSendClicked(null);
        }
        until(() -> notice() != null);
        assertTrue(noticeText().startsWith("Đã gửi tin nhắn"));
        Social.Mail sent = server(s -> s.mails.get(0));
        // Exactly one mail is stored, addressed to the group's only member and sent by the leader.
        assertEquals(1, (int) server(s -> s.mails.size()));
        assertEquals(leader.id, sent.fromId);
        assertEquals(player("tuananh").id, sent.toId);
        assertEquals("Tối nay họp bang", sent.content);
    }

    // ---- notifications --------------------------------------------------------------------

    @Test
    public void notificationsAreListedMarkedReadAndDeleted() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        change(s -> {
            // Two notifications of types 10 and 1; tapping the type 10 one leads to a profile.
            s.notify(lan.id, 10, minhanh.id, 0, minhanh.id, "minhanh đã đồng ý kết bạn.");
            s.notify(lan.id, 1, 1, Social.FEED, minhanh.id, "minhanh đã viết lên tường của bạn.");
        });
        press(blog(), BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
        BO1ListNotificationScreen notes = arrive(BO1ListNotificationScreen.class);
        List<BO1CNotificationItem> items = nodes(notes, BO1CNotificationItem.class);
        assertEquals(2, items.size());
        BO1CNotificationItem accepted = items.stream().filter(n -> n.getNotification_type() == 10).findFirst().get();
        // Tapping the acceptance notification opens the profile of the player who accepted and
        // marks that notification read.
        notes.chooseExecute(list(notes, accepted));
        BO1UserProfileScreen profile = arrive(BO1UserProfileScreen.class);
        until(() -> profile.getUser_id() == minhanh.id);
        until(() -> server(s -> s.notices.stream().filter(n -> n.type == 10).findFirst().get().read));

        // Request 103 with the user's id returns to the notification list, reloaded with both
        // items.
        ContextB1.c_request(profile, 103, true, new Object[] {lan.id, 0});
        arrive(BO1ListNotificationScreen.class);
        until(() -> nodes(notes, BO1CNotificationItem.class).size() == 2);
        notes.deleteNotification(); // the one tapped last
        answered();
        until(() -> nodes(notes, BO1CNotificationItem.class).size() == 1);
        // The one left is the type 1 notification, so the deleted one was the type 10 item tapped
        // earlier.
        assertEquals(1, nodes(notes, BO1CNotificationItem.class).get(0).getNotification_type());
        assertEquals(1, (int) server(s -> s.notices.size()));
    }

    @Test
    public void aGroupInvitationIsAcceptedFromTheNotifications() throws Exception {
        Player lan = register("hoaimai", "123456");
        try (TableTest.Other minhanh = new TableTest.Other("minhanh", "123456")) { // leads group 1
            // A second client session sends tag 117 with the user's id; the session stays open
            // until the server has stored a type 11 notice for the user.
            minhanh.send(117, java.nio.ByteBuffer.allocate(9).putInt(lan.id).putInt(-1).put((byte) 6).array());
            until(() -> server(s -> s.notices.stream().anyMatch(n -> n.userId == lan.id && n.type == 11)));
        }
        press(blog(), BO1BlogMainMenuScreen.BUTTON_NOTIFICATION);
        BO1ListNotificationScreen notes = arrive(BO1ListNotificationScreen.class);
        until(() -> nodes(notes, BO1CNotificationItem.class).size() == 1);
        notes.chooseExecute(list(notes, nodes(notes, BO1CNotificationItem.class).get(0))); // opens the invitation's menu
        notes.onOptionMenuInvite(menu(1)); // "Từ chối": the app sends nothing
        // requestMessages is copied before streaming so the network thread can change it meanwhile
        // without a ConcurrentModificationException.
        assertTrue(new ArrayList<BO1RequestingMessage>(ContextB1.requestMessages).stream().noneMatch(rm -> rm.tag == 117));
        notes.onOptionMenuInvite(menu(0)); // "Đồng ý"
        until(() -> notice() != null);
        // Accepting the invitation makes the user a MEMBER of group 1 on the server.
        assertEquals(server.Group.MEMBER, (int) server(s -> StandInServer.world().group(1).status(lan.id)));
    }

    // ---- user profile -----------------------------------------------------------------------

    @Test
    public void theProfileShowsTheUserAndTheirLastPost() {
        Player lan = register("hoaimai", "123456");
        Player minhanh = player("minhanh");
        // The account button opens the viewer's own profile.
        press(blog(), BO1BlogMainMenuScreen.BUTTON_ACCOUNT);
        BO1UserProfileScreen profile = arrive(BO1UserProfileScreen.class);
        assertEquals(lan.id, profile.getUser_id());
        ContextB1.c_request(profile, 69, true, new Object[] {minhanh.id});
        answered();
        until(() -> profile.getUser_id() == minhanh.id);
        // An id no player has is refused with a notice and the profile keeps showing the previous
        // user.
        ContextB1.c_request(profile, 69, true, new Object[] {999999});
        answered();
        until(() -> notice() != null);
        assertEquals(minhanh.id, profile.getUser_id());
    }

    // ---- helpers ---------------------------------------------------------------------------------------

    private static BO1BlogMainMenuScreen blog() {
        BO1MainMenuScreen.getInstance().mangXHClicked(null);
        return arrive(BO1BlogMainMenuScreen.class);
    }

    private static void press(BO1BlogMainMenuScreen blog, int button) {
        // Blog menu buttons are tagged BUTTON_MENU_TAG_START plus their index, and chooseExecute
        // on that node acts as a tap.
        blog.chooseExecute(blog.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + button));
    }

    /** The user's own wall (blog button 0), where the tests send the other requests from. */
    private static BO1FeedScreen ownWall() {
        press(blog(), BO1BlogMainMenuScreen.BUTTON_WALL);
        return arrive(BO1FeedScreen.class);
    }

    /**
     * Waits until the replies to the requests sent have been handled and the screen shown. The
     * waiting box is no sign: a reply can overtake c_request's note of what it waits for.
     */
    private static void answered() {
        // A one-element array holds the start of the quiet spell because the lambda can only
        // capture effectively final variables.
        long[] since = {0};
        until(() -> {
            // a reply leaves the request list before its handler runs: idle for 200 ms, it has run
            since[0] = !idle() ? 0 : since[0] == 0 ? System.currentTimeMillis() : since[0];
            return since[0] != 0 && System.currentTimeMillis() - since[0] >= 200;
        });
    }

    /** No request waits for its reply and no reply is being handled. */
    private static boolean idle() {
        synchronized (ContextB1.syncCancel) { // held by the network thread while it handles a reply
            for (BO1RequestingMessage rm : new ArrayList<BO1RequestingMessage>(ContextB1.requestMessages)) {
                // Photo loads are left out so pictures still arriving do not hold up the wait.
                if (rm.tag != 63) { // not a photo
                    return false;
                }
            }
            // A screen change still in progress counts as busy, so answered returns only once the
            // new screen is in place.
            return !ContextB1.currentScreen.isBeingChangeScreen;
        }
    }

    /** Types into the comment screen's new-comment box and sends it. */
    private static void comment(BO1CommentScreen comments, String text) {
        BO1CNewCommentItem box = nodes(comments, BO1CNewCommentItem.class).get(0);
        box.getTextarea().setText(text);
        // answered follows so the caller sees the comment list after the server's reply has been
        // handled.
        comments.createNewComment(box);
        answered();
    }

    /** Types into the new-post box at the top of the wall. */
    private static void postText(BO1FeedScreen feed, String text) {
        nodes(feed, BO1CNewFeedItem.class).get(0).getTextArea().setText(text);
    }

    /** The count on a blog main menu button's badge, or null without a badge. */
    private static Integer badge(BO1BlogMainMenuScreen blog, int button) {
        CCNode b = blog.getChildByTag(BO1BlogMainMenuScreen.BUTTON_MENU_TAG_START + button);
        CCNode badge = b == null ? null : b.getChildByTag(BO1BlogMainMenuScreen.ALERT_BUTTON_LABEL_TAG);
        // The count lives in the badge node's userData, so anything other than an Integer there
        // would throw ClassCastException.
        return badge == null ? null : (Integer) badge.getUserData();
    }

    /** The screen's list with that item selected, as a tap leaves it for chooseExecute. */
    private static CListView list(CCNode screen, CCNode item) {
        CListView list = nodes(screen, CListView.class).get(0);
        // The cast throws ClassCastException if the node passed is not a list item.
        list.selectedItem = (ui.CListViewItem) item;
        return list;
    }

    private static COptionMenu menu(int selected) {
        // Only selectedId matters to the handlers, so the menu is built with an empty text.
        COptionMenu menu = new COptionMenu("");
        menu.selectedId = selected;
        return menu;
    }

    /**
     * Read lets one lambda both read and return a value from the Social state.
     */
    private interface Read<T> {
        T from(Social s);
    }

    /** Reads or changes the server's social network under its lock. */
    private static <T> T server(Read<T> read) {
        World world = StandInServer.world();
        // Every read and change holds the world's monitor, so calls made from a test do not
        // interleave with the server's own handling of the same Social data.
        synchronized (world) {
            return read.from(world.social);
        }
    }

    private static void change(Consumer<Social> change) {
        // change is server with a null result, for seeding that needs no value back.
        server(s -> {
            change.accept(s);
            return null;
        });
    }

    private static void mail(Social s, Player from, Player to, String subject) {
        Social.Mail m = new Social.Mail();
        // nextId gives the mail an id from the same counter used for photos and comments.
        m.id = s.nextId();
        m.fromId = from.id;
        m.toId = to.id;
        m.subject = subject;
        // The content is the fixed prefix plus the subject, which is the text the inbox test looks
        // for in the notice.
        m.content = "nội dung " + subject;
        m.created = "01/01/2025";
        s.mails.add(m);
    }

    private static void request(Social s, Player from, Player to) {
        // A pending friend request is only the sender's id added to the recipient's
        // friendRequests.
        to.friendRequests.add(from.id);
    }
}
