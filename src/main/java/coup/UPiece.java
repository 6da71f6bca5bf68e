/*
 * Base for board pieces as scene nodes: a factory builds a kind from a value code, and subclasses
 * supply canMoveTo and getAvailableMove over integer squares. This class turns squares into screen
 * points, shows move markers and animates moves. A move sets the new square, swaps a face-down
 * piece for a face-up one in the board's pieces array, and slides the node with a callback
 * afterwards that hides the captured piece and puts the replacement into the scene.
 */
package coup;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

import java.util.Vector;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.SheetObject;

import utils.SpriteUtil;

public class UPiece extends CCNode {
	
	public static final int PIECE_TAG = 2010;

	protected int color;
	protected boolean isUp;
	protected boolean isDead = false;
	public boolean isCheckingMate = false;
	
	protected int position;
	protected int side;
	/**
	 * This is the kind code read by getPieceName and by moveToSquare when it builds the face-up
	 * replacement; subclasses fall back to their own name when it is -1.
	 */
	protected int realValue;
	
	protected CCSprite image;
	protected float ratio = 0.5f;
	
	
	public UPiece() {
	}
	
	public UPiece(int color, boolean isUp) {
		super ();
		this.color = color;
		this.isUp = isUp;
		isCheckingMate = false;
	}
	
	/**
	 * Codes 0 to 6 map to the seven kinds and agree with getType in the subclasses shown; any
	 * other code returns null.
	 */
	public static UPiece createUPiece (int color, boolean isUp, int value) {
		UPiece piece;
		switch (value) {
			case 0:
				piece = new UGeneral(color, isUp);
				break;
			case 1: 
				piece = new UBishop(color, isUp);
				break;	
			case 2: 
				piece = new UElephant(color, isUp);
				break;
			case 3:
				piece = new UKnight(color, isUp);
				break;
			case 4:
				piece = new URook(color, isUp);
				break;
			case 5:
				piece = new UCanon(color, isUp);
				break;
			case 6:
				piece = new UPawn(color, isUp);
				break;
			default:
				piece = null;
		}
		return piece;
	}
	
	/**
	 * Face-down pieces (isUp) share one sprite cut in half, taking the left half for color 1 and
	 * the right half otherwise; face-up pieces take the atlas cell at the row and column given for
	 * their color. The sprite is anchored at its corner while the node is centred, so node
	 * positions refer to the piece's middle.
	 */
	public void initView(int redRow, int redCol, int blueRow, int blueCol) {
		SheetObject pieceAtlas = new SheetObject(EncryptManager.getInstance().decode("El9CQGdBWxRTUm9ZXVMCHkdeXw=="), 32, 32);
		if(color == 1)
		{
			if(isUp)
			{
				image = CCSprite.sprite(EncryptManager.getInstance().decode("El9CQGdBWxRTUm9NQRwBXlA="));
				float pw =  image.getContentSize().width/2;
				float ph =  image.getContentSize().height;
				image.setTextureRect(CGRect.make(0, 0, pw, ph));
			}
			else 
			{
				image = SpriteUtil.createSpriteFromAtlas(pieceAtlas, redRow, redCol);
			}
		}
		else 
		{
			if(isUp)
			{
				image = CCSprite.sprite(EncryptManager.getInstance().decode("El9CQGdBWxRTUm9NQRwBXlA="));
				float pw =  image.getContentSize().width/2;
				float ph =  image.getContentSize().height;
				image.setTextureRect(CGRect.make(pw, 0, pw, ph));
			}
			else 
			{
				image = SpriteUtil.createSpriteFromAtlas(pieceAtlas, blueRow, blueCol);
			}
		}
		image.setAnchorPoint(0,0);
		setContentSize(image.getContentSize());
		addChild(image);
		setAnchorPoint(0.5f, 0.5f);
	}
	
	public void setSide(int side) {
		this.side = side;
	}

	public int getType () {return 0;}
	
	public int getColor () {return color;}
		
	public boolean canMoveTo (BO1CoupBoard board, int sq) {return false;}
	
	public void setLocation (int sq) {
		this.position = sq;
	}
	
	public int getLocation () {
		return position;
	}
	
	public int [] getAvailableMove (BO1CoupBoard board) {return null;}
	
	/**
	 * Returns true only for indexes inside IN_BOARD whose entry is 1; negative or too-large
	 * squares return false before any indexing.
	 */
	public static boolean inBoard (int sq) {
		boolean z = true;
		if (sq >= 0 && sq < UPosition.IN_BOARD.length)
		{
			if (UPosition.IN_BOARD[sq] != 1)
			{
				z = false;
			}
		}
		else 
		{
			z = false;
		}
		return z;
	}

	/**
	 * The row term is subtracted from boardHeight, so higher row numbers sit lower on screen; for
	 * example, column 2 gives x = boardPos.x + 64.2 - 147.5 + 19 = boardPos.x - 64.3.
	 */
	public CGPoint getBoardCoordinate()
	{
		float cellWidth = 32.1f;
		float cellHeight = 30.5f;
		float offsetX = 19;
		float offsetY = 14f;
		float boardWidth = 295f;
		float boardHeight = 315f;
		CGPoint ret = CGPoint.make(UPosition.POS_X(position)* cellWidth + BO1CoupScreen.boardPos.x - boardWidth/2 + offsetX, boardHeight - (UPosition.POS_Y(position)* cellHeight+ BO1CoupScreen.boardPos.y - boardHeight/2 + offsetY));
		return ret;
	}
	
	public int convertXYtoSQ()
	{
		return 0;
	}
	/**
	 * Removes the anchor offset from the position, so a 32×32 piece centred at (100, 100) gives
	 * (84, 84, 32, 32).
	 */
	public CGRect rect()
	{
		CGPoint pos = getPositionRef();
		CGPoint pnt = getAnchorPointRef();
		CGSize size = getContentSizeRef();
		return CGRect.make (pos.x - size.width * pnt.x, pos.y - size.height * pnt.y,
							size.width, size.height);
	}
	
	public void rect (CGRect ret) {
        CGPoint pos = getPositionRef();
        CGPoint pnt = getAnchorPointRef();
        CGSize size = getContentSizeRef();
        ret.set (pos.x - size.width * pnt.x, pos.y - size.height * pnt.y,size.width, size.height);
	}
	
	/**
	 * Marker i shows squares[i], and the -1 slots left by packing are skipped; points needs at
	 * least as many entries as the move array, which is 20 for a rook.
	 */
	public void showAvailableMove (BO1CoupBoard board, UCheckPoint[] points) {
		int [] squares = getAvailableMove (board);
		for (int i = 0; i < squares.length; i++) {
			if (squares[i] == -1) continue;
			UPiece point = points[i];
			point.setLocation(squares[i]);
			point.setPosition(point.getBoardCoordinate());
			point.setVisible(true);
		}
	}
	
	private static final float SPEED = 10f;
	
	/**
	 * Does nothing unless canMoveTo accepts sq; the slide lasts the move length in cells divided
	 * by SPEED, so three rows take 0.3 seconds.
	 */
	public void moveToSquare (BO1CoupBoard board, int sq, UPiece destPeice) {
		if (canMoveTo(board, sq)) {
			float dx = Math.abs(UPosition.POS_X(position) - UPosition.POS_X(sq));
			float dy = Math.abs(UPosition.POS_Y(position) - UPosition.POS_Y(sq));
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			// This is set before getBoardCoordinate below so the slide targets the new square.
			setLocation(sq);
			
			UPiece sourcePiece = null;
			// A face-down piece is replaced by a face-up piece of its real kind. The replacement
			// takes this piece's slot in the board's pieces now but joins the scene only when the move ends.
			if(isUp)
			{
				sourcePiece = createUPiece(color, false, realValue);
				sourcePiece.position = position;
				sourcePiece.side = side;
				int index = java.util.Arrays.asList(board.pieces).indexOf(this);
				if(index != -1)
					board.pieces[index] = sourcePiece;
			}
			
			// The callback reads this list by index: 0 is the captured piece or null, and 1 is the
			// replacement or null.
			Vector<UPiece> v = new Vector<UPiece>();
			v.add(destPeice);
			v.add(sourcePiece);
			CCCallFuncND finish = CCCallFuncND.action(this, EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"), v);
			
			CCMoveTo move = CCMoveTo.action(distance / SPEED, getBoardCoordinate());
			CCEaseAction action;
			// A capture eases in and a plain move eases out.
			if (destPeice != null) {
				action = CCEaseIn.action(move, 5.0f);
			} else {
				action = CCEaseOut.action(move, 5.0f);
			}
			runAction(CCSequence.actions(action, finish));
			BO1GSound.playSound(23);		
		} 
	}
	/**
	 * Runs when the slide ends: a captured face-down piece of known kind is announced by name
	 * before it is hidden, and a face-down mover then hands its position and z-order to its
	 * replacement and leaves the scene.
	 */
	public void onMoveFinish (Object sender, Object data) {
		@SuppressWarnings("unchecked")
		Vector<UPiece> v = (Vector<UPiece>)data;
		UPiece destPeice = v.get(0);
		UPiece sourcePiece = v.get(1);


		
		if (destPeice != null) {
			if(destPeice.isUp && destPeice.realValue != -1)
				BO1CoupScreen.getInstance().addBoardMessage(ContextB1.user.userid, "Ăn quân " + destPeice.getPieceName());
			destPeice.dead(); 
			BO1GSound.playSound(24);		
		} else {
			BO1GSound.playSound(18);		
		}
		
		
		if(isUp)
		{
			CGPoint sourcePos = getPosition();
			sourcePiece.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sourcePiece.setPosition(sourcePos);
			CCNode parent = getParent();
			parent.addChild(sourcePiece, getZOrder(), PIECE_TAG);
			removeFromParentAndCleanup(true);
		}

		BO1CoupScreen.getInstance().setClickVisibleAt(this);
	}
	
	public void dead () {
		isDead = true;
		setVisible(false);
		BO1CoupScreen.getInstance().explodeAt(this);
	}
	
	public void restore () {
		isDead = false;
		setVisible(true);
	}
	
	protected boolean  isViewing()
	{
		return BO1BaseBoard.viewedPlayerId != -1;
	}
	
	/**
	 * Maps the kind code to its display name; any code outside 0 to 6 gives an empty string.
	 */
	public String getPieceName()
	{
		String ret;
		switch (realValue) {
		case 0: ret = "Tướng"; break;
		case 1: ret = "Sỹ"; break;
		case 2: ret = "Tượng"; break;
		case 3: ret = "Mã"; break;
		case 4: ret = "Xe"; break;
		case 5: ret = "Pháo"; break;
		case 6: ret = "Tốt"; break;
		default:
			ret = "";
			break;
		}
		
		return ret;
	}
}
