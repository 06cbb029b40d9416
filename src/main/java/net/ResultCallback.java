package net;

/**
 * Outcome of a request, once its reply has been read.
 */
public interface ResultCallback {
	public void onSuccess();

	public void onFailure(int errorCode);
}
