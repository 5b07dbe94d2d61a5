package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.script.ScriptData;
import com.pribenia.airfighter.script.ScriptModule;
import com.pribenia.airfighter.spx.sprite.Enemy;
import com.pribenia.airfighter.spx.sprite.Item;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial, a rank's play and the skills, started from the main menu's Start as a person
 * would; plus the stage scripts of every rank and the combo and power-up rules play rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private Host host;

	@Before
	public void reset() {
		Config.initIndex = 0;
		Config.feeType = Config.FEETYPE_ACT$ITEM;
		Config.isGameActivating = false;
		GameData.isTeaching = false;
		// a game scene that an earlier test left running was never disposed
		ScriptData.dispose();
		GameData.dataRole.clear();
		GameData.dataSfx.clear();
		host = Host.launch();
		host.setPacing(0);
		host.frames(300);
		Config.controlType = Config.TOUCH;
	}

	/** A private field by name, searched up the class chain. */
	private static Object get(Object owner, String name) throws ReflectiveOperationException {
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	/** Start on the main menu (the tutorial on first start), up to the plane taking control. */
	private GameScene start(boolean firstStart, int rank) {
		assertEquals("MainMenu", host.screen().getClass().getSimpleName());
		Config.isGameFirstStart = firstStart;
		Config.initRank = rank;
		host.press("btn2");
		for (int i = 0; i < 100; i++) {
			host.frames(1);
			if (host.screen() instanceof GameScene && ((GameScene) host.screen()).player != null
					&& ((GameScene) host.screen()).player.isFire)
				return (GameScene) host.screen();
		}
		throw new AssertionError("no game: " + host.describe());
	}

	private static int enemies() {
		return GameData.g1_groundEnemy.getChildren().size + GameData.g2_midGround.getChildren().size
				+ GameData.g3_midEnemy.getChildren().size + GameData.g5_skyEnemy.getChildren().size;
	}

	/** Touches the screen where the plane's target is the stage point (x, y), held one frame. */
	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		host.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 890 - y, 0));
		host.frames(1);
	}

	@Test
	public void tutorialOnFirstStartPlaysItsScriptThenRankOne() {
		GameScene gs = start(true, 1);
		assertEquals(0, GameData.gameRank);
		assertTrue(GameData.isTeaching);
		assertEquals(1, gs.player.bombNum);
		float x = gs.player.getX();
		boolean moved = false;
		for (int i = 0; i < 2500 && host.screen() == gs; i++) {
			host.frames(1);
			moved |= gs.player.getX() != x;
		}
		// the script moved the plane and used its skills, then handed over to rank 1
		assertTrue(moved);
		assertEquals(0, gs.player.bombNum);
		assertEquals(0, gs.player.shieldNum + gs.player.bombScoreNum + gs.player.bombTimeNum);
		assertTrue(gs.killedEnemyNumber > 0);
		host.frames(20);
		GameScene next = (GameScene) host.screen();
		assertEquals(1, GameData.gameRank);
		assertFalse(GameData.isTeaching);
		assertTrue(next.player.isFire);
		Config.isGameFirstStart = true;
		GameRecord.readFristStartRecord();
		assertFalse(Config.isGameFirstStart);
	}

	@Test
	public void everyRankLoadsItsScriptAndEnemiesAndSkipLeavesTheTutorial() throws ReflectiveOperationException {
		Set<String> classes = new TreeSet<String>();
		Config.initIndex = 1340; // the bosses come at script frame 1350
		for (int rank = 0; rank <= 6; rank++) {
			GameScene gs = start(rank == 0, rank);
			assertEquals(rank, GameData.gameRank);
			int adds = 0;
			for (ScriptModule sm : ScriptData.vScript)
				adds += sm.type == 0 ? 1 : 0;
			List<?> built = (List<?>) get(get(gs, "script"), "stageEnemy");
			assertTrue(adds > 0);
			assertEquals(adds, built.size());
			for (String role : ScriptData.vRankRole)
				assertNotNull(role, GameData.dataRole.get(role));
			for (Object e : built)
				classes.add(e.getClass().getSimpleName());
			if (rank == 0) {
				// Skip (top right, under pause) goes straight to rank 1
				Actor skip = gs.stage.getRoot().getChildren().get(gs.stage.getRoot().getChildren().indexOf(
						gs.stage.getRoot().findActor("btnPause"), true) + 1);
				host.tap(skip.getX() + skip.getWidth() / 2, 800 - skip.getY() - skip.getHeight() / 2);
				host.frames(20);
				assertEquals(1, GameData.gameRank);
				assertTrue(host.screen() instanceof GameScene && host.screen() != gs);
				((GameScene) host.screen()).returnMainMenu();
				host.frames(3);
				continue;
			}
			host.frames(60);
			Enemy boss = null;
			for (Actor a : GameData.g5_skyEnemy.getChildren())
				if (((Enemy) a).isBoss)
					boss = (Enemy) a;
			assertNotNull("boss of rank " + rank, boss);
			assertEquals("EnemyBoss" + rank, boss.getClass().getSimpleName());
			gs.returnMainMenu();
			host.frames(3);
		}
		assertEquals("[EnemyAuto, EnemyBoss1, EnemyBoss2, EnemyBoss3, EnemyBoss4, EnemyBoss5, EnemyBoss6, "
				+ "EnemyBunker, EnemyCommon, EnemyLarge, EnemyShip, EnemyTank, EnemyTrain]", classes.toString());
	}
}
