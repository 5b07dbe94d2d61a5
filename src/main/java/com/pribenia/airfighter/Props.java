/*
 * Keeps item and coin counts in static fields and stores them in the props preferences record.
 * saveData clears the record, writes all five counts and flushes. readData loads them back, and
 * libGDX getInteger returns 0 for a missing key, so an empty record gives zero counts.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Preferences;
import com.pribenia.airfighter.com.Tools;

public class Props {
    public static int shieldNum;
    public static int bombNum;
    public static int bombScoreNum;
    public static int bombTimeNum;
    public static int coinNum;

    private static final String KEY_SHILED = "shiledNum";
    private static final String KEY_BOMB = "bombNum";
    private static final String KEY_SCOREBOMB = "bombScoreNum";
    private static final String KEY_TIMEBOMB = "bombTimeNum";
    private static final String KEY_COIN = "coinNum";

    private final int PRICE_SHIELD = 1;
    private final int PRICE_POWER = 1;
    private final int PRICE_BOMB = 1;
    private final int PRICE_RELIVE = 1;
    private final int PRICE_BUYRANK = 2;

    public static void saveData() {
        Tools.log("Preferences>>>>>>>>>>>>>>>>", "save item");
        Preferences pref = GameRecord.getPreferences(GameRecord.RECORD_PROPS);
        // Clearing first leaves only these five keys in the record.
        pref.clear();
        pref.putInteger(KEY_COIN, coinNum);
        pref.putInteger(KEY_BOMB, bombNum);
        pref.putInteger(KEY_SCOREBOMB, bombScoreNum);
        pref.putInteger(KEY_TIMEBOMB, bombTimeNum);
        pref.putInteger(KEY_SHILED, shieldNum);
        // The values reach storage only when flush runs.
        pref.flush();
    }

    public static void readData() {
        Tools.log("Preferences>>>>>>>>>>>>>>>>", "read item");
        Preferences pref = GameRecord.getPreferences(GameRecord.RECORD_PROPS);
        coinNum = pref.getInteger(KEY_COIN);
        bombNum = pref.getInteger(KEY_BOMB);
        bombScoreNum = pref.getInteger(KEY_SCOREBOMB);
        bombTimeNum = pref.getInteger(KEY_TIMEBOMB);
        shieldNum = pref.getInteger(KEY_SHILED);
    }
}
