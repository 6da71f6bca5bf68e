package ui;

/** Scroll layer delegate */
public interface CCScrollLayerDelegate {

    /** called only when a scrolling action is completed. When snapping back, this method
     will not called, but when changing screens, it is.
     */
	public void scrollLayer(CCScrollLayer sender,int page);
    /** called if a scrolling action is started. 
     */
	public void scrollLayerScrollingStarted(CCScrollLayer sender);

}
