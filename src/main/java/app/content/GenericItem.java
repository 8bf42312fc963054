package app.content;

public class GenericItem {
	private String id;
	private String title;
	private String image;
	private String url;
	
	public GenericItem() {
	}
	
	public String getUrl() {
		return url;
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
	 * The programme rows read the fields by these names: topic is the title, speaker the url
	 * field, time the id and the image file name the image.
	 */
	public String getTopic() {
		return title;
	}
	
	public String getSpeaker() {
		return url;
	}
	
	public String getTime() {
		return id;
	}
	
	public String getImageName() {
		return image;
	}
	
	/**
	 * Argument order is title, image, id, url, so id comes third, not first.
	 */
	public GenericItem(String title, String image, String id, String url) {
		this.id = id;
		this.title = title;
		this.image = image;
		this.url = url;
	}
}
