/*
 * Drives the group screens end to end against the in-process server. A test logs in or registers,
 * opens a screen by sending that screen's request through ContextB1.c_request, and waits with
 * arrive or until for the reply to build it. It then acts through the screen's own handlers and
 * checks the result by reading the server's World under its lock. The helpers stand in for taps:
 * rows finds the first list view in the tree and orders its items top first; select feeds a row to
 * chooseExecute and builds the option menu a handler reads; answer waits for the server's notice
 * and dismisses it so the next step can wait for its own.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jalnoria.bai.vui.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import group.CGroupItem;
import group.CGroupPostItem;
import group.CMemberItem;
import group.CNewPostItem;
import group.GroupPostScreen;
import group.GroupScreen;
import group.MemberScreen;
import group.NewGroupPanel;
import server.Group;
import server.Player;
import server.StandInServer;
import server.World;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CTextBox;

/**
 * Groups. The stand-in server starts with group 1 "Hội Bài Vui" (leader minhanh,
 * member tuananh, fund 50000, joins without approval) and group 2 "Tứ Hải Huynh Đệ" (leader
 * thuylinh, joins wait for approval).
 */
public class GroupTest extends AppTest {

    /** Logs a player of the starting data in through the login screen. */
    private static Player login(String name) {
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText(name);
        login.ctb_password.setText("123456");
        // Every starting player these tests log in with uses the password 123456.
        login.onBtLoginClick(null);
        // Waiting for the main menu makes sure the session is live before the caller sends group
        // requests; the returned Player is the server's record, looked up by name.
        arrive(BO1MainMenuScreen.class);
        return player(name);
    }

    /** The group list as the blog main menu's button 4 asks for it (115). */
    private static GroupScreen groupScreen() {
        // The array holds the request's arguments in the order the menu button sends them; arrive
        // then waits until a GroupScreen is current and returns it.
        ContextB1.c_request(ContextB1.currentScreen, 115, true, new Object[] {0, (byte) 3, (byte) 1, (byte) 1, "", -1});
        return arrive(GroupScreen.class);
    }

    /** The rows of the screen's list view, top first (CListView adds them bottom first). */
    private static Vector<CListViewItem> rows(CCNode node) {
        // Walks the scene tree depth first over a copy of each child list, so nodes added or
        // removed while the search runs don't disturb the loop; a node with no children counts as
        // an empty list.
        for (CCNode child : new ArrayList<CCNode>(node.getChildren() == null ? new ArrayList<CCNode>() : node.getChildren())) {
            if (child instanceof CListView) {
                Vector<CListViewItem> items = ((CListView) child).getListItem();
                // The reversal makes index 0 the top row, the order the screen shows.
                Collections.reverse(items);
                return items;
            }
            // A null from a subtree means it has no list view, so the search goes on with the next
            // sibling.
            Vector<CListViewItem> found = rows(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Group ids in screen order, top first; the tests compare this against the expected order
     * after each sort or search.
     */
    private static List<Integer> groupIds(GroupScreen screen) {
        List<Integer> ids = new ArrayList<>();
        for (CListViewItem item : rows(screen)) {
            ids.add(((CGroupItem) item).group_id);
        }
        return ids;
    }

    /** Selects the row as a tap on it does, then picks the option of that id. */
    private static COptionMenu select(BO1Screen screen, CListViewItem row, int option) {
        // A zero-sized list view serves only to carry the selected row into chooseExecute, as a
        // tap would.
        CListView list = new CListView(screen, 0, 0, 0, 0);
        list.selectedItem = row;
        // Only these two screen types are handled; any other screen is cast to MemberScreen.
        if (screen instanceof GroupScreen) {
            ((GroupScreen) screen).chooseExecute(list);
        } else {
            ((MemberScreen) screen).chooseExecute(list);
        }
        // The menu is never shown: callers pass it to the screen's option handler, which reads
        // selectedId as the chosen option (in the group list, 1 joins, 2 leaves and 8 moves
        // money).
        COptionMenu menu = new COptionMenu("");
        menu.selectedId = option;
        return menu;
    }

    /**
     * Linear search of the rows by group id; returns null when that group is not listed.
     */
    private static CGroupItem groupRow(GroupScreen screen, int id) {
        for (CListViewItem item : rows(screen)) {
            if (((CGroupItem) item).group_id == id) {
                return (CGroupItem) item;
            }
        }
        return null;
    }

    /** Waits for the server's notice, closes it and returns its text. */
    private static String answer() {
        // Dismissing the box matters: the next answer() waits for notice() to be non-null, so a
        // box left open would end that wait at once with stale text.
        until(() -> notice() != null);
        String text = noticeText();
        notice().closeNotifyBox();
        return text;
    }

    /** Types into the open text box and presses OK. */
    private static void type(String text) {
        // The dialog opens after the menu or search action has been handled, so the test waits for
        // it. The text goes into the field with id textidit, and clicking OK hands it back to the
        // screen.
        until(() -> ContextB1.mDialog != null && ContextB1.mDialog.isShowing());
        ((EditText) ContextB1.mDialog.findViewById(R.id.textidit)).setText(text);
        ContextB1.mDialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Whatever the supplier does runs while holding the World's monitor; it may also write, as the
     * tests that raise rights or change a member's status do.
     */
    private static <T> T world(Supplier<T> read) {
        World world = StandInServer.world();
        synchronized (world) {
            return read.get();
        }
    }

    /**
     * A player's membership status in a group as the server keeps it; 0 means not a member, and
     * other values are compared with Group's constants.
     */
    private static int status(int groupId, String name) {
        return world(() -> StandInServer.world().group(groupId).status(player(name).id));
    }

    /**
     * NewGroupPanel.sendNewGroupReq's sends: request 113, the logo, an int 0, the short name (in
     * UTF-8: the panel's charset name is hidden, so the panel itself stops there).
     */
    private static void sendGroup(int id, String name, String slogan, byte[] logo, String shortName) {
        // The size declared last counts the short name's bytes plus the 4-byte length that the
        // last send writes before them: "RV" encodes to 2 bytes, so 6 is declared.
        byte[] sn = shortName.getBytes(StandardCharsets.UTF_8);
        ContextB1.c_request(null, 113, false, id, name, slogan, (byte) 1, logo.length, sn.length + 4);
        // The three sends must follow request 113 in this order, matching the logo length and name
        // size it declared; an id of -1 creates a group, and a group's own id edits it.
        ContextB1.gameCmd.sendData(logo);
        ContextB1.gameCmd.sendData(Utils.toByte(0));
        ContextB1.gameCmd.sendData(Utils.concat(Utils.toByte(sn.length), sn));
    }

    @Test
    public void groupsAreListedSortedAndSearched() {
        register("newplayer", "secret1");
        GroupScreen screen = groupScreen();
        assertEquals(List.of(2, 1), groupIds(screen)); // by level, highest first

        COptionMenu sort = new COptionMenu("");
        sort.selectedId = 2; // by members, most first; the same key again turns the direction
        screen.onOptionMenuSort(sort);
        // Sorting is answered asynchronously, so the test waits for both the new order and the end
        // of the screen change before pressing the same key again.
        until(() -> groupIds(screen).equals(List.of(1, 2)) && !screen.isBeingChangeScreen);
        screen.onOptionMenuSort(sort);
        until(() -> groupIds(screen).equals(List.of(2, 1)) && !screen.isBeingChangeScreen);

        screen.onSearchBtnClicked(null);
        type("huynh");
        // "huynh" matches group 2, whose name has "Huynh" with a capital H, so the search ignores
        // case.
        until(() -> groupIds(screen).equals(List.of(2)));
        // Listing, sorting and searching leave the user without a group.
        assertEquals(0, ContextB1.has_group);
    }

    @Test
    public void aGroupIsCreatedAndEditedByItsLeader() {
        Player p = register("newplayer", "secret1");
        groupScreen();
        sendGroup(-1, "Rồng Vàng", "Đoàn kết là sức mạnh", new byte[] {1, 2, 3}, "RV");
        // Reading and dismissing the answer first means the server has handled the creation before
        // the checks run.
        answer();
        assertEquals(1, ContextB1.has_group);
        // The new group is third in the server's list, after the two starting groups.
        Group g = world(() -> StandInServer.world().groups.get(2));
        assertEquals("Rồng Vàng", g.name);
        assertEquals("RV", g.shortName);
        assertEquals(p.id, g.authorId);
        assertEquals(3, g.logo.length);
        // The open group screen, fetched through getInstance, lists the new group as its third
        // row.
        assertEquals(g.id, (int) groupIds(GroupScreen.getInstance()).get(2));

        NewGroupPanel panel = NewGroupPanel.getInstance(); // made here, not by two threads at once
        // Request 114 loads the group into the edit panel; the wait ends when the panel sits in a
        // popup and its first text box shows the stored name.
        ContextB1.c_request(ContextB1.currentScreen, 114, true, new Object[] {g.id});
        until(() -> panel.getParent() instanceof CPopupPanel
                && ((CTextBox) textBox(panel)).getText().equals("Rồng Vàng"));
        // An edit with an empty name, logo and short name changes only the slogan; the assertion
        // below shows that the name is kept.
        sendGroup(g.id, "", "Một lòng vì bang", new byte[0], "");
        // The server applies the edit later, so the slogan is polled under the World lock.
        until(() -> world(() -> g.slogan).equals("Một lòng vì bang"));
        assertEquals("Rồng Vàng", g.name);
    }

    /**
     * The first CTextBox among the panel's direct children, which here holds the group name; null
     * if there is none.
     */
    private static CCNode textBox(CCNode panel) {
        for (CCNode child : panel.getChildren()) {
            if (child instanceof CTextBox) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void anEmptyGroupNameIsRefused() {
        register("newplayer", "secret1");
        groupScreen();
        NewGroupPanel panel = NewGroupPanel.getInstance();
        // An id of -1 with an empty name and slogan; the panel checks its fields during the click
        // and shows a type -1 notice right away, so the notice is read without waiting.
        panel.setGroupScreen(-1, "", "", 200, (byte) 1, "");
        panel.onBtPostCliked(null);
        assertEquals(-1, notice().type);
        assertEquals("Yêu cầu nhập đầy đủ tên và khẩu hiệu của bang", noticeText());

        notice().closeNotifyBox();
        // The same empty name sent straight to the server is refused there as well: only the two
        // starting groups remain, and has_group stays 0.
        sendGroup(-1, "", "Đoàn kết là sức mạnh", new byte[0], "RV");
        answer();
        assertEquals(2, (int) world(() -> StandInServer.world().groups.size()));
        assertEquals(0, ContextB1.has_group);
    }

    @Test
    public void aPlayerJoinsAndLeavesAndAGroupIsDeleted() {
        register("newplayer", "secret1");
        GroupScreen screen = groupScreen();
        // Option 1 joins: group 1 admits the user at once, while group 2 leaves the request
        // awaiting approval, as the starting data sets.
        screen.onOptionMenuGroup(select(screen, groupRow(screen, 1), 1));
        answer();
        assertEquals(Group.MEMBER, status(1, "newplayer"));
        screen.onOptionMenuGroup(select(screen, groupRow(screen, 2), 1));
        answer();
        assertEquals(Group.AWAITING, status(2, "newplayer"));

        screen.onOptionMenuGroup(select(screen, groupRow(screen, 1), 2));
        notice().doLeft(null); // "leave?" yes
        answer();
        assertEquals(0, status(1, "newplayer"));

        // A plain member's delete is refused: an answer comes, but both groups remain.
        screen.deleteGroup();
        answer();
        assertEquals(2, (int) world(() -> StandInServer.world().groups.size()));
        int leaderBalance = player("minhanh").balance;
        // With the 0x40000000 bit set in the user's rights, under the World lock, the same delete
        // goes through.
        world(() -> player("newplayer").rights |= 0x40000000);
        screen.deleteGroup();
        until(() -> groupIds(screen).equals(List.of(2)));
        assertNull(world(() -> StandInServer.world().group(1)));
        // Deleting the group pays its fund of 50000 back to the leader.
        assertEquals(leaderBalance + 50000, player("minhanh").balance);
    }

    @Test
    public void theWallShowsPostsAndMembersWrite() {
        register("newplayer", "secret1");
        // The lambda returns put's result only because world() needs a value to return.
        world(() -> { // the leader's post: liked by two members
            Group.Post first = StandInServer.world().group(1).posts.get(0);
            return StandInServer.world().social.likes.put(first.nodeId, new java.util.HashSet<>(List.of(first.authorId, player("tuananh").id)));
        });
        // Request 118 opens group 1's wall.
        ContextB1.c_request(ContextB1.currentScreen, 118, true, new Object[] {1, 0, -1});
        GroupPostScreen screen = arrive(GroupPostScreen.class);
        until(() -> notice() != null);
        // A non-member who opens the wall gets this notice, whose left button joins the group.
        assertEquals(BO1CNotifyBox.NB_IS_NOT_GROUP_MEMBER, notice().type);
        Vector<CListViewItem> rows = rows(screen);
        // Two rows: the box for writing a new post on top, then the leader's single post with its
        // two likes.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) instanceof CNewPostItem);
        assertEquals(player("minhanh").id, ((CGroupPostItem) rows.get(1)).author_id);
        assertEquals(2, ((CGroupPostItem) rows.get(1)).like_count);

        notice().doLeft(null); // "join?" yes
        until(() -> status(1, "newplayer") == Group.MEMBER);
        ((CNewPostItem) rows.get(0)).getTextarea().setText("Chào cả bang!");
        screen.sendNewPostReq();
        // The new post appears between the write box and the older post, so it is row 1, and the
        // server keeps it first in posts.
        until(() -> rows(screen).size() == 3);
        assertEquals(player("newplayer").id, ((CGroupPostItem) rows(screen).get(1)).author_id);
        assertEquals("Chào cả bang!", world(() -> StandInServer.world().group(1).posts.get(0).text));

        CListView list = new CListView(screen, 0, 0, 0, 0); // the writer deletes the post from its menu, after the box asks
        list.selectedItem = rows(screen).get(1);
        screen.chooseExecute(list);
        COptionMenu delete = new COptionMenu("");
        delete.selectedId = 2;
        screen.onOptionMenuPost(delete);
        // Deleting asks for confirmation first; the post goes only after the left button.
        assertEquals(BO1CNotifyBox.NB_DELETE_GROUP_POST_CONFIRM, notice().type);
        notice().doLeft(null);
        until(() -> rows(screen).size() == 2);
        // Only the leader's post is left on the server.
        assertEquals(1, (int) world(() -> StandInServer.world().group(1).posts.size()));
    }

    @Test
    public void theGroupsIntroAndLevelRulesAreAnswered() {
        register("newplayer", "secret1");
        GroupScreen screen = groupScreen();
        ui.CContextMenu menu = new ui.CContextMenu();
        menu.selectedId = 5; // "Giới thiệu"
        screen.onContextMenuClick(menu);
        String intro = answer();
        menu.selectedId = 6; // "Cách tính level"
        screen.onContextMenuClick(menu);
        String levels = answer();
        // Only the opening words of each text are checked.
        assertTrue(intro.startsWith("Bang hội"));
        assertTrue(levels.startsWith("Level của bang"));
    }

    @Test
    public void theLeaderManagesMembers() {
        login("minhanh");
        // Request 120 opens group 1's member list; the member under test is row 1.
        ContextB1.c_request(ContextB1.currentScreen, 120, true, new Object[] {1, 0, (byte) 1, ""});
        MemberScreen screen = arrive(MemberScreen.class);
        CMemberItem tuananh = (CMemberItem) rows(screen).get(1);
        assertEquals(player("tuananh").id, tuananh.member_user_id);

        screen.onOptionMenuMember(select(screen, tuananh, 7)); // make vice leader
        answer();
        assertEquals(Group.VICE, status(1, "tuananh"));
        screen.onOptionMenuMember(select(screen, tuananh, 0)); // expel
        answer();
        // Expelling sets BANNED; option 2 then readmits the member as MEMBER.
        assertEquals(Group.BANNED, status(1, "tuananh"));
        screen.onOptionMenuMember(select(screen, tuananh, 2)); // let back in
        answer();
        assertEquals(Group.MEMBER, status(1, "tuananh"));
    }

    @Test
    public void aViceLeaderIsOfferedTheMessageToTheWholeGroupOnHisFirstLoad() {
        // The starting member is raised to VICE under the World lock before logging in, so the
        // first member list the screen loads already reflects it.
        world(() -> StandInServer.world().group(1).members.get(player("tuananh").id).status = Group.VICE);
        login("tuananh");
        ContextB1.c_request(ContextB1.currentScreen, 120, true, new Object[] {1, 0, (byte) 1, ""});
        MemberScreen screen = arrive(MemberScreen.class);
        CContextMenu menu = (CContextMenu) screen.getChildren().stream().filter(n -> n instanceof CContextMenu)
                .findFirst().get();
        assertTrue(menu.getItem(5).getVisible()); // "Gửi toàn bang"
    }

    @Test
    public void aViceLeaderKeepsTheMessageToTheWholeGroupInANameSearch() {
        world(() -> StandInServer.world().group(1).members.get(player("tuananh").id).status = Group.VICE);
        login("tuananh");
        ContextB1.c_request(ContextB1.currentScreen, 120, true, new Object[] {1, 0, (byte) 1, ""});
        MemberScreen screen = arrive(MemberScreen.class);
        screen.messageBoxInputType = 21; // "Tìm kiếm" (context menu 0)
        screen.messageBoxInputExecute("minh");
        // The search narrows the list to a single row, the leader's.
        until(() -> rows(screen).size() == 1 && ((CMemberItem) rows(screen).get(0)).member_user_id == player("minhanh").id);
        CContextMenu menu = (CContextMenu) screen.getChildren().stream().filter(n -> n instanceof CContextMenu)
                .findFirst().get();
        assertTrue(menu.getItem(5).getVisible()); // "Gửi toàn bang"
    }

    @Test
    public void aMemberActionNeedsTheRight() {
        Player p = register("newplayer", "secret1");
        // Joins group 1 through gameCmd directly rather than through the group screen; that group
        // admits members without approval.
        ContextB1.gameCmd.sendJoinGroupReq(p.id, 1, (byte) 0);
        answer();
        ContextB1.c_request(ContextB1.currentScreen, 120, true, new Object[] {1, 0, (byte) 1, ""});
        MemberScreen screen = arrive(MemberScreen.class);
        CMemberItem tuananh = (CMemberItem) rows(screen).get(1);
        screen.onOptionMenuMember(select(screen, tuananh, 0));
        answer();
        // A plain member's expel gets an answer, but the target stays a member.
        assertEquals(Group.MEMBER, status(1, "tuananh"));
    }

    @Test
    public void moneyMovesToAndFromTheFund() {
        login("minhanh");
        GroupScreen groups = groupScreen();
        groups.onOptionMenuGroup(select(groups, groupRow(groups, 1), 8)); // "Chuyển tiền"
        type("10000");
        answer();
        // 10000 moves from the leader's 250000 into the fund of 50000, giving a fund of 60000 and
        // a balance of 240000, on the server and in the client's user alike.
        assertEquals(60000, (int) world(() -> StandInServer.world().group(1).fund));
        assertEquals(240000, player("minhanh").balance);
        assertEquals(240000, ContextB1.user.balance);

        ContextB1.c_request(groups, 120, true, new Object[] {1, 0, (byte) 1, ""});
        MemberScreen members = arrive(MemberScreen.class);
        members.messageBoxInputType = 25; // "Trích quỹ bang" (context menu 8)
        members.messageBoxInputExecute("5000");
        answer();
        // Drawing 5000 back gives a fund of 55000 and a balance of 245000.
        assertEquals(55000, (int) world(() -> StandInServer.world().group(1).fund));
        assertEquals(245000, player("minhanh").balance);
        assertEquals(245000, ContextB1.user.balance);

        groups.deleteGroup(); // the leader gets the fund back
        answer();
        // Deleting the group returns the whole 55000 fund: 245000 + 55000 = 300000.
        assertEquals(300000, ContextB1.user.balance);
    }

    @Test
    public void aFundMoveAboveTheBalanceIsRefused() {
        Player p = register("newplayer", "secret1");
        ContextB1.gameCmd.sendJoinGroupReq(p.id, 1, (byte) 0);
        answer();
        GroupScreen groups = groupScreen();
        groups.onOptionMenuGroup(select(groups, groupRow(groups, 1), 8));
        // One more than the balance: the move is refused, so the balance stays at START_BALANCE
        // and the fund at 50000.
        type(String.valueOf(p.balance + 1));
        answer();
        assertEquals(World.START_BALANCE, player("newplayer").balance);
        assertEquals(50000, (int) world(() -> StandInServer.world().group(1).fund));
    }
}
