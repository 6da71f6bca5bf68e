/*
 * Holds one news entry: a short id, its text and its date as a string.
 */
package big.mobi.bigone.data.item;

public class BO1ItemNews {
	public short news_id;
	public String news_data;
	public String news_date;
}
