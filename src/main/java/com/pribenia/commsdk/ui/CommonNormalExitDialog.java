/*
 * Exit confirmation dialog with yes, no and more buttons, wired by anonymous listeners in the
 * constructor. Yes dismisses, reports to MobclickAgent.onKillProcess and then calls the host's
 * exitFull if a listener is set. No only dismisses. More opens CommonListActivity. The onClick
 * method resolves the ids by name and also handles a cancel id with dismissFull, but it runs only
 * if this dialog is registered as a view's click listener.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pribenia.commsdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

public class CommonNormalExitDialog extends Dialog implements View.OnClickListener{
	public Button yes;
	public Button no;
	public Button more;
	Context mContext;

	public CommonNormalExitDialog(Context context, View view) {
		super(context, R.style.customized_dialog);
		mContext = context;
		setContentView(R.layout.common_exit_dialog);
		// The buttons can only be found after setContentView, so getView must follow it.
		getView();
		setCommonListener();
	}

	private void getView() {
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		more = (Button) findViewById(R.id.more);
	}
	
	private void setCommonListener() {
		no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		yes.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				
				// MobclickAgent is told that the process is ending before the host's exitFull
				// callback runs.
				MobclickAgent.onKillProcess(mContext);
				
				if (fullScreenExitOnClickListen != null) {
					fullScreenExitOnClickListen.exitFull();
					dismiss();
				}
			}
		});
		
		
		more.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommonListActivity.class);
				mContext.startActivity(intent);
			}
		});

	}



	// 暴露给外面的点击退出按钮接口
	private FullScreenExitOnClickListen fullScreenExitOnClickListen;

	public void setFullScreenExitOnClickListen(
			FullScreenExitOnClickListen listen) {
		this.fullScreenExitOnClickListen = listen;
	}

	/**
	 * Callback set by the host. exitFull runs for yes and dismissFull runs for cancel. This class
	 * never calls exit.
	 */
	public interface FullScreenExitOnClickListen {
		// 全屏退出
		public void exitFull();

		// 退出游戏
		public void exit();

		// 取消退出对话框
		public void dismissFull();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name through MResource on every click.
		if (v.getId() == MResource.getIdByName(mContext, "id", "yes")) {
			if (fullScreenExitOnClickListen != null) {
				fullScreenExitOnClickListen.exitFull();
				dismiss();
			}
		}

		if (v.getId() == MResource.getIdByName(mContext, "id", "more")) {
			mContext.startActivity(new Intent(mContext, CommonListActivity.class));
			dismiss();
		}

		if (v.getId() == MResource.getIdByName(mContext, "id", "cancel")) {
			if (fullScreenExitOnClickListen != null) {
				fullScreenExitOnClickListen.dismissFull();
			}
			dismiss();
		}

	}

}
