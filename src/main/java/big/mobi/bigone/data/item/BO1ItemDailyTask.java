/*
 * Holds one daily task's id, title, action, reward and state; the constructor sets every field
 * straight from its arguments.
 */
package big.mobi.bigone.data.item;

public class BO1ItemDailyTask {
	public int id;
	public String title;
	public String action;
	public String reward;
	public int state;
	
	public BO1ItemDailyTask (int id, String title, String action, String reward, int state) {
		this.id = id;
		this.title = title;
		this.action = action;
		this.reward = reward;
		this.state = state;
	}
}
