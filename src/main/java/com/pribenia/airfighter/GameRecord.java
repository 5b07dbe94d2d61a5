/*
 * Persists game state through libGDX Preferences, using one named store per record kind. Each save
 * method clears its store, writes the current static value from GameData, Config or Media, and
 * flushes. Most read methods copy a value back only when its key exists, so defaults survive on a
 * fresh install. Achievements share one store keyed by index and are written without clearing. The
 * high-score read returns 0 when no score has been saved.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pribenia.airfighter.com.Media;

public class GameRecord {

	/**
	 * Store names. Renaming any of them makes previously saved data unreachable.
	 */
	public static String RECORD_PROPS = ".props";
	public static String RECORD_RANK = ".rank";
	public static String RECORD_ACT = ".act";
	public static String RECORD_FRISTSTART = ".friststart";
	public static String RECORD_CONFIG = ".config";
	public static String RECORD_SCORE = ".score";
	public static String RECORD_ACH = ".ach";

	private static String KEY_GAMERANK = "rank";
	private static String KEY_ACTIVATION = "activation";
	private static String KEY_FRISTSTART = "friststart";
	private static String KEY_VOLUME = "volume";
	private static String KEY_CONTROL = "control";
	private static String KEY_VIBRATE = "vibrate";
	private static String KEY_PARTICLE = "Particle";
	private static String KEY_SCORE = "score";

	
	 public static Preferences getPreferences(String recordName){ 
	  return Gdx.app.getPreferences(recordName); 
	 }

	public static void saveRankRecord() {
		Preferences prefs= getPreferences(RECORD_RANK);
		// Each store holds one record, so clearing first drops any stale keys before the rewrite.
		prefs.clear();
		prefs.putInteger(KEY_GAMERANK, GameData.gameRank);
		prefs.flush();
	}

	public static void readRankRecord() {
		Preferences prefs= getPreferences(RECORD_RANK);
		if (prefs.contains(KEY_GAMERANK)) {
			// The stored int is narrowed to byte, so an out-of-range value wraps; 300, for
			// example, becomes 44.
			GameData.gameRank = (byte) prefs.getInteger(KEY_GAMERANK);
		}

	}

	public static void saveActivationRecord() {
		Preferences prefs= getPreferences(RECORD_ACT);
		prefs.clear();
		prefs.putBoolean(KEY_ACTIVATION, Config.isGameActivating);
		prefs.flush();
	}

	public static void readActivationRecord() {
		Preferences prefs= getPreferences(RECORD_ACT);
		// There is no contains check here. An absent key yields the Preferences default false, so
		// an unsaved install reads as not activated.
		Config.isGameActivating = prefs.getBoolean(KEY_ACTIVATION);
	}

	public static void saveFirstStartRecord() {
		Preferences prefs= getPreferences(RECORD_FRISTSTART);
		prefs.clear();
		prefs.putBoolean(KEY_FRISTSTART, Config.isGameFirstStart);
		prefs.flush();
	}

	public static void readFirstStartRecord() {
		Preferences prefs= getPreferences(RECORD_FRISTSTART);
		if (prefs.contains(KEY_FRISTSTART))
			Config.isGameFirstStart = prefs.getBoolean(KEY_FRISTSTART);
	}


	public static void saveOptionRecord() {
		Preferences prefs= getPreferences(RECORD_CONFIG);
		// All four option keys are rewritten after the clear, so none is lost.
		prefs.clear();
		prefs.putFloat(KEY_VOLUME, Media.volume);
		prefs.putInteger(KEY_CONTROL, Config.controlType);
		prefs.putBoolean(KEY_VIBRATE, Config.isOpenVibrate);
		prefs.putBoolean(KEY_PARTICLE, Config.isOpenParticle);
		prefs.flush();
	}

	public static void readOptionRecord() {
		Preferences prefs= getPreferences(RECORD_CONFIG);
		if (prefs.contains(KEY_VOLUME))
			Media.volume = prefs.getFloat(KEY_VOLUME);
		if (prefs.contains(KEY_CONTROL)) {
			// Same int-to-byte narrowing as the rank record.
			Config.controlType = (byte) prefs.getInteger(KEY_CONTROL);
		}
		if (prefs.contains(KEY_VIBRATE)) {
			Config.isOpenVibrate = prefs.getBoolean(KEY_VIBRATE);
		}
		if (prefs.contains(KEY_PARTICLE)) {
			Config.isOpenParticle = prefs.getBoolean(KEY_PARTICLE);
		}
	}
	
	public static void saveHighScore(int score){
		Preferences prefs= getPreferences(RECORD_SCORE);
		prefs.clear();
		// Overwrites the stored score unconditionally. Any comparison with the previous best must
		// happen in the caller.
		prefs.putInteger(KEY_SCORE, score);
		prefs.flush();
	}
	public static int readHighScore(){
		Preferences prefs= getPreferences(RECORD_SCORE);
		if (prefs.contains(KEY_SCORE))
			return prefs.getInteger(KEY_SCORE);
		else{
			// No saved score counts as 0.
			return 0;
		}
	}
		
	public static void saveAch(int idx, boolean isFinished){
		Preferences prefs= getPreferences(RECORD_ACH);
		// The key is built from the index; idx 3 gives "KEY_ACH3". The store is not cleared, so
		// other achievements keep their flags.
		prefs.putBoolean("KEY_ACH" + idx, isFinished);
		prefs.flush();
	}
	
	public static boolean readAch(int idx){
		Preferences prefs= getPreferences(RECORD_ACH);
		if (prefs.contains("KEY_ACH" + idx)){
			return prefs.getBoolean("KEY_ACH" + idx);
		}else{
			// An achievement that was never saved reads as unfinished.
			return false;
		}
	}
}
