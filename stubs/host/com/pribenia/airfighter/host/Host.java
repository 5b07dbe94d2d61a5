/*
 * Host stand-in for the phone: starts PlayGame under Robolectric with the GPU stand-in, drives
 * frames at 480x800, delivers taps, drags and the Back key the way a finger and the phone would,
 * and tells what a person would see (screen, state, rank, score, lives, coins, dialogs, toasts,
 * started activities). The start command and the tests drive the game through it.
 */
package com.pribenia.airfighter.host;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.PlayGame;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.R;
import com.pribenia.airfighter.lw.WallpaperHost;
import com.pribenia.airfighter.script.ScriptData;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {
    public final PlayGame activity;
    public final AndroidGraphics graphics;
    public final View gameView;
    private String lastToast;

    private Host(PlayGame activity) {
        this.activity = activity;
        this.graphics = (AndroidGraphics) activity.getGraphics();
        this.gameView = ((ViewGroup) activity.findViewById(R.id.gameviewLay)).getChildAt(0);
    }

    /**
     * Starts the promotion server and PlayGame, and plays the GL thread up to create(). The script
     * pools, roles and sounds, static and emptied only when a GameScene is disposed, start empty as
     * in a new process.
     */
    public static Host launch() {
        PromotionServer.start();
        ScriptData.dispose();
        GameData.dataRole.clear();
        GameData.dataSfx.clear();
        Host host = new Host(Robolectric.buildActivity(PlayGame.class).setup().get());
        GpuStandIn.start(host.graphics);
        return host;
    }

    /** The game's frame pacing in ms (27 by default); tests set 0 to run frames back to back. */
    public void setPacing(long ms) {
        Game game = (Game) field(PlayGame.class, "raidenGame", activity);
        try {
            Field f = Game.class.getDeclaredField("SLEEPTIME");
            f.setAccessible(true);
            f.setLong(game, ms);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Host frames(int n) {
        GpuStandIn.frames(graphics, n);
        return this;
    }

    /** Runs frames until done holds, failing with what is shown when it doesn't within maxFrames. */
    public Host until(BooleanSupplier done, int maxFrames) {
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++)
            frames(1);
        if (!done.getAsBoolean())
            throw new AssertionError("not reached in " + maxFrames + " frames; " + describe());
        return this;
    }

    /** A tap at screen pixels (x right, y down), as a finger gives it. */
    public Host tap(float x, float y) {
        GpuStandIn.tap(graphics, gameView, x, y);
        return this;
    }

    /** A finger drawn from one point to another over the given frames. */
    public Host drag(float x1, float y1, float x2, float y2, int steps) {
        long t = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        frames(1);
        for (int i = 1; i <= steps; i++) {
            float x = x1 + (x2 - x1) * i / steps, y = y1 + (y2 - y1) * i / steps;
            gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
            frames(1);
        }
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + steps + 1, MotionEvent.ACTION_UP, x2, y2, 0));
        return frames(1);
    }

    /** Taps the middle of the named actor on the stage that has the input now. */
    public Host press(String name) {
        Stage stage = inputStage();
        Actor actor = stage == null ? null : stage.getRoot().findActor(name);
        if (actor == null)
            throw new IllegalStateException("no actor " + name + " on the stage with input; " + buttons());
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(p);
        return tap(p.x, p.y);
    }

    /** Clicks the view with the given id name in the dialog that shows, else in the activity. */
    public Host click(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null)
            throw new IllegalStateException("no view " + idName + " in the dialog or activity");
        view.performClick();
        return frames(1);
    }

    /** The Back key: the game takes it when it catches Back, else the activity does. */
    public Host back() {
        long t = SystemClock.uptimeMillis();
        boolean taken = gameView.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        taken |= gameView.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        if (!taken)
            activity.onBackPressed();
        return frames(1);
    }

    /** The stage that receives input now (alone or first in a multiplexer). */
    public Stage inputStage() {
        InputProcessor p = Gdx.input.getInputProcessor();
        if (p instanceof InputMultiplexer && ((InputMultiplexer) p).size() > 0)
            p = ((InputMultiplexer) p).getProcessors().first();
        return p instanceof Stage ? (Stage) p : null;
    }

    /** The named actors with listeners on the input stage, with their middles in screen pixels. */
    public String buttons() {
        Stage stage = inputStage();
        List<String> names = new ArrayList<>();
        if (stage != null)
            collect(stage, stage.getRoot(), names);
        return "buttons: " + names;
    }

    private void collect(Stage stage, Group group, List<String> names) {
        for (Actor a : group.getChildren()) {
            if (a.getListeners().size > 0 && a.getName() != null && a.isVisible()) {
                Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
                stage.stageToScreenCoordinates(p);
                names.add(a.getName() + "@" + (int) p.x + "," + (int) p.y);
            }
            if (a instanceof Group)
                collect(stage, (Group) a, names);
        }
    }

    public Object screen() {
        return field(Game.class, "screen", field(PlayGame.class, "raidenGame", activity));
    }

    /** What a person would see now. */
    public String describe() {
        Object screen = screen();
        StringBuilder sb = new StringBuilder("screen: ").append(screen == null ? "-" : screen.getClass().getSimpleName());
        Object state = screen == null ? null : field(screen.getClass(), "state", screen);
        if (state != null)
            sb.append(" state ").append(state);
        if (screen instanceof GameScene) {
            GameScene scene = (GameScene) screen;
            sb.append(" | rank ").append(GameData.gameRank).append(" score ").append(scene.gameScore);
            if (scene.player != null)
                sb.append(" lives ").append((int) scene.player.life).append(" hp ").append((int) scene.player.hp)
                        .append(" at ").append((int) scene.player.getX()).append(',').append((int) scene.player.getY())
                        .append(" bomb/score/time/shield ").append(scene.player.bombNum + Props.bombNum).append('/')
                        .append(scene.player.bombScoreNum + Props.bombScoreNum).append('/')
                        .append(scene.player.bombTimeNum + Props.bombTimeNum).append('/').append(scene.player.shieldNum + Props.shieldNum);
            sb.append(" combo ").append(scene.combo);
        }
        sb.append(" | coins ").append(Props.coinNum);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            sb.append("\ndialog: ").append(dialog.getClass().getSimpleName());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast))
            sb.append("\ntoast: ").append(toast);
        lastToast = toast;
        Intent started;
        while ((started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity()) != null)
            sb.append("\nstarted: ").append(started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction() + " " + started.getData());
        if (activity.isFinishing())
            sb.append("\nactivity finishing");
        return sb.toString();
    }

    /** A field by name, searched up the class chain; null when absent. */
    public static Object field(Class<?> type, String name, Object owner) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** Runs one step of the start command: frames N, tap X Y, drag X1 Y1 X2 Y2, press NAME, click ID, back, buttons, pace MS, wallpaper FRAMES [X Y ...]. */
    public String step(String step) {
        String[] w = step.trim().split("\\s+");
        switch (w[0]) {
            case "frames":
                frames(Integer.parseInt(w[1]));
                break;
            case "tap":
                tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "drag":
                drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]), 10);
                break;
            case "press":
                press(w[1]);
                break;
            case "click":
                click(w[1]);
                break;
            case "back":
                back();
                break;
            case "buttons":
                return buttons();
            case "wallpaper": {
                float[] taps = new float[w.length - 2];
                for (int i = 2; i < w.length; i++)
                    taps[i - 2] = Float.parseFloat(w[i]);
                WallpaperHost.run(Integer.parseInt(w[1]), taps);
                return "";
            }
            case "pace":
                setPacing(Long.parseLong(w[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        return describe();
    }
}
