/*
 * Provides the shared base for board pieces as a cocos2d node: colour, side and square number, one
 * sprite from an atlas, square-to-screen conversion and move animation. Subclasses override
 * getType, canMoveTo and getAvailableMove, which showAvailableMove and moveToSquare call. A move
 * validates against the old square, stores the new one, animates there, and a finish callback
 * resolves any capture.
 */
package dalrivio;

import encrypt.EncryptManager;

import game_base.BO1BaseBoard;
import game_base.BO1GSound;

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

public class Piece extends CCNode {
    
    private static final float SPEED = 10.0f;
    
	/**
	 * color picks the sprite and decides friend or foe; side sets the movement direction and
	 * palace rows in subclasses.
	 */
	protected int color;
	protected int side;

    protected CCSprite image;
    protected int position;
    protected boolean isDead = false;
	public boolean isCheckingMate = false;

    protected float ratio = 0.5f;

    public Piece(){}
	
	public Piece(int color) {
		this.color = color;
		this.isCheckingMate = false;
	}

    /**
     * Colour 1 takes atlas cell (r1, c1) and any other colour (r2, c2). The sprite is anchored at
     * its corner inside the node, while the node is anchored at its centre, so the node's position
     * marks the piece centre.
     */
    public void initView(int r1, int c1, int r2, int c2) {
        SheetObject pieceAtlas = new SheetObject(EncryptManager.getInstance().decode("ElNfVUtCbQFZUlNdblMdUUQeSF9V"), 32, 32);
        if (this.color == 1) {
            image = SpriteUtil.createSpriteFromAtlas(pieceAtlas, r1, c1);
        } else {
            image = SpriteUtil.createSpriteFromAtlas(pieceAtlas, r2, c2);
        }
        image.setAnchorPoint(0, 0);
        this.setContentSize(image.getContentSize());
        this.addChild(image);
        this.setAnchorPoint(0.5f, 0.5f);
    }


	public void setSide(int side) {
		this.side = side;
	}
	
	public int getType() {
		return 0;
	}
	
	public int getColor() {
		return this.color;
	}
	
	public boolean canMoveTo(BO1CChessBoard board, int sq) {
		return false;
	}
	
	public void setLocation(int sq) {
		this.position = sq;
	}
	
	public int getLocation() {
		return this.position;
	}
	
	public int[] getAvailableMove(BO1CChessBoard board) {
		return null;
	}
	
	/**
	 * sq must be a valid index into Position.IN_BOARD.
	 */
	public static boolean inBoard(int sq) {
		return Position.IN_BOARD[sq] == 1;
	}

    /**
     * Example with boardPos (160, 200) and a square at column 0, row 0: x = 0 + 160 - 147.5 + 19 =
     * 31.5 and y = 315 - (0 + 200 - 157.5 + 14) = 258.5. Subtracting from boardHeight makes higher
     * rows appear lower on screen.
     */
    public CGPoint getBoardCoordinate() {
		float cellWidth = 32.1f;
		float cellHeight = 30.5f;
		float offsetX = 19f;
		float offsetY = 14f;
        float boardWidth = 295f;
        float boardHeight = 315f;
        CGPoint res = CGPoint.make((Position.POS_X(this.position) * cellWidth + BO1CChessScreen.boardPos.x - boardWidth / 2 + offsetX),
                (boardHeight - (Position.POS_Y(this.position) * cellHeight + BO1CChessScreen.boardPos.y - boardHeight / 2 + offsetY)));
        return res;
    }
	
	public int convertXYtoSQ() {
		return 0;
	}

    /**
     * Gives the bounding box in parent coordinates, centred on the position because the anchor is
     * 0.5; the overload below fills a given rect instead.
     */
    public CGRect rect() {
        CGPoint pos = this.getPositionRef();
        CGPoint pnt = this.getAnchorPointRef();
        CGSize size = this.getContentSizeRef();

        return CGRect.make(pos.x - size.width * pnt.x,
                pos.y - size.height * pnt.y, size.width, size.height);
    }

	public void rect(CGRect ret) {
		CGPoint pos = this.getPositionRef();
		CGPoint pnt = this.getAnchorPointRef();
		CGSize size = this.getContentSizeRef();
		
		ret.set(pos.x - size.width * pnt.x,
				pos.y - size.height * pnt.y,
				size.width,
				size.height);
	}
	
	public void showAvailableMove(BO1CChessBoard board, CheckPoint[] points) {
		int[] squares = this.getAvailableMove(board);
		// points must hold at least as many entries as the returned array, because every used slot
		// is placed and shown. Unused slots hold -1 and are skipped.
		for (int i = 0; i < squares.length; i++) {
			if (squares[i] < 0) {
				continue;
			}
			CheckPoint point = points[i];
			point.setLocation(squares[i]);
			point.setPosition(point.getBoardCoordinate());
			point.setVisible(true);
		}
	}
	
	public void moveToSquare(BO1CChessBoard board, int sq, Piece destPeice) {
		if (this.canMoveTo(board, sq)) {
			// Duration is the straight-line distance in squares divided by SPEED, so three rows
			// take 0.3 seconds and a one-by-two jump about 0.224.
			float dx = Math.abs(Position.POS_X(position) - Position.POS_X(sq));
			float dy = Math.abs(Position.POS_Y(position) - Position.POS_Y(sq));
			float distance = (float) Math.sqrt(dx*dx + dy*dy);

			// Must follow the canMoveTo check, which reads the old square, and precede
			// getBoardCoordinate, which must read the new one.
			this.setLocation(sq);
			CCCallFuncND finish = CCCallFuncND.action(this, EncryptManager.getInstance().decode("Hl56X05UdBheXkNQ"), destPeice);
			CCMoveTo move = CCMoveTo.action(distance/SPEED, this.getBoardCoordinate());

			CCEaseAction action;
			if (destPeice != null) {
				action = CCEaseIn.action(move, 5);
			} else {
				action = CCEaseOut.action(move, 5);
			}
			this.runAction(CCSequence.actions(action, finish));
            BO1GSound.playSound(23);
		}
	}
	
	public void onMoveFinish(Object sender, Object data) {
		// data is the piece passed to moveToSquare as the capture target, or null for a plain
		// move.
		Piece destPeice = (Piece) data;
		if (destPeice != null) {
			destPeice.dead();
            BO1GSound.playSound(24);
		} else {
            BO1GSound.playSound(18);
        }
        BO1CChessScreen.getInstance().setClickVisibleAt(this);
	}
	
	public void dead() {
		this.isDead = true;
		this.setVisible(false);
		BO1CChessScreen.getInstance().explodeAt(this);
	}
	
	/**
	 * Resets the flag and visibility only; the square stays as it was.
	 */
	public void restore() {
		this.isDead = false;
		this.setVisible(true);
	}

    protected boolean isViewing(){
       return BO1BaseBoard.viewedPlayerId != -1;
    }
	
}
