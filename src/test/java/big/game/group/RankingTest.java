/*
 * Drives the ranking, game-ranking, contact, search and player-menu screens against the server's
 * seeded players, asserting list contents by username in order. The helpers reach private fields
 * by reflection, read list rows top first, and open a row's player menu as a tap would. Server
 * state is read under the World lock. A second raw socket, held in other, logs a seeded player in
 * through the wire protocol so that player counts as online, and closeOther closes it after each
 * test.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import blog.BO1ContactListScreen;

import com.jalnoria.bai.vui.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;

import server.Player;
import server.StandInServer;
import ui.CCheckBox;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CSpin;
import ui.CTextBox;

/** Rankings, player lists, the player menu, search and contacts. */
public class RankingTest extends AppTest {

    /**
     * Set only by online; stays null in tests that never call it.
     */
    private Socket other;

    @After
    public void closeOther() throws IOException {
        if (other != null) {
            other.close();
        }
    }

    @Test
    public void rankingFromTheTitleBarListsTheRichestFirstWithItsCategories() {
        register("rankuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        listed(ranking, "ducthang", "thuylinh", "hoangnam", "minhanh", "lanhuong");
        // The richest seeded player, 3,000,000, formatted with dot grouping plus a dollar sign.
        assertEquals(Utils.getDisplayAmount(3000000, '.') + "$", rows(ranking).get(0).balance);
        assertEquals(0, ranking.option_offset);
        List<Short> categories = new ArrayList<>();
        for (CListViewItem item : items((CListView) field(ranking, "lvMoreItem"))) {
            categories.add(((BO1CTopRankingItem) item).topRankingId);
        }
        // The category ids in their order in the list, top first.
        assertEquals(List.of((short) -1, (short) 0, (short) 5, (short) 6, (short) 2), categories);
    }

    @Test
    public void aCategoryRanksByWinsInItsGameAndPages() {
        register("rankuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        ranking.onMoreTopRankClicked(null);
        CListView categories = (CListView) field(ranking, "lvMoreItem");
        categories.selectedItem = items(categories).get(2); // Tiến lên miền Nam (game 5)
        ranking.onTopMoreItemSelected(null);
        listed(ranking, "thuylinh", "minhanh", "hoangnam", "lanhuong", "tuananh");
        // The next page holds the remaining four and moves option_offset to 1.
        ranking.onPlayerNextBtnClick(null);
        listed(ranking, "ducthang", "quanghuy", "ngocmai", "rankuser");
        assertEquals(1, ranking.option_offset);
    }

    @Test
    public void whereAmIShowsThePageHoldingTheUser() {
        register("rankuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        ranking.onContextMenuClick(contextMenu(8)); // "Tôi đang ở đâu"
        // The user's own page is the second, so option_offset becomes 1.
        listed(ranking, "quanghuy", "rankuser", "tuananh", "ngocmai");
        assertEquals(1, ranking.option_offset);
    }

    @Test
    public void gameRankingFromTheRoomListPagesAndShowsOnlineOnly() {
        register("rankuser", "secret1");
        // The game ranking opens for the game set as current.
        ContextB1.currentGame = 6;
        BO1RoomListScreen.getInstance().onContextMenuClick(contextMenu(BO1RoomListScreen.BUTTON_GAME_RANKING));
        BO1GameRankingScreen game = arrive(BO1GameRankingScreen.class);
        listed(game, "ducthang", "thuylinh", "tuananh", "minhanh", "hoangnam");
        game.onContextMenuClick(contextMenu(BO1GameRankingScreen.BUTTON_RANKING_NEXT));
        listed(game, "lanhuong", "quanghuy", "ngocmai", "rankuser");
        game.onContextMenuClick(contextMenu(BO1GameRankingScreen.BUTTON_RANKING_ONLINE_SHOW));
        // Only the registered user is online, so the online filter leaves one row with state 1 and
        // resets the offset to 0.
        listed(game, "rankuser");
        assertEquals(1, rows(game).get(0).state);
        assertEquals(0, game.offset);
        game.onContextMenuClick(contextMenu(BO1GameRankingScreen.BUTTON_RANKING_MY_POS));
        listed(game, "lanhuong", "quanghuy", "ngocmai", "rankuser");
        // My position goes back to the second page, where the user is.
        assertEquals(1, game.offset);
    }

    @Test
    public void whereAmIInAnotherGameFromTheAccountTakesTheGameRankingShownToThatGame() {
        login("thuylinh");
        ContextB1.currentGame = 2; // Cờ tướng
        BO1RoomListScreen.getInstance().onContextMenuClick(contextMenu(BO1RoomListScreen.BUTTON_GAME_RANKING));
        BO1GameRankingScreen game = arrive(BO1GameRankingScreen.class);
        ContextB1.getInstance().onAccountButtonClicked(null); // her own Tiến lên miền Nam row
        until(() -> AccountTest.popup(BO1AccountPanel.class) != null);
        BO1AccountPanel account = AccountTest.popup(BO1AccountPanel.class);
        // Picks her rank row for game 5, which must switch the open game ranking to that game and
        // title it.
        account.tabRankPanel.selectedItem = account.tabRankPanel.getListItem().stream()
                .filter(item -> ((BO1CRatingItem) item).getGame() == 5).findFirst().get();
        account.onRankItemSelected(null);
        listed(game, "thuylinh", "minhanh", "hoangnam", "lanhuong", "tuananh");
        assertEquals("Cao thủ " + game_base.BO1BaseBoard.getGameTitleAgg(5), game.title);
        BO1CPlayerItem shown = rows(game).get(0);
        game.onContextMenuClick(contextMenu(BO1GameRankingScreen.BUTTON_RANKING_UPDATE)); // "Cập nhật"
        // Updating rebuilds the rows, so a new top row object is awaited, with the same order as
        // before.
        until(() -> rows(game).get(0) != shown);
        listed(game, "thuylinh", "minhanh", "hoangnam", "lanhuong", "tuananh");
    }

    @Test
    public void playerMenuInvitesAnOnlinePlayerToATable() throws IOException {
        register("rankuser", "secret1");
        try (TableTest.Other other = new TableTest.Other("minhanh", "123456")) { // a bot sits for her at a standing table
            ContextB1.getInstance().onRankButtonClicked(null);
            BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
            BO1CPlayerItem minhanh = row(ranking, "minhanh");
            assertEquals(1, minhanh.state); // free: the menu offers to invite her
            choose(ranking, minhanh, PlayerOption.PO_BUTTON_PLAY);
            // The invitation's opponent is read from the setup panel's private field and must be
            // her id.
            assertEquals(player("minhanh").id, field(BO1TableSetupPanel.getInstance(), "opponentId"));
            BO1TableSetupPanel.getInstance().onBtCreateBoardClick(null);
            until(() -> other.tags.contains(0x1008)); // the invitation reaches her app
            assertNull(notice()); // no refusal: the app waits for her answer
        }
    }

    @Test
    public void playerMenuAsksForThePlayersProfile() {
        register("rankuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        choose(ranking, row(ranking, "lanhuong"), PlayerOption.PO_BUTTON_VIEW_ACCOUNT);
        // Request tag 69 is pending; the profile screen's parent is the ranking screen.
        assertEquals(69, ContextB1.waitingRequestMessage.tag);
        assertEquals(ranking, blog.BO1UserProfileScreen.getInstance().getParentB1());
        assertEquals(player("lanhuong").id, arrive(blog.BO1UserProfileScreen.class).getUser_id());
    }

    @Test
    public void playerMenuJoinsTheTableOfAPlayerSeatedThere() throws IOException {
        register("rankuser", "secret1");
        try (TableTest.Other other = new TableTest.Other("lanhuong", "123456")) {
            Player lanhuong = player("lanhuong");
            synchronized (StandInServer.world()) {
                lanhuong.wayt = "Vào chơi đi";
            }
            other.send(10, new byte[] {5, -1, -1}); // random play: a TLMN table, any room
            // Waits until the server has seated her before the ranking is opened, so her row shows
            // a table.
            until(() -> {
                synchronized (StandInServer.world()) {
                    return StandInServer.world().tables.tableOf(lanhuong) != null;
                }
            });
            ContextB1.getInstance().onRankButtonClicked(null);
            BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
            BO1CPlayerItem row = row(ranking, "lanhuong");
            assertEquals(2, row.state); // at a table: the menu offers to join it
            assertEquals(5, row.gameId);
            assertEquals("Vào chơi đi", row.wayt);
            choose(ranking, row, PlayerOption.PO_BUTTON_PLAY);
            tlmn.BO1TLMNScreen board = arrive(tlmn.BO1TLMNScreen.class);
            until(() -> board.playerList.stream().anyMatch(p -> p.userid == lanhuong.id));
        }
    }

    @Test
    public void contactListFromTheMainMenu() {
        login("thuylinh");
        BO1MainMenuScreen.getInstance().onContextMenuClick(contextMenu(BO1MainMenuScreen.BUTTON_CONTACT_LIST));
        BO1ContactListScreen contacts = arrive(BO1ContactListScreen.class);
        listed(contacts, "minhanh");
        // The relationship value must have bit 2 set.
        assertEquals(2, rows(contacts).get(0).relationship & 2);
    }

    @Test
    public void addAndRemoveAContact() {
        Player me = register("contactuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        choose(ranking, row(ranking, "minhanh"), PlayerOption.PO_BUTTON_ADD_CONTACT);
        until(() -> notice() != null);
        // Adding stores exactly her id on the server.
        assertEquals(List.of(player("minhanh").id), contactsOf(me));
        BO1MainMenuScreen.getInstance().onContextMenuClick(contextMenu(BO1MainMenuScreen.BUTTON_CONTACT_LIST));
        BO1ContactListScreen contacts = arrive(BO1ContactListScreen.class);
        listed(contacts, "minhanh");
        choose(contacts, row(contacts, "minhanh"), PlayerOption.PO_BUTTON_ADD_CONTACT); // "Xóa liên hệ"
        // Called with no names, listed waits for an empty list.
        listed(contacts);
        assertTrue(contactsOf(me).isEmpty());
    }

    @Test
    public void contactListMenuOffersToRemoveTheContact() {
        login("thuylinh");
        BO1MainMenuScreen.getInstance().onContextMenuClick(contextMenu(BO1MainMenuScreen.BUTTON_CONTACT_LIST));
        BO1ContactListScreen contacts = arrive(BO1ContactListScreen.class);
        listed(contacts, "minhanh");
        // On a contact's row the add-contact item must be visible too.
        assertTrue(open(contacts, row(contacts, "minhanh")).getItem(PlayerOption.PO_BUTTON_ADD_CONTACT).getVisible());
    }

    @Test
    public void friendRequestIsKeptOnceForTheOtherPlayer() {
        Player me = register("rankuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        choose(ranking, row(ranking, "hoangnam"), PlayerOption.PO_BUTTON_BE_FRIEND);
        // Any notice text counts at first; the repeat must produce a different text, and the
        // server must keep the request once.
        String sent = newNotice(null);
        choose(ranking, row(ranking, "hoangnam"), PlayerOption.PO_BUTTON_BE_FRIEND);
        newNotice(sent); // already sent
        synchronized (StandInServer.world()) {
            assertEquals(List.of(me.id), new ArrayList<>(player("hoangnam").friendRequests));
        }
    }

    @Test
    public void transferMovesMoneyBetweenBothBalances() throws IOException {
        // She must be logged in on the second socket so that her app is told the new balance.
        online("minhanh");
        login("thuylinh");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        transfer(ranking, row(ranking, "minhanh"), "50000");
        until(() -> balance("thuylinh") != 1200000);
        // 50,000 moves: 1,200,000 - 50,000 = 1,150,000 left, and 250,000 + 50,000 = 300,000 for
        // her.
        assertEquals(1150000, balance("thuylinh"));
        assertEquals(300000, balance("minhanh"));
        until(() -> ContextB1.user.balance == 1150000);
        assertEquals(300000, otherBalance());
    }

    @Test
    public void transferRefusals() {
        login("thuylinh");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        transfer(ranking, row(ranking, "minhanh"), "5000000"); // above the balance
        // Each refusal must bring a new notice text; both balances stay as seeded.
        String refused = newNotice(null);
        transfer(ranking, row(ranking, "thuylinh"), "1000"); // to oneself
        newNotice(refused);
        assertEquals(1200000, balance("thuylinh"));
        assertEquals(250000, balance("minhanh"));
        transfer(ranking, row(ranking, "minhanh"), "abc");
        // A non-numeric amount is refused with this exact text.
        assertEquals("S\u1ED1 ti\u1EC1n chuy\u1EC3n kh\u00F4ng h\u1EE3p l\u1EC7", noticeText());
        ContextB1.user.rights = 0; // an account without the transfer right is offered to buy it
        transfer(ranking, row(ranking, "minhanh"), "1000");
        // Without the right, notice type 28 comes instead, and no money moves.
        assertEquals(28, notice().type);
        assertEquals(250000, balance("minhanh"));
    }

    @Test
    public void goToAPlayersServerAsksTheServerWhereHePlays() throws IOException {
        register("rankuser", "secret1");
        ContextB1.getInstance().onRankButtonClicked(null);
        BO1RankingScreen ranking = arrive(BO1RankingScreen.class);
        choose(ranking, row(ranking, "minhanh"), PlayerOption.PO_BUTTON_CHANGE_SERVER);
        // The question goes out as request 147.
        assertEquals(147, ContextB1.waitingRequestMessage.tag);
        newNotice(null); // offline: on no server
        online("minhanh");
        // A relogin replaces gameCmd, so the old object is kept to detect the reconnect.
        BO1GameCmd before = ContextB1.gameCmd;
        choose(ranking, row(ranking, "minhanh"), PlayerOption.PO_BUTTON_CHANGE_SERVER);
        // on this server: the app logs in again there (onSChangeServerIP)
        until(() -> ContextB1.gameCmd != before && ContextB1.isLogined && player("rankuser").isOnline());
        assertEquals("127.0.0.1", ContextB1.serverIP);
        assertEquals(BO1Config.PORT_GAME_SERVER, ContextB1.serverPort);
    }

    @Test
    public void searchFromTheMainMenuFiltersByEveryField() {
        register("searchuser", "secret1");
        search("n", 1, 20, 30, "", 0, false); // women of 20 to 30 with an n in the name
        BO1SearchResultScreen result = arrive(BO1SearchResultScreen.class);
        listed(result, "minhanh");
        // Search results show the balance without a dollar sign.
        assertEquals(Utils.getDisplayAmount(250000, '.'), rows(result).get(0).balance);
        // -1 leaves sex and ages open; at least 1,000,000 and level 3.
        search("h", -1, -1, -1, "1000000", 3, false);
        listed(result, "thuylinh", "ducthang");
        // With online set, only players online match.
        search("user", -1, -1, -1, "", 0, true);
        listed(result, "searchuser");
    }

    @Test
    public void searchWithABlankUpperAgeHasNoUpperLimit() {
        register("searchuser", "secret1");
        // From 30 with the upper age at -1 still matches older players.
        search("anh", -1, 30, -1, "", 0, false);
        listed(arrive(BO1SearchResultScreen.class), "tuananh");
    }

    @Test
    public void searchWithoutMatchOrNameSaysSo() {
        register("searchuser", "secret1");
        search("minhanh", -1, -1, -1, "", 0, true); // not online
        assertEquals(Language._SEARCH_RESULT_NO_RECORD, newNotice(null));
        // The request sequence is kept to prove the blank search sends nothing.
        int sent = ContextB1.waitingRequestMessage.m_sequence;
        search(" ", -1, -1, -1, "", 0, false);
        assertEquals("B\u1ea1n c\u1ea7n nh\u1eadp t\u00ean c\u1ea7n t\u00ecm ki\u1ebfm", noticeText());
        assertEquals(sent, ContextB1.waitingRequestMessage.m_sequence);
    }

    @Test
    public void searchAroundUsesTheDevicesLocationNearestFirst() {
        Player me = register("gpsuser", "secret1");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables the GPS provider and simulates a fix, so the app has a location to send.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0285);
        here.setLongitude(105.8542);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        // Fills the panel without pressing search; the GPS button sends the same filters with the
        // location.
        fill("anh", -1, -1, -1, "", 0, false);
        BO1SearchPanel.getInstance().onSearchGPSButtonClicked(null);
        BO1SearchResultScreen result = arrive(BO1SearchResultScreen.class);
        listed(result, "minhanh", "tuananh");
        // The nearer player's distance is shown in metres, the farther one's in km.
        assertTrue(rows(result).get(0).balance.endsWith(" m"));
        assertTrue(rows(result).get(1).balance.endsWith("km"));
        synchronized (StandInServer.world()) {
            // The server stores the location the app sent.
            assertEquals(21.0285, me.latitude, 1e-9);
        }
        BO1MainMenuScreen.getInstance().searchAround(); // the main menu grid's button: everyone around
        listed(result, "minhanh", "hoangnam", "tuananh");
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Logs in a player the server holds through the login screen. */
    private static void login(String name) {
        // Seeded players share the password 123456; waits for the login, then for the main menu.
        BO1LoginScreen login = loginScreen();
        login.ctb_accountName.setText(name);
        login.ctb_password.setText("123456");
        login.onBtLoginClick(null);
        until(() -> ContextB1.isLogined);
        arrive(BO1MainMenuScreen.class);
    }

    /** Logs a player the server holds in from a second connection, as another app would. */
    private void online(String name) throws IOException {
        // A second connection to the same game server port, kept in other for the later reads and
        // the close.
        other = new Socket("127.0.0.1", BO1Config.PORT_GAME_SERVER);
        DataInputStream in = new DataInputStream(other.getInputStream());
        // The length prefix counts its own 4 bytes; all but the last 2 bytes are skipped, and
        // those 2 are read as the code. A length of 12 skips 6 bytes.
        in.readFully(new byte[in.readInt() - 4 - 2]); // the validation code's header
        short code = in.readShort();
        StringBuilder hashed = new StringBuilder();
        for (char ch : "123456".toCharArray()) {
            // Each password character is XORed with the code and with 0x1D.
            hashed.append((char) (ch ^ code ^ 0x1D));
        }
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        // Body fields are written in the order the server reads them; the name and hashed password
        // come last.
        b.writeShort(1); // M_INIT_REQ
        b.writeByte(0);
        b.writeInt(1);
        b.writeInt(0);
        b.writeShort(0);
        b.writeByte(0); // login
        b.writeByte(0);
        b.writeShort(0);
        b.writeInt(0);
        b.writeUTF(name);
        b.writeUTF(hashed.toString());
        DataOutputStream out = new DataOutputStream(other.getOutputStream());
        // The length prefix again counts its own 4 bytes.
        out.writeInt(4 + body.size());
        out.write(body.toByteArray());
        out.flush();
        until(() -> player(name).isOnline());
    }

    /** The balance the other connection's app is told next (S_UPDATE_USER_BALANCE_RSP). */
    private int otherBalance() throws IOException {
        // 15 seconds without data raises SocketTimeoutException, so a missing update fails the
        // test instead of hanging it.
        other.setSoTimeout(15000);
        DataInputStream in = new DataInputStream(other.getInputStream());
        while (true) {
            // The frame excludes the length prefix.
            byte[] frame = new byte[in.readInt() - 4]; // tag(2) status(1) m_seq(4) s_seq(4), payload
            in.readFully(frame);
            // Big-endian 2-byte tag; other frames are read and dropped.
            if (((frame[0] & 0xFF) << 8 | (frame[1] & 0xFF)) == 0x7006) {
                // The balance is the int after the 11-byte header: 2 + 1 + 4 + 4.
                return java.nio.ByteBuffer.wrap(frame, 11, 4).getInt();
            }
        }
    }

    /** Waits until the screen lists these players, top first. */
    private static void listed(BO1Screen screen, String... names) {
        List<String> expected = List.of(names);
        // After 14 seconds the wait gives up, and the assert then fails with both lists.
        long end = System.currentTimeMillis() + 14000;
        // read as until reads: the reply's handler, which shows the screen after the list, has ended
        until(() -> expected.equals(names(screen)) || System.currentTimeMillis() > end);
        assertEquals(expected, names(screen));
    }

    /** Waits for a notice whose text differs from the one given, and returns its text. */
    private static String newNotice(String before) {
        // With null, any notice text counts; otherwise the text must differ from the one given.
        until(() -> noticeText() != null && !noticeText().equals(before));
        return noticeText();
    }

    private static CContextMenu contextMenu(int id) {
        CContextMenu menu = new CContextMenu();
        menu.selectedId = id;
        return menu;
    }

    /** Selects the row as a tap does, opens its player menu and picks the item. */
    private static void choose(BO1Screen screen, BO1CPlayerItem row, int item) {
        // Sets the pick on the opened menu and hands it to PlayerOption's handler, then closes the
        // menu.
        COptionMenu menu = open(screen, row);
        menu.selectedId = item;
        PlayerOption.getInstance().onOptionMenuPlayer(menu);
        menu.closeOptionMenu();
    }

    /** Selects the row as a tap does and returns the player menu it opens. */
    private static COptionMenu open(BO1Screen screen, BO1CPlayerItem row) {
        ((CListView) field(screen, "lvPlayer")).selectedItem = row;
        try {
            // Screens share no declared type with onPlayerItemSelected, so it is looked up by
            // reflection; it must be public and take one Object.
            screen.getClass().getMethod("onPlayerItemSelected", Object.class).invoke(screen, (Object) null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        COptionMenu menu = null;
        // The last COptionMenu among the scene's children; null if none opened.
        for (CCNode n : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
            if (n instanceof COptionMenu) {
                menu = (COptionMenu) n;
            }
        }
        return menu;
    }

    /** The player menu's transfer, then the amount typed into the text box. */
    private static void transfer(BO1Screen screen, BO1CPlayerItem row, String amount) {
        choose(screen, row, PlayerOption.PO_BUTTON_TRANSFER_MONEY);
        // The amount is typed into the Android dialog, then its OK button is clicked.
        until(() -> ContextB1.mDialog.isShowing());
        ((EditText) ContextB1.mDialog.findViewById(R.id.textidit)).setText(amount);
        ContextB1.mDialog.findViewById(R.id.btn_ok).performClick();
    }

    /** The search panel from the main menu's context menu, filled in, and its search button. */
    private static void search(String name, int sex, int ageFrom, int ageTo, String minBalance, int minLevel,
            boolean online) {
        fill(name, sex, ageFrom, ageTo, minBalance, minLevel, online);
        BO1SearchPanel.getInstance().onSearchButtonClicked(null);
    }

    private static void fill(String name, int sex, int ageFrom, int ageTo, String minBalance, int minLevel,
            boolean online) {
        // Opens the panel from the main menu's context menu, then sets each field through its
        // private control; -1 selects the entry with id -1.
        BO1MainMenuScreen.getInstance().onContextMenuClick(contextMenu(BO1MainMenuScreen.BUTTON_SEARCH));
        BO1SearchPanel panel = BO1SearchPanel.getInstance();
        ((CTextBox) field(panel, "tb_accountName")).setText(name);
        ((CSpin) field(panel, "sp_sex")).selectItemById(sex);
        ((CSpin) field(panel, "sp_age_from")).selectItemById(ageFrom);
        ((CSpin) field(panel, "sp_age_to")).selectItemById(ageTo);
        ((CTextBox) field(panel, "tb_minBalance")).setText(minBalance);
        ((CSpin) field(panel, "sp_minLevel")).selectItemById(minLevel);
        ((CCheckBox) field(panel, "cb_showOnline")).setChecked(online);
    }

    /** A list's rows, top first (the list view holds them bottom first). */
    private static List<CListViewItem> items(CListView list) {
        // The list view holds rows bottom first, so a reversed copy reads top first.
        List<CListViewItem> rows = new ArrayList<>(list.getListItem());
        Collections.reverse(rows);
        return rows;
    }

    private static List<BO1CPlayerItem> rows(BO1Screen screen) {
        List<BO1CPlayerItem> rows = new ArrayList<>();
        for (CListViewItem item : items((CListView) field(screen, "lvPlayer"))) {
            rows.add((BO1CPlayerItem) item);
        }
        return rows;
    }

    private static List<String> names(BO1Screen screen) {
        List<String> names = new ArrayList<>();
        for (BO1CPlayerItem row : rows(screen)) {
            names.add(row.username);
        }
        return names;
    }

    private static BO1CPlayerItem row(BO1Screen screen, String name) {
        for (BO1CPlayerItem row : rows(screen)) {
            if (row.username.equals(name)) {
                return row;
            }
        }
        // Fails the test when the name is absent.
        throw new AssertionError(name + " not listed");
    }

    private static int balance(String name) {
        synchronized (StandInServer.world()) {
            return player(name).balance;
        }
    }

    private static List<Integer> contactsOf(Player p) {
        synchronized (StandInServer.world()) {
            // A copy taken under the lock.
            return new ArrayList<>(p.contacts);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
