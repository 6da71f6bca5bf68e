/*
 * Builds a modal pop-up menu as a cocos2d layer: a titled background with a close button on a back
 * node, and a column of selectable rows on a front node above it. Rows are added first, then
 * onActivate draws the background to fit them, and openOptionMenu puts the layer on a screen over
 * a dark overlay. Touches highlight the row under the finger, and lifting on a highlighted row
 * records its id, calls the target registered through setClickTarget by reflection, and starts
 * closing. The isClosing flag is shared by the touch, activation and close steps, so that a menu
 * that is shrinking away ignores presses.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import encrypt.EncryptManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class COptionMenu extends CCLayer
{
  public static final int C_OPTION_MENU_WIDTH = 170;
  public static final int C_OPTION_MENU_TITLE_HEIGHT = 34;
  public static final int C_OPTION_MENU_ITEM_HEIGHT = 32;
  public static final int C_OPTION_MENU_Y_OFFSET = 3;

  /**
   * Target and method name for item picks; invocation holds the public one-argument method found
   * on the target's class, or null if the lookup failed.
   */
  protected Object targetCallback = null;
  protected String selector = null;

  private Method invocation = null;
  
  /**
   * Same trio as the item-pick callback, used only when the close button is pressed.
   */
  protected Object targetCallback_ = null;
  protected String selector_ = null;
  
  private Method invocation_ = null;
  
  GSprite9Patch bgMenu;
  
  float omWidth = C_OPTION_MENU_WIDTH;
  
  String captionText;
  
  CCNode backNode, frontNode;
  
  Object[] data;
  
  /**
   * Id of the last picked row, or -1 while nothing is picked.
   */
  public int selectedId;
  
  /**
   * True from closeOptionMenu until onCloseFinished; blocks the wobble and selectItemActivate.
   */
  boolean isClosing;
  
  public COptionMenu(String _captionText){
    captionText = _captionText;
    
    setTag(ContextB1.TAG_OPTION_MENU);
    // Initial height covers only the title bar plus the offset, (34 + 3) * hdScale, and addItem
    // grows it by one row each time.
    setContentSize(CGSize.make(0, (C_OPTION_MENU_TITLE_HEIGHT * ContextB1.hdScale) + C_OPTION_MENU_Y_OFFSET * ContextB1.hdScale));
    
    isTouchEnabled_ = true;

    frontNode = CCNode.node();
    frontNode.setContentSize(getContentSize());
    frontNode.setAnchorPoint(CGPoint.ccp(0, 0));
    frontNode.setPosition(CGPoint.ccp(0, 0));
    
    backNode = CCNode.node();
    backNode.setContentSize(getContentSize());
    backNode.setAnchorPoint(CGPoint.ccp(0, 0));
    backNode.setPosition(CGPoint.ccp(0, 0));
    
    selectedId = -1;
    
    // frontNode gets z 1 so the rows draw over the background and caption in backNode.
    addChild(frontNode,1);
    addChild(backNode);

    isClosing = false;
  }
  
  /**
   * Takes effect only for rows added and backgrounds built after this call, since addItem and
   * onActivate read omWidth at their own call time.
   */
  public void setOptionMenuWidth(float _width){
    omWidth = _width;
  }

  /**
   * Removes only the rows; the height and selectedId are left as they were.
   */
  public void removeAll(){
    frontNode.removeAllChildren(true);
  }
  
  /**
   * Adds one row as children in a fixed order: background strip, then icon, then label.
   * COptionMenuItem reads its first two children by index, so that order must be kept.
   */
  public void addItem(COptionMenuItem _optionMenuItem){
    
    CCSprite imageS = CCSprite.sprite(EncryptManager.getInstance().decode("HkBoXV1fRy5ZQ1VVH0IfVw=="));
    // Crops the strip to its left half, which is the unselected frame of a two-frame sheet.
    imageS.setTextureRect(CGRect.make(0, 0, imageS.getContentSize().width / 2, imageS.getContentSize().height));
    imageS.setAnchorPoint(CGPoint.ccp(0, 0));
    imageS.setPosition(CGPoint.ccp(0, 0));
    imageS.setScaleX((_optionMenuItem.getContentSize().width) / imageS.getContentSize().width);
    _optionMenuItem.addChild(imageS);

    CCSprite imageSprite = _optionMenuItem.getImageSprite();
    imageSprite.setAnchorPoint(CGPoint.ccp(0, 0.5f));
    imageSprite.setPosition(CGPoint.ccp(5, 32/2));
    _optionMenuItem.addChild(imageSprite);

    // The label is laid out in the width that is left after the icon and an 8-unit margin.
    CCLabel label = CCLabel.makeLabel(_optionMenuItem.getText(), omWidth - imageSprite.getContentSize().width * ContextB1.hdPosition - 8, 18, CCLabel.TextAlignment.LEFT, EncryptManager.getInstance().decode("MEJeUVR8Zg=="), 15);
    label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
    label.setPosition(CGPoint.ccp(10 + imageSprite.getContentSize().width * ContextB1.hdPosition, 32/2));
    label.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
    _optionMenuItem.label = label;
    _optionMenuItem.addChild(label);
    
    _optionMenuItem.setAnchorPoint(CGPoint.ccp(0, 0));
    // The row starts at y = -29; the shift loop below lifts it by 32 to y = 3, and lifts every
    // earlier row by one more row. After three adds, the rows sit at 67, 35 and 3 from first to
    // last.
    _optionMenuItem.setPosition(CGPoint.ccp(0, -29));
    _optionMenuItem.setContentSize(CGSize.make(omWidth * ContextB1.hdScale, C_OPTION_MENU_ITEM_HEIGHT * ContextB1.hdScale));

    // Width becomes omWidth * hdScale, and height grows by 32 * hdScale. With hdScale 1, three
    // rows give 37 + 96 = 133.
    frontNode.setContentSize(CGSize.make(omWidth * ContextB1.hdScale, frontNode.getContentSize().height + C_OPTION_MENU_ITEM_HEIGHT * ContextB1.hdScale));
    this.setContentSize(frontNode.getContentSize());

    frontNode.addChild(_optionMenuItem,1);
    // shift every item up by one row so the new item lands at the bottom
    for(CCNode _node : frontNode.getChildren()){
      _node.setPosition(CGPoint.ccp(_node.getPosition().x, _node.getPosition().y + 32));
    }
  }

  public void addItem(int _id, String _text, String _imageFile){
    COptionMenuItem optionMenuItem = new COptionMenuItem(_id, _text, _imageFile);
    addItem(optionMenuItem);
  }
  
  public void addItem(int _id, String _text, String _imageFile, int _imagePart, int _imagePartCount){
    COptionMenuItem optionMenuItem = new COptionMenuItem(_id, _text, _imageFile, _imagePart, _imagePartCount);
    addItem(optionMenuItem);
  }
  
  /**
   * Registered with priority 0 and swallowing on, so the menu keeps each touch it accepts from
   * delegates behind it.
   */
  @Override
  protected void registerWithTouchDispatcher() {
    // Register Touch Event
    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);

  }

  /**
   * Clears every row's highlight and drops the pick. Each child of frontNode is cast to
   * COptionMenuItem, so nothing else may be added there.
   */
  public void resetAll(){
    for(CCNode _mi : frontNode.getChildren()){
      ((COptionMenuItem)_mi).setMISeledted(false);
    }
    selectedId = -1;
  }
  
  @Override
  public boolean ccTouchesBegan(MotionEvent event) 
  {
    CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    CGPoint local = convertToNodeSpace(touchLocation);
    local = ContextB1.convertToSDCoor(local);
    // Hit tests use the point converted by convertToSDCoor against sizes multiplied by hdPosition,
    // in both the menu and row rectangles.
    CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
    if(CGRect.containsPoint(r, local)){
      for(CCNode _mi : frontNode.getChildren()){
        COptionMenuItem mi = (COptionMenuItem) _mi;
        if(mi.getVisible()){
          // A row's hit box starts at its own y and spans its content height; hidden rows are
          // skipped.
          CGRect mr = CGRect.make(0, mi.getPosition().y, mi.getContentSize().width * ContextB1.hdPosition, mi.getContentSize().height * ContextB1.hdPosition);
          if(CGRect.containsPoint(mr, local)){
            resetAll();
            mi.setMISeledted(true);
          }
        }
      }    
    }else{
      // touched outside: wobble the menu instead of closing it
      if(!isClosing){
        CCIntervalAction action = CCSequence.actions(
            CCScaleTo.action(0.1f, 0.95f),
            CCScaleTo.action(0.1f, 1f),
            CCScaleTo.action(0.1f, 0.98f),
            CCScaleTo.action(0.1f, 1f));
        // Stopping earlier actions first keeps repeated outside taps from stacking scale
        // animations.
        stopAllActions();
        runAction(action);
      }
    }

    return true;
  }

  @Override
  public boolean ccTouchesEnded(MotionEvent event) 
  {
    CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    CGPoint local = convertToNodeSpace(touchLocation);
    local = ContextB1.convertToSDCoor(local);
    CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
    if(CGRect.containsPoint(r, local)){
      for(CCNode _mi : frontNode.getChildren()){
        COptionMenuItem mi = (COptionMenuItem) _mi;
        if(mi.getMISelected()){
          selectedId = mi.getId();
          // This must run before closeOptionMenu, because that sets isClosing and
          // selectItemActivate would then return without calling back. The callback can already
          // read selectedId.
          selectItemActivate();
          resetAll();
          closeOptionMenu();
          break;
        }
      }
    }
    return true;
  }
  
  @Override
  public boolean ccTouchesCancelled(MotionEvent event) {
    resetAll();
    return super.ccTouchesCancelled(event);
  }
  
  @Override
  public boolean ccTouchesMoved(MotionEvent event)
  {
    CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    CGPoint local = convertToNodeSpace(touchLocation);
    local = ContextB1.convertToSDCoor(local);
    CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
    if(!CGRect.containsPoint(r, local)){
      resetAll();
    }else{
      for(CCNode _mi : frontNode.getChildren()){
        COptionMenuItem mi = (COptionMenuItem) _mi;
        if(mi.getVisible()){
          CGRect mr = CGRect.make(0, mi.getPosition().y, mi.getContentSize().width * ContextB1.hdPosition, mi.getContentSize().height * ContextB1.hdPosition);
          if(CGRect.containsPoint(mr, local)){
            resetAll();
            mi.setMISeledted(true);
          }
        }
      }
    }
    return true;
  }

  /**
   * Looks up a public method named _selector that takes one Object. If it is missing or blocked,
   * the stack trace is printed and invocation stays null, so picks then call nothing.
   */
  public void setClickTarget(Object _target, String _selector)
  {
    targetCallback = _target;
    selector = _selector;

    invocation = null;

    if ((targetCallback != null) && (selector != null))
    {
      Class<?> _c = _target.getClass();

      try
      {
        invocation = _c.getMethod(_selector, new Class[] { Object.class });
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
    }

  }

  public void setCloseBoxTarget(Object _target, String _selector)
  {
    targetCallback_ = _target;
    selector_ = _selector;

    invocation_ = null;

    if ((targetCallback_ != null) && (selector_ != null))
    {
      Class<?> _c = _target.getClass();

      try
      {
        invocation_ = _c.getMethod(_selector, new Class[] { Object.class });
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchMethodException e)
      {
        e.printStackTrace();
      }
    }

  }

  /**
   * Passes this menu as the argument. RuntimeExceptions thrown inside the callback are rethrown
   * unwrapped, while other failures are only printed.
   */
  public void selectItemActivate()
  {
    if(isClosing){
      return;
    }
    if (((targetCallback != null ? true : false) & (invocation == null ? false : true)))
    {
      try
      {
        invocation.invoke(targetCallback, new Object[] { this });
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        if ((e.getTargetException() instanceof RuntimeException)) {
          throw ((RuntimeException)e.getTargetException());
        }
        e.printStackTrace();
      }
    }

  }

  /**
   * Unlike selectItemActivate, this does not check isClosing, since closeBoxClick calls it right
   * after starting the close.
   */
  public void closeBoxActivate()
  {
    if (((targetCallback_ != null ? true : false) & (invocation_ == null ? false : true)))
    {
      try
      {
        invocation_.invoke(targetCallback_, new Object[] { this });
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        if ((e.getTargetException() instanceof RuntimeException)) {
          throw ((RuntimeException)e.getTargetException());
        }
        e.printStackTrace();
      }
    }

  }

  /**
   * Must be called after rows are added and before openOptionMenu, because the background is sized
   * from the current content size. Once nine visible rows are counted, every later row is hidden
   * through setVisibled, which also shrinks the height.
   */
  public void onActivate(){
    // hide every item beyond the ninth visible one
    int visibleCount = 0;
    for(CCNode _mi : frontNode.getChildren()){
      COptionMenuItem mi = (COptionMenuItem) _mi;
      if(mi.getVisible()){
        visibleCount++;
      }
      if(visibleCount > 9){
        int _itemId = mi.getId();
        setVisibled(_itemId, false);
      }
    }

    // Clears any earlier background, caption and close button, so calling this again rebuilds
    // them.
    backNode.removeAllChildren(true);
  
    bgMenu  = new GSprite9Patch(EncryptManager.getInstance().decode("BURoX0huXxReQh5IX1U="), 20, 36, 108, 110);
    CCSprite temp = bgMenu.getFinalSprite(CGSize.make(getContentSize().width, getContentSize().height));
    temp.setAnchorPoint(CGPoint.ccp(0, 0));
    temp.setPosition(CGPoint.ccp(0, 0));
    temp.setContentSize(getContentSize());
    
    backNode.addChild(temp);
    
    CCLabel caption = CCLabel.makeLabel(captionText, EncryptManager.getInstance().decode("MEJeUVQccB5cU31s"), 16);
    caption.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    // The caption is centred across omWidth and sits half a title height (17) below the top edge.
    caption.setPosition(CGPoint.ccp(omWidth / 2, getContentSize().height * ContextB1.hdPosition - C_OPTION_MENU_TITLE_HEIGHT / 2));
    caption.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
    backNode.addChild(caption);
    
    CButton closeButton = new CButton(EncryptManager.getInstance().decode("ElxYQ11uUB5IGUBWVg=="), 1);
    closeButton.setTouchPriority(0);
    closeButton.setTouchMargin(4, 4);
    closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
    // Places the close button at the top-right corner, pushed 7 units past it on both axes.
    closeButton.setPosition(
      CGPoint.ccp(
        (temp.getContentSize().width * ContextB1.hdPosition) - (closeButton.getContentSize().width * ContextB1.hdPosition) + 7, 
        (temp.getContentSize().height * ContextB1.hdPosition) - (closeButton.getContentSize().height * ContextB1.hdPosition) + 7));
    
    closeButton.setClickTarget(this, EncryptManager.getInstance().decode("ElxYQ11zXQlzW1lbWg=="));
    
    backNode.addChild(closeButton);
    backNode.setContentSize(temp.getContentSize());
  }
  
  /**
   * Starts the close animation, then notifies the close-box target.
   */
  public void closeBoxClick(Object sender){
    closeOptionMenu();
    closeBoxActivate();
  }

  /**
   * Centres the layer in the screen, then detaches it from any earlier parent, so the same menu
   * can be reopened. It starts at scale 0 and eases up to 1 over 0.3 s.
   */
  public void openOptionMenu(CCNode screen)
  {
    setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    setPosition(CGPoint.ccp((screen.getContentSize().width * ContextB1.hdPosition - getContentSize().width * ContextB1.hdPosition) / 2,
        (screen.getContentSize().height * ContextB1.hdPosition - getContentSize().height * ContextB1.hdPosition) / 2));
    setScale(0);
    removeFromParentAndCleanup(true);
    
    isClosing = false;
    
    CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 100), ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale);
    // Any old overlay under TAG_OVERLAY is replaced, so at most one sits on the screen at a time,
    // at z 0 under the menu at z 98.
    screen.removeChildByTag(ContextB1.TAG_OVERLAY, true);
    screen.addChild(overLayer, 0, ContextB1.TAG_OVERLAY);
    screen.addChild(this, 98);

    final CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.3f, 1), 4);
    CCIntervalAction action = CCSequence.actions(ease);
    
    stopAllActions();
    runAction(action);
  }

  /**
   * The menu must be attached to a parent, because getParent() is used directly to remove the
   * overlay. The menu shrinks to 0 over 0.2 s, then a CCCallFunc runs the method whose name is
   * resolved through EncryptManager.
   */
  public void closeOptionMenu()
  {
    isClosing = true;
    getParent().removeChildByTag(ContextB1.TAG_OVERLAY, true);
    setScale(1);

    final CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 0), 4);
    runAction(ease);
    
    CCCallFunc onCloseFinished = CCCallFunc.action(this, EncryptManager.getInstance().decode("Hl50XFdCVzdZWVlLWVcV"));
    CCIntervalAction action = CCSequence.actions(ease, onCloseFinished);
    
    stopAllActions();
    runAction(action);
  }
  
  /**
   * Clears the flag and detaches the menu.
   */
  public void onCloseFinished(){
    isClosing = false;
    removeFromParentAndCleanup(true);
  }
  
  /**
   * Linear search in child order. With duplicate ids the first row wins, and null is returned when
   * none match.
   */
  public COptionMenuItem getItem(int _id){
    for(CCNode _mi : frontNode.getChildren()){
      COptionMenuItem mi = (COptionMenuItem) _mi;
      if(mi.getId() == _id){
        return mi;
      }
    }
    return null;
  }
  
  /**
   * Does nothing for an unknown id or an unchanged state. Otherwise, rows added before the target
   * move by one row of 32, down when hiding and up when showing, and the height changes by 32 *
   * hdScale.
   */
  public void setVisibled(int _id, boolean _visibled){

    COptionMenuItem item = getItem(_id);
    if(item != null && item.getVisible() != _visibled){
      item.setVisible(_visibled);
      int sign = _visibled? 1 : -1;
      
      // items before the toggled one move by a row; the menu height changes with it
      for(CCNode _mi :frontNode.getChildren()){
        COptionMenuItem mi = (COptionMenuItem) _mi;
        if(mi.getId() != _id){
          mi.setPosition(CGPoint.ccp(mi.getPosition().x, mi.getPosition().y + (sign * C_OPTION_MENU_ITEM_HEIGHT)));
        }else{
          mi.setVisible(_visibled);
          frontNode.setContentSize(CGSize.make(frontNode.getContentSize().width, frontNode.getContentSize().height + (sign * C_OPTION_MENU_ITEM_HEIGHT * ContextB1.hdScale)));
          
          setContentSize(frontNode.getContentSize());
          break;
        }        
      }
    }

  }
  
  /**
   * Only works on rows built through addItem, which is where label is set.
   */
  public void setItemText(int _id, String _text){
    COptionMenuItem item = getItem(_id);
    if(item != null){
      CCLabel label = item.label;
      label.setString(_text);
    }    
  }
  
  /**
   * Holds caller data for the menu's users.
   */
  public void setData(Object[] objects)
  {
    data = objects;
  }
  
  public Object[] getData()
  {
    return data;
  }
}
