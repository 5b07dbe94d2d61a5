/*
 * Callbacks that CommonEndDialog fires for its yes, no, more and download buttons.
 */
package com.pribenia.commsdk.ui;

import com.pribenia.commsdk.model.PushModel;

public interface CommonEndDialogListener {

	void onYesClick();

	void onNoClick();

	void onMoreClick();

	void onDown(int id, PushModel wm);
}
