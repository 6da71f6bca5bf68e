/*
 * Holds one cache entry keyed by node id and dimension type, with like and comment counts and the
 * photo buffer, where null bytes mark a photo not yet received.
 */
package blog;

public class BO1CacheItem  {
	int 	photo_node_id;
    byte 	dimension_type;
    
    public short 	like_count;
    public short 	comment_count;
    public byte[] 	photo;
    
    public BO1CacheItem() { 	
    }
    
    public BO1CacheItem(int photo_node_id, byte dimension_type, short like_count,short comment_count, byte[] photo) {    	
    	this.photo_node_id 	= photo_node_id;
    	this.dimension_type = dimension_type;
    	this.like_count 	= like_count;
    	this.comment_count 	= comment_count;
    	this.photo 			= photo;
    }
    
}
