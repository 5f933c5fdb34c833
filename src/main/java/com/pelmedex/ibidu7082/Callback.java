/*
 * Single callback that signals that a picked colour has been applied.
 */
package com.pelmedex.ibidu7082;

/**
 * Told when a colour has been picked and applied.
 */
public interface Callback {
	public void onDone();
}
