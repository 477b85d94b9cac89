/*
 * Callbacks for a background load: one on start, one with a success flag and text.
 */
package com.mireto.sdk.ranking.inter;

public interface LoadingListener {
	public void OnLoadingStart();
	public void OnLoadingFinished(boolean result,String description);
}
