/*
 * Captures an album position as plain numbers: the selected item's id, a photo count, the owner id
 * and the photo node ids of the screen's grid items in list order, either read from a grid album
 * screen or passed in directly.
 */
package big.mobi.bigone.data.item;

import blog.BO1CGridAlbumItem;
import blog.BO1GridAlbumScreen;

import java.util.Vector;

import ui.CGridViewItem;

public class BO1AlbumRef {
	public int album_node_id;
	public int photo_count;
	public int photoIndex;
	public int[] photoListId;
	
	public BO1AlbumRef (BO1GridAlbumScreen albumScreen) {
		photoIndex = albumScreen.getSelectedAlbumItem().getId();
		photo_count = albumScreen.getPhoto_count();
		Vector<CGridViewItem> photoList = albumScreen.getPhotoList();
		int size = photoList.size();
		photoListId = new int[size];
		for (int i = 0; i < size; i++) {
			// Each grid item is cast to BO1CGridAlbumItem, so a list holding any other item type
			// throws ClassCastException.
			photoListId[i] = ((BO1CGridAlbumItem)photoList.elementAt(i)).getPhoto_node_id();
		}
		album_node_id = albumScreen.owner_id;
	}
	
	public BO1AlbumRef (int index, int[] photoList, int count, int albumNodeId) {
		photoIndex = index;
		// The array is stored by reference, so later changes by the caller show here.
		photoListId = photoList;
		photo_count = count;
		album_node_id = albumNodeId;
	}
}
