/*
 * Callback with one method that reports an exit event.
 */
package com.pribenia.commsdk.ui;

public interface CommonOnExitListener {
		public void onExitEvent();
}
