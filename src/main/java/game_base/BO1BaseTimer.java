/*
 * A cocos2d node that counts elapsed seconds and reports them to a callback, optionally showing a
 * progress-bar timeline. start() zeroes the count and registers a per-frame selector whose name
 * comes from EncryptManager; each tick adds the frame delta and hands the running total plus the
 * stored id to the caller's onReadyTimerTick. stop() hides the node, unregisters the selector and
 * zeroes the count. The view setters do nothing until initView has created the timeline.
 */
package game_base;

import encrypt.EncryptManager;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

public class BO1BaseTimer extends CCNode {

	IBaseTimerCallback	mCaller;
	String				mCallbackId;

	public static final float DEFAULT_SIZE	= -1.f;	
	float				mElapsed = 0;
	float				mInterval;

	protected CCProgressTimer mTimeLine = null;

	public BO1BaseTimer(IBaseTimerCallback caller, String sCallbackId)
	{		
		super();
		mCallbackId			= sCallbackId;
		mCaller				= caller;
	}

	public void start() {		

		setVisible(true);
		mElapsed = 0;

		if(mTimeLine != null){
			mTimeLine.setVisible(true);
		}

		// Unscheduling first keeps a repeated start() from registering the selector twice.
		unschedule(encrypt.EncryptManager.getInstance().decode("BVlaVUplWxJb"));
		schedule(encrypt.EncryptManager.getInstance().decode("BVlaVUplWxJb"));
	}

	public void timerTick(float dt)
	{
		if (null != mCaller){

			mElapsed += dt;			

			mCaller.onReadyTimerTick(mElapsed, mCallbackId);
		}
	}

	public void stop(){		
		setVisible(false);
		unschedule(encrypt.EncryptManager.getInstance().decode("BVlaVUplWxJb"));
		mElapsed = 0;
	}

	public void initView()
	{		
		mTimeLine = CCProgressTimer.progress(encrypt.EncryptManager.getInstance().decode("BlFeRGdFWxxVW1lWVBwBXlA="));
		mTimeLine.setType(2);
		mTimeLine.setAnchorPoint(0, 0);
		mTimeLine.setPosition(0, 0);
		mTimeLine.setPercentage(100);
		addChild(mTimeLine);		
	}

	public CCProgressTimer getView()
	{
		return this.mTimeLine;
	}

	public void setPercentage(float percentage)
	{
		if (null != mTimeLine){
			this.mTimeLine.setPercentage(percentage);
		}
	}

	public void setViewVisible(boolean bVisible){
		if (null != mTimeLine){
			this.mTimeLine.setVisible(bVisible);
		}
	}
}
