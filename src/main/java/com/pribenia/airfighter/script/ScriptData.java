/*
 * Static, process-wide store for script data, with one Vector per value type. Each put method
 * appends its value to the matching typed store and records that value's index within the store in
 * parameter. parameter is therefore a mixed list of per-type indices, and each entry can only be
 * read back with the getter for the type that produced it. vRankRole keeps distinct strings in
 * insertion order, and dispose empties the typed stores, the script list and vRankRole.
 */
package com.pribenia.airfighter.script;

import java.util.Vector;

public class ScriptData {
	public final static int ADDENEMY = 0;//0
	public final static int MAPSPEEDUP = 1;//1
	public final static int SETMAPEFFECT = 2;//2
	public final static int SETMUSIC = 3;//3
	public final static int SETSOUND = 4;//4
	public final static int MUSICACTION = 5;//5
	public final static int SCROLLMAP = 6;//6
	public final static int SETMESSAGE = 7;//7
	public final static int TEACHINGEND = 8;//8
	public final static int MOVEPLAYER = 9;//9
	public final static int USESKILL = 10;//10
	public final static int SETPLAYERFIRE = 11;//11
	
	public static Vector<String> dataString = new Vector<String>();
	public static Vector<Integer> dataInt = new Vector<Integer>();
	public static Vector<Short> dataShort = new Vector<Short>();
	public static Vector<Byte> dataByte = new Vector<Byte>();
	public static Vector<Boolean> dataBoolean = new Vector<Boolean>();
	public static Vector<int[]> dataInts = new Vector<int[]>();
	public static Vector<ScriptModule> vScript = new Vector<ScriptModule>();
	public static Vector<Integer> parameter = new Vector<Integer>();
	public static Vector<String> vRankRole = new Vector<String>();
	
	/**
	 * Example on empty stores: putInt(7), putString("a"), putInt(9) leave dataInt = [7, 9],
	 * dataString = ["a"] and parameter = [0, 0, 1]. The last entry, 1, gives 9 when passed to
	 * getInt, while passing it to getString would fail.
	 */
	public static void putString(String data){
		parameter.add(dataString.size());
		dataString.add(data);
	}
	
	public static void putInt(int data){
		parameter.add(dataInt.size());
		dataInt.add(data);
	}
	
	public static void putInts(int[] data){
		parameter.add(dataInts.size());
		dataInts.add(data);
	}
	
	public static void putShort(short data){
		parameter.add(dataShort.size());
		dataShort.add(data);
	}
	
	public static void putByte(byte data){
		parameter.add(dataByte.size());
		dataByte.add(data);
	}
	
	public static void putBoolean(boolean data){
		parameter.add(dataBoolean.size());
		dataBoolean.add(data);
	}
	
	/**
	 * Each getter returns the element at pos in its own store. Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException when pos is negative or not below the store's size, which
	 * covers every pos on an empty store.
	 */
	public static String getString(int pos){
		if(dataString.size() > 0 && pos >= 0 && pos <  (dataString.size()));
		return dataString.elementAt(pos);
	}
	
	public static int getInt(int pos){
		if(dataInt.size() > 0 && pos >= 0 && pos < dataInt.size());
		return dataInt.elementAt(pos);
	}
	
	public static int[] getInts(int pos){
		if(dataInts.size() > 0 && pos >= 0 && pos < dataInts.size());
		return  dataInts.elementAt(pos);
	}
	
	public static short getShort(int pos){
		if(dataShort.size() > 0 && pos >= 0 && pos < dataShort.size());
		return  dataShort.elementAt(pos);
	}
	
	public static byte getByte(int pos){
		if(dataByte.size() > 0 && pos >= 0 && pos < dataByte.size());
		return  dataByte.elementAt(pos);
	}
	
	public static boolean getBoolean(int pos){
		if(dataBoolean.size() > 0 && pos >= 0 && pos < dataBoolean.size());
		return  dataBoolean.elementAt(pos);
	}
	
	/**
	 * Linear scan with String.equals, so adding a string already present does nothing: ["a"] plus
	 * "a" stays ["a"], and plus "b" becomes ["a", "b"]. A null argument is stored when the list is
	 * empty, but throws NullPointerException when it is not, because data.equals is called.
	 */
	public static void addKey(String data) {
		if (vRankRole.size() > 0) {
			for (int i = 0;i<vRankRole.size();i++) {
				String score = vRankRole.elementAt(i);
				if (data.equals(score)) {
					return;
				}
			}
			vRankRole.add(data);
		}else {
			vRankRole.add(data);
		}
	}
	
	/**
	 * After dispose, the next put into any typed store records index 0 again.
	 */
	public static void dispose(){
		dataString.clear();
		dataInt.clear();
		dataShort.clear();
		dataByte.clear();
		dataBoolean.clear();
		dataInts.clear();
		vScript.clear();
		vRankRole.clear();
	}
}
