/*
 * Holds one banner's linkUrl and path, filled by fromJson through setField; other keys are
 * ignored.
 */
package content;

public class Banner extends JsonModel {
	public String linkUrl;
	public String path;

	@Override
	protected void setField(String name, String value) {
		if (name.equals("linkUrl"))
			linkUrl = value;
		else if (name.equals("path"))
			path = value;
	}
}
