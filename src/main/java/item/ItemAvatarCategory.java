/*
 * Plain holder pairing an avatar category id with its display name.
 */
package item;

public class ItemAvatarCategory {
	public int category_id;
	public String category_name;
}
