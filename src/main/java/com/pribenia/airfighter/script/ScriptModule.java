/*
 * Holds one script entry: its index, a command type and the parameter array, keeping the passed
 * array reference rather than a copy.
 */
package com.pribenia.airfighter.script;

public class ScriptModule {
	public int index;
	public int type;
	public int parameter[];
	
	public ScriptModule(int index,int type,int[] parameter){
		this.index = index;
		this.type = type;
		this.parameter = parameter;
	}
}
