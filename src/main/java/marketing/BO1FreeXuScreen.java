/*
 * Shows a screen listing ways to earn free coins, each row a logo and a label, and turns a tap on
 * a row into that row's action. The constructor builds the rows from two parallel arrays through
 * setFreeXuList and registers a reflected selection callback on the list view. onItemClick reads
 * the tapped row's index and either sends a server request or opens a friend invite. One lazily
 * created instance is shared until clearInstance drops it.
 */
package marketing;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CListView;
import ui.CListViewItem;

import utils.FBUtils;

public class BO1FreeXuScreen extends BO1Screen {
    private static BO1FreeXuScreen _instance = null;
    private CListView lvFreeXu;

    public static BO1FreeXuScreen getInstance() {
        if (_instance == null) {
            _instance = new BO1FreeXuScreen();
        }
        return _instance;
    }

    /**
     * Screen type 47 identifies this screen to the base class. The background is centred using the
     * size read before the content size is scaled.
     */
    public BO1FreeXuScreen() {
        super();
        this.type = 47;
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode(
                "E1FUW19DXQReUx5SQVU="));
        float width = this.getWidth();
        float height = this.getHeight();
        this.setContentSize(CGSize.make(this.getContentSize().width * ContextB1.hdScale, this.getContentSize().height * ContextB1.hdScale));
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        this.addChild(bgS);
        lvFreeXu = new CListView(this, 7, 1, 1, 7);
        lvFreeXu.setAnchorPoint(CGPoint.ccp(0, 0));
        lvFreeXu.setPosition(CGPoint.ccp(0, 0));
        this.addChild(lvFreeXu);
        this.setTitleU("Thưởng xu Miễn Phí");
        // Logos and labels are parallel arrays: entry i of each describes the same row, and that i
        // becomes the row index that onItemClick switches on.
        String[] logoPaths = {
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQJfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQNfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQBfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQFfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQZfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQdfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQRfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQVfQFlX"),
                EncryptManager.getInstance().decode("CUVRQl1UHxhTWF5LAQpfQFlX"),
        };
        String[] texts = {
                "Nhiệm vụ hàng ngày",
                "Mời bạn bè Facebook +2000$ mỗi lời mời",
                "Chia sẻ BigOne lên tường Facebook +1000$",
                "Chia sẻ link tải BigOne +50000$ mỗi lượt tải",
                "Vòng quay may mắn",
                "Chia sẻ Fanpage +1000$",
                "Like Fanpage +1000$",
                "Bình chọn 5* và g+1 BigOne +1000$",
                "Chia sẻ Google +1000$",

        };
        this.setFreeXuList(logoPaths, texts);
        lvFreeXu.setItemSelectedTarget(this,
                EncryptManager.getInstance().decode(
                        "Hl5+RF1ccR1ZVFs="));

    }

    /**
     * Builds one CFreeXuItem per array position except position 0, so the nine entries give eight
     * rows with indices 1 to 8. texts must be at least as long as logoPaths, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFreeXuList(String[] logoPaths, String[] texts) {
        Vector<CListViewItem> freeXuList = new Vector<CListViewItem>(logoPaths.length);
        for (int i = 0; i < logoPaths.length; i++) {
            if (i == 0)
                continue;
            CFreeXuItem freeXu = new CFreeXuItem(i, logoPaths[i], texts[i]);

            freeXuList.add(freeXu);
        }
        lvFreeXu.setList(freeXuList, this);
        lvFreeXu.onActivate();

    }

    public static void clearInstance() {
        _instance = null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        lvFreeXu.onActivate();
    }

    /**
     * The sender is the list view, whose selectedItem is the tapped row. The switch uses the array
     * index stored in the row, not its position in the list, so the first visible row carries
     * index 1.
     */
    public void onItemClick(Object _sender) {
        CListView sender = (CListView) _sender;
        CFreeXuItem freeXuItem = (CFreeXuItem) sender.selectedItem;
        int index = freeXuItem.index;
        switch (index) {

            case 0:
                // Request 2057 is the only one here sent with this screen as the response target.
                ContextB1.c_request(this, 2057, true, null);
                break;
            case 1:
                FBUtils.getInstance().inviteFriendNoLogin();
                break;
            case 2:
                // Indices 2, 3, 5, 6, 7 and 8 all send request 128 with a per-row integer followed
                // by the byte 1; only the integer differs.
                ContextB1.c_request(null, 128, true, new Object[]{Integer.valueOf(2000171), Byte.valueOf((byte) 1)});
                break;
            case 3:
                ContextB1.c_request(null, 128, true, new Object[]{Integer.valueOf(2000222), Byte.valueOf((byte) 1)});
                break;
            case 4:
                ContextB1.c_request(null, 2050, true, null);
                break;
            case 5:
                ContextB1.c_request(null, 128, true, new Object[]{Integer.valueOf(2000224), Byte.valueOf((byte) 1)});
                break;
            case 6:
                ContextB1.c_request(null, 128, true, new Object[]{Integer.valueOf(2000225), Byte.valueOf((byte) 1)});
                break;
            case 7:
                ContextB1.c_request(null, 128, true, new Object[]{Integer.valueOf(2000008), Byte.valueOf((byte) 1)});
                break;
            case 8:
                ContextB1.c_request(null, 128, true, new Object[]{Integer.valueOf(2000282), Byte.valueOf((byte) 1)});
                break;

        }
    }

}
