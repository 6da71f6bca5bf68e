/*
 * Process-wide sound player built on the cocos2d SoundEngine. Game code names sounds by small
 * integer ids, and this class maps each id to a raw resource id, then plays it as an effect or as
 * music. loadAllSoundResource must run before playback, because it fills the map and preloads each
 * effect. playSound and playMusic look ids up in that map and play only while soundEnabled is
 * true. Instance methods go through getInstance(), so after clearInstance they act on the freshly
 * created instance, whose map stays empty until loading runs again.
 */
package game_base;

import android.content.Context;
import android.util.SparseIntArray;

import big.game.group.AppDelegate;

import com.jalnoria.bai.vui.R;

import org.cocos2d.sound.SoundEngine;

public class BO1GSound extends SoundEngine {
    public static final int   EXIT_BOARD       = 0;
    public static final int   JOIN_BOARD       = 1;
    /**
     * Shares id 0 with EXIT_BOARD, so both play the same resource.
     */
    public static final int   FINISH_BOARD     = EXIT_BOARD;

    public static final int   END_GAME         = 12;

    public static final int   CLICK1           = 13;
    public static final int   CLICK2           = 14;
    public static final int   CLICK3           = 15;
    public static final int   CLICK4           = 16;
   
    // chess
    public static final int   CHESS_GO         = 18;
    public static final int   CHESS_INVALIDE_MOVE = 19;
    public static final int   CHESS_CHECK      = 20;
    public static final int   CHESS_CLICK      = 21;
    public static final int   CHESS_LOSE       = 22;
    public static final int   CHESS_MOVE       = 23;
    public static final int   CHESS_TAKE       = 24;
    
    public static final int   UPBO             = 17;
    public static final int   SELECT_CARD = 7;
    public static final int   OPEN_CARD = 10;
    public static final int   CONTINOUS_GAME = 5;
    public static final int   START_GAME = 4;
    public static final int   TURN_MONEY = 11;
    public static final int   TIMER_TICK  = 3; 
    public static final int   DEAL_CARD = 8;
    public static final int   OPEN_CARD_END_GAME = 2;
    public static final int   EAT_CARD = 9;
    public static final int   DISTRIBUTE_CARD = 6;
    /**
     * Created lazily by getInstance and dropped by clearInstance.
     */
    private static BO1GSound  mInstance        = null;
    /**
     * Starts false, so nothing plays until a caller sets it.
     */
    public boolean            soundEnabled;
    /**
     * Taken once, when the instance is created.
     */
    private Context           context          = AppDelegate.getContext();

    /**
     * Maps call id to raw resource id.
     */
    private SparseIntArray    mResourceMap     = new SparseIntArray();

    /**
     * Loop flag that playMusic passes to playSound; set through setMusicLoop.
     */
    private boolean           isMusicLoop;

    public static BO1GSound getInstance() {
        if (mInstance == null) {
            mInstance = new BO1GSound();
        }
        return mInstance;
    }

    /**
     * Purges the shared engine and forgets the instance. The next getInstance builds a new one
     * with an empty map, so loadAllSoundResource must be called again.
     */
    public void clearInstance() {
        SoundEngine.purgeSharedEngine();
        mInstance = null;
    }

    public void loadAllSoundResource() {
        // Both volumes are set to full before any effect is loaded.
        setEffectsVolume(1f);
        setSoundVolume(1f);

        loadSoundRes(R.raw.common_exit, EXIT_BOARD);
        loadSoundRes(R.raw.common_joint_board, JOIN_BOARD);
        loadSoundRes(R.raw.habai, OPEN_CARD_END_GAME);
        loadSoundRes(R.raw.common_time_tick, TIMER_TICK);
        loadSoundRes(R.raw.s_start_game, START_GAME);
        loadSoundRes(R.raw.continous, CONTINOUS_GAME);
        loadSoundRes(R.raw.comon_distribute_card, DISTRIBUTE_CARD);
        loadSoundRes(R.raw.s_select, SELECT_CARD);
        loadSoundRes(R.raw.deal_card, DEAL_CARD);
        loadSoundRes(R.raw.eat_card, EAT_CARD);
        loadSoundRes(R.raw.open_card, OPEN_CARD);
        loadSoundRes(R.raw.common_turn_money, TURN_MONEY);
        loadSoundRes(R.raw.comon_win_01, END_GAME);
        loadSoundRes(R.raw.click1, CLICK1);
        loadSoundRes(R.raw.click2, CLICK2);
        loadSoundRes(R.raw.click3, CLICK3);
        loadSoundRes(R.raw.click4, CLICK4);
        loadSoundRes(R.raw.upbo, UPBO);

        loadSoundRes(R.raw.chess_an, CHESS_TAKE);
        loadSoundRes(R.raw.chess_check, CHESS_CHECK);
        loadSoundRes(R.raw.chess_click, CHESS_CLICK);
        loadSoundRes(R.raw.chess_go, CHESS_GO);
        loadSoundRes(R.raw.chess_invalidmove, CHESS_INVALIDE_MOVE);
        loadSoundRes(R.raw.chess_loss, CHESS_LOSE);
        loadSoundRes(R.raw.chess_move, CHESS_MOVE);

    }

    public void loadSoundRes(int resId, int callId) {
        // Records the mapping, then preloads the resource so the effect is ready before its first
        // play.
        mResourceMap.append(callId, resId);
        getInstance().preloadEffect(context, resId);
    }

    public void playMusic(int callId) {
        if (getInstance().soundEnabled) {
            // Unlike playSound, this has no check for an unmapped id; SparseIntArray.get returns 0
            // for a missing key.
            int resId = getInstance().mResourceMap.get(callId);
            getInstance().playSound(context, resId, getInstance().isMusicLoop);
        }

    }

    public void setMusicLoop(boolean isMusicLoop) {
        getInstance().isMusicLoop = isMusicLoop;
    }

    public void pauseMusic() {
        getInstance().pauseSound();
    }

    public static void playSound(int callId) {
        int resId =  getInstance().mResourceMap.get(callId);
        // An unknown id maps to 0 and is skipped. Stopping first restarts an effect that is played
        // again while it is still sounding.
        if (getInstance().soundEnabled && resId != 0) {
            getInstance().stopEffect(AppDelegate.getContext(), resId);
            getInstance().playEffect(AppDelegate.getContext(), resId);
        }

    }

    public void removeSoundPlayers() {
        // Releases loaded effects and empties the map, so later plays find 0 and are skipped until
        // the sounds are loaded again.
        realesAllEffects();
        mResourceMap.clear();
    }

}
