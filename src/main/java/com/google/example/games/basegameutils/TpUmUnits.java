/*
 * Wraps Umeng analytics start-up and a points check driven by online parameters, and exposes two
 * static point counters.
 */
package com.google.example.games.basegameutils;

import android.content.Context;

import com.pribenia.commsdk.model.CommonPre;
import com.umeng.analytics.MobclickAgent;

public class TpUmUnits {
	static int tapPoints = 0,earnedPoints=0;
	public TpUmUnits(){
	}
	
	public static int getTapPoints(){

		return tapPoints;
	}
	public static int earnedPoints(){
		
		return earnedPoints;
	}
	
	public static void init(Context ctx,String strUmengKey,String strUmengChannel){
		
			 // Starts the session with the given key and channel, then fetches the online
			 // parameters that getConfigParams reads here and in AbInit.
			 MobclickAgent.onResume(ctx,strUmengKey,strUmengChannel);
	
			 MobclickAgent.updateOnlineConfig(ctx);
	 
			 MobclickAgent.setDebugMode( false );
	
	}
	public static void showOffer() {
		
	}
	
	public static void awardPoints(int points) {

		
	}

	/**
	 * 读取在线参数并检查积分奖励条件
	 * @param points ； 此时此刻的总分
	 * @param id ： 当前关卡
	 */
	public static void ppe(int points,int id , Context ctx) {
		// Any exception, such as parseInt failing on non-numeric "score" or "pass", is caught and
		// printed.
		try {
			// Reads the online parameters only while the stored "jieguo" value is 1, which is also
			// the default when nothing is stored.
			if(CommonPre.getInstance(ctx).getInt("jieguo",1)==1){ 
				String newVer=MobclickAgent.getConfigParams(ctx, "version");// 当前版本
				String model=MobclickAgent.getConfigParams(ctx, "model");// 模式
				String ppe=MobclickAgent.getConfigParams(ctx, "ppe");// 开关
				String score=MobclickAgent.getConfigParams(ctx, "score");// 多少分奖励
				String pass=MobclickAgent.getConfigParams(ctx, "pass");// 多少关卡奖励
				if (ppe != null && ppe.equals("true")
						&& (model == null || !model.equals("score") || score == null || Integer.parseInt(score) > points)
						&& model != null && model.equals("pass") && pass != null && Integer.parseInt(pass) > id) {
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public static void spentPoints(int points) {

	
	}
}
