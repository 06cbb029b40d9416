/*
 * Converts a Serializable object to Base64 text of its Java serialization bytes, and reads such
 * text back into an object.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into Base64 text for the preferences, and back.
 */
public class SerializeUtil {

	public static String serialize(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream, so the byte array is complete before encoding.
		out.close();
		return Base64Util.encode(bytes.toByteArray());
	}

	public static Serializable deserialize(String text) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
				Base64Util.decode(text)));
		try {
			return (Serializable) in.readObject();
		} finally {
			// Runs on failure too, so the stream is closed when readObject throws.
			in.close();
		}
	}
}
