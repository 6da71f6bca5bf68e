/*
 * Runs the client side of a Chắn card table on cocos2d. It draws a park sprite with a
 * remaining-card counter, an action menu and a layer for end-game cards, and two fields decide
 * which buttons show: playingState for the normal turn and chiuState for a pending chíu. Button
 * handlers check the selected card against local lists of passed, played and exposed cards, then
 * send a turn code and a one-byte card code (rank*3+suit) through ContextB1.gameCmd.sendTurnPos
 * and enter waiting. Server turn messages come in through onOpponentTurnPos, which moves cards,
 * advances currentPlayerIndex and refreshes the menu. When a player wins, their cards are animated
 * in three timed steps before the result text is shown.
 */
package chan;

import android.view.MotionEvent;

import big.game.group.ContextB1;
import big.game.group.Utils;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;
import game_base.BO1GSound;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

import ui.CButton;
import ui.SheetObject;

import utils.GraphicUtil;
import utils.SpriteUtil;

/**
 * One instance is shared through getInstance. Seat index 0 is treated throughout as the local
 * player: a turn that reaches index 0 means it is this client's move.
 */
public class BO1ChanScreen extends BO1BaseBoard {
	/**
	 * The three counts come from the last resetCards call. The sorted hand holds chanCount pairs
	 * first, then caCount pairs, so code that walks pairs uses i*2 and i*2+1 within these ranges.
	 */
	public int				badauCount;
	public int				chanCount;
	public int				caCount;

	/**
	 * These values are used for both playingState and chiuState. Several of them are also sent as
	 * turn codes: 1 plays a card, 2 takes from the front door and 4 takes from the chí door, which
	 * matches the cases handled in onOpponentTurnPos.
	 */
	public static final int	GAME_STATE_WAIT_TURN	      = 0;
	public static final int	GAME_STATE_CARD_BEING_ON_FRONT_DOOR	      = 1;
	public static final int	GAME_STATE_CARD_BEEN_GOTTEN	      = 2;
	public static final int	GAME_STATE_CARD_BEING_ON_CHI_DOOR	      = 3;
	public static final int	GAME_STATE_ONE_PLAYER_U	      = 4;

	/**
	 * Equals the z-order 60 that renderBackground passes when it adds the park sprite.
	 */
	public static final int	CHAN_ORDER_PARK					= 60;
	private static BO1ChanScreen screen;
	private CButton		 chatItem;
	private CCMenuItemSprite 	playItem;
	private CCMenuItemSprite 	turnDoorItem;
	private CCMenuItemSprite	reportUItem;
	private CCMenuItemSprite    takeItem;
	private CCMenuItemSprite	takeParkItem;
	private CCMenuItemSprite    nextItem;
	private CCMenuItemSprite    chiuItem;
	private CCMenuItemSprite    skipChiuItem;
	/**
	 * Holds the winner's cards parsed from endGameData. Chan pairs come first, then ca pairs, and
	 * the last two are leftovers. onMoveChan, onMoveCa and onMoveRemainCard rely on this order.
	 */
	private Vector<BO1CCard>	uCards;
	/**
	 * Cards this player passed up, either by drawing from the park instead of taking, or by
	 * turning over a drawn card. Such cards can no longer be played or taken.
	 */
	private Vector<BO1CCard>    boAnCards;
	/**
	 * Cards this player has played, including cards played back after a chíu. canTurnCard and
	 * catchCard both check against this list.
	 */
	private Vector<BO1CCard>    daDanhCards;
	private BO1CCard            cardChiu;
	private int                 playingState;
	private boolean             isIamChiu;
	private int                 chiuState;
	/**
	 * The newest card on any player's pile. It is shrunk back to 0.45 scale when the next card
	 * arrives.
	 */
	private BO1CCard            cardCurent;
	/**
	 * Set by onOpponentExitBoard when the exit message forbids taking on this player's turn. It
	 * blocks onClickTake at the front door, and it is cleared by the next play, draw or turn-over
	 * message.
	 */
	private boolean             cantCatch;
	/**
	 * True when the chíu card is one that was played, and false when it was drawn from the park.
	 * This decides which seat's pile the card is taken from in handleChiu and
	 * handlePlayingCardReturnDoor.
	 */
	private boolean             isChiuCuaTren;
	/**
	 * Keeps the real turn index while chíu moves currentPlayerIndex to the seat that must act. It
	 * is restored when the chíu is resolved.
	 */
	private int                 savedCurrentPlay;

	/**
	 * Byte offset in the local player's data where the hand's card codes start, as passed to
	 * BO1CCard.getCards.
	 */
	private final static int    OFFSET_DATA = 10;
	private String              uText;
	private int                 uChanCount;
	private int					uPoint;
    private int					uPlayerId;

	CCSprite                    sbgNoc;
	private CCLabel             textParkAllCard;
	/**
	 * The park counter starts at 23 each round and drops by one for every take-from-park message.
	 */
	private int                 numberParkCard = 23;

	/**
	 * invisibleAllTaskbar dereferences every menu item, so it must run after renderPlayMenu has
	 * created them.
	 */
	public BO1ChanScreen(){
		boardGame = 12;
		looseWhenTimeOut = false;
		uCards = new Vector<>();
		boAnCards = new Vector<>();
		daDanhCards = new Vector<>();
		renderCardLayers();
		renderPlayMenu();
		invisibleAllTaskbar();
	}

	@Override
	protected void renderBackground(){
		CCSprite bg = CCSprite.sprite(EncryptManager.getInstance().decode("E1FUW2dWQB5FWVRnUloQXhlaSFY="));
		bg.setPosition(CGPoint.ccp(ContextB1.getWidth()/2f, ContextB1.getHeight()/2f));
		addChild(bg);

		// The park sprite sits 10 units right of the screen centre. Its counter label is placed at
		// (80, 32) in the sprite's own coordinates and is scaled 0.8 with the sprite. The sprite
		// stays hidden until onStartPlay.
		sbgNoc = CCSprite.sprite(EncryptManager.getInstance().decode("FVlWb1ZeUV9AWVc="));
		sbgNoc.setAnchorPoint(0.5f, 0.5f);
		sbgNoc.setPosition(CGPoint.ccp(ContextB1.getWidth()/2f + 10, ContextB1.getHeight()/2f));
		numberParkCard = 23;
		textParkAllCard  = CCLabel.makeLabel(String.format("%d", numberParkCard), EncryptManager.getInstance().decode("MEJeUVQccB5cU31sH0YFVg=="), 14.0f);
		textParkAllCard.setPosition(CGPoint.make(80, 32));
		sbgNoc.addChild(textParkAllCard);
		sbgNoc.setScale(0.8f);
		addChild(sbgNoc, 60);
		sbgNoc.setVisible(false);
	}

	// Cap nhat so bai con lai trong noc

	public void ResetParkCard(){
		// Only redraws the label. Callers change numberParkCard first: onOpponentTurnPos
		// decrements it and onStartPlay sets it to 23.
		textParkAllCard.setString(String.format("%d", numberParkCard));
	}


	@Override
	public void renderGameDescImage() {

	}
	/**
	 * Rebuilds button visibility from scratch, and a pending chíu takes priority over
	 * playingState. Chíu offer: chíu and skip, for the eligible player. Chíu accepted: play-back.
	 * Front door: draw from the park or take. Card gotten: play. Chí door: take or turn over.
	 * Someone won: wait label only. Viewers and players waiting for the next game see nothing.
	 */
	public void updateMenuContent() {
		invisibleAllTaskbar();
		if(isViewing() || isIamWaitingForPlaying()){
			return;
		}
		setIsTouchEnabled(true);
		chatItem.setVisible(true);

		if(chiuState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR ){
			if (isIamChiu){
				chiuItem.setVisible(true);
				skipChiuItem.setVisible(true);
			}else
				waitLable.setVisible(isWaiting);
		}else if(chiuState == GAME_STATE_CARD_BEEN_GOTTEN){
			if (isIamChiu)
				turnDoorItem.setVisible(true);
			else
				waitLable.setVisible(isWaiting);
		}else if(playingState == GAME_STATE_WAIT_TURN) {
			if (chiuState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR)
				waitLable.setVisible(true);
			return;
		}else if (playingState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR){
			takeParkItem.setVisible(true);
			takeItem.setVisible(true);
		}else if (playingState == GAME_STATE_CARD_BEEN_GOTTEN){
			playItem.setVisible(true);
		}else if (playingState == GAME_STATE_CARD_BEING_ON_CHI_DOOR){
			takeItem.setVisible(true);
			nextItem.setVisible(true);
		}else if (playingState == GAME_STATE_ONE_PLAYER_U){
			waitLable.setVisible(true);
		}
	}

	public void renderPlayMenu() {
		// Each item takes two cells of the 82.5x27 sheet and gets a handler name and a position.
		// The items placed at x=45 belong to different branches of updateMenuContent, so they
		// never appear together.
		SheetObject sheetObj = new SheetObject(EncryptManager.getInstance().decode("ElhWXmdTRwVEWF4WQVwW"), 82.5f, 27.0f);

		playItem   = SpriteUtil.createMenuItem(sheetObj, 1, 1, 1, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVkk="), 45f, 15.0f);
		turnDoorItem   = SpriteUtil.createMenuItem(sheetObj, 1, 3, 1, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWSFcVklqVEYEQll0V15A"), 45f, 15.0f);
		takeItem   = SpriteUtil.createMenuItem(sheetObj, 2, 1, 2, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSVRXFU="), 439f, 15.0f);
		reportUItem   = SpriteUtil.createMenuItem(sheetObj, 2, 3, 2, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWSNVR19KRWc="), 130f, 15.0f);
		takeParkItem   = SpriteUtil.createMenuItem(sheetObj, 3, 1, 3, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWSVRXFVoUFEa"), 45f, 15.0f);
		nextItem   = SpriteUtil.createMenuItem(sheetObj, 3, 3, 3, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWT9VT0Q="), 130f, 15.0f);
		chiuItem   = SpriteUtil.createMenuItem(sheetObj, 4, 1, 4, 2, this, EncryptManager.getInstance().decode("Hl50XFFSWTJYXkU="), 45f, 15.0f);
		skipChiuItem   = SpriteUtil.createMenuItem(sheetObj, 4, 3, 4, 4, this, EncryptManager.getInstance().decode("Hl50XFFSWSJbXkB7WVsE"), 120f, 15.0f);
		// The chat button is a separate CButton outside the menu. This is why invisibleAllTaskbar
		// never hides it.
		chatItem	= new CButton(EncryptManager.getInstance().decode("ElhWRGdTRwVEWF4WQVwW"), 1);
		chatItem.setTouchMargin(8f, 1f);
		chatItem.setAnchorPoint(  CGPoint.ccp(0.0f, 0.0f));
		chatItem.setPosition( CGPoint.ccp(60.0f,   295.0f));
		chatItem.setClickTarget(this, EncryptManager.getInstance().decode("Hl50XFFSWTJYVkQ="));

		// With the menu placed at the origin, the item positions given above act as layer
		// coordinates.
		menu = CCMenu.menu(playItem, takeItem, takeParkItem, reportUItem, nextItem, chiuItem, skipChiuItem, turnDoorItem);
		menu.setPosition(CGPoint.make(0.0f,0));
		invisibleMenu();
		addChild(chatItem);
		chatItem.setVisible(false);
		menu.setPosition(CGPoint.make(0.0f,0));
		invisibleMenu();
		addChild(menu, ZORDER_PLAY_MENU, TAG_RENDER_PLAY_MENU);
	}

	public CCLayer cardLayer;

	private void renderCardLayers() {
		// Holds only the winner's cards shown at game end. cleanupBoardOnStartPlay and onExit
		// empty it.
		cardLayer = CCLayer.node();
		addChild(cardLayer, ZORDER_PLAYED_CARD_LAYER);
	}

	@Override
	protected  void invisibleAllTaskbar(){
		takeItem.setVisible(false);
		playItem.setVisible(false);
		waitLable.setVisible(false);
		reportUItem.setVisible(false);
		takeParkItem.setVisible(false);
		nextItem.setVisible(false);
		chiuItem.setVisible(false);
		skipChiuItem.setVisible(false);
		turnDoorItem.setVisible(false);
	}

	public void onClickSkipChiu(Object sender){
		// Code 6 with payload 0 declines the chíu. It only works while this player holds an open
		// chíu offer.
		if (isIamChiu && chiuState == 1){
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(6, new byte[]{(byte)0}, turnCount);
		}
	}

	/**
	 * The same button serves both chíu stages. While the offer is open, code 6 with payload 1
	 * accepts it. After the server grants the chíu (chiuState 2), the first selected card is
	 * checked with canTurnCard and sent as code 7, to be played back. For example, rank 5 and suit
	 * 2 gives 5*3+2 = 17.
	 */
	public void onClickChiu(Object sender){
		Vector <BO1CCard> myCards = getMyCards();
		if(isIamChiu == false)
			return;
		if (chiuState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR){
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(6, new byte[]{(byte)1}, turnCount);
		} else if (chiuState == GAME_STATE_CARD_BEEN_GOTTEN){
			BO1CCard turnCard = null;
			int count = myCards.size();
			boolean ok = false;
			for (int i=0;i<count;i++){
				if ((myCards.elementAt(i).status & 1) > 0){
					turnCard = myCards.elementAt(i);
					break;
				}
			}
			if(turnCard == null) {
				addBoardMessage(playerList.elementAt(0), "Vui lòng chọn cây bài để đánh");
				return;
			}
			if (canTurnCard(turnCard)){
				ok = true;
			}
			if(ok){
				changeWaitingState(true);
				ContextB1.gameCmd.sendTurnPos(7, new byte[]{(byte)(turnCard.rank*3+turnCard.suit)} , turnCount);
			}else{
				addBoardMessage(playerList.firstElement(), "Đánh bài không hợp lệ!");
			}
		}
	}

	/**
	 * Code 5 with no payload turns over the card drawn at the chí door instead of taking it.
	 */
	public void onClickNext(Object sender){
		if (playingState == GAME_STATE_CARD_BEING_ON_CHI_DOOR){
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(5, new byte[0], turnCount);
		}
	}

	public void onClickPlay(Object sender){
		Vector <BO1CCard> myCards = getMyCards();
		BO1CCard turnCard = null;
		// A card counts as selected when bit 1 of its status is set. Only the first selected card,
		// in hand order, is used.
		for (int i=0;i<myCards.size();i++){
			if ((myCards.elementAt(i).status & 1) > 0){
				turnCard = myCards.elementAt(i);
				break;
			}
		}
		if(turnCard == null) {
			addBoardMessage(getMyseft(), "Vui lòng chọn cây bài để đánh");
		}else
			turnCard(turnCard);

	}

	/**
	 * The handler behind the play-back button after a chíu. It sends code 7, as the second stage
	 * of onClickChiu does.
	 */
	public void onClickPlayReturnDoor(Object sender){
		BO1CCard turnCard = null;
		Vector <BO1CCard> myCards = getMyCards();
		int count = myCards.size();
		boolean ok = false;
		for (int i=0;i<count;i++){
			if ((myCards.elementAt(i).status & 1) > 0){
				turnCard = myCards.elementAt(i);
				break;
			}
		}
		if(turnCard == null) {
			addBoardMessage(playerList.elementAt(0), "Vui lòng chọn cây bài để đánh");
			return;
		}
		if (canTurnCard(turnCard)){
			ok = true;
		}
		if(ok){
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(7, new byte[]{(byte)(turnCard.rank*3+turnCard.suit)} , turnCount);
		}else{
			addBoardMessage(playerList.elementAt(0), "Đánh bài không hợp lệ!");
		}
	}

	public void onClickTake(Object sender){
		// At the front door a take is skipped while cantCatch is set. At the chí door the card is
		// always checked by catchCard.
		switch (playingState){
		case GAME_STATE_CARD_BEING_ON_FRONT_DOOR:
			if (cantCatch == false)
				catchCard(true);
			break;
		case GAME_STATE_CARD_BEING_ON_CHI_DOOR:
			catchCard(false);
			break;
		}
	}

	public void onClickReportU(Object sender){

	}

	public void onClickTakePack(Object sender){
		// Code 3 draws from the park.
		if(playingState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR){
			changeWaitingState(true);
			ContextB1.gameCmd.sendTurnPos(3, new byte[0], turnCount);
		}
	}

	public void onClickChat(Object sender){
		showMessageInput(0, "Nội dung:", 1, 40, true);
	}

	@Override
	public BO1ChanPlayer initPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position, boolean isHost) {
		return new BO1ChanPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

	@Override
	public void onResetBoard() {
		super.resetBoardS();

		playingState = GAME_STATE_WAIT_TURN;
		uCards = new Vector<>();
		uChanCount = 0;
		boAnCards = new Vector<>();
		daDanhCards = new Vector<>();
		cardChiu = null;
		cardCurent = null;
		isIamChiu = false;
		chiuState = GAME_STATE_WAIT_TURN;
		cantCatch = false;
		isChiuCuaTren = false;
		savedCurrentPlay = currentPlayerIndex;
		uText = "";
		uPoint = -1;
		uPlayerId = -1;
	}

	/**
	 * Created on the first call and reused until clearInstance drops it.
	 */
	public static BO1ChanScreen getInstance(){
		if(screen == null)
			screen = new BO1ChanScreen();
		return screen;
	}

	public static void clearInstance(){
		screen = null;
	}
	@Override
	public void onEndGame() {
		BO1BasePlayer mySelf = getMyseft();
		if (mySelf != null) {
			mySelf.setScale(1.0f);
			reorderChild(mySelf, ZORDER_PLAYER);
		}
		if (endGameData.length == 1){
			playingState = GAME_STATE_WAIT_TURN;
			uChanCount = 0;
			invisibleAllTaskbar();
			super.onEndGame();
		}else{
			changeWaitingState(true);
			playingState = GAME_STATE_ONE_PLAYER_U;
			uPlayerId = Utils.byteToInt(endGameData);
			BO1BasePlayer uPlayer = getPlayerById(uPlayerId);
			if(uPlayer != null){
				String msg = uPlayer.username + " đã Ù";
				addBoardMessage(uPlayer, msg);
			}
			uPoint = endGameData[4];
			uChanCount = endGameData[5];
			if(uChanCount > 0){
				// Twenty codes are read, indices 6 through 25, and only when the winner has at
				// least one chan pair.
				for (int i=6;i<26;i++)
				{
					uCards.addElement(new BO1CCard(endGameData[i]));
				}
			}
			updateMenuContent();
			// Clears player views and the card layer so the winner's cards are animated onto an
			// empty board.
			cleanupBoardOnStartPlay();

			CCDelayTime delay = CCDelayTime.action(0.5f);

			CCCallFuncN moveChanCb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UcRlRWQ=="));
			CCCallFuncN moveCaCb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UcRA="));
			CCCallFuncN moveRemainCardCb = CCCallFuncN.action(this, EncryptManager.getInstance().decode("Hl56X05UYBRdVllWclMDVA=="));
			// Three 0.5-second delays come first, so the chan pairs move at 1.5 s, the ca pairs at
			// 2.0 s and the last two cards at 2.5 s.
			CCSequence seq = CCSequence.actions(delay, delay, delay, moveChanCb, delay, moveCaCb, delay, moveRemainCardCb);
			runAction(seq);
			// The stream starts after the 26 header bytes. readUTF expects a two-byte length and
			// then modified UTF-8. If reading fails, uText stays empty and the 2-second callback
			// is not scheduled.
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(endGameData, 26, endGameData.length - 25));
			try {
				uText = dis.readUTF();
				makeDelayCallback(2f, EncryptManager.getInstance().decode("AlhYR2xUSgVleF59X1YWUVpV"));
			}
			catch (Exception e) {
				uText = "";
			}
			// Hides the wait label that updateMenuContent showed for the winner state, leaving the
			// board bare during the animation.
			invisibleAllTaskbar();
		}
	}

	public synchronized void onMoveChan(Object sender) {
		// Moves the first uChanCount*2 cards from the winner's seat to a centred row at y=200,
		// spaced by the 0.45-scaled card width. For example, 3 chan pairs gives 6 cards. Any
		// exception, such as a short uCards, is swallowed.
		try {
			cleanupBoardOnStartPlay();
			int allChanCount = uChanCount * 2;
			float cardW = BO1CCard.width * 0.45f;

			Vector<CGPoint> chanPos  = BO1ChanPlayer.getAlignPos(allChanCount, CGPoint.ccp(ContextB1.getWidth() / 2f, ContextB1.getHeight() / 2f), cardW, cardW);

			BO1ChanPlayer uPlayer = (BO1ChanPlayer)getGamePlayerById(uPlayerId);
			for (int i = 0; i < allChanCount; i++) {
				BO1CCard chanCard = uCards.get(i);

				chanCard.setPosition(uPlayer.getPlayerPostion());
				chanCard.renderView();
				cardLayer.addChild(chanCard);

				chanCard.moveToPos(CGPoint.make(chanPos.get(i).x, 200));
				chanCard.scaleTo(0.45f);
			}
		}
		catch (Exception e) {
		}

	}
	/**
	 * Places the ca cards: indices from uChanCount*2 up to size-2, in a row at y=140. With 20
	 * cards and 3 chan pairs, that is indices 6 to 17, 12 cards.
	 */
	public synchronized void onMoveCa(Object sender) {
		try {
			int allChanCount = uChanCount * 2;
			float cardW = BO1CCard.width * 0.45f;

			Vector<CGPoint> caPos  = BO1ChanPlayer.getAlignPos(uCards.size() - allChanCount - 2, CGPoint.ccp(ContextB1.getWidth() / 2f, ContextB1.getHeight() / 2f), cardW, cardW);

			BO1ChanPlayer uPlayer = (BO1ChanPlayer)getGamePlayerById(uPlayerId);
			for (int i = allChanCount; i < uCards.size() - 2; i++) {
				BO1CCard chanCard = uCards.get(i);

				chanCard.setPosition(uPlayer.getPlayerPostion());
				chanCard.renderView();
				cardLayer.addChild(chanCard);

				chanCard.moveToPos(CGPoint.make(caPos.get(i - allChanCount).x, 140));
				chanCard.scaleTo(0.45f);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Places the final two cards of uCards in a row at y=80.
	 */
	public synchronized void onMoveRemainCard(Object sender) {
		try {
			float cardW = BO1CCard.width * 0.45f;

			Vector<CGPoint> remainCardPos  = BO1ChanPlayer.getAlignPos(2, CGPoint.ccp(ContextB1.getWidth() / 2f, ContextB1.getHeight() / 2f), cardW, cardW);

			BO1ChanPlayer uPlayer = (BO1ChanPlayer)getGamePlayerById(uPlayerId);
			for (int i = uCards.size() - 2; i < uCards.size(); i++) {
				BO1CCard chanCard = uCards.get(i);

				chanCard.setPosition(uPlayer.getPlayerPostion());
				chanCard.renderView();
				cardLayer.addChild(chanCard);

				chanCard.moveToPos(CGPoint.make(remainCardPos.get(i - (uCards.size() - 2)).x, 80));
				chanCard.scaleTo(0.45f);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Delayed end of a game with a winner. It shows the decoded text and point count on the
	 * winner, leaves waiting, and finishes through the base onEndGame as the one-byte branch does.
	 */
	public void showTextUOnEndgame(Object sender){
		if(uPlayerId != -1)
			addBoardMessage(uPlayerId, uText + "\n" + uPoint + " cước");
		changeWaitingState(false);
		playingState = GAME_STATE_WAIT_TURN;

		super.onEndGame();
	}

	@Override
	public void doWhenTimeOut() {
		try {
			boolean ok = false;
			if (isIamChiu){
				if (chiuState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR){
					ok = true;
					ContextB1.gameCmd.sendTurnPos(6, new byte[]{(byte)0}, turnCount);
				} else if (chiuState == GAME_STATE_CARD_BEEN_GOTTEN)
				{
					ok = true;
					BO1CCard card = getForceOneTurnCard();
					ContextB1.gameCmd.sendTurnPos(7, new byte[]{(byte)(card.rank*3+card.suit)} , turnCount);
				}
			}else if (playingState == GAME_STATE_CARD_BEING_ON_FRONT_DOOR){
				ok = true;
				ContextB1.gameCmd.sendTurnPos(3, new byte[0], turnCount);
			}else if (playingState == GAME_STATE_CARD_BEEN_GOTTEN){
				ok = true;
				BO1CCard card = getForceOneTurnCard();
				ContextB1.gameCmd.sendTurnPos(BO1ChanScreen.GAME_STATE_CARD_BEING_ON_FRONT_DOOR, new byte[]{(byte)(card.rank*3+card.suit)} , turnCount);
			}else if (playingState == GAME_STATE_CARD_BEING_ON_CHI_DOOR){
				ok = true;
				ContextB1.gameCmd.sendTurnPos(5, new byte[0] , turnCount);
			}
			if(ok)
				changeWaitingState(true);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Checks a take of the selected card against the last card on the source pile. At the front
	 * door the source is the previous active player; at the chí door it is seat 0, whose own drawn
	 * card is on its pile. Ranks must match; a different suit makes the take a ca.
	 */
	private void catchCard(boolean inCuaTren){
		Vector <BO1CCard> myCards = getMyCards();
		BO1CCard catchCard = null;
		int count = myCards.size();
		boolean ok = false;
		for (int i=0;i<count;i++){
			if ((myCards.elementAt(i).status & 1) > 0){
				catchCard = myCards.elementAt(i);
				break;
			}
		}
		if(catchCard == null) {
			addBoardMessage(playerList.elementAt(0), "Nhấc một cây bài để ăn");
			return;
		}
		// A card is selected, so the checks start from allowed and each rule below can refuse the
		// take.
		ok = true;
		int pId ;
		if(inCuaTren)
			pId = getPrevousPlay(currentPlayerIndex);
		else
			pId = 0;
		Vector<BO1CCard> pTurnCards = ((BO1ChanPlayer)playerList.get(pId)).getPlayingCard();
		BO1CCard cardT = pTurnCards.elementAt(pTurnCards.size() - 1);
		if (cardT.rank != catchCard.rank)
		{
			ok = false;
			addBoardMessage(playerList.elementAt(0), "Không phải chắn hoặc cạ");
		}else{
			//Neu chan hoac ca => check khong dc an bo con treo
			Vector <BO1CCard> allNoAnCards = new Vector<>();
			int ccount = boAnCards.size();
			for (int i=0;i<ccount;i++)
			{
				allNoAnCards.addElement(boAnCards.elementAt(i));
			}
			ccount = daDanhCards.size();
			for (int i=0;i<ccount;i++)
			{
				allNoAnCards.addElement(daDanhCards.elementAt(i));
			}
			// Cay da bo an hoac da danh thi khong duoc an
			BO1CCard card = null;
			if (isInCards(allNoAnCards, cardT))
			{
				ok = false;
			}
			if (ok == false)
				addBoardMessage(playerList.elementAt(0), "Không thể ăn");
			else{
				if (cardT.suit != catchCard.suit)
				{
					ccount = allNoAnCards.size();
					for (int i=0;i<ccount;i++)
					{
						card = allNoAnCards.elementAt(i);
						if (card.rank == catchCard.rank)
						{
							ok = false;
							break;
						}
					}
				}
				if (ok == false)
					addBoardMessage(playerList.elementAt(0), "Không thể ăn");
				else{
					// For a ca, the target card must not also be in the hand.
					if (cardT.suit != catchCard.suit)
					{
						if (isInCards(myCards, cardT))//An khong duoc an tranh
							ok = false;
					}
					if (ok == false)
						addBoardMessage(playerList.elementAt(0), "Không thể ăn treo tranh");
					else{
						//Neu la ca, check bo chan khong dc an bo ca
						if(cardT.suit != catchCard.suit){
							for (int i=chanCount;i<chanCount+caCount;i++)
							{
								BO1CCard card1 = myCards.elementAt(i*2);
								BO1CCard card2 = myCards.elementAt(i*2+ 1);
								if (card1.rank == cardT.rank)
								{
									if (card1.suit != cardT.suit && card2.suit != cardT.suit)
									{
										ok = false;
										break;
									}
								}
							}
						}
						if(ok == false)
							addBoardMessage(playerList.elementAt(0), "Không thể ăn");
						else{
							// Da danh hai cay cung rank thi khong duoc an ca
							boolean isTurnOneCa = false;
							int daDanhCount = daDanhCards.size();
							for (int i=0;i<daDanhCount-1;i++)
							{
								BO1CCard card1 = daDanhCards.elementAt(i);
								for (int k=i+1;k<daDanhCount;k++)
								{
									BO1CCard card2 = daDanhCards.elementAt(k);
									if (card1.rank == card2.rank)
									{
										isTurnOneCa = true;
										break;
									}
								}
							}
							if(isTurnOneCa && cardT.suit != catchCard.suit)
								ok = false;

							if(ok == false)
								addBoardMessage(playerList.elementAt(0), "Không thể ăn");
							else{
								// Kiem tra an ca doi cho
								int[] cStates = getTotalCardsState();
								if(cStates[0] == 5 &&
										cStates[1] == 4){
									BO1CCard singleCard = myCards.elementAt(myCards.size() - 1);
									if(singleCard.rank == catchCard.rank &&
											singleCard.suit == catchCard.suit){
										if(cardT.rank == singleCard.rank &&
												cardT.suit != singleCard.suit){
											ok = false;
											addBoardMessage(playerList.elementAt(0), "Không được ăn cạ đổi chờ");
										}
									}
								}
							}
						}
					}
				}
			}
			// Khong duoc xe chan de an ca
			if (ok)
			{
				// Counts exact copies of the selected card in the hand. A count of 2 or 4 means it
				// is part of a chan pair, so a ca take would break that pair and is refused.
				int cccCount = 0;
				for (int i=0;i<myCards.size();i++)
					if (myCards.elementAt(i).rank == catchCard.rank
							&& myCards.elementAt(i).suit == catchCard.suit)
						cccCount++;
				if ((cccCount == 2 || cccCount == 4)
						&& cardT.suit != catchCard.suit)
				{
					ok = false;
					addBoardMessage(playerList.elementAt(0), "Không thể xé chắn ăn cạ");
				}
			}


			if(ok){
				changeWaitingState(true);
				int st;
				// The turn code chooses how the server applies the take: 2 for the front door, 4
				// for the chí door.
				if(inCuaTren)
					st = GAME_STATE_CARD_BEEN_GOTTEN ;
				else
					st = 4 ;
				ContextB1.gameCmd.sendTurnPos(st, new byte[]{(byte)(catchCard.rank*3+catchCard.suit)} , turnCount);
			}
		}
	}

	/**
	 * Each consecutive pair in the exposed chan/ca cards counts as chan if both suits match and as
	 * ca if not, and the hand's counts are then added. For example, two exposed pairs (one chan,
	 * one ca) plus a hand with 4 chan and 3 ca gives [5, 4, badauCount].
	 */
	private int[] getTotalCardsState(){
		Vector <BO1CCard> chanCaCards = ((BO1ChanPlayer)getMyseft()).getChanCaCards();
		int cCount = chanCaCards.size() >> 1;
		int _chanCount = 0;
		int _caCount = 0;
		for (int i=0;i<cCount;i++)
		{
			BO1CCard card1 = chanCaCards.elementAt(i*2);
			BO1CCard card2 = chanCaCards.elementAt(i*2+1);
			if (card1.suit == card2.suit)
				_chanCount ++;
			else
				_caCount ++;
		}


		_chanCount += chanCount;
		_caCount += caCount;
		int _badauCount = badauCount;
		return new int[]{_chanCount, _caCount, _badauCount};
	}

	/**
	 * Sends code 1 with the card byte. An invalid card only shows a message and sends nothing.
	 */
	private void turnCard(BO1CCard card){
		boolean ok = canTurnCard(card);
		if(ok){
			changeWaitingState(true);

			ContextB1.gameCmd.sendTurnPos(GAME_STATE_CARD_BEING_ON_FRONT_DOOR, new byte[]{(byte)(card.rank*3+card.suit)} , turnCount);
		}else{
			addBoardMessage(playerList.elementAt(0), "Đánh bài không hợp lệ!");
		}
	}

	/**
	 * Scans from the end of the hand for the first playable card and marks it selected. If no card
	 * passes, the loop ends on the first card, which is still marked and returned.
	 */
	private BO1CCard getForceOneTurnCard()
	{
		BO1CCard card = null;
		boolean ok;
		Vector <BO1CCard> myCards = getMyCards();
		int count = myCards.size();
		for(int i=count-1;i>=0;i--){
			card = myCards.elementAt(i);
			ok = canTurnCard(card);
			if(ok)
				break;
		}
		card.status = (byte) (card.status | 1);
		return card;
	}

	/**
	 * Refuses cards that were passed, played or already exposed. Once a ca has been taken, it also
	 * refuses any card whose rank matches a played card that lacks status bit 2.
	 */
	private boolean canTurnCard(BO1CCard card){
		boolean ok = true;
		if (isInCards(boAnCards, card)){
			ok = false;
		}
		if(ok && isInCards(daDanhCards, card)){
			ok = false;
		}
		if(ok && isInCards(((BO1ChanPlayer)getMyseft()).getChanCaCards(), card)){
			ok = false;
		}
		if(ok && isAnCa()){
			int ccount = daDanhCards.size();
			for (int i=0;i<ccount;i++)
			{
				BO1CCard scard = daDanhCards.elementAt(i);
				// Neu trong cac quan bai da danh co quan an roi
				// => check chi duoc danh quan khac rank
				if ((scard.status & 2) == 0
						&& scard.rank == card.rank)
				{
					return false;
				}
			}
		}
		return ok;
	}

	/**
	 * True when any exposed pair has two different suits, which means a ca has been taken.
	 */
	private boolean isAnCa()
	{
		Vector <BO1CCard> chanCaCards = ((BO1ChanPlayer)getMyseft()).getChanCaCards();
		int cCount = chanCaCards.size() >> 1;
		for (int i=0;i<cCount;i++)
		{
			BO1CCard card1 = chanCaCards.elementAt(i*2);
			BO1CCard card2 = chanCaCards.elementAt(i*2+1);
			if(card1.suit != card2.suit)
				return true;
		}
		return false;
	}
	/**
	 * Matches on rank and suit, not object identity, so a copy of a card counts as present.
	 */
	private boolean isInCards(Vector<BO1CCard> cards, BO1CCard card){
		int ccount = cards.size();
		for (int i=0;i<ccount;i++)
		{
			BO1CCard sCard = cards.elementAt(i);
			if(card.rank == sCard.rank &&
					card.suit == sCard.suit){
				return true;
			}
		}
		return false;
	}

	/**
	 * Decodes the card byte as rank = code/3 and suit = code%3, so 17 gives rank 5, suit 2. Status
	 * 4 marks it as the newest card once older marks are cleared. The turn passes to the next
	 * active seat before the pile is updated.
	 */
	public void handlePlayCard(int playerId, int st, byte[] data){
		BO1CCard card;
		if(data.length < 1)
			return;
		cantCatch = false;
		card = new BO1CCard((byte)(data[0]/3), (byte)(data[0]%3), (byte)4);
		clearCAllTurnCards();
		if (cardCurent != null)
			cardCurent.setScale(0.45f);

		currentPlayerIndex = getNextPlay(currentPlayerIndex);
		BO1ChanPlayer player = (BO1ChanPlayer)getGamePlayerById(playerId);
		player.playCard(card.getValue());

		BO1GSound.playSound(8);

		if(player.getPlayingCard().size() > 0)
			cardCurent = player.getPlayingCard().lastElement();
		// For the mover, the card is recorded as played. When the turn reaches seat 0, the state
		// becomes front door, and the receipt is confirmed unless the board is only being viewed.
		if(ContextB1.user.userid == playerId){
			playingState = 0;
			changeWaitingState(false);
			daDanhCards.add(card);
		}else{
			if(currentPlayerIndex == 0){
				playingState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
				if(BO1BaseBoard.viewedPlayerId == -1)
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
			}
		}
		// Status bit 0x10 opens a chíu on the played card. Every client enters waiting, and
		// checkMyChiu decides whether this one may act.
		if ((st & 0x10) == 0x10){
			changeWaitingState(true);
			cardChiu = card;
			isChiuCuaTren = true;
			chiuState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
			checkMyChiu();
		}
	}

	/**
	 * The turn index does not move here, because the taker is already the current player. Status
	 * bit 0x40 announces a "bòn" take.
	 */
	public void handleTakingCardFromFrontDoor(int playerId, int st, byte[] data){
		if(data.length < 1)
			return;
		BO1CCard card = new BO1CCard((byte)(data[0]/3), (byte)(data[0]%3), (byte)0);
		getCatchCard(playerId, card, true);
		BO1GSound.playSound(8);
		if ((st & 0x40) == 0x40){
			addBoardMessage(playerId, "Ăn bòn");
		}
	}

	/**
	 * Returns the fixed centre of a 480x320 design space, which is where drawn cards start.
	 */
	private CGPoint getParkPos()
	{
		int parkRemainCard = 10;
		CGPoint returnPos = CGPoint.zero();
		returnPos = CGPoint.make(480/2, 320/2);
		return returnPos;
	}

	/**
	 * Status 6 keeps the new-card mark 4. If this player drew without being blocked, the previous
	 * player's last card counts as passed up. Drawing leads to the chí door state. A chíu on the
	 * drawn card comes from the park, so isChiuCuaTren is false.
	 */
	public void handleTakingCardFromPark(int playerId, int st, byte[] data){
		BO1CCard card, cardT;
		if(data.length < 1)
			return;
		card = new BO1CCard((byte)(data[0]/3), (byte)(data[0]%3), (byte)6);
		clearCAllTurnCards();
		if (cardCurent != null)
			cardCurent.setScale(0.45f);

		BO1ChanPlayer player = (BO1ChanPlayer)getGamePlayerById(playerId);
		player.takeOneCardFromVitualPark(card.getValue(), getParkPos());
		BO1GSound.playSound(8);
		if(player.getPlayingCard().size() > 0)
			cardCurent = player.getPlayingCard().lastElement();
		if(ContextB1.user.userid == playerId){
			if (cantCatch == false){
				int pId = getPrevousPlay(currentPlayerIndex);
				Vector<BO1CCard> pTurnCards = ((BO1ChanPlayer)playerList.get(pId)).getPlayingCard();
				if(pTurnCards.size() > 0){
					cardT = pTurnCards.lastElement();
					boAnCards.addElement(cardT);
				}
			}
			playingState = GAME_STATE_CARD_BEING_ON_CHI_DOOR;
			changeWaitingState(false);
		}
		cantCatch = false;
		if ((st & 0x10) == 0x10){
			changeWaitingState(true);
			cardChiu = card;
			isChiuCuaTren = false;
			chiuState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
			checkMyChiu();
		}
	}

	/**
	 * Refills the turn timer: timePerTurn is in milliseconds, so remainTimeCount is in seconds.
	 * This card byte goes straight to the one-argument BO1CCard constructor.
	 */
	public void handelTakingCardFromChiDoor(int playerId, int st, byte[] data){
		if(data.length < 1)
			return;
		remainTimeCount = timePerTurn / 1000;
		boardTick = timePerTurn;
		BO1CCard card = new BO1CCard(data[0]);
		getCatchCard(playerId, card, false);
		BO1GSound.playSound(8);
		if ((st & 0x40) == 0x40){
			addBoardMessage(playerId, "Ăn bòn");
		}
	}

	/**
	 * When this player turns over, their own drawn card joins the passed-up list. Otherwise, if
	 * the turn now reaches seat 0, the state becomes front door and the receipt is confirmed.
	 */
	public void handleTurnOverCard(int playerId, int st, byte[] data)
	{
		BO1CCard cardT;
		cantCatch = false;
		currentPlayerIndex = getNextPlay(currentPlayerIndex);
		if(ContextB1.user.userid == playerId)
		{
			BO1ChanPlayer mySelf = (BO1ChanPlayer)getMyseft();
			Vector<BO1CCard> turnCards = mySelf.getPlayingCard();
			if(turnCards.size() > 0){
				cardT = turnCards.lastElement();
				boAnCards.addElement(cardT);
			}

			playingState = 0;
			changeWaitingState(false);
		}
		else
		{
			if(currentPlayerIndex == 0){
				playingState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
				if(BO1BaseBoard.viewedPlayerId == -1)
					ContextB1.gameCmd.sendTurnPosReceivedConfirm(turnCount);
			}
		}
	}

	/**
	 * data[0] of 0 means the chíu was declined. Either way, an eligible player's temporary turn
	 * index is restored first.
	 */
	public void handleChiu(int playerId, int st, byte[] data){
		changeWaitingState(false);
		byte okChiu = data[0];
		if(okChiu == 0)
		{
			if(isIamChiu)
				currentPlayerIndex = savedCurrentPlay;
			chiuState = 0;
			isIamChiu = false;
		}
		else
		{
			if(isIamChiu)
				currentPlayerIndex = savedCurrentPlay;
			int pIdx;
			// The chíu card lies on the previous active seat's pile when it was played, or on the
			// current seat's pile when it was drawn.
			if(isChiuCuaTren)
				pIdx = getPrevousPlay(currentPlayerIndex);
			else
				pIdx = currentPlayerIndex;
			BO1ChanPlayer chiuPlayer = (BO1ChanPlayer)getGamePlayerById(playerId);
			BO1ChanPlayer prePlayer = (BO1ChanPlayer)playerList.get(pIdx);
			chiuPlayer.takeChiuCard(cardChiu, prePlayer);
			BO1GSound.playSound(8);
			int chiuId = getGamePlayerIndexById(playerId);
			addBoardMessage(playerList.elementAt(chiuId), "Chíu");
			if(isIamChiu)
				resetCards();
			// If the chíu player already holds the turn, the chíu ends there, and they play next
			// only if that player is this client. Otherwise the turn moves to them to play a card
			// back (chiuState 2), and the real turn is saved unless checkMyChiu already saved it.
			if(currentPlayerIndex == chiuId)
			{
				chiuState = 0;
				cardChiu = null;
				if(isIamChiu)
					playingState = GAME_STATE_CARD_BEEN_GOTTEN;
				else
					playingState = GAME_STATE_WAIT_TURN;
				isIamChiu = false;
			}
			else
			{
				chiuState = GAME_STATE_CARD_BEEN_GOTTEN;
				if(!isIamChiu)
					savedCurrentPlay = currentPlayerIndex;
				currentPlayerIndex = chiuId;
			}
		}
	}

	public void handlePlayingCardReturnDoor(int playerId, int st, byte[] data){
		if(data.length < 1)
			return;
		cantCatch = false;
		BO1CCard card = new BO1CCard(data[0]);
		int pIdx;
		// Restores the real turn before finding the pile that receives the card played back.
		currentPlayerIndex = savedCurrentPlay;
		if(isChiuCuaTren)
			pIdx = getPrevousPlay(currentPlayerIndex);
		else
			pIdx = currentPlayerIndex;
		clearCAllTurnCards();
		if (cardCurent != null)
			cardCurent.setScale(0.45f);
		BO1ChanPlayer chiuPlayer = (BO1ChanPlayer)getGamePlayerById(playerId);
		BO1ChanPlayer turnPlayer = (BO1ChanPlayer)playerList.get(pIdx);

		chiuPlayer.playCardReturnDoor(turnPlayer, card.getValue());
		BO1GSound.playSound(8);
		if(turnPlayer.getPlayingCard().size() > 0)
			cardCurent = turnPlayer.getPlayingCard().lastElement();
		if(ContextB1.user.userid == playerId)
		{
			daDanhCards.addElement(card);
			resetCards();
			changeWaitingState(false);
		}
		chiuState = 0;
		cardChiu = null;
		isIamChiu = false;
		// A played-back card can open another chíu. isChiuCuaTren then keeps its value; otherwise
		// it is cleared.
		if ((st & 0x10) == 0x10){
			changeWaitingState(true);
			waitLable.setVisible(true);
			cardChiu = card;
			checkMyChiu();
		}else
			isChiuCuaTren = false;
	}

	@Override
	public void onOpponentTurnPos(int playerId, int st, byte[] data, int turnCount) {
		if(data == null)
			return;
		this.turnCount = turnCount;
		int hst = st & 0xf ;
		switch (hst){
		case 0x1://Play card
			handlePlayCard(playerId, st,data);
			break;

		case 0x2://Taking card from front
			handleTakingCardFromFrontDoor(playerId, st, data);
			break;

		case 0x3://Taking card from park
			// Decremented before the handler and redrawn after, so the counter reflects the card
			// just drawn.
			numberParkCard --;
			handleTakingCardFromPark(playerId, st, data);
			ResetParkCard();
			break;

		case 0x4://Taking card from chí door
			handelTakingCardFromChiDoor(playerId, st, data);
			break;

		case 0x5://Turn over card
			handleTurnOverCard(playerId, st, data);
			break;

		case 0x6://Chíu
			handleChiu(playerId, st, data);
			break;

		case 0x7://Play card back to the door after chíu
			handlePlayingCardReturnDoor(playerId, st, data);
			break;
		}
		if ((st & 0x20) == 0x20){
			changeWaitingState(true);
		}
		onShowTimeOnBoard(null);
		updateMenuContent();
	}


	/**
	 * Eligibility means three copies of the card: a chan pair in the first chanCount pairs of the
	 * sorted hand whose first card equals cardChiu, and a third copy after those pairs. For
	 * example, with chanCount 2 and a match at index 2, the search runs from index 4 to the end.
	 */
	private void checkMyChiu()
	{
		if(cardChiu == null)
			return;
		Vector <BO1CCard> myCards = getMyCards();
		int count = myCards.size();
		for (int i=0;i<chanCount;i++)
		{
			BO1CCard card1 = myCards.elementAt(i*2);
			if (card1.rank == cardChiu.rank
					&& card1.suit == cardChiu.suit)
			{
				for (int k=chanCount*2;k<count;k++)
				{
					BO1CCard card2 = myCards.elementAt(k);
					if (card2.rank == card1.rank
							&& card2.suit == card1.suit)
					{
						isIamChiu = true;
						chiuState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;//Bo ba dang cho chíu
						changeWaitingState(false);
						savedCurrentPlay = currentPlayerIndex;
						// Moves the turn to seat 0 so the timer and menu point at this player
						// while the real turn is held in savedCurrentPlay.
						currentPlayerIndex = 0;
						updateMenuContent();
						return;
					}
				}
			}
		}
	}

	public Vector<BO1CCard> getMyCards(){
		BO1ChanPlayer mySeft = (BO1ChanPlayer)getMyseft();
		return mySeft.getCCardList();
	}

	/**
	 * Clears the newest-card bit 4 on every pile, so only the card added next keeps it.
	 */
	private void clearCAllTurnCards(){
		int count = playerList.size();
		for (int i=0;i<count;i++){
			BO1ChanPlayer player = (BO1ChanPlayer)playerList.get(i);
			Vector<BO1CCard> turnCards = player.getPlayingCard();
			int ccount = turnCards.size();
			for(int j=0;j<ccount;j++){
				BO1CCard card = turnCards.elementAt(j);
				card.status = (byte) (card.status & ~4);
			}
		}
	}

	/**
	 * At the front door the card comes from the previous active seat's pile. At the chí door it
	 * comes from the taker's own pile, where their drawn card lies. The taker now holds a card and
	 * must play, so the state becomes card gotten.
	 */
	private void getCatchCard(int playerId, BO1CCard card, boolean inCuaTren){
		int id = getGamePlayerIndexById(playerId);
		int pIdx;
		if(inCuaTren)
			pIdx = getPrevousPlay(currentPlayerIndex);
		else
			pIdx = id;
		BO1ChanPlayer getPlayer = (BO1ChanPlayer)playerList.get(id);
		BO1ChanPlayer turnPlayer = (BO1ChanPlayer)playerList.get(pIdx);
		getPlayer.takeCardFromDoor(card, turnPlayer);

		if(ContextB1.user.userid == playerId){
			playingState = GAME_STATE_CARD_BEEN_GOTTEN;
			changeWaitingState(false);
		}
	}

	/**
	 * Walks forward around the table with wrap-around to the first seat whose boardStatus is 2.
	 * For example, with four seats starting at 3, it checks 0 first. If no seat is active, the
	 * full circle returns the starting index.
	 */
	private int getNextPlay(int qId) {
		int count = playerList.size();
		for (int i = 0; i < count; ++i) {
			qId++;
			if (qId == count) {
				qId = 0;
			}
			BO1BasePlayer player = playerList.elementAt(qId);

			if (player.boardStatus == 2) {
				break;
			}
		}
		return qId;
	}

	/**
	 * Mirror of getNextPlay, walking backward with wrap-around to the last seat.
	 */
	private int getPrevousPlay(int qId) {
		int count = playerList.size();
		for (int i = 0; i < count; ++i) {
			qId--;
			if (qId < 0) {
				qId = count - 1;
			}
			BO1BasePlayer player = playerList.elementAt(qId);

			if (player.boardStatus == 2) {
				break;
			}
		}
		return qId;
	}

	/**
	 * Removes every end-game display: the players' views, the winner's cards and the park sprite.
	 */
	public synchronized void cleanupBoardOnStartPlay() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1ChanPlayer player = (BO1ChanPlayer)playerList.get(i);
			player.cleanupPlayerViewEndgame();
		}
		cardLayer.removeAllChildren(true);
		sbgNoc.setVisible(false);
	}

	@Override
	public void onStartPlay() {
		super.onStartPlay();
		cleanupBoardOnStartPlay();
		sbgNoc.setVisible(true);
		numberParkCard = 23;
		ResetParkCard();
		handleDealingCardAtBeginRound();
		if(BO1BaseBoard.viewedPlayerId == -1)
			playingState = currentPlayerIndex == 0? GAME_STATE_CARD_BEEN_GOTTEN: GAME_STATE_WAIT_TURN;
		updateMenuContent();
		// Refills uCards only when a winner count is still set. onResetBoard and the plain end
		// branch both zero it.
		if (uChanCount > 0) {
			for (int i = 6; i < 26; i++) {
				uCards.addElement(new BO1CCard(endGameData[i]));
			}
		}
		onShowTimeOnBoard(null);
	}

	/**
	 * Only active seats get dealt. The local seat's avatar shrinks to 0.65 and is raised above the
	 * other players.
	 */
	public void handleDealingCardAtBeginRound() {
		for (int i = 0; i < playerList.size(); i++) {
			BO1ChanPlayer player = (BO1ChanPlayer)playerList.get(i);
			if(player.boardStatus == 2){
				BO1GSound.playSound(8);
				if(player.isMyself()){
					player.getAvatarBg().setScale(0.65f);
					reorderChild(player, ZORDER_PLAYER_SELF);
				}
				player.takeCardsFromPark();
			}
		}
	}

	@Override
	public void addHostPlayerToList() {
		BO1BasePlayer player = new BO1ChanPlayer(ContextB1.user.userid, ContextB1.user.username, ContextB1.user.sex, (byte)ContextB1.user.level, ContextB1.user.balance, ContextB1.user.avatarId, (byte)1, true);
		playerList.addElement(player);
		player.renderPlayer(this, ZORDER_PLAYER, TAG_RENDER_PLAYER);
	}

	@Override
	public void onParseData(boolean isStartGame) {
		super.parseDataS();
		int count, boff, pC;

		if (boardStatus == 1){
			playingState = GAME_STATE_WAIT_TURN;
			BO1ChanPlayer player;
			count = playerList.size();

			for (int i=0;i<count;i++){
				player = (BO1ChanPlayer)playerList.elementAt(i);
				if (player.data.length > 0) {
					pC = player.data[0];
					boff = 1;
					int j = 0;
					for (j = 0;j<pC;j++){
						player.addChanCaCard(new BO1CCard(player.data[j+boff]));
					}
					boff = boff + pC;
					pC = player.data[boff];
					boff = boff + 1;
					for (j=0;j<pC;j++){
						player.addCardToPlayingCards(new BO1CCard(player.data[j+boff]));
					}
				}
			}
		}
		else if(boardStatus == 0){
			boAnCards.removeAllElements();
			daDanhCards.removeAllElements();
		}

		// At game start a player parses and arranges their own hand and gets placeholders for the
		// others. A viewer gets placeholders for every seat.
		if (isStartGame) {
			if (BO1BaseBoard.viewedPlayerId == -1) {
				parseMyCard();
				resetCards();
				createVitualCardForRemainPlayer(currentPlayerIndex);

			} else {
				createVitualCardForAllPlayer(currentPlayerIndex, isStartGame);
			}
		}
		else if(boardStatus == 1){
			createVitualCardForAllPlayer(currentPlayerIndex, isStartGame);
		}
	}

	@Override
	public void onCreateBoard() {
		super.onCreateBoard();
		chatItem.setVisible(true);
		invisibleAllTaskbar();
	}

	/**
	 * Placeholder code 100 hides the cards' faces. There are 19 per seat and 20 for the seat that
	 * starts.
	 */
	private void createVitualCardForAllPlayer(int fistPlayUserIndex, boolean isStartGame){
		for (int i = 0; i < playerList.size(); i++) {
			BO1ChanPlayer player = (BO1ChanPlayer) playerList.get(i);
			if (isStartGame || (!isStartGame && player.boardStatus == 2)) {
				int maxCard = 19;
				if (i == fistPlayUserIndex) {
					maxCard = 20;
				}
				int[] values = new int[maxCard];
				for (int j = 0; j < maxCard; j++) {
					values[j] = 100;
				}
				player.saveMyCardValues(values);
			}
		}
	}

	private void parseMyCard(){
		if(BO1BaseBoard.viewedPlayerId == -1 && boardStatus == 0){
			// Reads the hand from the local player's data at OFFSET_DATA. onParseData calls
			// resetCards right after, which sorts and arranges these values.
			Vector<BO1CCard> myCards = BO1CCard.getCards(getMyseft().data, OFFSET_DATA);
			resetCards();
			BO1ChanPlayer player = (BO1ChanPlayer) playerList.elementAt(0);
			int[] cardValues = new int[myCards.size()];
			for (int i = 0; i < myCards.size(); i++) {
				cardValues[i] = myCards.get(i).getValue();
			}
			player.saveMyCardValues(cardValues);
		}
	}

	/**
	 * Same placeholders as createVitualCardForAllPlayer, but seat 0 is skipped because it holds
	 * the real hand.
	 */
	private void createVitualCardForRemainPlayer(int fistPlayUserIndex){
		for (int i = 0; i < playerList.size(); i++) {
			if (i != 0) {
				BO1ChanPlayer player = (BO1ChanPlayer) playerList.get(i);
				int maxCard = 19;
				if (i == fistPlayUserIndex) {
					maxCard = 20;
				}
				int[] _values = new int[maxCard];
				for (int j = 0; j < maxCard; j++) {
					_values[j] = 100;
				}
				player.saveMyCardValues(_values);
			}
		}
	}

	/**
	 * Rebuilds the hand from the stored values, sorts and arranges it with BO1ChanLogic, and
	 * clears every selection. It then saves that order, which chanCount and caCount index into.
	 */
	public void resetCards() {
		Vector<BO1CCard> myCards = new Vector<>();
		BO1ChanPlayer mySelf = (BO1ChanPlayer) getMyseft();
		Vector<Integer>  myCardValues = ((BO1ChanPlayer) getMyseft()).getCardValues();
		for(int i=0; i<myCardValues.size(); i++){
			myCards.add(new BO1CCard(myCardValues.get(i).intValue()));
		}
		BO1ChanLogic.getInstance().sortCards(myCards);
		int[] typeCounts = BO1ChanLogic.getInstance().arrangeCards(myCards);
		int cardCount = myCards.size();
		for(int i=0; i< cardCount; i++){
			myCards.elementAt(i).status &= ~1;
		}
		int[] arrangedCardValues = new int[myCards.size()];
		for (int i = 0; i < myCards.size(); i++) {
			arrangedCardValues[i] = myCards.get(i).getValue();
		}
		mySelf.saveMyCardValues(arrangedCardValues);
		chanCount = typeCounts[0];
		caCount = typeCounts[1];
		badauCount = typeCounts[2];
	}

	@Override
	public void onOpponentExitBoard(int playerId, int ownerId, byte[] data) {
		// The current player's id is read from the exit data before the base class handles the
		// exit. An id of -1 leaves no one to move, so everyone waits.
		int currentPlayId = Utils.byteToInt(data);
		super.onOpponentExitBoard(playerId, ownerId, data);
		if(boardStatus == 1){
			if(currentPlayId == -1){
				currentPlayerIndex = -1;
				changeWaitingState(true);
			}else{
				currentPlayerIndex = getGamePlayerIndexById(currentPlayId);
				onShowTimeOnBoard(null);
				savedCurrentPlay = currentPlayerIndex;
				// data[6] of 1 during a chíu cancels the chíu. data[4] of 1 blocks a take if the
				// turn passes to this player.
				if(chiuState > 0 && data[6] == 1){
					chiuState = 0;
					cardChiu = null;
					isIamChiu = false;
					isChiuCuaTren = false;
					changeWaitingState(false);
				}
				if(data[4] == 1 && currentPlayId == ContextB1.user.userid)
					cantCatch = true;

				if(ContextB1.user.userid == currentPlayId && playingState == GAME_STATE_WAIT_TURN)
					playingState = GAME_STATE_CARD_BEING_ON_FRONT_DOOR;
			}
		}

		if(currentPlayerIndex == 0){
			updateMenuContent();
		}
	}

	@Override
	public void onBoardInfo() {
		// Viewers get no chat. While a game is in progress, a callback is scheduled after 0.01 s
		// and every seat's cards are redrawn: between the two branches, every player's cards are
		// rendered.
		super.onBoardInfo();
		invisibleAllTaskbar();
		if(BO1BaseBoard.viewedPlayerId != -1)
			chatItem.setVisible(false);
		else
			chatItem.setVisible(true);
		if (boardStatus == 1) {
			makeDelayCallback(0.01f, EncryptManager.getInstance().decode("Hl5kWFdGZhhdUn9Wc10QQlM="));
			for (BO1BasePlayer player : playerList) {
				if(!isIamWaitingForPlaying() || player.userid == ContextB1.user.userid)
					((BO1ChanPlayer)player).renderAllCardOnBoardInfo();
				else if((isIamWaitingForPlaying() || BO1BaseBoard.viewedPlayerId == -1) && player.userid != ContextB1.user.userid)
					((BO1ChanPlayer)player).renderAllCardOnBoardInfo();
			}
		}
	}

	/**
	 * Expects currentPlayerIndex to be a valid seat index.
	 */
	public void onShowTimeOnBoard(Object sender){
		showTimeLineFor(playerList.get(currentPlayerIndex).userid);
	}
	@Override
	public synchronized void onExit() {
		cardLayer.removeAllChildren(true);
		cleanupAllPlayerView();
		invisibleMenu();
		invisibleAllTaskbar();
		super.onExit();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		Vector<BO1CCard> myCards = getMyCards();
		CGPoint touchpoint = GraphicUtil.convertToRealCoor(event.getX(), event.getY());
		BO1CCard card;
		boolean isChoosed = false;
		for (int i=myCards.size()-1;i>=0;i--)
		{
			card = myCards.get(i);
			if (card.isTouching && CGRect.containsPoint(getMyseft().getAvatarBg().getBoundingBox(), touchpoint) == false)
			{
				if (isChoosed == false)
				{
					card.moveOnTouch();
					isChoosed = true;
				}
			}else{
				if (card.mSelected)
				{
					card.moveOnTouch();
				}
			}
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public void onClickReady(Object sender) {
		super.onClickReady(sender);
		cleanupBoardOnStartPlay();
	}

	@Override
	public int getBoardGameId() {
		return 12;
	}
}
