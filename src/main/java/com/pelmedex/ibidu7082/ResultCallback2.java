package com.pelmedex.ibidu7082;

/**
 * Told when an ad has finished playing.
 */
public interface ResultCallback2 {
	public void onResult();
}
