// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The social network's state (part of {@link World}): walls and their feeds, comments, likes,
 * albums and photos, friends, private messages, notifications, news articles
 * and each user's privacy. Every node has an id of one sequence. Changed under the world's lock.
 */
public final class Social {
    /** Privacy levels (BO1Blog.PERMISSION_*): only me, friends, friends of friends, everyone. */
    public static final int ONLY_ME = 1;
    public static final int FRIENDS = 2;
    public static final int FRIENDS_OF_FRIENDS = 3;
    public static final int PUBLIC = 4;
    /** Node types the app sends (68, 64, 67): feed, photo, message, album, comment, group post. */
    public static final int FEED = 1;
    public static final int PHOTO = 2;
    public static final int MESSAGE = 4;
    public static final int ALBUM = 5;
    public static final int COMMENT = 6;
    public static final int GROUP_POST = 15;

    public static final class Feed {
        public int id, authorId, ownerId, photoId = -1, albumId = -1;
        public String text, created;
    }

    public static final class Comment {
        public int id, objectId, nodeType, authorId;
        public String text;
    }

    public static final class Album {
        public int id, ownerId, permission = PUBLIC;
        public String title;
        public boolean hot;
        public final List<Integer> photos = new ArrayList<>();
    }

    public static final class Photo {
        public int id, ownerId, albumId;
        public byte[] data;
    }

    public static final class Mail {
        public int id, fromId, toId;
        public String subject, content, created;
        public boolean read;
    }

    /** A notification: {@link #type} as BO1ListNotificationScreen.chooseExecute reads it. */
    public static final class Notice {
        public int userId, objectId, type, nodeType, authorId;
        public String text, created;
        public boolean read;
    }

    public static final class Article {
        /** authorId: the player who wrote it (122 type 7), 0 for the site's own articles. */
        public int id, parentId, mediaType, authorId;
        public String title, description;
    }

    /** Each user's {view wall, post on wall, send private messages} privacy. */
    public static final class Privacy {
        public int viewWall = PUBLIC, postWall = PUBLIC, sendPm = PUBLIC;
    }

    public final List<Feed> feeds = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** Likes: node id -> the users who liked it. */
    public final Map<Integer, Set<Integer>> likes = new HashMap<>();
    public final List<Album> albums = new ArrayList<>();
    public final Map<Integer, Photo> photos = new HashMap<>();
    /** Friendships, both ways: user id -> friends' ids. */
    public final Map<Integer, Set<Integer>> friends = new HashMap<>();
    public final List<Mail> mails = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    /** Root lists of articles (parent ids the app asks for): id -> title. */
    public final Map<Integer, String> articleRoots = new HashMap<>();
    public final Map<Integer, Privacy> privacy = new HashMap<>();
    /** Photos reported as bad: {reporter id, photo id}. */
    public final List<int[]> reports = new ArrayList<>();
    private int nextNode = 50001;

    public int nextId() {
        return nextNode++;
    }

    public Set<Integer> friendsOf(int userId) {
        return friends.computeIfAbsent(userId, k -> new HashSet<>());
    }

    public boolean areFriends(int a, int b) {
        return friendsOf(a).contains(b);
    }

    public void befriend(int a, int b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    public Privacy privacyOf(int userId) {
        return privacy.computeIfAbsent(userId, k -> new Privacy());
    }

    /** Whether a level lets the viewer at what the owner holds. */
    public boolean allows(int level, int viewerId, int ownerId) {
        if (viewerId == ownerId || level >= PUBLIC) {
            return true;
        }
        if (level == FRIENDS) {
            return areFriends(viewerId, ownerId);
        }
        if (level == FRIENDS_OF_FRIENDS) {
            if (areFriends(viewerId, ownerId)) {
                return true;
            }
            for (int f : friendsOf(ownerId)) {
                if (areFriends(viewerId, f)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Feed addFeed(int authorId, int ownerId, String text) {
        Feed f = new Feed();
        f.id = nextId();
        f.authorId = authorId;
        f.ownerId = ownerId;
        f.text = text;
        f.created = World.today();
        feeds.add(f);
        return f;
    }

    public Comment addComment(int objectId, int nodeType, int authorId, String text) {
        Comment m = new Comment();
        m.id = nextId();
        m.objectId = objectId;
        m.nodeType = nodeType;
        m.authorId = authorId;
        m.text = text;
        comments.add(m);
        return m;
    }

    public Album addAlbum(int ownerId, String title) {
        Album a = new Album();
        a.id = nextId();
        a.ownerId = ownerId;
        a.title = title;
        albums.add(a);
        return a;
    }

    Photo addPhoto(int ownerId, int albumId, byte[] data) {
        Photo p = new Photo();
        p.id = nextId();
        p.ownerId = ownerId;
        p.albumId = albumId;
        p.data = data;
        photos.put(p.id, p);
        return p;
    }

    public Article addArticle(int parentId, int mediaType, String title, String description) {
        Article a = new Article();
        a.id = nextId();
        a.parentId = parentId;
        a.mediaType = mediaType;
        a.title = title;
        a.description = description;
        articles.add(a);
        return a;
    }

    public void notify(int userId, int type, int objectId, int nodeType, int authorId, String text) {
        Notice n = new Notice();
        n.userId = userId;
        n.type = type;
        n.objectId = objectId;
        n.nodeType = nodeType;
        n.authorId = authorId;
        n.text = text;
        n.created = World.today();
        notices.add(n);
    }

    public Feed feed(int id) {
        for (Feed f : feeds) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    public Album album(int id) {
        for (Album a : albums) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }
}
