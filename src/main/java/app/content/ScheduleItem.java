package app.content;

public class ScheduleItem {
	private String name;
	private String date;
	private String location;
	private int count;
	
	public ScheduleItem() {
	}
	
	public int getCount() {
		return count;
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDate() {
		return date;
	}
	
	/**
	 * The programme rows read the fields by these names: time is the date, the live label the
	 * location and the drawable id the count.
	 */
	public String getTime() {
		return date;
	}
	
	public String getLiveLabel() {
		return location;
	}
	
	public int getImageRes() {
		return count;
	}
	
	/**
	 * The empty constructor leaves count 0 and every string null.
	 */
	public ScheduleItem(String name, String date, String location, int count) {
		this.name = name;
		this.date = date;
		this.location = location;
		this.count = count;
	}
}
