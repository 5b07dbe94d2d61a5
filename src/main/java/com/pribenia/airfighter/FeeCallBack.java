package com.pribenia.airfighter;

/**
 * Three notifications, onStart, onSuccess and onFailed, for reporting an operation's progress.
 */
public interface FeeCallBack {

	public void onSuccess();

	public void onFailed();
	
	public void onStart();

}
