/*
 * Holds an id, title, image and active flag; the empty constructor leaves the strings null and
 * active false.
 */
package app.content;

public class ContentEntry {
	private String id;
	private String title;
	private String image;
	private boolean active;
	
	public ContentEntry() {
	}
	
	public boolean isActive() {
		return active;
	}
	
	public String getId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getImage() {
		return image;
	}
	
	/**
	 * Arguments come in title, image, id order, not in field order.
	 */
	public ContentEntry(String title, String image, String id, boolean active) {
		this.id = id;
		this.title = title;
		this.image = image;
		this.active = active;
	}
}
