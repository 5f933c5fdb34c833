/*
 * Called through AdvertiseViewHandler once the ad's drawing thread reports that it has finished.
 */
package com.pelmedex.ibidu7082;

/**
 * Told when an ad has finished playing.
 */
public interface AdFinishListener {
	public void onResult();
}
