/*
 * Holds one board item's id, title and addTime, set by fromJson through setField for matching
 * keys, or set directly for id and title through the setters.
 */
package content;

public class Board extends JsonModel {
	private String id;
	private String title;
	private String addTime;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void setField(String name, String value) {
		if (name.equals("id"))
			this.id = value;
		else if (name.equals("title"))
			this.title = value;
		else if (name.equals("addTime"))
			this.addTime = value;
	}
}
