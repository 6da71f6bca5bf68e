/*
 * Base grid cell holding the selection flag and the separator gaps that CHorGridView's layout
 * reads, plus empty hooks the view calls on begin, end, reset and cancel. visit draws the cell,
 * then calls onAppear on each visit while the scroll view reports it visible.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CHorGridViewItem extends CCLayer {

    public boolean  isSelecting;
    public float    seperatorWidth      =   0;
    public float    seperatorHeight     =   0;

    public void onBeginSelect() {
        isSelecting = true;
    }

    public void onEndSelect() {}

    public void resetState() {}

    public void cancelMove() {}
    
    public void onAppear(){
        
    }

    @Override
    public void visit(GL10 gl) {
        super.visit(gl);
        if (this.getParent() != null){
            CCLayer container = (CCLayer)this.getParent();
            if (container.getParent() != null){
                CCNode cclipNode = container.getParent();
                if (cclipNode.getParent() != null){
                    // The casts assume the cell sits three levels under a CCScrollView: container,
                    // then the scrolled node.
                    CCScrollView scrollView = (CCScrollView)cclipNode.getParent();
                    if (scrollView.isNodeVisible(this)){
                        onAppear();
                    }
                }
            }
        }
    }

}
