/*
 * Tests for the account popup: opening it for oneself and for another player, editing sex and
 * status, changing the avatar, the encash button and inviting by phone. popup finds a panel inside
 * any CPopupPanel on the scene, and account opens one through request 18. Each test then calls the
 * panel's handlers directly and waits with until for the server's reply or a change in its world.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import blog.BO1Cache;
import server.Player;
import server.StandInServer;
import server.World;
import ui.COptionMenu;
import ui.CPopupPanel;

/** The account popup, its edits, the avatar photo and its invite tab. */
public class AccountTest extends AppTest {

    /** The panel of that class in a popup on the current scene, or null (the reply builds the panels). */
    static <T extends CCNode> T popup(Class<T> type) {
        // The child lists are copied, so the loop walks a snapshot even if a handler changes the
        // scene.
        for (CCNode p : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
            // A popup whose children are still null is skipped.
            if (p instanceof CPopupPanel && p.getChildren() != null) {
                for (CCNode n : new ArrayList<CCNode>(p.getChildren())) {
                    if (type.isInstance(n)) {
                        return type.cast(n);
                    }
                }
            }
        }
        // Null also while the reply that builds the panel has not come back.
        return null;
    }

    /** The account popup, opened on request 18 for that user as the title bar's button opens it. */
    static BO1AccountPanel account(int userid) {
        // Sent with no screen as the sender.
        ContextB1.c_request(null, 18, true, new Object[] {userid});
        until(() -> popup(BO1AccountPanel.class) != null);
        return popup(BO1AccountPanel.class);
    }

    @Test
    public void myAccountFromTheMainMenu() {
        Player me = register("acc25", "123456");
        // Clicking the photo on the main menu opens the user's own account.
        BO1MainMenuScreen.getInstance().onICPhotoClicked(null);
        until(() -> popup(BO1AccountPanel.class) != null);
        BO1AccountPanel panel = popup(BO1AccountPanel.class);
        assertEquals("acc25", panel.lb_accountName.getString());
        // The own-account tab is shown when its grandparent node is visible.
        assertTrue(panel.tabAccoutPanel.getParent().getParent().getVisible());
        // Opening the account also brings the user's balance in line with the server's.
        assertEquals(me.balance, ContextB1.user.balance);
    }

    @Test
    public void anotherAccountWithItsAchievements() {
        register("acc109", "123456");
        Player other = player("thuylinh");
        BO1AccountPanel panel = account(other.id);
        assertEquals("thuylinh", panel.lb_accountName_p.getString());
        assertTrue(panel.tabPlayerPanel.getParent().getParent().getVisible());
        // The rank list has one item per rate the server holds for that player.
        assertEquals(other.rates.size(), panel.tabRankPanel.getListItem().size());
        panel.onBtnRankBalanceClick(null); // the balance ranking of that player (92)
        // The request is waiting under tag 92 before the ranking screen arrives.
        assertEquals(92, ContextB1.waitingRequestMessage.tag);
        arrive(BO1RankingScreen.class);

        panel.tabRankPanel.selectedItem = panel.tabRankPanel.getListItem().stream()
                .filter(item -> ((BO1CRatingItem) item).getGame() == 6).findFirst().get();
        panel.onRankItemSelected(null); // and where that player stands in Phỏm: that game's ranking
        BO1GameRankingScreen game = arrive(BO1GameRankingScreen.class);
        assertEquals(6, ContextB1.currentGame);
        // The title joins the fixed prefix with that game's title for game 6.
        assertEquals("Cao thủ " + game_base.BO1BaseBoard.getGameTitleAgg(6), game.title);
    }

    @Test
    public void editSexAndStatusText() {
        Player me = register("acc110", "123456");
        BO1AccountPanel panel = account(me.id);
        panel.sp_sex.setCurrentValue(2); // "Nữ"
        // The spaces around the status text are expected to be trimmed before it reaches the
        // server.
        panel.ta_wayt.setText(" Hôm nay vui ");
        panel.onModifyAccountContent(null);
        // Both the modify handler and the close run before waiting for the success notice.
        panel.onPopupPanelClosed(null);
        until(() -> "Cập nhật thông tin thành công.".equals(noticeText()));
        synchronized (StandInServer.world()) {
            // Spinner value 2 is stored by the server as sex 1.
            assertEquals(1, me.sex);
            assertEquals("Hôm nay vui", me.wayt);
        }
    }

    @Test
    public void changeTheAvatarFromTheGallery() throws Exception {
        Player me = register("acc111", "123456");
        BO1AccountPanel panel = account(me.id);
        COptionMenu menu = new COptionMenu("");
        menu.selectedId = 3;
        // With rights 0, choosing the gallery shows the no-right notice instead of starting a
        // picker.
        ContextB1.user.rights = 0; // the photo right (bit 0) is not granted: notice 28 offers it
        panel.onOptionMenuAccount(menu);
        assertEquals(BO1CNotifyBox.NB_NO_USER_RIGHT, notice().type);

        // Setting bit 0 grants the photo right, so both the camera and the gallery start
        // activities.
        ContextB1.user.rights = 1;
        menu.selectedId = 2; // the camera: its picture comes back under an extra whose name is hidden
        panel.onOptionMenuAccount(menu);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivityForResult().intent.getAction());
        menu.selectedId = 3;
        panel.onOptionMenuAccount(menu);
        Intent chooser = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40x40 JPEG is registered under the picked uri so the app can read the image from it.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        // Delivers the picked image as the chooser's result, as the system would.
        shadowOf(app).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        // The avatar id leaves the default only after the upload has finished and the server has
        // answered.
        until(() -> ContextB1.user.avatarId != World.DEFAULT_AVATAR);
        assertEquals(Language._UPLOADING + " 100%", BO1CWaitingBox.getInstance().progressPercent.getString());
        synchronized (StandInServer.world()) {
            assertEquals(me.avatarId, ContextB1.user.avatarId);
            // The server now holds a photo under the new avatar id.
            assertNotNull(StandInServer.world().photos.get(me.avatarId));
        }
        // the new avatar is asked for by node id (63) and served back into the cache
        until(() -> BO1Cache.getInstance().findPhoto(me.avatarId, BO1Cache.DIMENSION_TYPE_AVATAR) != null);
    }

    @Test
    public void encashOpensTheShop() {
        Player me = register("acc113", "123456");
        BO1AccountPanel panel = account(me.id);
        panel.onBtnEncashClick(null);
        // Encash leads to the shop panel in a popup.
        until(() -> popup(BO1ShopPanel.class) != null);
    }

    @Test
    public void inviteAFriendByPhoneNumber() {
        Player me = register("acc114", "123456");
        BO1AccountPanel panel = account(me.id);
        panel.onBtnAddContactPhoneClick(null); // the contact picker
        Intent pick = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // An empty number gets the prompt notice, and nothing is sent.
        panel.tb_friendPhone.setText("");
        panel.onBntInviteClick(null);
        assertEquals("Vui lòng nhập số điện thoại người nhận", noticeText());
        // A number with letters is refused as invalid.
        panel.tb_friendPhone.setText("12ab");
        panel.onBntInviteClick(null);
        assertEquals("Số điện thoại không hợp lệ", noticeText());
        panel.tb_friendPhone.setText("0912345678");
        panel.onBntInviteClick(null); // the server's invitation goes out as an SMS (40)
        // A valid number becomes the SMS destination once the server replies, and a view intent is
        // then started for the SMS.
        until(() -> "0912345678".equals(ContextB1.sms_destination));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivityForResult().intent.getAction());
    }
}
