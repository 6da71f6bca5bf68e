/*
 * Plays the running app from a script file named by the script system property. Each line is split
 * into a command and its argument: taps become Android touch events on the GL view, typed text
 * fills the app's text-input dialog, waits run frames, and back presses the back key. After each
 * known command, the app runs half a second of frames and then prints every visible label and menu
 * item of the running scene in design units, plus any open dialog's message or text-box label.
 * Lines with an unknown command are skipped without a print.
 */
package big.game.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoria.bai.vui.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the stand-in server and the app in Robolectric, its host (started as AppTest
 * starts them), played from a script.
 * Run only when asked: mvn -B test -Dtest=Start -Dscript=FILE. A script line is one of
 * "tap X Y" (480x320 design units, y from the bottom), "type TEXT", "wait SECONDS" or "back";
 * after each line the screen's visible labels and menu items and any open dialog are printed.
 */
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        frames(2);
        print("start");
        for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
            // The line is split at most once, so the argument of type keeps its inner spaces.
            String[] w = line.trim().split(" ", 2);
            if (w[0].equals("tap")) {
                // The coordinates may be separated by more than one space.
                String[] xy = w[1].trim().split(" +");
                tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else if (w[0].equals("type")) {
                type(w.length > 1 ? w[1] : "");
            } else if (w[0].equals("wait")) {
                frames(Float.parseFloat(w[1]));
            } else if (w[0].equals("back")) {
                app.onBackPressed();
            } else {
                // An unknown command skips both the extra frames and the printout.
                continue;
            }
            frames(0.5f);
            print(line.trim());
        }
    }

    private void tap(float x, float y) {
        // Design units are scaled to view pixels by RATIO_X or RATIO_Y times hdScale; if that
        // product is 2, a tap at x 240 lands at 480.
        float vx = x * ContextB1.RATIO_X * ContextB1.hdScale;
        // The y value is flipped against the window height, because touch events measure y from
        // the top while scripts measure it from the bottom.
        float vy = CCDirector.sharedDirector().winSize().height - y * ContextB1.RATIO_Y * ContextB1.hdScale;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make up one tap.
        app._glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
        app._glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
    }

    private void type(String text) {
        ((EditText) ContextB1.mDialog.findViewById(R.id.textidit)).setText(text);
        ContextB1.mDialog.findViewById(R.id.btn_ok).performClick();
    }

    private void print(String step) {
        StringBuilder out = new StringBuilder("== " + step + "\n");
        List<String> lines = new ArrayList<String>();
        visit(CCDirector.sharedDirector().getRunningScene(), lines);
        for (String l : lines) {
            out.append(l).append('\n');
        }
        // Only the most recent dialog is reported, and only while it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            if (d instanceof AlertDialog) {
                out.append("dialog: ").append(shadowOf((AlertDialog) d).getMessage()).append('\n');
            } else if (d == ContextB1.mDialog) {
                out.append("text box: ")
                        .append(((TextView) d.findViewById(R.id.text_edit_label)).getText()).append('\n');
            }
        }
        System.out.print(out);
    }

    private void visit(CCNode node, List<String> lines) {
        // A hidden node is skipped together with its whole subtree.
        if (node == null || !node.getVisible()) {
            return;
        }
        if (node instanceof CCLabel || node instanceof CCMenuItem) {
            // A node's position is relative to its parent, so it is converted to world space; a
            // node with no parent already uses its own position.
            CGPoint p = node.getParent() == null ? node.getPosition()
                    : node.getParent().convertToWorldSpace(node.getPosition().x, node.getPosition().y);
            String what = node instanceof CCLabel ? "label \"" + ((CCLabel) node).getString() + "\"" : "item";
            // The position is divided by the same scale tap uses, giving design units again; there
            // is no flip, since scene coordinates already have y pointing up.
            lines.add(String.format("  %s at %.0f %.0f", what,
                    p.x / (ContextB1.RATIO_X * ContextB1.hdScale), p.y / (ContextB1.RATIO_Y * ContextB1.hdScale)));
        }
        // A node with no children is treated as an empty list, and the list is copied so the walk
        // does not depend on later changes to it.
        for (CCNode child : new ArrayList<CCNode>(node.getChildren() == null ? new ArrayList<CCNode>() : node.getChildren())) {
            visit(child, lines);
        }
    }
}
