/*
 * Tests the shop popup, opened from the main menu, against the server's World. It checks the item
 * counts in each list, scratch-card top-ups, SMS top-ups, the Facebook-invite top-up, the Google
 * Play purchase handler, buying a game item, and the not-enough-money prompt. The helpers select
 * list items as a tap would, count notice boxes by text, and read balances under the world's lock.
 * Server replies arrive asynchronously, so notices and balances are polled with until before they
 * are asserted.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import server.Player;
import server.StandInServer;
import server.World;
import ui.CHorListView;
import ui.CHorListViewItem;
import ui.CTextBox;

/** The shop, its top-ups and game items. */
public class ShopTest extends AppTest {

    /** The shop popup, opened from the main menu's top-up button. */
    static BO1ShopPanel shop() {
        BO1MainMenuScreen.getInstance().plusMoneyClicked(null);
        // The popup appears after the handler runs, so the test waits for it before returning it.
        until(() -> AccountTest.popup(BO1ShopPanel.class) != null);
        return AccountTest.popup(BO1ShopPanel.class);
    }

    /** Selects the list's item of that class and id (Object: a top-up id or a product id). */
    static void select(CHorListView list, Object id) {
        // Items are matched with equals, so the id's boxed type must match the item's: an Integer
        // for top-ups, or a productId value for purchase items.
        for (CHorListViewItem item : list.getListItem()) {
            if (item instanceof BO1CShopTopupItem && id.equals(((BO1CShopTopupItem) item).getId())
                    || item instanceof BO1CShopPurchaseItem && id.equals(((BO1CShopPurchaseItem) item).productId)) {
                list.selectedItem = item;
                return;
            }
        }
        // Fails the test when no item in the list matches the id.
        throw new AssertionError("no item " + id);
    }

    /** How many notice boxes with that text the scene holds (replies and the app's own notices may overtake each other). */
    static int notices(String text) {
        int n = 0;
        // The scene's child list is copied before the loop, so nodes added or removed by the app
        // meanwhile do not disturb the iteration.
        for (CCNode node : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
            // Counting the matching boxes, rather than reading the newest one, still works when a
            // reply lands behind a later notice.
            n += node instanceof BO1CNotifyBox && text.equals(((BO1CNotifyBox) node).label.getText()) ? 1 : 0;
        }
        return n;
    }

    static int balance(Player p) {
        // Balances are changed by the server's thread, so they are read while holding the same
        // lock.
        synchronized (StandInServer.world()) {
            return p.balance;
        }
    }

    @Test
    public void topUpFromTheMainMenuListsTheShop() {
        register("shop24", "123456");
        BO1ShopPanel shop = shop();
        World w = StandInServer.world();
        // The top-up list shows the card kinds and the Facebook top-ups together, so its size is
        // the sum of both.
        assertEquals(w.cardKinds.size() + w.facebookTopups.size(), shop.lvTopup.getListItem().size());
        assertEquals(w.smsTopups.size(), shop.lvGameSMS.getListItem().size());
        assertEquals(w.products.size(), shop.lvGameInApp.getListItem().size());
        assertEquals(2, shop.lvGameItem.getListItem().size()); // item 99 is not one the shop shows
    }

    @Test
    public void scratchCardIsCheckedAgainstTheServersCards() {
        Player me = register("shop103", "123456");
        BO1ShopPanel shop = shop();
        // Card kind 1 is passed as an Integer to match getId; selecting it loads that card kind's
        // input and description panels.
        select(shop.lvTopup, 1);
        shop.onLVTopupItemSelected(null);
        // its help (106) goes into the card's description
        until(() -> !BO1ShopPanel.isShopItemClick && shop.cardDescriptionPanel.getChildren().size() == 2);
        CTextBox code = (CTextBox) shop.getControlByName(shop.cardInputPanel, CTextBox.class, "Mã thẻ");
        CTextBox serial = (CTextBox) shop.getControlByName(shop.cardInputPanel, CTextBox.class, "Số seri");

        code.setText("");
        // An empty code is refused locally, and the field's name is joined directly to the notice
        // text.
        shop.onCardInputOKClick(null);
        assertEquals("Bạn chưa nhậpMã thẻ", noticeText());

        String refused = "Thẻ không đúng hoặc đã được sử dụng.";
        code.setText("123456789099");
        serial.setText("10000000001");
        shop.onCardInputOKClick(null);
        // A code and serial pair the server does not know is refused, and the balance is left
        // unchanged.
        until(() -> notices(refused) == 1);
        assertEquals(World.START_BALANCE, balance(me));

        code.setText("123456789012");
        shop.onCardInputOKClick(null);
        // A valid card credits 10000 once, and the notice reports that amount.
        until(() -> notices("Nạp thẻ thành công: +10000 xu.") == 1);
        assertEquals(World.START_BALANCE + 10000, balance(me));
        // Sending the same code and serial again is refused, so the refusal count goes from 1 to 2
        // while the balance keeps its single credit.
        shop.onCardInputOKClick(null); // the same card again
        until(() -> notices(refused) == 2);
        assertEquals(World.START_BALANCE + 10000, balance(me));
    }

    @Test
    public void topUpBySmsHandsTheSmsToThePhone() {
        Player me = register("shop104", "123456");
        BO1ShopPanel shop = shop();
        select(shop.lvGameSMS, 1);
        shop.onLVSMSItemSelected(null);
        // Selecting an SMS top-up first shows an inform box; its left button goes on to hand the
        // SMS to the phone.
        assertEquals(BO1CNotifyBox.NB_SMS_TOPUP_INFORM, notice().type);
        notice().doLeft(null);
        // Robolectric records the activity started for a result, and its intent is the SMS the app
        // built.
        Intent sms = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("8577", ContextB1.sms_destination);
        assertEquals("NAP shop104", ContextB1.sms_content);
        // Feeding the result back as RESULT_OK makes the app report that the charge is pending,
        // and no coins are credited yet.
        shadowOf(app).receiveResult(sms, Activity.RESULT_OK, null);
        until(() -> "Tin nhắn nạp 4000 xu đang chờ tổng đài xác nhận thu phí.".equals(noticeText()));
        assertEquals(World.START_BALANCE, balance(me));
    }

    @Test
    public void facebookInviteTopUpClosesTheShop() {
        register("shop107", "123456");
        BO1ShopPanel shop = shop();
        CCNode popup = shop.getParent();
        // The test waits 0.6 seconds of frames so the popup has finished sliding in before its
        // closing slide is measured.
        frames(0.6f); // the popup has slid in
        select(shop.lvTopup, 9);
        shop.onLVTopupItemSelected(null); // the invitation itself is the Facebook SDK's (a stand-in)
        // Closed means the popup's y position has reached the screen height, within half a unit.
        until(() -> Math.abs(popup.getPosition().y - ContextB1.getHeight()) < 0.5f); // slid out
    }

    @Test
    public void googlePlayPurchaseIsUnpaid() {
        Player me = register("shop105", "123456");
        // the library finds no store under Robolectric, so its purchase does nothing; the app's handler of a store's purchase:
        BillingProcessor.IBillingHandler store = TableTest.fieldOf(TableTest.fieldOf(app, AppDelegate.class, "bp"), BillingProcessor.class, "eventHandler");
        String receipt = "{\"orderId\":\"GPA.1\",\"productId\":\"xu.100k\",\"purchaseToken\":\"t\"}";
        TransactionDetails bought = new TransactionDetails(new PurchaseInfo(receipt, "sig"));
        // Order GPA.1 is not yet in the World's purchases, so the purchase is reported as unpaid
        // and the balance stays the same.
        store.onProductPurchased("xu.100k", bought);
        until(() -> "Giao dịch chưa được thanh toán.".equals(noticeText()));
        assertEquals(World.START_BALANCE, balance(me));

        synchronized (StandInServer.world()) {
            // Registering the order id under the product makes the same callback count as paid,
            // crediting 100000.
            StandInServer.world().purchases.put("GPA.1", "xu.100k"); // the store's paid order
        }
        store.onProductPurchased("xu.100k", bought);
        until(() -> "Giao dịch thành công: +100000 xu.".equals(noticeText()));
        assertEquals(World.START_BALANCE + 100000, balance(me));
    }

    @Test
    public void buyAGameItem() {
        Player me = register("shop106", "123456");
        BO1ShopPanel shop = shop();
        // The list's second item is expected to be item 84, and the assertion guards that the
        // right one was picked.
        BO1CShopGameItem luck = (BO1CShopGameItem) shop.lvGameItem.getListItem().get(1);
        assertEquals(84, luck.getId());
        luck.onEndSelect();
        assertEquals(BO1CNotifyBox.NB_SHOP_BUY_ITEM_CONFIRM, notice().type);
        notice().doLeft(null);
        // Confirming the purchase sets bit 5 of the app's rights and takes 20000 from the server
        // balance.
        until(() -> (ContextB1.user.rights & 1 << 5) != 0);
        assertEquals(World.START_BALANCE - 20000, balance(me));
    }

    @Test
    public void notEnoughMoneyOffersTheShop() {
        Player me = register("shop108", "123456");
        synchronized (StandInServer.world()) {
            // The balance is set directly on the server's Player, under the lock, so it is too low
            // for the item.
            me.balance = 100;
        }
        // Request 94 for item 84 is sent directly, without going through the shop, and the server
        // answers with the not-enough-money notice.
        ContextB1.c_request(null, 94, true, new Object[] {84});
        until(() -> notice() != null && notice().type == BO1CNotifyBox.NB_NOT_ENOUGH_MONEY);
        // The notice's left button opens the shop, and the server grants no rights.
        notice().doLeft(null);
        until(() -> AccountTest.popup(BO1ShopPanel.class) != null);
        synchronized (StandInServer.world()) {
            assertEquals(0, me.rights);
        }
    }
}
