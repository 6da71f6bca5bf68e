// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One group (bang hội): its settings, members with their standing, wall posts and fund. */
public final class Group {
    /** Member standings as CMemberItem.status holds them (MemberScreen's menus test 1, 2, 3, 5). */
    public static final int MEMBER = 1;
    public static final int BANNED = 2;
    public static final int AWAITING = 3;
    public static final int LEADER = 4;
    public static final int VICE = 5;

    public final int id;
    public String name;
    public String slogan;
    public String shortName;
    /** NewGroupPanel's "Phê duyệt tham gia": 0 a join waits for approval, 1 it does not. */
    public int role;
    public final int authorId;
    public final String created;
    public int fee;
    public int fund;
    /** Activity points: the level is 1 + point / 1000. */
    public int point;
    public int views;
    /** The logo sent with request 113 and its photo node id (0: none). */
    public byte[] logo;
    public int logoNodeId;
    public final Map<Integer, Member> members = new LinkedHashMap<>();
    /** Newest first. */
    public final List<Post> posts = new ArrayList<>();
    /** Players invited to join (117 types 6 and 8), who may accept with type 7. */
    public final Set<Integer> invited = new HashSet<>();

    Group(int id, String name, String slogan, String shortName, int role, int authorId, String created) {
        this.id = id;
        this.name = name;
        this.slogan = slogan;
        this.shortName = shortName;
        this.role = role;
        this.authorId = authorId;
        this.created = created;
        members.put(authorId, new Member(LEADER));
    }

    /** The player's standing, 0 when not listed. */
    public int status(int userId) {
        Member m = members.get(userId);
        return m == null ? 0 : m.status;
    }

    /** A full member: the leader, a vice leader or a member. */
    public boolean official(int userId) {
        int s = status(userId);
        return s == MEMBER || s == LEADER || s == VICE;
    }

    public int memberCount() {
        int n = 0;
        for (Member m : members.values()) {
            if (m.status == MEMBER || m.status == LEADER || m.status == VICE) {
                n++;
            }
        }
        return n;
    }

    public int level() {
        return 1 + point / 1000;
    }

    /** The way to the next level, in percent. */
    public int percent() {
        return point % 1000 / 10;
    }

    /** A player's place in the group and what they gave to its fund. */
    public static final class Member {
        public int status;
        public int point;

        Member(int status) {
            this.status = status;
        }
    }

    /** A post on the group's wall. */
    public static final class Post {
        public final int nodeId;
        public final int authorId;
        public final String text;
        public final String created;

        Post(int nodeId, int authorId, String text, String created) {
            this.nodeId = nodeId;
            this.authorId = authorId;
            this.text = text;
            this.created = created;
        }
    }
}
