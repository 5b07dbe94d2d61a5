package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.script.ScriptData;
import com.pribenia.airfighter.script.ScriptModule;
import com.pribenia.airfighter.spx.sprite.Bullet;
import com.pribenia.airfighter.spx.sprite.Enemy;
import com.pribenia.airfighter.spx.sprite.Item;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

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
		host = Host.launch();
		host.setPacing(0);
		host.frames(300);
		Config.controlType = Config.TOUCH;
	}

	/** A private field by name, searched up the class chain. */
	private static Object get(Object owner, String name) {
		return Host.field(owner.getClass(), name, owner);
	}

	/** Start on the main menu (the tutorial on first start), up to the plane taking control. */
	private GameScene start(boolean firstStart, int rank) {
		assertEquals("MainMenu", host.screen().getClass().getSimpleName());
		Config.isGameFirstStart = firstStart;
		GameData.isTeaching = firstStart; // as GameData.init sets it on a first start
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
		GameRecord.readFirstStartRecord();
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

	@Test
	public void playRankOne() throws ReflectiveOperationException {
		GameScene gs = start(false, 1);
		assertEquals(1, GameData.gameRank);
		assertFalse(GameData.isTeaching);
		// a finger drawn to the left moves the plane with it, and back
		host.drag(240, 686, 140, 686, 10).frames(10);
		assertEquals(140, gs.player.getX(), 1);
		assertEquals(204, gs.player.getY(), 1);
		host.drag(140, 686, 240, 686, 10).frames(10);
		assertEquals(240, gs.player.getX(), 1);
		float minHp = gs.player.hp;
		int maxCombo = 0, bullets = 0, explosions = 0, mapY = 0;
		Item power = null;
		while (power == null && gs.gameIndex < 1100) {
			host.frames(1);
			for (Actor a : GameData.g10_item.getChildren())
				if (((Item) a).type == 0)
					power = (Item) a;
			minHp = Math.min(minHp, gs.player.hp);
			maxCombo = Math.max(maxCombo, gs.combo);
			bullets = Math.max(bullets, GameData.g6_bulletPlayer.getChildren().size);
			explosions = Math.max(explosions, GameData.g9_skyEffect.getChildren().size);
		}
		assertNotNull(power);
		// the plane chases the power item with a finger held on it
		int type = gs.player.bulletType;
		touch(MotionEvent.ACTION_DOWN, power.getX(), power.getY());
		int p = -1;
		for (int i = 0; i < 200 && power.IsVisible(); i++) {
			p = power.powerType;
			touch(MotionEvent.ACTION_MOVE, power.getX(), power.getY());
		}
		touch(MotionEvent.ACTION_UP, power.getX(), power.getY());
		assertFalse(power.IsVisible());
		if (p == type) {
			assertEquals(1, GameData.powerLevel);
			assertEquals(type, gs.player.bulletType);
		} else {
			assertEquals(0, GameData.powerLevel);
			assertEquals(p, gs.player.bulletType);
		}
		// play on to the boss: the map scrolls, the plane fires, enemies come, hit it and die
		float camY = ((OrthographicCamera) get(gs, "cam")).position.y;
		host.drag(240, 686, 240, 686, 1);
		int score = gs.gameScore, kills = gs.killedEnemyNumber;
		while (gs.gameIndex < 1300) {
			host.frames(1);
			minHp = Math.min(minHp, gs.player.hp);
			maxCombo = Math.max(maxCombo, gs.combo);
			bullets = Math.max(bullets, GameData.g6_bulletPlayer.getChildren().size);
			explosions = Math.max(explosions, GameData.g9_skyEffect.getChildren().size);
			if (gs.combo > 0)
				assertEquals(gs.combo, get(gs.stage.getRoot().findActor("numFontHit"), "number"));
		}
		assertTrue(((OrthographicCamera) get(gs, "cam")).position.y > camY + 800);
		assertTrue(bullets > 0 && explosions > 0 && maxCombo > 1);
		assertTrue(minHp < GameData.maxHp);
		assertTrue(gs.player.life > 0);
		assertTrue(gs.killedEnemyNumber > kills && gs.totalEnemyNumber >= gs.killedEnemyNumber);
		assertTrue(gs.gameScore > score);
		assertEquals(gs.gameScore, get(gs.stage.getRoot().findActor("numFontScore"), "number"));
	}

	/** The live enemies' hp, summed. */
	private static int enemyHp() {
		int hp = 0;
		for (com.badlogic.gdx.scenes.scene2d.Group g : new com.badlogic.gdx.scenes.scene2d.Group[] {
				GameData.g1_groundEnemy, GameData.g3_midEnemy, GameData.g5_skyEnemy })
			for (Actor a : g.getChildren())
				hp += ((Enemy) a).isDead ? 0 : Math.max(0, ((Enemy) a).hp);
		return hp;
	}

	private static int coins() {
		int n = 0;
		for (Actor a : GameData.g10_item.getChildren())
			n += ((Item) a).type == 4 && ((Item) a).IsVisible() ? 1 : 0;
		return n;
	}

	@Test
	public void skillsSpendTheirStock() throws ReflectiveOperationException {
		Props.bombNum = 0;
		Props.bombScoreNum = 1;
		Props.bombTimeNum = 1;
		Props.shieldNum = 1;
		Props.saveData();
		final GameScene gs = start(false, 1);
		assertEquals(GameData.maxBomb, gs.player.bombNum);
		// shield, once the start's shield is over
		host.until(() -> !gs.player.isUseShield, 300);
		host.press("btnShield");
		assertTrue(gs.player.isUseShield);
		assertEquals(0, Props.shieldNum);
		// score bomb: the enemy bullets turn into coins that fly to the plane
		host.until(() -> GameData.g6_bulletEnemy.getChildren().size > 0, 600);
		int shots = GameData.g6_bulletEnemy.getChildren().size, score = gs.gameScore;
		host.press("btnScore");
		assertEquals(0, Props.bombScoreNum);
		assertEquals(0, GameData.g6_bulletEnemy.getChildren().size);
		assertTrue(coins() >= shots);
		host.frames(30);
		assertEquals(0, coins());
		assertTrue(gs.gameScore >= score + 10 * shots);
		// time warp, not stacked
		host.press("btnTime");
		assertTrue(gs.isSlowMotion);
		assertEquals(0, Props.bombTimeNum);
		int index = gs.gameIndex;
		host.frames(50);
		assertTrue(gs.gameIndex - index <= 11);
		host.until(() -> !gs.isSlowMotion, 200);
		host.press("btnTime");
		assertFalse(gs.isSlowMotion);
		// bomb by a double tap, then by its button, until none are left
		host.until(() -> enemyHp() > 0, 600);
		int kills = gs.killedEnemyNumber;
		host.tap(240, 400).tap(240, 400);
		assertEquals(GameData.maxBomb - 1, gs.player.bombNum);
		assertTrue(gs.killedEnemyNumber > kills);
		for (int i = 2; i <= GameData.maxBomb; i++) {
			host.press("btnBomb");
			assertEquals(GameData.maxBomb - i, gs.player.bombNum);
		}
		host.frames(60);
		Actor bomb = (Actor) get(gs, "nuclearBomb");
		assertFalse(bomb.isVisible());
		host.press("btnBomb").tap(240, 400).tap(240, 400);
		assertEquals(0, gs.player.bombNum + Props.bombNum);
		assertFalse(bomb.isVisible());
		// the four stock counts' textures are released with the scene
		List<TextureRegion> counts = new java.util.ArrayList<TextureRegion>();
		for (String n : new String[] { "numBombNum", "numScoreBombNum", "numTimeBombNum", "numShieldNum" })
			counts.add((TextureRegion) get(gs.stage.getRoot().findActor(n), "tr_number"));
		gs.returnMainMenu();
		host.until(() -> host.screen() != gs, 60);
		for (TextureRegion r : counts)
			assertEquals(0, r.getTexture().getTextureObjectHandle());
	}

	@Test
	public void comboEndsAfterElevenQuietFramesAndPowerRisesAndFalls() throws ReflectiveOperationException {
		final GameScene gs = start(false, 1);
		// each frame with a hit adds one to the combo; the eleventh frame without one ends it
		host.until(() -> gs.combo > 1, 300);
		int best = 0, quiet = 0;
		while (gs.combo > 0) {
			int combo = gs.combo;
			host.frames(1);
			quiet = gs.combo > combo ? 0 : quiet + 1;
			assertTrue(gs.combo == 0 || gs.combo - combo <= 1);
			best = Math.max(best, combo);
		}
		assertEquals(11, quiet);
		assertEquals(best, get(gs, "maxCombo"));
		// a power item of the plane's weapon raises the level up to 2, another weapon's switches
		java.lang.reflect.Method drop = GameScene.class.getDeclaredMethod("addItem", int.class, float.class, float.class);
		drop.setAccessible(true);
		int type = gs.player.bulletType;
		for (int level = 1; level <= 3; level++) {
			drop.invoke(gs, 0, gs.player.getX(), gs.player.getY());
			((Item) GameData.g10_item.getChildren().peek()).powerType = type;
			host.frames(2);
			assertEquals(Math.min(level, 2), GameData.powerLevel);
		}
		drop.invoke(gs, 0, gs.player.getX(), gs.player.getY());
		((Item) GameData.g10_item.getChildren().peek()).powerType = (type + 1) % 3;
		host.frames(2);
		assertEquals((type + 1) % 3, gs.player.bulletType);
		assertEquals(2, GameData.powerLevel);
		// a lost life costs a level
		float life = gs.player.life;
		gs.player.hp = 0;
		host.frames(1);
		assertEquals(life - 1, gs.player.life, 0);
		assertEquals(1, GameData.powerLevel);
		assertEquals(GameData.maxHp, gs.player.hp, 0);
		// score items pop their numbers from one font atlas, freed with the messages
		drop.invoke(gs, 7, gs.player.getX(), gs.player.getY());
		drop.invoke(gs, 8, gs.player.getX(), gs.player.getY());
		host.frames(2);
		Set<Object> fonts = new java.util.HashSet<>();
		for (Actor a : ((com.badlogic.gdx.scenes.scene2d.Stage) get(gs.messageManager, "msg_center")).getActors())
			if (get(a, "numberFont") != null)
				fonts.add(((com.badlogic.gdx.graphics.g2d.TextureRegion) get(get(a, "numberFont"), "tr_number")).getTexture());
		assertEquals(1, fonts.size());
		gs.messageManager.dispose();
		assertEquals(0, ((com.badlogic.gdx.graphics.Texture) fonts.iterator().next()).getTextureObjectHandle());
	}

	@Test
	public void shotScriptEntriesFireInTurnAndMissilesHome() {
		final GameScene gs = start(false, 1);
		host.until(() -> GameData.g5_skyEnemy.getChildren().size > 0, 600);
		Enemy e = (Enemy) GameData.g5_skyEnemy.getChildren().first();
		// an entry with no wait, then one that waits one tick: both fire, the second on the next tick
		e.shotData = new Vector<int[]>(Arrays.asList(new int[] {1, 0, 0, 0, 3, 0}, new int[] {1, 1, 0, 0, 3, 0}));
		e.shotIndex = e.barrageIndex = e.barrageDelay = 0;
		e.shotDelay = 1;
		e.isDead = false;
		e.fire(gs);
		assertEquals(1, e.shotIndex);
		e.fire(gs);
		assertEquals(2, e.shotIndex);
		// an enemy missile that circled past 360 (heading 370) turns toward the plane straight
		// ahead (heading 0) the short way
		Bullet m = Bullet.newObject(3, 0, gs.player.getX(), gs.player.getY() + 400, -2, 3, 1, -2);
		m.bulletAngle = 370;
		m.move(gs);
		assertEquals(368, m.bulletAngle, 0.01);
	}
}
