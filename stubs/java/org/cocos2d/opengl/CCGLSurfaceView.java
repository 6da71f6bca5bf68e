// Stands in for the cocos2d-android engine: the game's view. It has no renderer; it only passes
// its touches to the touch dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends GLSurfaceView {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCTouchDispatcher.sharedDispatcher().dispatchTouch(event);
    }

    // Without a renderer there is no GL thread for the surface callbacks to reach.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }
}
