/*
 * Looks up installed package versions and opens Play Store listings, preferring the Play Store app
 * and falling back to the web page. invokeURL pulls a package name out of a link, while
 * invokeURLByPackageName uses this app's own package. Both branch on isGoogleMarketExisted, which
 * asks getLocalPackageVerCode whether the store package is installed.
 */
package com.pribenia.commsdk.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class Util extends Application {

	public static final int PACKAGE_NOT_EXISTED = -1;
	/**
	 * Package name of the Google Play Store app, matched in invokeURLOnMarket and checked by
	 * isGoogleMarketExisted.
	 */
	private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";

  
	  public static int getLocalPackageVerCode(Context context, String packageName){
          // Stays -1 when the package is not installed, because NameNotFoundException is
          // swallowed.
          int versionCode = PACKAGE_NOT_EXISTED;
          try {
              versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
          } catch (PackageManager.NameNotFoundException e) {
          }
          return versionCode;
      }

      public static void invokeURL(Context context, String currentURL) {
          String search_id = "id=";
          // Takes everything after the last "id=", e.g. ".../details?id=com.a.b" gives "com.a.b";
          // any trailing query text is kept. Without "id=" the whole text is taken.
          int search_id_index = currentURL.lastIndexOf(search_id);
          final String packageName = search_id_index < 0 ? currentURL : currentURL.substring(search_id_index + search_id.length());

          if (isGoogleMarketExisted(context)) {
              invokeURLOnMarket(context, packageName);
          } else {
              invokeURLOnWeb(context, packageName);
          }
      }
      
    
      
      public static void invokeURLByPackageName(Context context, String currentURL) {
          
          if (isGoogleMarketExisted(context)) {
              // currentURL is not read; the listing opened is always this app's own package.
              invokeURLOnMarket(context, context.getPackageName());
          } else {
              invokeURLOnWeb(context, context.getPackageName());
          }
      }

      public static void invokeURLOnMarket(Context context, String packageName){
          
          Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("market://details?id=" + packageName));
	        
       
    
          PackageManager pm = context.getPackageManager();
          // Lists every activity able to open the market link, then starts only those that belong
          // to the Play Store package; with no match, nothing starts.
          List<ResolveInfo> targetIntents = pm.queryIntentActivities(intent, 0);
          
          for (int i = 0; i < targetIntents.size(); i++) {
              ResolveInfo ri = targetIntents.get(i);
              ActivityInfo ai = ri.activityInfo;
              if (ai.packageName.equals(PACKAGE_GOOGLE_MARKET)) {
                  intent.setComponent(new ComponentName(ai.packageName, ai.name));
                  context.startActivity(intent);
              }
          }
      }
      
      public static void invokeURLOnWeb(Context context, String packageName){
          Intent intent = new Intent();
          // Opens the public Play Store web page through whichever app handles https links.
          intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
          intent.setAction(Intent.ACTION_VIEW);
          context.startActivity(intent);
      }

      public static boolean isGoogleMarketExisted(Context context){
          boolean bExisted = false;
          // Any installed version counts, since only the -1 value means the store is absent.
          if (getLocalPackageVerCode(context, PACKAGE_GOOGLE_MARKET) != PACKAGE_NOT_EXISTED) {   
              bExisted = true;
          }
          return bExisted;
      } 
    
    
}
