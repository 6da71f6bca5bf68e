/*
 * Holds the numbers for one room as public fields.
 */
package big.game.group;

public class BO1CRoomItem {
    public int roomId;
    public int roomSize;
    public int maxSize;
    public int roomType;
    public int roomState;
    public int roomNumber;
    
    /**
     * The no-argument form sets id, state and number to -1, and sizes and type to 0.
     */
    public BO1CRoomItem() {
    	super();
    	roomId = -1;
        roomSize = 0;
        maxSize = 0;
        roomType = 0;
        roomState = -1;
        roomNumber = -1;
    }
    
    public BO1CRoomItem(int _stt, int _roomId, int _roomNumber, int _roomSize, int _maxSize, int _roomType, int _roomState) {
        super();
        roomId = _roomId;
        roomSize = _roomSize;
        maxSize = _maxSize;
        roomType = _roomType;
        roomState = _roomState;
        roomNumber = _roomNumber;
    }
}
