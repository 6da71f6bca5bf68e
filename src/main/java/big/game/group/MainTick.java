/*
 * Runs the game logic on its own thread. While the run flag is set, each pass hands
 * ContextB1.onTick the milliseconds since the previous pass, then sleeps for whatever is left of a
 * fixed frame period. setRunning(true) has to be called before start(), because the loop checks
 * the flag before its first pass.
 */
package big.game.group;

public class MainTick extends Thread {
	private static MainTick instance = null;

	public MainTick() {
		instance = this;
	}

	private Object mSurfaceHolder;
	/**
	 * Volatile so that a stop request made on another thread is seen by the loop.
	 */
	private volatile boolean mRun = false;

	public MainTick(Object surfaceHolder) {
		mSurfaceHolder = surfaceHolder;
	}

	private static final int MAX_FPS = 20; // desired fps
	/**
	 * 1000 / 20 gives a 50 ms frame.
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS; // the frame period

	public static MainTick getInstance() {
		return instance;
	}

	public void setRunning(boolean run) {
		mRun = run;
	}

	@Override
	public void run() {
		int sleep = -1;
		long clock = System.currentTimeMillis();
		while (mRun) {
			try {
				long beginTime = System.currentTimeMillis();
				// On the first pass the clock was read just before the loop, so this delta is
				// close to zero.
				long deltaTime = beginTime - clock;
				clock = beginTime;

				ContextB1.onTick(deltaTime); // do the logic thread

				synchronized (mSurfaceHolder) {
					long timeDiff = System.currentTimeMillis() - beginTime;
					// A tick taking 12 ms leaves 38 ms of sleep. A tick over 50 ms gives no sleep,
					// and the next delta grows to cover the lost time.
					sleep = (int) (FRAME_PERIOD - timeDiff);
					if (sleep > 0) {
						try {
							Thread.sleep(sleep);
						} catch (InterruptedException e) {
						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void setMSurfaceHolder(Object surfaceHolder) {
		this.mSurfaceHolder = surfaceHolder;
	}

	public Object getMSurfaceHolder() {
		return mSurfaceHolder;
	}

	public boolean isRuning() {
		return mRun;
	}
}
