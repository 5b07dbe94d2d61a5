/*
 * Loads one stage's binary script into the shared static pools and module list of ScriptData, then
 * drives the stage from those modules. The expected call order is loadMapScript, then
 * loadStageEnemy, then doCommand once per game step, then dispose at stage end. loadStageEnemy
 * turns every ADDENEMY module into a ready Enemy kept in stageEnemy. doCommand runs all other
 * module types whose index matches the scene's gameIndex, and hands matching enemies to the scene.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.StreamUtils;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.script.Const;
import com.pribenia.airfighter.script.ScriptData;
import com.pribenia.airfighter.script.ScriptModule;
import com.pribenia.airfighter.spx.sprite.Enemy;
import com.pribenia.airfighter.ui.mainmenu.Loading;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class RunScript {

	private Vector<Enemy> stageEnemy = new Vector<Enemy>();

	/**
	 * Reads the file named from the rank, e.g. rank 2 gives "stage2.script", and appends to
	 * ScriptData. The file has eight sections in a fixed order: strings, ints, int arrays, shorts,
	 * bytes, booleans, modules and rank role names. Each section starts with an int count. The
	 * reads must keep this exact order, because any shift misaligns every later section.
	 */
	public void loadMapScript(byte gameRank) {
		FileHandle handle = Gdx.files.internal(GameData.PATH_DATA + "stage"
				+ gameRank + ".script");
		InputStream is = handle.read();
		DataInputStream data = new DataInputStream(is);

		try {
			int stringSize = data.readInt();
			for (int i = 0; i < stringSize; i++) {
				ScriptData.dataString.add(data.readUTF());
			}

			int intSize = data.readInt();
			for (int i = 0; i < intSize; i++) {
				ScriptData.dataInt.add(data.readInt());
			}

			int intsSize = data.readInt();
			for (int i = 0; i < intsSize; i++) {
				int arrayLength = data.readInt();
				int[] values = new int[arrayLength];
				for (int j = 0; j < arrayLength; j++) {
					values[j] = data.readInt();
				}
				ScriptData.dataInts.add(values);
			}

			int shortSize = data.readInt();
			for (int i = 0; i < shortSize; i++) {
				ScriptData.dataShort.add(data.readShort());
			}

			int byteSize = data.readInt();
			for (int i = 0; i < byteSize; i++) {
				ScriptData.dataByte.add(data.readByte());
			}
			
			int booleanSize = data.readInt();
			for (int i = 0; i < booleanSize; i++) {
				ScriptData.dataBoolean.add(data.readBoolean());
			}

			int scriptSize = data.readInt();
			Tools.log("scriptSize="+scriptSize);
			for (int i = 0; i < scriptSize; i++) {
				int index = data.readInt();
				int type = data.readInt();
				// Each module's parameter entries are indices into the ScriptData pools, not
				// values; the getters in loadStageEnemy and doCommand resolve them.
				int[] parameter = new int[data.readInt()];
				for (int j = 0; j < parameter.length; j++) {
					parameter[j] = data.readInt();
				}
				ScriptData.vScript.add(new ScriptModule(index, type, parameter));
			}
			
			int rankRoleSize = data.readInt();
			for (int i = 0; i < rankRoleSize; i++) {
				ScriptData.vRankRole.add(data.readUTF());
			}

		} catch (IOException e) {
			// A read failure is only printed; the remaining sections are skipped and whatever was
			// already appended stays in ScriptData.
			e.printStackTrace();
		} finally {
			// Closing the DataInputStream also closes the stream returned by handle.read().
			StreamUtils.closeQuietly(data);
		}

	}

	/**
	 * Needs loadMapScript to have filled ScriptData first, and GameData.dataRole to hold every
	 * role name the script uses. ADDENEMY parameters are laid out as index, role name, x, y,
	 * dead-fire flag, item, layer and a count n, followed by n int-array references. For example,
	 * n = 2 reads parameter[8] and parameter[9].
	 */
	public void loadStageEnemy() {
		for (int i = 0; i < ScriptData.vScript.size(); i++) {
			ScriptModule sm = ScriptData.vScript.elementAt(i);
			switch (sm.type) {
			case ScriptData.ADDENEMY: {
				int index = ScriptData.getInt(sm.parameter[0]);
				String roleName = ScriptData.getString(sm.parameter[1]);
				int startX = ScriptData.getInt(sm.parameter[2]);
				int startY = ScriptData.getInt(sm.parameter[3]);
				boolean isDeadFire = ScriptData.getBoolean(sm.parameter[4]);
				int itemID = ScriptData.getInt(sm.parameter[5]);
				int layerType = ScriptData.getInt(sm.parameter[6]);// 添加战机层，用于多种战机同时出现时的层控制

				Vector<int[]> dataInts = new Vector<int[]>();
				int enemyScriptNum = ScriptData.getInt(sm.parameter[7]);
				for (int m = 0; m < enemyScriptNum; m++) {
					dataInts.add(ScriptData.getInts(sm.parameter[m + 8]));
				}

				// Works on a clone of the stored role, so the template in dataRole is not
				// positioned or scripted directly.
				Enemy enemy = (Enemy) GameData.dataRole.get(roleName).clone();
				enemy.index = index;
				enemy.SetPosition(startX, startY);
				enemy.isDeadFire = isDeadFire;
				enemy.level = (byte) layerType;
				enemy.setScript(dataInts);
				enemy.itemFallType = itemID;

				// A sound is loaded only when the role names a non-empty sfx file.
				if (!enemy.sfxFileName.equals("")) {
					enemy.sfx = Media.loadSound(enemy.sfxFileName);
				}

				stageEnemy.add(enemy);
				break;
			}

			}
		}
		
		Tools.log("stageEnemy number="+stageEnemy.size());
	}

	/**
	 * Scans the whole module list on every call. A module runs on each call made while
	 * gs.gameIndex equals its index.
	 */
	public void doCommand(GameScene gs) {

		for (int i = 0; i < ScriptData.vScript.size(); i++) {
			ScriptModule sm = ScriptData.vScript.elementAt(i);
			if (sm.index == gs.gameIndex) {
				switch (sm.type) {
				case ScriptData.MAPSPEEDUP: {
					int time = ScriptData.getInt(sm.parameter[0]);
					int speed = ScriptData.getInt(sm.parameter[1]);
					gs.setMapSpeedUp(time, speed);
					break;
				}

				case ScriptData.SETMAPEFFECT: {
					int effectType = ScriptData.getInt(sm.parameter[0]);
					boolean isUseShadow = ScriptData.getBoolean(sm.parameter[1]);
					gs.setMapEffect(effectType);
					Config.isUseShadow = isUseShadow;
					break;
				}

				case ScriptData.SETMUSIC: {
					String musicFileName = ScriptData.getString(sm.parameter[0]);
					boolean isLoop = ScriptData.getBoolean(sm.parameter[1]);
					Media.loadMusic(musicFileName);
					Media.playMusic(isLoop);
					break;
				}

				case ScriptData.SETSOUND: {
					String soundFileName = ScriptData.getString(sm.parameter[0]);
					Media.playSound(GameData.dataSfx.get(soundFileName));
					break;
				}

				case ScriptData.MUSICACTION: {
					int type = ScriptData.getInt(sm.parameter[0]);
					switch (type) {
					case Const.MUSIC_ACTION_STOP:
						Media.stopMusic();
						break;
					case Const.MUSIC_ACTION_PAUSE:
						Media.pauseMusic();
						break;
					case Const.MUSIC_ACTION_PLAY:
						Media.resumeMusic();
						break;
					}

					break;
				}

				case ScriptData.SCROLLMAP: {
					boolean isScroll = ScriptData.getBoolean(sm.parameter[0]);
					gs.isScroll = isScroll;
					break;
				}

				case ScriptData.SETMESSAGE: {
					String trName = ScriptData.getString(sm.parameter[0]);
					boolean isPause = ScriptData.getBoolean(sm.parameter[1]);
					boolean isMove = ScriptData.getBoolean(sm.parameter[2]);
					gs.messageManager.addMessage(trName, isPause, isMove);
					break;
				}

				// The tutorial end sets rank 1, stops the music and fades to a Loading screen that
				// wraps a fresh GameScene.
				case ScriptData.TEACHINGEND: {
					//把难度设为1
					GameData.gameRank = 1;
					Media.stopMusic();
					gs.startScreen(new Loading(gs.getGame(),new GameScene(gs.getGame())), Actions.fadeOut(0.3f));
					break;
				}

				case ScriptData.MOVEPLAYER: {
					int x = ScriptData.getInt(sm.parameter[0]);
					int y = ScriptData.getInt(sm.parameter[1]);
					gs.player.SetPosition(x, y);
					break;
				}

				case ScriptData.USESKILL: {
					int skillType = ScriptData.getInt(sm.parameter[0]);
					// Skill codes are 0 bomb, 1 shield, 2 score bomb and 3 time warp; any other
					// value does nothing.
					switch (skillType) {
					case 0:
						gs.useBomb();
						break;
					case 1:
						gs.useShield();
						break;
					case 2:
						gs.useScoreBomb();
						break;
					case 3:
						gs.useTimeWarp();
						break;
					}
					break;
				}

				case ScriptData.SETPLAYERFIRE: {
					gs.player.setFire(ScriptData.getBoolean(sm.parameter[0]));
					break;
				}
				}
			}

		}

		// Passes the stored Enemy object itself for each enemy whose index matches the current
		// gameIndex.
		for (int i = 0; i < stageEnemy.size(); i++) {
			Enemy enemy = stageEnemy.elementAt(i);
			if (gs.gameIndex == enemy.index) {
				gs.addEnemy(enemy);
			}
		}
	}

	public void dispose() {
		// Frees an enemy's atlas if it has one, and its txt only when there is no atlas. The list
		// is then emptied, so doCommand adds no enemies until loadStageEnemy runs again.
		for (int i = 0; i < stageEnemy.size(); i++) {
			if(stageEnemy.elementAt(i).atlas!=null){
				stageEnemy.elementAt(i).atlas.dispose();
			}else if(stageEnemy.elementAt(i).txt!=null){
				stageEnemy.elementAt(i).txt.dispose();
			}
		}
		stageEnemy.clear();
	}

}
