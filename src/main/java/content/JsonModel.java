package content;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 여기서는 JsonParser 사용을 피하고 JsonObject를 통해 객체를 매핑한다.
 */
public abstract class JsonModel implements Serializable {

	/**
	 * Receives every value as its string form, numbers included.
	 */
	protected abstract void setField(String name, String value);

	public void fromJson(JSONObject jobj) throws JSONException {
		Iterator<?> names = jobj.keys();
		while (names.hasNext()) {
			String name = names.next().toString();
			// Keys whose value prints as an empty string are skipped, so the subclass keeps its
			// earlier value for them.
			Object value = jobj.get(name.toString());
			// value.toString() is executed only when it is valid; JSON null leaves the field as it is
			if (value != null && value != JSONObject.NULL && value.toString().length() > 0)
				setField(name, value.toString());
		}
	}
}
