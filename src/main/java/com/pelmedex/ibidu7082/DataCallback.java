package com.pelmedex.ibidu7082;

/**
 * Receives a byte buffer, a state value and an extra object.
 */
public interface DataCallback {
	/**
	 * Callback receiving data.
	 * 
	 * @param buffer
	 *            The data received.
	 * @param state
	 *            A state value.
	 * @param extra
	 *            Extra data.
	 */
	public void onDataReceived(byte[] buffer, int state, Object extra);
}
