/*
 * Shows the daily task list as a full screen, with a centred background and a list view filled
 * from task data. A caller passes tasks to setTaskList, which fills the list view and activates
 * it. The list is activated again each time the screen enters the scene. One lazily created
 * instance is shared until clearInstance drops it.
 */
package marketing;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.item.BO1ItemDailyTask;

import encrypt.EncryptManager;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CListView;
import ui.CListViewItem;

public class BO1DailyTaskScreen extends BO1Screen {
    private static BO1DailyTaskScreen _instance = null;
    private CListView lvTask;

    public static BO1DailyTaskScreen getInstance() {
        if (_instance == null) {
            _instance = new BO1DailyTaskScreen();
        }
        return _instance;
    }


    /**
     * Screen type 48 identifies this screen to the base class. The background is centred using the
     * width and height read before the content size is scaled by hdScale.
     */
    public BO1DailyTaskScreen() {
        super();
        this.type = 48;
        CCSprite bgS = CCSprite.sprite(EncryptManager.getInstance().decode(
                "E1FUW19DXQReUx5SQVU="));
        float width = this.getWidth();
        float height = this.getHeight();
        this.setContentSize(CGSize.make(this.getContentSize().width * ContextB1.hdScale, this.getContentSize().height * ContextB1.hdScale));
        bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
        this.addChild(bgS);
        lvTask = new CListView(this, 7, 3, 3, 7);
        lvTask.setAnchorPoint(CGPoint.ccp(0, 0));
        lvTask.setPosition(CGPoint.ccp(0, 0));
        this.addChild(lvTask);
        this.setTitleU("Nhiệm vụ hàng ngày");
    }
    /**
     * Wraps each task in a DailyTaskItem in array order and replaces the list's contents. An empty
     * array gives an empty list; a null array throws.
     */
    public void setTaskList(BO1ItemDailyTask[] tasks) {
        Vector<CListViewItem> _taskList = new Vector<CListViewItem>(tasks.length);
        for (int i = 0; i < tasks.length; i++) {
            DailyTaskItem task = new DailyTaskItem(tasks[i].id, tasks[i].title, tasks[i].action, tasks[i].reward, tasks[i].state);

            _taskList.add(task);
        }

        lvTask.setList(_taskList, this);
        lvTask.onActivate();
    }

    public static void clearInstance() {
        _instance = null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        lvTask.onActivate();
    }


    public void onRewardButtonClick(Object _sender) {
    }

}
