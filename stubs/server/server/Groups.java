// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Groups (bang hội): the requests of GroupScreen, NewGroupPanel, GroupPostScreen and MemberScreen
 * (MessageWriter 113-126), answered from {@link World#groups} in the layouts of MessageReader's
 * onSListGroupsRsp, onSSendGroupInfoRsp, onSListGroupPostRsp and onSGroupGetListMemberdRsp; the
 * rest is answered with a plain notice (S_MESSAGE).
 */
final class Groups {
    /** Rows per page of every group list. */
    static final int PAGE = 5;
    /** The fee a new group starts with (GroupScreen opens the create panel with 200). */
    static final int NEW_GROUP_FEE = 200;
    /** User.rights bits: delete any group (GroupScreen shows "Xóa bang" for it), invite the whole server. */
    static final int RIGHT_DELETE_GROUP = 0x40000000;
    static final int RIGHT_INVITE_ALL = 0x8000;
    private static final String NO_RIGHT = "Bạn không có quyền thực hiện thao tác này.";
    private static final String NO_GROUP = "Bang hội không tồn tại.";
    /** Answers to GroupScreen's "Giới thiệu" and "Cách tính level" (122 types 1 and 2). */
    static final String INTRO = "Bang hội là nhóm người chơi cùng chí hướng: thành viên viết bài trên tường bang,"
            + " góp quỹ bang; bang chủ và phó bang duyệt thành viên và gửi tin nhắn cho toàn bang.";
    static final String LEVEL_RULES = "Level của bang = 1 + điểm / 1000. Mỗi bài viết trên tường bang được 10 điểm,"
            + " mỗi thành viên mới 5 điểm.";

    private Groups() {
    }

    static void handle(int tag, GameConnection c, World w, DataInputStream r) throws IOException {
        Player p = c.player;
        if (p == null) {
            return;
        }
        switch (tag) {
            case Tags.M_CREATE_OR_UPDATE_GROUP_REQ:
                save(c, w, p, r);
                break;
            case Tags.M_GET_GROUP_INFO_REQ:
                info(c, w, p, r.readInt());
                break;
            case Tags.M_LIST_GROUPS_REQ:
                Object[] q = {r.readInt(), (int) r.readByte(), (int) r.readByte(), (int) r.readByte(), r.readUTF()};
                w.groupQueries.put(p.id, q);
                c.reply(Tags.S_LIST_GROUPS_RSP, list(w, p, q, r.readInt()));
                break;
            case Tags.M_JOIN_GROUP_REQ:
                notice(c, join(w, p, r.readInt(), r.readInt(), r.readByte()));
                break;
            case Tags.M_LIST_GROUP_POST_REQ:
                wall(c, w, p, r.readInt(), r.readInt(), r.readInt());
                break;
            case Tags.M_CREATE_NEW_GROUP_POST_REQ:
                post(c, w, p, r.readInt(), r.readUTF().trim());
                break;
            case Tags.M_GROUP_GET_LIST_MEMBER_REQ: // MemberScreen's reload after a back sends no text (writeUTF(null))
                members(c, w, r.readInt(), r.readInt(), r.readByte(),
                        r.available() > 0 ? r.readUTF().trim().toLowerCase() : "");
                break;
            case Tags.M_DELETE_GROUP_REQ:
                delete(c, w, p, r.readInt());
                break;
            case Tags.M_GROUP_TRANSFER_MONEY_REQ:
                String text = transfer(w, p, w.group(r.readInt()), r.readInt(), r.readByte());
                p.tellBalance();
                notice(c, text);
                break;
            default:
                break;
        }
    }

    private static void notice(GameConnection c, String text) throws IOException {
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf(text));
    }

    /**
     * Create (id -1) or edit (113): id, name, slogan, role, logo length, then the logo's bytes, an
     * int 0 and the short name as an int length and its bytes (NewGroupPanel.sendNewGroupReq). An
     * edit sends "" for what it leaves unchanged.
     */
    private static void save(GameConnection c, World w, Player p, DataInputStream r) throws IOException {
        int id = r.readInt();
        String name = r.readUTF().trim();
        String slogan = r.readUTF().trim();
        int role = r.readByte();
        byte[] logo = new byte[r.readInt()];
        r.readFully(logo);
        r.readInt();
        byte[] sn = new byte[r.readInt()];
        r.readFully(sn);
        String shortName = new String(sn, StandardCharsets.UTF_8).trim();

        Group g;
        if (id == -1) {
            if (led(w, p) != null) {
                notice(c, "Mỗi nick chỉ được phép tạo 1 bang hội");
                return;
            }
            if (name.isEmpty() || shortName.isEmpty()) {
                notice(c, "Tên bang và tên viết tắt không được để trống.");
                return;
            }
            for (Group other : w.groups) {
                if (other.name.equalsIgnoreCase(name)) {
                    notice(c, "Tên bang \"" + name + "\" đã có.");
                    return;
                }
            }
            g = w.addGroup(name, slogan, shortName, role, p.id, today());
            g.fee = NEW_GROUP_FEE;
        } else {
            g = w.group(id);
            if (g == null) {
                notice(c, NO_GROUP);
                return;
            }
            if (g.authorId != p.id) {
                notice(c, NO_RIGHT);
                return;
            }
            g.name = name.isEmpty() ? g.name : name;
            g.slogan = slogan.isEmpty() ? g.slogan : slogan;
            g.shortName = shortName.isEmpty() ? g.shortName : shortName;
            g.role = role;
        }
        if (logo.length > 0) {
            g.logo = logo;
            g.logoNodeId = w.nextNode();
        }
        c.more(Tags.S_LIST_GROUPS_RSP, list(w, p, query(w, p), -1));
        c.reply(Tags.S_SEND_GROUP_INFO_RSP, info(g, 1).utf(id == -1 ? "Bạn đã tạo bang " + g.name + "." : "Đã lưu bang " + g.name + "."));
    }

    /** The settings of a group for its leader's edit panel (114). */
    private static void info(GameConnection c, World w, Player p, int id) throws IOException {
        Group g = w.group(id);
        if (g == null) {
            notice(c, NO_GROUP);
        } else if (g.authorId != p.id) {
            notice(c, NO_RIGHT);
        } else {
            c.reply(Tags.S_SEND_GROUP_INFO_RSP, info(g, 0).utf(""));
        }
    }

    /** S_SEND_GROUP_INFO_RSP up to its text: kind 0 = to edit, 1 = saved. */
    private static Out info(Group g, int kind) {
        return new Out().b(kind).i(g.id).utf(g.name).utf(g.slogan).i(g.fee).b(g.role).utf(g.shortName);
    }

    /** The player's last group list query (115), or the first page of all groups. */
    private static Object[] query(World w, Player p) {
        Object[] q = w.groupQueries.get(p.id);
        return q != null ? q : new Object[] {0, 0, 1, 1, ""};
    }

    /**
     * S_LIST_GROUPS_RSP for a query {page, sort, direction, search, text}: search 0 by name, 1 all,
     * 2 the player's groups; sort 0 by age, 1 members, 2 views, 3 level; direction 1 largest
     * first, -1 smallest first. A selected group id (not -1) picks its page.
     */
    private static Out list(World w, Player p, Object[] q, int selected) {
        int sort = (Integer) q[1];
        int direction = (Integer) q[2];
        int search = (Integer) q[3];
        String text = ((String) q[4]).trim().toLowerCase();
        List<Group> found = new ArrayList<>();
        for (Group g : w.groups) {
            if (search == 1 || search == 0 && g.name.toLowerCase().contains(text) || search == 2 && joined(g, p.id)) {
                found.add(g);
            }
        }
        Comparator<Group> order = sort == 1 ? Comparator.comparingInt(Group::memberCount)
                : sort == 2 ? Comparator.comparingInt(g -> g.views)
                : sort == 3 ? Comparator.comparingInt(g -> g.point)
                : Comparator.comparingInt(g -> g.id);
        found.sort(direction == -1 ? order : order.reversed());
        int page = page((Integer) q[0], found.size());
        for (int i = 0; i < found.size(); i++) {
            if (found.get(i).id == selected) {
                page = i / PAGE;
            }
        }
        q[0] = page;
        List<Group> rows = rows(found, page);
        Out out = new Out().b(sort).b(direction).b(search).i(pages(found.size())).i(page)
                .b(led(w, p) != null ? 1 : 0).b(rows.size());
        for (Group g : rows) {
            int online = 0;
            for (int id : g.members.keySet()) {
                Player m = w.byId(id);
                online += g.official(id) && m.isOnline() ? 1 : 0;
            }
            out.i(g.id).utf(g.name).utf(g.slogan).i(g.authorId).i(g.logoNodeId).i(g.memberCount()).i(g.views)
                    .b(g.role).utf(g.created).utf(w.byId(g.authorId).name).b(joined(g, p.id) ? 1 : 0).i(g.point)
                    .i(g.fee).i(g.fund).s(g.level()).s(g.percent()).i(online);
        }
        return out;
    }

    /** Listed and not banned: GroupScreen then offers to leave rather than to join. */
    private static boolean joined(Group g, int userId) {
        int s = g.status(userId);
        return s != 0 && s != Group.BANNED;
    }

    /** The group the player leads, or null. */
    private static Group led(World w, Player p) {
        for (Group g : w.groups) {
            if (g.authorId == p.id) {
                return g;
            }
        }
        return null;
    }

    private static int pages(int rows) {
        return (rows + PAGE - 1) / PAGE;
    }

    /** A page index within the pages of that many rows. */
    private static int page(int page, int rows) {
        return Math.max(0, Math.min(page, pages(rows) - 1));
    }

    private static <T> List<T> rows(List<T> all, int page) {
        return all.subList(Math.min(page * PAGE, all.size()), Math.min(page * PAGE + PAGE, all.size()));
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /**
     * Request 117 {user, group, type}: 0 join, 1 leave, 7 accept an invitation (the player
     * themself); 2 expel, 3 approve, 5 reject a request (leader or vice leader); 4 let a banned
     * player back, 8 invite every player, 9 / 10 make / unmake a vice leader (leader); 6 invite a
     * player to the group the sender leads (group -1). Returns the notice.
     */
    private static String join(World w, Player p, int userId, int groupId, int type) {
        if (type == 6) {
            Group g = led(w, p);
            if (g == null) {
                return "Bạn chưa có bang hội để mời.";
            }
            if (joined(g, userId)) {
                return "Người chơi đã ở trong bang.";
            }
            g.invited.add(userId);
            invite(w, p, g, userId);
            return "Đã gửi lời mời vào bang " + g.name + ".";
        }
        Group g = w.group(groupId);
        if (g == null) {
            return NO_GROUP;
        }
        int mine = g.status(p.id);
        boolean leader = mine == Group.LEADER;
        boolean manager = leader || mine == Group.VICE;
        int target = g.status(userId);
        switch (type) {
            case 0:
            case 7:
                if (userId != p.id) {
                    return NO_RIGHT;
                }
                if (type == 7 && !g.invited.remove(p.id)) {
                    return "Bạn không có lời mời vào bang " + g.name + ".";
                }
                if (type == 0 && target == Group.BANNED) {
                    return "Bạn đã bị cấm tham gia bang " + g.name + ".";
                }
                if (joined(g, p.id)) {
                    return "Bạn đã tham gia bang " + g.name + ".";
                }
                if (type == 0 && g.role == 0) {
                    g.members.put(p.id, new Group.Member(Group.AWAITING));
                    return "Yêu cầu gia nhập bang " + g.name + " đang chờ phê duyệt.";
                }
                g.members.put(p.id, new Group.Member(Group.MEMBER));
                g.point += 5;
                return "Bạn đã gia nhập bang " + g.name + ".";
            case 1:
                if (userId != p.id || mine == 0) {
                    return NO_RIGHT;
                }
                if (leader) {
                    return "Bang chủ không thể rời bang.";
                }
                g.members.remove(p.id);
                return "Bạn đã rời bang " + g.name + ".";
            case 2:
                if (!manager || target == Group.LEADER || target == Group.VICE && !leader) {
                    return NO_RIGHT;
                }
                return change(g, userId, target == Group.MEMBER || target == Group.VICE, Group.BANNED);
            case 3:
            case 5:
                if (!manager) {
                    return NO_RIGHT;
                }
                return change(g, userId, target == Group.AWAITING, type == 3 ? Group.MEMBER : 0);
            case 4:
                if (!leader) {
                    return NO_RIGHT;
                }
                return change(g, userId, target == Group.BANNED, Group.MEMBER);
            case 8:
                if (!leader || (p.rights & RIGHT_INVITE_ALL) == 0) {
                    return NO_RIGHT;
                }
                int n = 0;
                for (Player other : w.players.values()) {
                    if (g.status(other.id) == 0 && g.invited.add(other.id)) {
                        invite(w, p, g, other.id);
                        n++;
                    }
                }
                return "Đã mời " + n + " người chơi vào bang " + g.name + ".";
            case 9:
            case 10:
                if (!leader) {
                    return NO_RIGHT;
                }
                return change(g, userId, target == (type == 9 ? Group.MEMBER : Group.VICE), type == 9 ? Group.VICE : Group.MEMBER);
            default:
                return NO_RIGHT;
        }
    }

    /**
     * The invitee's notification (type 11, BO1ListNotificationScreen.chooseExecute): its object is
     * the group, which the screen's "Đồng ý" joins with 117 type 7.
     */
    private static void invite(World w, Player p, Group g, int userId) {
        w.social.notify(userId, 11, g.id, 0, p.id, p.name + " mời bạn vào bang " + g.name + ".");
    }

    /** Moves a member to a new standing (0: off the list) when the old one allows it. */
    private static String change(Group g, int userId, boolean allowed, int status) {
        if (!allowed) {
            return "Thao tác không hợp lệ với thành viên này.";
        }
        if (status == 0) {
            g.members.remove(userId);
        } else {
            g.members.get(userId).status = status;
        }
        return "Đã cập nhật thành viên của bang " + g.name + ".";
    }

    /** A page of a group's wall (118); a selected post id (not -1) picks its page. */
    private static void wall(GameConnection c, World w, Player p, int id, int page, int selected) throws IOException {
        Group g = w.group(id);
        if (g == null) {
            notice(c, NO_GROUP);
            return;
        }
        g.views++;
        page = page(page, g.posts.size());
        int focus = 0;
        for (int i = 0; i < g.posts.size(); i++) {
            if (g.posts.get(i).nodeId == selected) {
                page = i / PAGE;
                focus = i % PAGE;
            }
        }
        List<Group.Post> rows = rows(g.posts, page);
        Blog blog = new Blog(c, w);
        Out out = new Out().i(g.id).utf(g.name).i(g.authorId).i(pages(g.posts.size())).i(page).b(focus)
                .utf(g.status(p.id) == 0 ? "Bạn chưa là thành viên của bang " + g.name + ". Bạn có muốn gia nhập?" : "")
                .b(rows.size());
        for (Group.Post post : rows) {
            Player author = w.byId(post.authorId);
            out.i(post.nodeId).i(post.authorId).utf(author.name).utf(post.text).s(blog.count(post.nodeId, Social.GROUP_POST))
                    .s(blog.likes(post.nodeId)).i(author.avatarId).utf(post.created);
        }
        c.reply(Tags.S_LIST_GROUP_POST_RSP, out);
    }

    /** A new post on the wall (119), by a member; answered with the wall's first page. */
    private static void post(GameConnection c, World w, Player p, int id, String text) throws IOException {
        Group g = w.group(id);
        if (g == null) {
            notice(c, NO_GROUP);
        } else if (!g.official(p.id)) {
            notice(c, "Bạn phải là thành viên của bang " + g.name + " để viết bài.");
        } else if (text.isEmpty()) {
            notice(c, "Yêu cầu nhập nội dung");
        } else {
            g.posts.add(0, new Group.Post(w.nextNode(), p.id, text, today()));
            g.point += 10;
            wall(c, w, p, id, 0, -1);
        }
    }

    /**
     * Deletes a wall post: request 68 (createMBlogDeleteObjectReq) with node type 15, sent by
     * GroupPostScreen.deletePost with the group id, by the post's author or the group's leader
     * (the screen offers it to them). The blog's handler of request 68 hands node type 15 here;
     * the app asks for the wall again (118) itself.
     */
    static void deletePost(World w, Player p, int nodeId, int groupId) {
        Group g = w.group(groupId);
        if (g != null) {
            g.posts.removeIf(post -> post.nodeId == nodeId && (post.authorId == p.id || g.authorId == p.id));
        }
    }

    /**
     * A page of a group's members (120): search 0 by name, 1 full members, 2 awaiting approval,
     * 3 banned, 4 full members online.
     */
    private static void members(GameConnection c, World w, int id, int page, int search, String text) throws IOException {
        Group g = w.group(id);
        if (g == null) {
            notice(c, NO_GROUP);
            return;
        }
        List<Map.Entry<Integer, Group.Member>> found = new ArrayList<>();
        boolean banned = false;
        boolean awaiting = false;
        for (Map.Entry<Integer, Group.Member> e : g.members.entrySet()) {
            Player m = w.byId(e.getKey());
            int s = e.getValue().status;
            banned |= s == Group.BANNED;
            awaiting |= s == Group.AWAITING;
            boolean official = g.official(m.id);
            if (search == 0 && m.name.toLowerCase().contains(text) || search == 1 && official
                    || search == 2 && s == Group.AWAITING || search == 3 && s == Group.BANNED
                    || search == 4 && official && m.isOnline()) {
                found.add(e);
            }
        }
        page = page(page, found.size());
        List<Map.Entry<Integer, Group.Member>> rows = rows(found, page);
        Out out = new Out().i(g.authorId).i(g.id).utf(g.name).b(banned ? 1 : 0).b(awaiting ? 1 : 0).b(search)
                .i(pages(found.size())).i(page).b(rows.size());
        for (Map.Entry<Integer, Group.Member> e : rows) {
            Player m = w.byId(e.getKey());
            out.i(m.id).utf(m.name).i(m.avatarId).b(e.getValue().status).i(e.getValue().point).b(m.isOnline() ? 1 : 0).b(0);
        }
        c.reply(Tags.S_GROUP_GET_LIST_MEMBER_RSP, out);
    }

    /**
     * Deletes a group (123), by its leader or a player with the right; its fund goes back to the
     * leader. Answered with the sender's refreshed group list and a notice.
     */
    private static void delete(GameConnection c, World w, Player p, int id) throws IOException {
        Group g = w.group(id);
        if (g == null) {
            notice(c, NO_GROUP);
            return;
        }
        if (g.authorId != p.id && (p.rights & RIGHT_DELETE_GROUP) == 0) {
            notice(c, NO_RIGHT);
            return;
        }
        w.byId(g.authorId).balance += g.fund;
        w.byId(g.authorId).tellBalance();
        w.groups.remove(g);
        c.more(Tags.S_LIST_GROUPS_RSP, list(w, p, query(w, p), -1));
        notice(c, "Đã xóa bang " + g.name + ".");
    }

    /**
     * Moves money (126): type 0 from a member's balance into the fund, type 1 from the fund to the
     * leader's balance. Returns the notice.
     */
    private static String transfer(World w, Player p, Group g, int money, int type) {
        if (g == null) {
            return NO_GROUP;
        }
        if (money <= 0) {
            return "Số tiền chuyển không hợp lệ";
        }
        if (type == 0) {
            if (!g.official(p.id)) {
                return "Bạn phải là thành viên của bang " + g.name + " để góp quỹ.";
            }
            if (money > p.balance) {
                return "Số dư của bạn không đủ để chuyển " + money + "$.";
            }
            p.balance -= money;
            g.fund += money;
            g.members.get(p.id).point += money;
            return "Bạn đã chuyển " + money + "$ vào quỹ bang " + g.name + ". Số dư: " + p.balance + "$.";
        }
        if (g.authorId != p.id) {
            return NO_RIGHT;
        }
        if (money > g.fund) {
            return "Quỹ bang chỉ còn " + g.fund + "$.";
        }
        g.fund -= money;
        p.balance += money;
        return "Bạn đã trích " + money + "$ từ quỹ bang " + g.name + ". Số dư: " + p.balance + "$.";
    }
}
