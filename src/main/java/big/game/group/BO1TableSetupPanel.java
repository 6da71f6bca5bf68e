/*
 * Form panel for a table's bet, player count, password and game, confirmed with one button.
 * Callers set the mode with setOpponentId or setIsCreateBoard, then call setTable to fill defaults
 * from ContextB1 before showing it. Changing the game runs onGameSelectChange, which rebuilds the
 * player-count choices. The button checks the bet against the room's range, writes the choice into
 * BO1BaseBoard statics and sends either request 16 or request 7. It then closes the CPopupPanel
 * that must be this node's parent.
 */
package big.game.group;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTextBox;

public class BO1TableSetupPanel extends CCNode
{
    private static BO1TableSetupPanel tableSetupPanel = null;
    private CTextBox tbBet;
    private CSpin sp_max_players;
    private CTextBox tb_password;
    private CSpin spGame;
    /**
     * -1 means no opponent; setTable uses it to switch which inputs are enabled, and
     * onBtCreateBoardClick sends it with request 7.
     */
    private int opponentId;
    /**
     * Chooses between request 16 and request 7 on confirm.
     */
    private boolean isCreateBoard;

    public BO1TableSetupPanel()
    {
        CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("AV9HRUhuRhBSaFJfH0IfVw=="));
        bg.setAnchorPoint(CGPoint.ccp(0,0));
        bg.setPosition(CGPoint.ccp(0,0));
        // The background is stretched 1.15 times vertically and the content size uses the same
        // factor, so the labels placed from the top line up with the stretched image.
        bg.setScaleY(1.15f);
        setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height * 1.15f));

        addChild(bg);
        CCLabel lbBet = CCLabel.makeLabel("Tiền cược:", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lbBet.setColor(ccColor3B.ccc3(0, 0, 0));
        lbBet.setAnchorPoint(CGPoint.ccp(0,0));
        // Rows are laid out from the top down: the first row sits 40 below the scaled height and
        // each later label sits 35 below the one before.
        lbBet.setPosition(CGPoint.ccp(13, (bg.getContentSize().height * ContextB1.hdPosition * 1.15f) - 40));
        addChild(lbBet);

        tbBet = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
        tbBet.setTextType(2);
        tbBet.setPosition(CGPoint.ccp(lbBet.getPosition().x + lbBet.getContentSize().width * ContextB1.hdPosition + 10, lbBet.getPosition().y-3));
        addChild(tbBet);

        CCLabel lb_max_player = CCLabel.makeLabel("Số lượng người chơi:", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_max_player.setColor(ccColor3B.ccc3(0, 0, 0));
        lb_max_player.setAnchorPoint(CGPoint.ccp(0,0));
        lb_max_player.setPosition(CGPoint.ccp(13,lbBet.getPosition().y - 35));
        addChild(lb_max_player);

        sp_max_players = new CSpin();
        sp_max_players.setAnchorPoint(CGPoint.ccp(0,0));
        sp_max_players.setPosition(CGPoint.ccp(lb_max_player.getPosition().x + lb_max_player.getContentSize().width * ContextB1.hdPosition + 10, lb_max_player.getPosition().y - 3));
        addChild(sp_max_players);

        CCLabel lb_password = CCLabel.makeLabel("Mật khẩu:", EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
        lb_password.setColor(ccColor3B.ccc3(0, 0, 0));
        lb_password.setAnchorPoint(CGPoint.ccp(0,0));
        lb_password.setPosition(CGPoint.ccp(13,lb_max_player.getPosition().y  - 35));
        addChild(lb_password);

        tb_password = new CTextBox(EncryptManager.getInstance().decode("MEJeUVR8Zg=="));
        tb_password.setLimit(20);
        tb_password.setAnchorPoint(CGPoint.ccp(0,0));
        tb_password.setPosition(CGPoint.ccp(tbBet.getPosition().x, lb_password.getPosition().y - 3));
        addChild(tb_password);

        CCLabel lb_game = CCLabel.makeLabel("Trò chơi:",EncryptManager.getInstance().decode("MEJeUVR8Zg=="),15);
        lb_game.setColor(ccColor3B.ccc3(0, 0, 0));
        lb_game.setAnchorPoint(CGPoint.ccp(0,0));
        lb_game.setPosition(CGPoint.ccp(13, lb_password.getPosition().y - 35));
        addChild(lb_game);

        spGame = new CSpin(EncryptManager.getInstance().decode("AkBeXgofQh9X"));
        int i = 0;
        // Game ids run from 1 to 24 (i+1 for i 0..23); only ids BO1BaseBoard reports as supported
        // become items, so item positions need not match ids.
        while (i < 24) {
            if(BO1BaseBoard.isGameSupported(i+1)){
                spGame.addItem(i + 1, BO1BaseBoard.getGameTitleAgg(i + 1));
            }
            i++;
        }
        spGame.setAnchorPoint(CGPoint.ccp(0,0));
        spGame.setPosition(CGPoint.ccp(tb_password.getPosition().x, lb_game.getPosition().y - 3));
        addChild(spGame);

        CButton btCreateBoard = new CButton(EncryptManager.getInstance().decode("E0VDRFdfQUAeR15f"), 1);
        btCreateBoard.setClickTarget(this, EncryptManager.getInstance().decode("Hl51RHtDVxBEUnJXUEAVc1tZW1o="));
        btCreateBoard.setAnchorPoint(CGPoint.ccp(0,0));
        btCreateBoard.setPosition(CGPoint.ccp(15,lb_game.getPosition().y - 45));
        btCreateBoard.setTitle("Đồng ý");
        addChild(btCreateBoard);

        // The defaults mean a fresh panel sends request 7 with opponent -1 unless setOpponentId or
        // setIsCreateBoard is called.
        opponentId = -1;
        isCreateBoard = false;
    }

    /**
     * Lazily built shared panel; clearInstance drops it so the next call builds a new one.
     */
    public static BO1TableSetupPanel getInstance()
    {
        if (tableSetupPanel == null)
        {
            tableSetupPanel = new BO1TableSetupPanel();
        }
        return tableSetupPanel;
    }

    public static void clearInstance()
    {
        tableSetupPanel = null;
    }

    /**
     * Fills the form from ContextB1. A room type of 0 is looked up as type 1, and the bet box
     * starts at Utils.getMinBet of that range's lower bound.
     */
    public void setTable()
    {
        int roomType = ContextB1.user.roomType;
        if (roomType == 0) {
            roomType = 1;
        }
        int[] res = ContextB1.getBetRange(roomType);
        int minBet = Utils.getMinBet(res[0]);
        tbBet.setText(String.valueOf(minBet));
        int cGame = ContextB1.currentGame;
        spGame.setValueChangeTarget(this, EncryptManager.getInstance().decode("Hl5wUVVUYRRcUlNMcloQXlBV"));
        // Selection falls back to the first item, then moves to the current game when its id is in
        // 1..24.
        spGame.selectItem(0);
        if (ContextB1.currentGame >= 1 && ContextB1.currentGame <= 24)
        {
            spGame.selectItemById(ContextB1.currentGame);
        }
        else
        {
            cGame = 1;
        }
        if (cGame == -1) {
            cGame = 1;
        }
        int maxPlayers = BO1BaseBoard.maxPlayerCountGame(cGame);
        // Room type 101 caps the table at two players whatever the game allows.
        if (ContextB1.curentRoomType == 101) {
            maxPlayers = 2;
        }

        sp_max_players.removeAll();
        // Choices run from 2 up to the maximum, and the last, largest one is selected. Example: a
        // maximum of 4 gives items 2, 3, 4 and selects 4.
        for (int i = 2; i <= maxPlayers; i++) {
            sp_max_players.addItem(i, String.valueOf(i));
        }
        sp_max_players.selectItem(sp_max_players.itemCount() - 1);
        if (opponentId == -1) {
            tb_password.setTBEnable(true);
            spGame.isEnabled = false;
        } else {
            tb_password.setTBEnable(false);
            spGame.isEnabled = true;
        }
    }

    /**
     * Rebuilds the player-count choices for the newly selected game, using the same rule as
     * setTable.
     */
    public void onGameSelectChange(Object sender)
    {
        int cGame = spGame.getCurrentValue();
        int maxPlayers = BO1BaseBoard.maxPlayerCountGame(cGame);
        if (ContextB1.curentRoomType == 101) {
            maxPlayers = 2;
        }

        sp_max_players.removeAll();
        for (int i = 2; i <= maxPlayers; i++) {
            sp_max_players.addItem(i, String.valueOf(i));
        }
        sp_max_players.selectItem(sp_max_players.itemCount() - 1);
    }

    /**
     * Also clears isCreateBoard, so setIsCreateBoard must come after this call to create a board.
     */
    public void setOpponentId(int _opponentId)
    {
        opponentId = _opponentId;
        isCreateBoard = false;
    }

    public void setIsCreateBoard(boolean _isCreateBoard)
    {
        isCreateBoard = _isCreateBoard;
    }

    /**
     * Assumes the parent is a CPopupPanel; the cast fails for any other parent.
     */
    public void closePanel()
    {
        CPopupPanel popupPanel = (CPopupPanel) getParent();
        popupPanel.hidePopup();
    }

    /**
     * Validates and submits. The panel closes only when the bet is accepted; otherwise a notice is
     * shown and it stays open.
     */
    public void onBtCreateBoardClick(Object sender)
    {
        int betValue = 0;
        try
        {
            // Text that does not parse leaves the bet at 0.
            betValue = Integer.parseInt(tbBet.getText().trim());
        }
        catch (Exception e)
        {
        }

        boolean ok = false;
        if (ContextB1.user.roomType == 0)
        {
            // Room type 0 accepts any bet from 0 to 1,000,000,000.
            if (betValue >= 0 && betValue <= 1000000000) {
                ok = true;
            } else {
                ContextB1.showCNotifyMessage(-1, "Tiền cược không hợp lệ", null);
            }
        } else
        {
            int minBet;
            int maxBet;
            {
                int[] res = ContextB1.getBetRange(ContextB1.user.roomType);
                minBet = res[0];
                maxBet = res[1];
                // Only the highest rights bit counts, checked 512, then 256, then 128. Example: a
                // range maximum of 1000 with rights 768 (512 and 256 set) becomes 10000.
                if ((ContextB1.user.rights & 512) > 0) {
                    maxBet *= 10;
                } else if ((ContextB1.user.rights & 256) > 0) {
                    maxBet *= 5;
                } else if ((ContextB1.user.rights & 128) > 0) {
                    maxBet *= 2;
                }
            }
            if (betValue < minBet) {
                ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không nhỏ hơn " + minBet + "$", null);

            } else if (betValue > maxBet) {
                ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không lớn hơn " + maxBet + "$", null);
            } else {
                ok = true;
            }
        }
        if (ok) {
            int cGame = spGame.getCurrentValue();
            ContextB1.currentGame = cGame;
            int maxPlayer = sp_max_players.getCurrentValue();
            String password = tb_password.getText();
            BO1BaseBoard.betValue = betValue;
            BO1BaseBoard.maxPlayer = maxPlayer;
            // Request 16 sends bet, password and player count, and an empty password marks the
            // board as unprotected. Request 7 sends opponent, bet, game and player count.
            if (isCreateBoard)
            {
                BO1BaseBoard.passwordEnabled = password.length() > 0;
                ContextB1.c_request(null, 16, false, new Object[]{betValue, password, maxPlayer});
            }
            else
            {
                ContextB1.c_request(null, 7, true, new Object[]{opponentId, betValue, cGame, maxPlayer});
            }
            closePanel();
        }
    }
}
