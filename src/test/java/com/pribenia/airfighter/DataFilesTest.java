/*
 * Reads the game's binary tables field by field with DataInputStream and cross-checks them against
 * the sprites, atlases, sounds and music on disk. Later checks use counts and sets gathered
 * earlier, namely the audio keys and the bullet, barrage and effect counts and roles, so the
 * tables are read in a fixed order. Then each stage script's modules are checked against music,
 * sounds, messages and roles. Paths are relative to the working directory.
 */
package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The game's data files (data/data/*.bin and the stage scripts) agree with each other, with the
 * sprites and atlases they name, and with what GameScene and RunScript read.
 */
public class DataFilesTest {
	/**
	 * Relative, so the test must run from the module's directory.
	 */
	private static final String DATA = "src/main/assets/data/";
	/** Actions each enemy class needs, by class id. */
	private static final int[][] ACTIONS = { { 0, 5 }, { 1, 12 }, { 2, 6 }, { 3, 4 }, { 4, 6 }, { 5, 4 },
			{ 6, 4 }, { 7, 6 }, { 10, 2 }, { 11, 5 }, { 12, 8 }, { 13, 12 }, { 14, 12 } };

	/**
	 * DataInputStream reads big-endian ints and length-prefixed modified UTF-8 strings.
	 */
	private static DataInputStream in(String name) throws IOException {
		return new DataInputStream(new FileInputStream(DATA + "data/" + name));
	}

	/** The regions of an atlas under data/images/, as "name#index"; its pages must exist. */
	private static Set<String> regions(String atlas) {
		Set<String> regions = new HashSet<String>();
		FileHandle pack = new FileHandle(new File(DATA + "images/" + atlas));
		// Pages resolve relative to the atlas file's folder.
		TextureAtlasData data = new TextureAtlasData(pack, pack.parent(), false);
		for (TextureAtlasData.Page page : data.getPages())
			assertTrue(page.textureFile.path(), page.textureFile.exists());
		for (TextureAtlasData.Region r : data.getRegions())
			regions.add(r.name + "#" + r.index);
		return regions;
	}

	/** Checks name.sprite in folder against its atlas; returns its action count. */
	private static int sprite(String folder, String atlas, String name, boolean collides) throws IOException {
		Set<String> regions = regions(folder + atlas);
		List<String> lines = Files.readAllLines(new File(DATA + "images/" + folder + name + ".sprite").toPath());
		// The image count is the second word of the first line, for example "images 3" gives 3.
		// collide starts at 1 so the check at the first frame line passes.
		int images = Integer.parseInt(lines.get(0).split(" ")[1]), actions = 0, collide = 1;
		for (int i = 0; i < images; i++)
			assertTrue(name + " region", regions.contains(name + "#" + (images == 1 ? -1 : i)));
		for (String line : lines) {
			if (line.startsWith("frame")) {
				// Each frame line checks that the previous frame had at least one collide line,
				// then resets the count. The last frame is checked after the loop.
				assertTrue(name + ": a frame without collision", !collides || collide > 0);
				collide = 0;
			} else if (line.startsWith("collide")) {
				collide++;
			} else if (line.startsWith("action")) {
				actions++;
			}
		}
		assertTrue(name + ": last frame without collision", !collides || collide > 0);
		return actions;
	}

	private static void sound(String key) {
		assertTrue("sound " + key, new File(DATA + "audio/sfx/" + key).isFile());
	}

	@Test
	public void tablesAndScriptsAgree() throws IOException {
		DataInputStream is = in("audio.bin");
		Set<String> audio = new HashSet<String>();
		for (int n = is.readInt(); n > 0; n--)
			audio.add(is.readUTF());
		for (String key : audio)
			sound(key);

		is = in("bullet.bin");
		int bullets = is.readInt();
		assertTrue("the player uses bullet ids up to 40", bullets >= 41);
		for (int i = 0; i < bullets; i++) {
			sprite("bullet/", "bullet.atlas", is.readUTF(), true);
			String key = is.readUTF();
			assertTrue(key, key.isEmpty() || audio.contains(key));
			// This int is read unchecked only to keep the stream aligned.
			is.readInt();
		}

		is = in("barrage.bin");
		int barrages = is.readInt();
		assertTrue(barrages > 36);
		for (int i = 0; i < barrages; i++) {
			int rows = is.readInt(), cols = is.readInt();
			boolean fires = false;
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++)
					fires |= is.readInt() >= 0 && c == 0 && cols > 1;
			assertTrue("barrage " + i + " never fires", fires);
		}

		is = in("effect.bin");
		int effects = is.readInt();
		assertTrue(effects >= 9);
		for (int i = 0; i < effects; i++) {
			sprite("effect/", "effect.atlas", is.readUTF(), false);
			String key = is.readUTF();
			assertTrue(key, key.isEmpty() || audio.contains(key));
		}

		is = in("item.bin");
		Set<Integer> types = new HashSet<Integer>();
		for (int n = is.readInt(); n > 0; n--) {
			String name = is.readUTF();
			assertTrue(audio.contains(is.readUTF()));
			int type = is.readInt();
			types.add(type);
			// Items of type 0 need 3 actions and all others need 1.
			assertEquals(name, type == 0 ? 3 : 1, sprite("item/", "item.atlas", name, true));
		}
		assertEquals(9, types.size());

		Map<Integer, Integer> actions = new HashMap<Integer, Integer>();
		for (int[] a : ACTIONS)
			actions.put(a[0], a[1]);
		Map<String, int[]> roles = new HashMap<String, int[]>(); // class, shot points, boss
		is = in("role.bin");
		for (int n = is.readInt(); n > 0; n--) {
			String name = is.readUTF();
			int type = is.readInt();
			String sfx = is.readUTF();
			if (!sfx.isEmpty())
				sound(sfx);
			assertTrue(is.readInt() < effects);
			is.readInt();
			is.readInt();
			boolean boss = is.readBoolean();
			assertEquals(3, is.readInt());
			assertTrue(is.readInt() < bullets);
			assertTrue(is.readInt() < barrages);
			is.readInt();
			int points = is.readInt(), cols = is.readInt();
			assertTrue(points > 0 && cols == 2);
			// Skips the shot points as int pairs, for example 4 points × 2 columns × 4 bytes = 32
			// bytes.
			is.skipBytes(points * cols * 4);
			// A class id missing from ACTIONS unboxes null and fails the test with
			// NullPointerException.
			assertEquals(name, (int) actions.get(type), sprite("enemy/", name + ".atlas", name, true));
			// These classes also carry a turret sprite in the same atlas, checked without
			// collision boxes.
			if (type == 1 || type == 3 || type == 6 || type == 10)
				sprite("enemy/", name + ".atlas", name + "-turret", false);
			roles.put(name, new int[] { type, points, boss ? 1 : 0 });
		}

		Set<Integer> classes = new HashSet<Integer>(), drops = new HashSet<Integer>();
		Set<String> messages = regions("ui/en/message.atlas");
		assertEquals(messages, regions("ui/ch/message.atlas"));
		for (int rank = 0; rank <= 6; rank++) {
			is = in("stage" + rank + ".script");
			// The three pools each carry a count prefix: strings, ints, then int arrays.
			String[] strings = new String[is.readInt()];
			for (int i = 0; i < strings.length; i++)
				strings[i] = is.readUTF();
			int[] ints = new int[is.readInt()];
			for (int i = 0; i < ints.length; i++)
				ints[i] = is.readInt();
			int[][] arrays = new int[is.readInt()][];
			for (int i = 0; i < arrays.length; i++) {
				arrays[i] = new int[is.readInt()];
				for (int j = 0; j < arrays[i].length; j++)
					arrays[i][j] = is.readInt();
			}
			// The first skipped section counts 2-byte units, and the next two count bytes.
			is.skipBytes(is.readInt() * 2);
			is.skipBytes(is.readInt());
			is.skipBytes(is.readInt());
			int[][] modules = new int[is.readInt()][]; // type, then the parameters (pool indexes)
			for (int i = 0; i < modules.length; i++) {
				is.readInt();
				int type = is.readInt();
				// One slot more than the parameter count, because slot 0 holds the type.
				modules[i] = new int[is.readInt() + 1];
				modules[i][0] = type;
				for (int j = 1; j < modules[i].length; j++)
					modules[i][j] = is.readInt();
			}
			Set<String> rankRoles = new HashSet<String>();
			for (int n = is.readInt(); n > 0; n--)
				rankRoles.add(is.readUTF());
			boolean bossOfRank = false;
			Set<Integer> commands = new HashSet<Integer>();
			for (int[] m : modules) {
				commands.add(m[0]);
				// Module types 3, 4 and 7 name, through strings[m[1]], a music file, a sound key
				// and a message region.
				if (m[0] == 3)
					assertTrue(strings[m[1]], new File(DATA + "audio/music/" + strings[m[1]]).isFile());
				if (m[0] == 4)
					assertTrue(strings[m[1]], audio.contains(strings[m[1]]));
				if (m[0] == 7)
					assertTrue(strings[m[1]], messages.contains(strings[m[1]] + "#-1"));
				if (m[0] != 0)
					continue;
				// Type 0 adds an enemy, and its role name is strings[m[2]].
				String role = strings[m[2]];
				assertTrue(role, rankRoles.contains(role) && roles.containsKey(role));
				int[] r = roles.get(role);
				classes.add(r[0]);
				// A rank's boss is a boss role whose class equals rank + 1; rank 2, for example,
				// needs a class 3 boss.
				bossOfRank |= r[2] == 1 && r[0] == rank + 1;
				// A negative drop value means no drop.
				if (ints[m[6]] >= 0)
					drops.add(ints[m[6]]);
				boolean moves = false;
				// ints[m[8]] gives the row count, and row k is arrays[m[9 + k]]. Rows starting
				// with 0 move the enemy and rows starting with 1 shoot.
				for (int k = 0; k < ints[m[8]]; k++) {
					int[] row = arrays[m[9 + k]];
					moves |= row[0] == 0;
					if (row[0] == 1)
						assertTrue(role, row[1] > 0 && row[2] < bullets && row[5] < r[1]
								&& (row[3] < barrages || row[3] >= 999997));
				}
				assertTrue(role + " has no move row", moves);
			}
			// Rank 0, the tutorial, needs no boss but must use commands 7 to 11.
			assertTrue("rank " + rank + " boss", rank == 0 || bossOfRank);
			assertTrue("tutorial commands", rank > 0 || commands.containsAll(Arrays.asList(7, 8, 9, 10, 11)));
		}
		assertEquals(9, drops.size());
		// Every class in ACTIONS must appear in some script, and no other class may.
		assertEquals(actions.keySet(), classes);
	}
}
