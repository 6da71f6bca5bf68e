// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The social network's requests (MessageWriter's 61..84, 101, 103, 104, 122, 132), answered from
 * {@link Social} in the layouts MessageReader's blog handlers read (messagereader.md section 6).
 * One instance per request, under the world's lock.
 */
final class Blog {
    /** Items on one page of every blog list. */
    static final int PAGE = 10;

    private final GameConnection c;
    private final World world;
    private final Social s;
    private final Player me;

    Blog(GameConnection c, World world) {
        this.c = c;
        this.world = world;
        this.s = world.social;
        this.me = c.player;
    }

    void handle(int tag, DataInputStream r) throws IOException {
        if (me == null) {
            return;
        }
        switch (tag) {
            case Tags.M_LIST_FEEDS_REQ: {
                int owner = r.readInt();
                int page = r.readInt();
                int home = r.readByte();
                listFeeds(owner, page, home, r.readInt());
                break;
            }
            case Tags.M_CREATE_NEW_FEED_REQ:
                newFeed(r);
                break;
            case Tags.M_LIST_COMMENTS_REQ: {
                int node = r.readInt();
                int page = r.readInt();
                listComments(node, page, r.readByte());
                break;
            }
            case Tags.M_CREATE_NEW_COMMENT_REQ:
                newComment(r.readInt(), r.readInt(), r.readUTF(), r.readByte());
                break;
            case Tags.M_BLOG_LIKE_REQ:
                like(r.readInt(), r.readInt(), r.readInt(), r.readByte(), r.readInt(), r.readByte());
                break;
            case Tags.M_BLOG_DELETE_OBJECT_REQ:
                delete(r.readInt(), r.readInt(), r.readByte());
                break;
            case Tags.M_BLOG_GET_USER_PROFILE_REQ:
                profile(r.readInt());
                break;
            case Tags.M_BLOG_MAIN_MENU_REQ:
                r.readInt();
                c.reply(Tags.S_BLOG_MAIN_MENU_RSP, badges(me.id));
                break;
            case Tags.M_BLOG_GET_LIST_FRIEND_REQ:
                listFriends(r.readInt(), r.readInt());
                break;
            case Tags.M_BLOG_LIST_REQUESTS_REQ:
                r.readInt();
                listRequests(r.readInt());
                break;
            case Tags.M_BLOG_CONFIRM_REQUEST_REQ:
            case Tags.M_BLOG_REJECT_REQUEST_REQ:
                r.readInt();
                answerRequest(r.readInt(), tag == Tags.M_BLOG_CONFIRM_REQUEST_REQ);
                break;
            case Tags.M_BLOG_DELETE_FRIEND_REQ: {
                r.readInt();
                int friend = r.readInt();
                s.friendsOf(me.id).remove(friend);
                s.friendsOf(friend).remove(me.id);
                break; // the app asks for the friend list (71) next
            }
            case Tags.M_BLOG_GET_ALBUM_REQ: {
                int author = r.readInt();
                int album = r.readInt();
                r.readByte(); // search type: photos have no names to search
                r.readUTF();
                album(author, album);
                break;
            }
            case Tags.M_BLOG_UP_ALBUM_PHOTO_REQ:
                upAlbumPhoto(r);
                break;
            case Tags.M_BLOG_LIST_ALBUMS_REQ:
                listAlbums(r.readInt(), r.readInt(), r.readUTF());
                break;
            case Tags.M_BLOG_CREATE_NEW_ALBUM_REQ:
                createAlbum(r.readUTF());
                break;
            case Tags.M_BLOG_EDIT_ALBUM_TITLE_REQ:
                renameAlbum(r.readInt(), r.readUTF());
                break;
            case Tags.M_BLOG_LIST_MESSAGES_REQ:
                r.readInt();
                listMessages(r.readInt());
                break;
            case Tags.M_BLOG_GET_MESSAGE_REQ:
                getMessage(r.readInt());
                break;
            case Tags.M_BLOG_CREATE_NEW_MESSAGE_REQ:
                newMessage(r.readInt(), r.readUTF(), r.readUTF());
                break;
            case Tags.M_SET_PHOTO_AS_AVATAR_REQ:
                photoAsAvatar(r.readInt());
                break;
            case Tags.M_NOTIFY_BAD_PHOTO_REQ:
                r.readInt(); // the reporting user
                reportPhoto(r.readInt());
                break;
            case Tags.M_BLOG_SET_PERMISSION:
                setPermission(r.readInt(), r.readByte(), r.readByte());
                break;
            case Tags.M_BLOG_LIST_NOTIFICATIONS_REQ:
                r.readInt();
                listNotifications(r.readInt());
                break;
            case Tags.M_BLOG_UPDATE_NOTIFICATION_REQ:
                updateNotification(r.readInt(), r.readByte(), r.readByte());
                break;
            case Tags.M_UNIVERSAL_MSG_REQ:
                universal(r.readShort(), r);
                break;
            case Tags.M_GROUP_SEND_MSG_ALL_MEMBER_REQ:
                groupMessage(world.group(r.readInt()), r.readUTF(), r.readUTF());
                break;
            case Tags.M_BLOG_LIST_NEWS_REQ: {
                int parent = r.readInt();
                int page = r.readInt();
                int refresh = r.readByte();
                String keyword = r.readUTF();
                int user = r.readInt();
                listNews(parent, page, refresh, keyword, user, r.readByte());
                break;
            }
            default:
                break;
        }
    }

    // ---- walls and feeds (61, 62) -----------------------------------------------------------

    private void listFeeds(int ownerId, int page, int home, int selected) throws IOException {
        Player owner = world.byId(ownerId);
        if (owner == null) {
            notice("Người chơi không tồn tại.");
            return;
        }
        Social.Privacy privacy = s.privacyOf(ownerId);
        if (!s.allows(privacy.viewWall, me.id, ownerId)) {
            notice(owner.name + " không cho bạn xem tường.");
            return;
        }
        List<Social.Feed> list = new ArrayList<>();
        for (Social.Feed f : s.feeds) {
            boolean shown = home == 1 && ownerId == me.id
                    ? (f.ownerId == me.id || f.authorId == me.id || s.areFriends(me.id, f.ownerId)
                            || s.areFriends(me.id, f.authorId))
                            && s.allows(s.privacyOf(f.ownerId).viewWall, me.id, f.ownerId)
                    : f.ownerId == ownerId;
            if (shown) {
                list.add(f);
            }
        }
        Collections.reverse(list); // newest first
        int focus = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == selected) {
                page = i / PAGE;
                focus = i % PAGE;
            }
        }
        page = clampPage(page, list.size());
        List<Social.Feed> shown = slice(list, page);
        Out o = new Out().i(ownerId).utf(owner.name).i(pages(list.size())).i(page).b(focus)
                .b(privacy.viewWall).b(privacy.postWall).b(shown.size());
        for (Social.Feed f : shown) {
            o.i(f.id).i(f.authorId).i(f.ownerId).utf(name(f.authorId)).utf(f.text).i(f.photoId)
                    .s(count(f.id, Social.FEED)).s(likes(f.id)).i(photoOf(f.authorId)).utf(f.created).i(f.albumId)
                    .b(relationship(f.authorId));
        }
        c.reply(Tags.S_LIST_FEEDS_RSP, o);
    }

    /**
     * 62: the request, then the photo's bytes (hcpLength of them) and the displayHome byte, all
     * in one frame (WMessage.getBytes(hcpLength + 1), BO1FeedScreen.sendNewFeedReq).
     */
    private void newFeed(DataInputStream r) throws IOException {
        int ownerId = r.readInt();
        r.readInt(); // author: the logged-in player
        r.readByte(); // feed type: 1 text, 2 with a photo
        String text = r.readUTF().trim();
        byte[] photo = new byte[r.readInt()];
        r.readFully(photo);
        int home = r.readByte();
        Player owner = world.byId(ownerId);
        if (owner == null) {
            notice("Người chơi không tồn tại.");
            return;
        }
        if (text.isEmpty() && photo.length == 0) {
            notice("Yêu cầu nhập nội dung");
            return;
        }
        if (!s.allows(s.privacyOf(ownerId).postWall, me.id, ownerId)) {
            notice(owner.name + " không cho bạn viết lên tường.");
            return;
        }
        Social.Feed f = s.addFeed(me.id, ownerId, text);
        if (photo.length > 0) {
            f.photoId = s.addPhoto(me.id, -1, photo).id;
        }
        if (ownerId != me.id) {
            s.notify(ownerId, 1, f.id, Social.FEED, me.id, me.name + " đã viết lên tường của bạn.");
        }
        listFeeds(ownerId, 0, home, -1);
    }

    // ---- comments and likes (64, 65, 67, 68) --------------------------------------------------

    private void listComments(int nodeId, int page, int nodeType) throws IOException {
        List<Social.Comment> list = new ArrayList<>();
        for (Social.Comment m : s.comments) {
            if (m.objectId == nodeId) {
                list.add(m);
            }
        }
        page = clampPage(page, list.size());
        List<Social.Comment> shown = slice(list, page);
        Out o = new Out().i(nodeId).i(pages(list.size())).i(page).b(nodeType).b(shown.size());
        for (Social.Comment m : shown) {
            o.i(m.id).i(m.authorId).utf(name(m.authorId)).utf(m.text).i(likes(m.id)).i(photoOf(m.authorId)).b(relationship(m.authorId));
        }
        c.reply(Tags.S_LIST_COMMENTS_RSP, o);
    }

    private void newComment(int objectId, int authorId, String text, int nodeType) throws IOException {
        text = text.trim();
        if (text.isEmpty()) {
            notice("Yêu cầu nhập text");
            return;
        }
        int owner = ownerOf(objectId, nodeType);
        if (owner == 0) {
            notice("Nội dung này không còn nữa.");
            return;
        }
        s.addComment(objectId, nodeType, me.id, text);
        if (owner != me.id) {
            s.notify(owner, 2, objectId, nodeType, me.id, me.name + " đã bình luận.");
        }
        listComments(objectId, pages(count(objectId, nodeType)) - 1, nodeType);
    }

    private void like(int nodeId, int userId, int screenOwner, int home, int page, int nodeType) throws IOException {
        int owner = ownerOf(nodeId, nodeType);
        if (owner == 0) {
            notice("Nội dung này không còn nữa.");
            return;
        }
        if (s.likes.computeIfAbsent(nodeId, k -> new HashSet<>()).add(me.id) && owner != me.id) {
            s.notify(owner, 4, nodeId, nodeType, me.id, me.name + " thích nội dung của bạn.");
        }
        if (nodeType == Social.FEED) {
            listFeeds(screenOwner, page, home, -1);
        } else if (nodeType == Social.COMMENT) {
            listComments(s.comment(nodeId).objectId, page, s.comment(nodeId).nodeType);
        } else {
            c.reply(Tags.S_PING_RSP, new Out()); // the photo viewer counts the like itself
        }
    }

    /** 68, sent without a waiting box and followed by the list's request: no answer. */
    private void delete(int nodeId, int screenOwner, int nodeType) {
        if (nodeType == Social.FEED) {
            Social.Feed f = s.feed(nodeId);
            if (f != null && (f.authorId == me.id || f.ownerId == me.id)) {
                s.feeds.remove(f);
            }
        } else if (nodeType == Social.COMMENT) {
            Social.Comment m = s.comment(nodeId);
            if (m != null && (m.authorId == me.id || ownerOf(m.objectId, m.nodeType) == me.id)) {
                s.comments.remove(m);
            }
        } else if (nodeType == Social.ALBUM) {
            Social.Album a = s.album(nodeId);
            if (a != null && a.ownerId == me.id) {
                s.albums.remove(a);
                s.photos.values().removeIf(p -> p.albumId == a.id);
            }
        } else if (nodeType == Social.PHOTO) {
            Social.Photo p = s.photos.get(nodeId);
            if (p != null && p.ownerId == me.id) {
                s.photos.remove(nodeId);
                Social.Album a = s.album(p.albumId);
                if (a != null) {
                    a.photos.remove(Integer.valueOf(nodeId));
                }
            }
        } else if (nodeType == Social.MESSAGE) {
            s.mails.removeIf(m -> m.id == nodeId && m.toId == me.id);
        } else if (nodeType == Social.GROUP_POST) {
            Groups.deletePost(world, me, nodeId, screenOwner);
        }
    }

    /** The user a node belongs to (comments and likes notify them), 0 when there is none. */
    private int ownerOf(int nodeId, int nodeType) {
        if (nodeType == Social.FEED) {
            Social.Feed f = s.feed(nodeId);
            return f == null ? 0 : f.authorId;
        }
        if (nodeType == Social.COMMENT) {
            Social.Comment m = s.comment(nodeId);
            return m == null ? 0 : m.authorId;
        }
        if (nodeType == Social.ALBUM) {
            Social.Album a = s.album(nodeId);
            return a == null ? 0 : a.ownerId;
        }
        if (nodeType == Social.PHOTO) {
            Social.Photo p = s.photos.get(nodeId);
            return p == null ? 0 : p.ownerId;
        }
        return 0;
    }

    // ---- profile and badges (69, 70) ----------------------------------------------------------

    private void profile(int userId) throws IOException {
        Player p = world.byId(userId);
        if (p == null) {
            notice("Người chơi không tồn tại.");
            return;
        }
        String last = "";
        for (Social.Feed f : s.feeds) {
            if (f.authorId == userId) {
                last = f.text;
            }
        }
        c.reply(Tags.S_BLOG_GET_USER_PROFILE_RSP, new Out().i(p.id).utf(p.name).i(p.avatarId).utf("")
                .b(last.isEmpty() ? 0 : 1).utf(last));
    }

    /** New messages, friend requests and notifications of a user (S_BLOG_MAIN_MENU_RSP). */
    Out badges(int userId) {
        int mails = 0;
        int notices = 0;
        for (Social.Mail m : s.mails) {
            mails += m.toId == userId && !m.read ? 1 : 0;
        }
        Player p = world.byId(userId);
        int requests = p == null ? 0 : p.friendRequests.size();
        for (Social.Notice n : s.notices) {
            notices += n.userId == userId && !n.read ? 1 : 0;
        }
        return new Out().s(mails).s(requests).s(notices);
    }

    /** Tells an online player's app its new badges. */
    private void pushBadges(int userId) throws IOException {
        Player p = world.byId(userId);
        if (p != null && p.conn != null) {
            p.conn.push(Tags.S_BLOG_MAIN_MENU_RSP, badges(userId));
        }
    }

    // ---- friends and friend requests (71, 73..76; request 72 is Rankings') ------------------------

    private void listFriends(int userId, int page) throws IOException {
        Player p = world.byId(userId);
        if (p == null) {
            notice("Người chơi không tồn tại.");
            return;
        }
        List<Integer> list = new ArrayList<>(s.friendsOf(userId));
        Collections.sort(list);
        page = clampPage(page, list.size());
        List<Integer> shown = slice(list, page);
        Out o = new Out().i(userId).utf(p.name).i(pages(list.size())).i(page).b(shown.size());
        for (int id : shown) {
            Player f = world.byId(id);
            o.i(id).utf(f.name).i(f.avatarId).b(relationship(id)).b(f.isOnline() ? 1 : 0).b(0);
        }
        c.reply(Tags.S_BLOG_GET_LIST_FRIEND_RSP, o);
    }

    /** Requests are kept per player (Player.friendRequests, filled by 72): a request's node id is its sender's id. */
    private void listRequests(int page) throws IOException {
        List<Integer> list = new ArrayList<>(me.friendRequests);
        page = clampPage(page, list.size());
        List<Integer> shown = slice(list, page);
        Out o = new Out().i(list.size()).i(pages(list.size())).i(page).b(shown.size());
        for (int from : shown) {
            o.i(from).i(from).utf(name(from)).i(photoOf(from));
        }
        c.reply(Tags.S_BLOG_GET_LIST_REQUEST_RSP, o);
    }

    private void answerRequest(int from, boolean accept) throws IOException {
        if (me.friendRequests.remove(from) && accept && world.byId(from) != null) {
            s.befriend(me.id, from);
            s.notify(from, 10, me.id, 0, me.id, me.name + " đã đồng ý kết bạn.");
            pushBadges(from);
        }
        listRequests(0);
    }

    /** 93 from the photo viewer: the user's own photo becomes their avatar (User.RIGHT bit 0 needed). */
    private void photoAsAvatar(int photoId) throws IOException {
        Social.Photo p = s.photos.get(photoId);
        if (p == null || p.ownerId != me.id || (me.rights & 1) == 0) {
            notice("Không đặt được ảnh này làm ảnh đại diện.");
            return;
        }
        me.avatarId = photoId;
        notice("Đã đặt ảnh làm ảnh đại diện.");
    }

    /** 99 from the photo viewer: a photo reported as bad. */
    private void reportPhoto(int photoId) throws IOException {
        if (!s.photos.containsKey(photoId)) {
            notice("Ảnh không còn nữa.");
            return;
        }
        s.reports.add(new int[] {me.id, photoId});
        notice("Cảm ơn bạn đã báo ảnh xấu.");
    }

    // ---- albums and photos (77..81) -----------------------------------------------------------

    /** 77: an album; −1 is the author's photos posted on walls. */
    private void album(int authorId, int albumId) throws IOException {
        if (albumId == -1) {
            Out o = new Out().i(authorId).i(-1).utf("Ảnh trên tường");
            List<Integer> ids = new ArrayList<>();
            for (Social.Photo p : s.photos.values()) {
                if (p.ownerId == authorId && p.albumId == -1) {
                    ids.add(p.id);
                }
            }
            Collections.sort(ids);
            o.s(ids.size());
            for (int id : ids) {
                o.i(id);
            }
            c.reply(Tags.S_BLOG_GET_ALBUM_RSP, o);
            return;
        }
        Social.Album a = s.album(albumId);
        if (a == null) {
            notice("Album không tồn tại.");
            return;
        }
        if (!s.allows(a.permission, me.id, a.ownerId)) {
            notice("Bạn không được xem album này.");
            return;
        }
        Out o = new Out().i(a.ownerId).i(a.id).utf(a.title).s(a.photos.size());
        for (int id : a.photos) {
            o.i(id);
        }
        c.reply(Tags.S_BLOG_GET_ALBUM_RSP, o);
    }

    /** 78: the request, then the photo's bytes in the same frame (WMessage.getBytes(hcpSize)). */
    private void upAlbumPhoto(DataInputStream r) throws IOException {
        int albumId = r.readInt();
        byte[] photo = new byte[r.readInt()];
        r.readFully(photo);
        Social.Album a = s.album(albumId);
        if (a == null || a.ownerId != me.id) {
            notice("Album không tồn tại.");
            return;
        }
        if (a.photos.size() >= 100) { // BO1Blog.MAX_PHOTO_IN_ALBUM
            notice("Album đã đầy.");
            return;
        }
        a.photos.add(s.addPhoto(me.id, a.id, photo).id);
        album(me.id, a.id);
    }

    private void listAlbums(int userId, int page, String search) throws IOException {
        search = search.trim().toLowerCase();
        List<Social.Album> list = new ArrayList<>();
        for (Social.Album a : s.albums) {
            if ((userId == -2 ? a.hot || !a.photos.isEmpty() : a.ownerId == userId)
                    && s.allows(a.permission, me.id, a.ownerId) && a.title.toLowerCase().contains(search)) {
                list.add(a);
            }
        }
        page = clampPage(page, list.size());
        List<Social.Album> shown = slice(list, page);
        Out o = new Out().i(userId).i(pages(list.size())).i(page).b(shown.size());
        for (Social.Album a : shown) {
            o.i(a.id).utf(a.title).s(a.photos.size()).i(a.photos.isEmpty() ? -1 : a.photos.get(0)).b(a.permission);
        }
        c.reply(Tags.S_BLOG_LIST_ALBUMS_RSP, o);
    }

    private void createAlbum(String title) throws IOException {
        title = title.trim();
        if (title.isEmpty()) {
            notice("Vui lòng nhập tên album");
            return;
        }
        album(me.id, s.addAlbum(me.id, title).id);
    }

    private void renameAlbum(int albumId, String title) throws IOException {
        Social.Album a = s.album(albumId);
        title = title.trim();
        if (a == null || a.ownerId != me.id || title.isEmpty()) {
            notice("Không đổi được tên album.");
            return;
        }
        a.title = title;
        listAlbums(me.id, 0, "");
    }

    // ---- private messages (82..84) ------------------------------------------------------------

    private void listMessages(int page) throws IOException {
        List<Social.Mail> list = new ArrayList<>();
        int unread = 0;
        for (Social.Mail m : s.mails) {
            if (m.toId == me.id) {
                list.add(m);
                unread += m.read ? 0 : 1;
            }
        }
        Collections.reverse(list);
        page = clampPage(page, list.size());
        List<Social.Mail> shown = slice(list, page);
        Out o = new Out().s(unread).i(pages(list.size())).i(page).b(s.privacyOf(me.id).sendPm).b(shown.size());
        for (Social.Mail m : shown) {
            o.i(m.id).i(m.fromId).utf(name(m.fromId)).utf(m.subject).i(photoOf(m.fromId)).utf(m.created).b(m.read ? 1 : 0);
        }
        c.reply(Tags.S_BLOG_LIST_MESSAGES_RSP, o);
    }

    private void getMessage(int nodeId) throws IOException {
        for (Social.Mail m : s.mails) {
            if (m.id == nodeId && m.toId == me.id) {
                m.read = true;
                c.reply(Tags.S_BLOG_GET_MESSAGE_RSP, new Out().i(m.id).i(m.fromId).utf(name(m.fromId))
                        .utf(m.subject).utf(m.content).utf(m.created));
                return;
            }
        }
        notice("Tin nhắn không còn nữa.");
    }

    private void newMessage(int toId, String subject, String content) throws IOException {
        Player to = world.byId(toId);
        if (to == null) {
            notice("Người nhận không tồn tại.");
            return;
        }
        if (content.trim().isEmpty()) {
            notice("Nhập nội dung tin nhắn trước khi gửi");
            return;
        }
        if (!s.allows(s.privacyOf(toId).sendPm, me.id, toId)) {
            notice(to.name + " không nhận tin nhắn của bạn.");
            return;
        }
        mail(toId, subject, content);
        notice("Đã gửi tin nhắn tới " + to.name + ".");
    }

    /** 121: a message to every full member of a group, from its leader or a vice leader (MemberScreen). */
    private void groupMessage(Group g, String subject, String content) throws IOException {
        if (g == null || g.status(me.id) != Group.LEADER && g.status(me.id) != Group.VICE) {
            notice("Bạn không có quyền thực hiện thao tác này.");
            return;
        }
        if (content.trim().isEmpty()) {
            notice("Nhập nội dung tin nhắn trước khi gửi");
            return;
        }
        for (int id : g.members.keySet()) {
            if (id != me.id && g.official(id)) {
                mail(id, subject, content);
            }
        }
        notice("Đã gửi tin nhắn tới các thành viên của bang " + g.name + ".");
    }

    private void mail(int toId, String subject, String content) throws IOException {
        Social.Mail m = new Social.Mail();
        m.id = s.nextId();
        m.fromId = me.id;
        m.toId = toId;
        m.subject = subject.trim();
        m.content = content.trim();
        m.created = World.today();
        s.mails.add(m);
        pushBadges(toId);
    }

    // ---- privacy (101) ------------------------------------------------------------------------

    /** Action types of BO1PermissionSettingPanel: 1 an album, 2 post on wall, 3 view wall, 4 messages. */
    private void setPermission(int nodeId, int level, int action) throws IOException {
        if (level < Social.ONLY_ME || level > Social.PUBLIC) {
            notice("Quyền không hợp lệ.");
            return;
        }
        Social.Privacy p = s.privacyOf(me.id);
        if (action == 1) {
            Social.Album a = s.album(nodeId);
            if (a == null || a.ownerId != me.id) {
                notice("Album không tồn tại.");
                return;
            }
            a.permission = level;
        } else if (action == 2) {
            p.postWall = level;
        } else if (action == 3) {
            p.viewWall = level;
        } else if (action == 4) {
            p.sendPm = level;
        }
        c.reply(Tags.S_PING_RSP, new Out()); // the panel has shown the new level already
    }

    // ---- notifications (103, 104) -------------------------------------------------------------

    private void listNotifications(int page) throws IOException {
        List<Social.Notice> list = new ArrayList<>();
        int unread = 0;
        for (Social.Notice n : s.notices) {
            if (n.userId == me.id) {
                list.add(n);
                unread += n.read ? 0 : 1;
            }
        }
        Collections.reverse(list);
        page = clampPage(page, list.size());
        List<Social.Notice> shown = slice(list, page);
        Out o = new Out().s(unread).i(pages(list.size())).i(page).b(shown.size());
        for (Social.Notice n : shown) {
            o.utf(n.text).b(1).i(n.objectId).b(n.type).b(n.nodeType).i(n.authorId).b(n.read ? 1 : 0).utf(n.created);
        }
        c.reply(Tags.S_BLOG_LIST_NOTIFICATIONS_RSP, o);
    }

    /** 104, sent without a waiting box: action 0 marks read, 1 deletes. No answer. */
    private void updateNotification(int objectId, int type, int action) {
        for (Social.Notice n : new ArrayList<>(s.notices)) {
            if (n.userId == me.id && n.objectId == objectId && n.type == type) {
                if (action == 1) {
                    s.notices.remove(n);
                } else {
                    n.read = true;
                }
            }
        }
    }

    // ---- universal (122): set a hot album, delete read / all messages, open / write articles ---

    private void universal(int type, DataInputStream r) throws IOException {
        byte[] body = new byte[r.readInt()];
        r.readFully(body);
        if (type == 3) {
            int id = java.nio.ByteBuffer.wrap(body).getInt();
            Social.Album a = s.album(id);
            if (a == null || (me.rights & 1) == 0 && a.ownerId != me.id) {
                notice("Không đặt được album nổi bật.");
                return;
            }
            a.hot = true;
            listAlbums(-2, 0, "");
        } else if (type == 4 || type == 5) {
            s.mails.removeIf(m -> m.toId == me.id && (type == 5 || m.read));
            listMessages(0);
        } else if (type == 6 || type == 7) {
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(body);
            int id = b.getInt();
            Social.Article item = null;
            for (Social.Article a : s.articles) {
                if (a.id == id) {
                    item = a;
                }
            }
            if (item == null) {
                notice("Mục này không còn nữa.");
            } else if (type == 6) { // open an article or act on it: {id, menu entry (-1: no menu), view type}
                int index = b.get();
                int viewType = b.get();
                List<Integer> actions = newsActions(viewType);
                int action = index < 0 ? 0 : index < actions.size() ? actions.get(index) : -1;
                if (action == 0 && hasChildren(item.id)) {
                    listNews(item.id, 0, 0, "", -1, -1);
                } else if (action == 0) {
                    notice(item.title + "\n" + item.description);
                } else if (action == 1 && item.authorId != 0) {
                    profile(item.authorId);
                } else if (action == 2 && item.authorId == me.id) {
                    removeArticle(item.id);
                    boolean own = (viewType & USER_POSTS) != 0;
                    listNews(own ? -2 : item.parentId, 0, 1, "", own ? me.id : -1, -1);
                } else {
                    notice(action == 2 ? "Bạn chỉ xóa được bài viết của mình." : "Chức năng chưa hỗ trợ.");
                }
            } else { // write under an item: {id, page, type, text}
                b.getInt();
                b.get();
                String text = new String(body, b.position(), b.remaining(), java.nio.charset.StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    notice("Yêu cầu nhập nội dung");
                    return;
                }
                s.addArticle(item.id, 4, me.name, text).authorId = me.id;
                listNews(item.id, 0, 0, "", me.id, -1);
            }
        } else if (type == 1 || type == 2) { // GroupScreen's "Giới thiệu" and "Cách tính level"
            notice(type == 1 ? Groups.INTRO : Groups.LEVEL_RULES);
        } else {
            notice("Chức năng chưa hỗ trợ.");
        }
    }

    // ---- news articles (132) ------------------------------------------------------------------

    /** The entries of an item menu (BO1ListNewsScreen.createOptionMenu): open, the author's profile, delete. */
    private static final String[] NEWS_MENU = {"Xem", "Trang cá nhân", "Xóa"};
    /** blog_view_type (sent back with each entry chosen): bit i holds NEWS_MENU[i]; 8 marks a user's own posts (−2). */
    private static final int USER_POSTS = 8;

    /** The actions of the menu a view type stands for, in the order shown. */
    private static List<Integer> newsActions(int viewType) {
        List<Integer> actions = new ArrayList<>();
        for (int i = 0; i < NEWS_MENU.length; i++) {
            if ((viewType & 1 << i) != 0) {
                actions.add(i);
            }
        }
        return actions;
    }

    private boolean hasChildren(int id) {
        for (Social.Article a : s.articles) {
            if (a.parentId == id) {
                return true;
            }
        }
        return false;
    }

    private void removeArticle(int id) {
        s.articles.removeIf(a -> a.id == id);
        for (Social.Article a : new ArrayList<>(s.articles)) {
            if (a.parentId == id) {
                removeArticle(a.id);
            }
        }
    }

    /**
     * A list of articles: a root (−1, −3, −4), an article's children, or −2 the posts of a user.
     * Lists of players' posts get an item menu: open, the profile of an author other than the
     * viewer, delete when a post is the viewer's.
     */
    private void listNews(int parentId, int page, int refresh, String keyword, int userId, int mediaType)
            throws IOException {
        String title = s.articleRoots.get(parentId);
        Player user = world.byId(userId);
        if (parentId == -2 && user != null) {
            title = "Bài viết của " + user.name;
        }
        for (Social.Article a : s.articles) {
            if (a.id == parentId) {
                title = a.title;
            }
        }
        if (title == null) {
            notice("Mục này không còn nữa.");
            return;
        }
        keyword = keyword.trim().toLowerCase();
        List<Social.Article> list = new ArrayList<>();
        for (Social.Article a : s.articles) {
            if ((parentId == -2 ? a.authorId != 0 && a.authorId == userId : a.parentId == parentId)
                    && (a.title + " " + a.description).toLowerCase().contains(keyword)) {
                list.add(a);
            }
        }
        page = clampPage(page, list.size());
        List<Social.Article> shown = slice(list, page);
        int viewType = parentId == -2 ? 1 | USER_POSTS : parentId == -3 ? 1 : 0;
        for (Social.Article a : shown) {
            viewType |= a.authorId == 0 ? 0 : a.authorId == me.id ? 5 : 3;
        }
        List<String> menu = new ArrayList<>();
        for (int i : newsActions(viewType)) {
            menu.add(NEWS_MENU[i]);
        }
        Out o = new Out().i(parentId).i(pages(list.size())).i(page).b(refresh).utf(String.join(";", menu)).utf(title)
                .i(-1).i(userId).b(viewType).b(mediaType).b(shown.size());
        for (Social.Article a : shown) {
            o.i(a.id).b(a.mediaType).i(-1).utf(a.title).utf(a.description).i(a.parentId).b(hasChildren(a.id) ? 1 : 0);
        }
        c.reply(Tags.S_BLOG_LIST_NEWS_RSP, o);
    }

    // ---- shared ---------------------------------------------------------------------------------

    private void notice(String text) throws IOException {
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf(text));
    }

    /** A user's photo (Player.avatarId, the photo node the app shows for them). */
    private int photoOf(int userId) {
        Player p = world.byId(userId);
        return p == null ? World.DEFAULT_AVATAR : p.avatarId;
    }

    private String name(int userId) {
        Player p = world.byId(userId);
        return p == null ? "" : p.name;
    }

    /** 1 when the user is a friend of the asking player (the app offers "befriend" otherwise). */
    private int relationship(int userId) {
        return s.areFriends(me.id, userId) ? 1 : 0;
    }

    int likes(int nodeId) {
        Set<Integer> l = s.likes.get(nodeId);
        return l == null ? 0 : l.size();
    }

    int count(int nodeId, int nodeType) {
        int n = 0;
        for (Social.Comment m : s.comments) {
            n += m.objectId == nodeId && m.nodeType == nodeType ? 1 : 0;
        }
        return n;
    }

    private static int pages(int size) {
        return Math.max(1, (size + PAGE - 1) / PAGE);
    }

    private static int clampPage(int page, int size) {
        return Math.max(0, Math.min(page, pages(size) - 1));
    }

    private static <T> List<T> slice(List<T> list, int page) {
        return list.subList(Math.min(page * PAGE, list.size()), Math.min(page * PAGE + PAGE, list.size()));
    }
}
