/*
 * Plain holder for one event entry: its type code, image, link, description and title, all set
 * once by the constructor.
 */
package item;

public class EventItem {
	public int eventType;
	public String eventImage;
	public String eventLink;
	public String eventDescription;
	public String eventTitle;

	public EventItem(int _eventType, String _eventImage, String _eventLink,
			String _eventDescription, String _eventTitle) {
		eventType = _eventType;
		eventImage = _eventImage;
		eventLink = _eventLink;
		eventDescription = _eventDescription;
		eventTitle = _eventTitle;
	}
}
