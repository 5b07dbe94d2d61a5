/*
 * Static Android helpers for Gson parsing, status-bar notifications, a three-button dialog, files
 * under Const.DOWNLOAD_PATH, launching apps, and reading the time and display. The file helpers
 * share that folder: findFiles creates it before each search, and installedAPK and renameFile
 * resolve the names they are given inside it.
 */
package com.pribenia.commsdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagetUtil {

	/**
	 * 将json格式转换成对应对象
	 * 
	 * @param jsonData
	 * @return
	 */
	public static Object JsonToObject(String jsonData, Class<?> cls) {
		// The caller casts the result to the type of cls; malformed JSON makes Gson throw
		// JsonSyntaxException.
		return new Gson().fromJson(jsonData, cls);
	}

	/**
	 * 检测网络模式，当前总是返回 1
	 * 
	 * @param context
	 * @return
	 */
	public static int checkNetWorkInfo(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();

		if (info != null && info.isConnected()
				&& info.getType() != ConnectivityManager.TYPE_WIFI
				&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
		}

		return 1;

	}

	public static void showNotification(Context context, String notifyName,
			PendingIntent mPendingIntent) {
		// 创建通知管理器
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence tickerText = notifyName;
		int mImage = MResource.getIdByName(context, "drawable", "push_icon");
		long when = System.currentTimeMillis();
		Notification notification = new Notification(mImage, tickerText,

		when);
		// Auto-cancel removes the notification once it is tapped, and lights, sound and vibration
		// use the device defaults.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		CharSequence contentTitle = notifyName;
		CharSequence contentText = context.getString(MResource.getIdByName(
				context, "string", "getmsg"));

		notification.setLatestEventInfo(context, contentTitle, contentText,
				mPendingIntent);

		// Id 1 means each call replaces the previous notification of this kind instead of stacking
		// a new one.
		mNotificationManager.notify(1, notification);
	}
	public static void showNotification(Context context) {
		// 更新通知，让系统认为有别的消息
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int img = MResource.getIdByName(context, "drawable", "icon");

		CharSequence tickerText = context.getString(MResource.getIdByName(
				context, "string", "mymsg"));

		long when = System.currentTimeMillis();

		Notification showNoti = new Notification(img, tickerText, when);

		showNoti.flags |= Notification.FLAG_AUTO_CANCEL;

		showNoti.defaults |= Notification.DEFAULT_LIGHTS;

		showNoti.defaults |= Notification.DEFAULT_SOUND;

		showNoti.defaults |= Notification.DEFAULT_VIBRATE;

		CharSequence contentTitle = tickerText;
		PackageManager mPackageManager = context.getPackageManager();
		Intent mAppIntent = new Intent(Intent.ACTION_MAIN, null);
		mAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mAppIntent.setPackage(context.getPackageName());
		// Finds this package's launcher activities so that tapping the notification opens the app;
		// if there are none, next() throws NoSuchElementException.
		List<ResolveInfo> mApps = mPackageManager.queryIntentActivities(
				mAppIntent, 0);
		ResolveInfo mResolveInfo = mApps.iterator().next();

		String mclass = mResolveInfo.activityInfo.name;

		Intent i = new Intent(Intent.ACTION_MAIN);

		i.addCategory(Intent.CATEGORY_LAUNCHER);

		ComponentName cn = new ComponentName(context.getPackageName(), mclass);

		i.setComponent(cn);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,

		0);

		showNoti.setLatestEventInfo(context, context.getString(MResource
				.getIdByName(context, "string", "app_name")), contentTitle,
				contentIntent);

		// Id 2 keeps this notification apart from the one posted with id 1, and repeated calls
		// replace it.
		mNotificationManager.notify(2, showNoti);

	}

	public static Dialog createNormalDialog(final Context ctx, String Title,
			String Msg, String Cancel, DialogInterface.OnClickListener CancelOnc,
			String Neutral, DialogInterface.OnClickListener NeutralOnc, String Ok,
			DialogInterface.OnClickListener ConfirmOnc) {

		AlertDialog.Builder normalDialog = new AlertDialog.Builder(ctx);
		normalDialog.setTitle(Title);// 设置title
		normalDialog.setMessage("\n\t\t" + Msg + "\n");
		// Buttons are filled as Cancel to positive, Neutral to neutral and Ok to negative, each
		// with its own listener.
		normalDialog.setPositiveButton(Cancel, CancelOnc);
		normalDialog.setNeutralButton(Neutral, NeutralOnc);
		normalDialog.setNegativeButton(Ok, ConfirmOnc);
		Dialog mDialog = normalDialog.create();

		return mDialog;

	}

	/*
	 * 建立下载文件保存文件夹
	 */
	public static void initFile() {
		File sd = new File(Const.DOWNLOAD_PATH);

		if (!sd.exists()) {
			// mkdirs also creates any missing parent folders.
			sd.mkdirs();
		}

	}

	/*
	 * 判断sd卡是否存在
	 */
	public static boolean SDExist() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED) ? true : false;
	}

	/*
	 * 查找sd卡里的文件
	 */
	public static boolean findFiles(String baseDirName, String targetFileName) {

		// Runs on every call, including each recursive one, so the download folder exists after
		// any search.
		initFile();

		final File baseDir = new File(baseDirName);

		// A path that is missing, not a folder or not readable returns false.
		if (baseDir.isDirectory()) {

			final String[] filelist = baseDir.list();

			// The null check covers list() failing, for example on a folder that cannot be read.
			for (int i = 0; filelist != null && i < filelist.length; i++) {

				// The search is depth-first and stops at the first exact name match; for example,
				// looking for "a.apk" under a base that holds "x/a.apk" finds it one level down.
				final File readfile = new File(baseDirName + "/" + filelist[i]);

				if (!readfile.isDirectory()) {

					final String tempName = readfile.getName();

					if (targetFileName.equals(tempName)) {
						return true;
					}

				} else if (readfile.isDirectory()) {
					if (findFiles(baseDirName + "/" + filelist[i], targetFileName)) {
						return true;
					}
				}
			}

		}
		return false;

	}

	/*
	 * 安装apk
	 */
	public static void installedAPK(Context context, String apkName) {

		// DOWNLOAD_PATH already ends in "/", so "a.apk" gives ".../wallpaperMarket_WSCL//a.apk",
		// and java.io.File collapses the doubled separator. If the file is absent, nothing
		// happens.
		String fileName = Const.DOWNLOAD_PATH + File.separator + apkName;
		if (new File(fileName).exists()) {
			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_VIEW);

			// NEW_TASK lets a context that is not an Activity start the installer.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");

			context.startActivity(intent);
		}
	}

	/*
	 * 打开app
	 */
	public static void openApp(Context context, String packageName) {

		PackageManager mPackageManager = context.getPackageManager();
		Intent mAppIntent = new Intent(Intent.ACTION_MAIN, null);
		mAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mAppIntent.setPackage(packageName);
		// Queries only the given package's launcher activities and starts the first one found.
		List<ResolveInfo> mApps = mPackageManager.queryIntentActivities(
				mAppIntent, 0);
		if (mApps.size() > 0) {
			ResolveInfo mResolveInfo = mApps.iterator().next();
			if (mResolveInfo != null) {
				String mclass = mResolveInfo.activityInfo.name;
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, mclass);
				i.setComponent(cn);
				context.startActivity(i);
			}
		} else {
			// Shown when the package has no launcher activity, which includes the case where it is
			// not installed.
			Toast.makeText(context, "apk文件打开出错，请稍后重试！", 1500).show();
		}
	}

	/*
	 * 重命名
	 */
	public static boolean renameFile(String oldName, String newName) {

		boolean result = false;

		File oldFile = new File(Const.DOWNLOAD_PATH + File.separator + oldName);

		File newFile = new File(Const.DOWNLOAD_PATH + File.separator + newName);

		// Renaming happens only when the source exists and the target does not, so this method
		// never overwrites a file; in every other case the result stays false.
		if (oldFile.exists() && !newFile.exists()) {

			result = oldFile.renameTo(newFile);

		}

		return result;
	}

	/*
	 * 获取时间
	 */
	public static String getTime(){
		
			Date date = new Date();
		
			// Hours stay unpadded while minutes get a leading zero: 9:05 gives "9:05" and 14:07
			// gives "14:07".
			return date.getHours()+":"+(String.valueOf(date.getMinutes()).length() == 1?
					(new StringBuilder("0").append(date.getMinutes()).toString()):date.getMinutes());
		
	}
	
	/*
	 * 获取日期
	 */
	public static int getDate(){
		Calendar cldr = Calendar.getInstance();
		// Calendar.DATE is the day of the month, 1 to 31, in the default time zone.
		return cldr.get(Calendar.DATE);
	}

	/*
	 * 获取显示信息
	 */
	public static float getDisplayInfo(Context context) {
		// Logical density, for example 2.0 on a 320 dpi screen.
		return context.getResources().getDisplayMetrics().density;
	}
	/*
	 * 获取高度
	 */
	public static int getDisplayHeight(Context context) {
		// Raw pixels for the current orientation, so height and width swap when the device
		// rotates.
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	/*
	 * 获取宽度
	 */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

}
