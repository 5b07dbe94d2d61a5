/*
 * Host stand-in for the phone: starts PlayGame under Robolectric with the GPU stand-in, drives
 * frames at 480x800, delivers taps, drags and the Back key the way a finger and the phone would,
 * and tells what a person would see (screen, state, rank, score, lives, coins, dialogs, toasts,
 * started activities). The phone has its SD card mounted and the Play store installed (unless
 * -Dplaystore=no). For the start command it also runs what the app starts, as Android would: its
 * services, and its own activities in front of PlayGame. The start command and the tests drive
 * the game through it.
 */
package com.pribenia.airfighter.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.PlayGame;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.R;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.lw.WallpaperHost;
import com.pribenia.airfighter.script.ScriptData;
import com.pribenia.airfighter.ui.mainmenu.Achievement;
import com.pribenia.airfighter.ui.mainmenu.Option;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Host {
    private final ActivityController<PlayGame> game;
    public final PlayGame activity;
    public final AndroidGraphics graphics;
    public final View gameView;
    private String lastToast;
    /** The app's own activities started over PlayGame, the last in front. */
    private final Deque<ActivityController<? extends Activity>> front = new ArrayDeque<>();
    /** The app's services that run, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** Started activities of other apps, not yet told. */
    private final List<Intent> started = new ArrayList<>();

    private Host(ActivityController<PlayGame> game) {
        this.game = game;
        this.activity = game.get();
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (!"no".equals(System.getProperty("playstore")))
            installPlayStore();
        Host host = new Host(Robolectric.buildActivity(PlayGame.class).setup());
        GpuStandIn.start(host.graphics);
        return host;
    }

    /** Installs an app of that package on the phone. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The Play store app, which opens market:// links. */
    public static void installPlayStore() {
        install("com.android.vending");
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(store);
        pm.addIntentFilterForActivity(store, filter);
    }

    /**
     * Runs what the app started, as Android would: each of its services (created once) gets each
     * intent through onStartCommand; each of its own activities comes to the front, and PlayGame
     * pauses and stops behind the first.
     */
    public void runStarted() {
        ShadowApplication app = Shadows.shadowOf(activity.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                started.add(intent);
                continue;
            }
            if (front.isEmpty())
                game.pause().stop();
            front.push(Robolectric.buildActivity(ownClass(intent, Activity.class), intent).setup());
        }
        while (!front.isEmpty() && front.peek().get().isFinishing()) {
            front.pop().pause().stop().destroy();
            if (front.isEmpty())
                game.restart().resume();
        }
        while ((intent = app.getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(ownClass(intent, Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private <T> Class<? extends T> ownClass(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front: PlayGame, or one of the app's own that it started. */
    private Activity top() {
        return front.isEmpty() ? activity : front.peek().get();
    }

    /** Taps row n (from 1) of the list in the activity in front. */
    public Host row(int n) {
        AdapterView<?> list = list();
        if (list == null || n < 1 || n > list.getCount())
            throw new IllegalStateException("no row " + n + " in the activity in front");
        list.performItemClick(list.getAdapter().getView(n - 1, null, list), n - 1, list.getItemIdAtPosition(n - 1));
        return frames(1);
    }

    private AdapterView<?> list() {
        return front.isEmpty() ? null : find(front.peek().get().getWindow().getDecorView());
    }

    private static AdapterView<?> find(View view) {
        if (view instanceof AdapterView)
            return (AdapterView<?>) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = find(((ViewGroup) view).getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }

    /** The first text a view shows, searched depth first. */
    private static CharSequence text(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = text(((ViewGroup) view).getChildAt(i));
            if (text != null)
                return text;
        }
        return null;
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

    /** Runs n frames; while an activity of the app is in front, the game draws none and 27 ms pass each. */
    public Host frames(int n) {
        for (int i = 0; i < n; i++) {
            GpuStandIn.frames(graphics, 1);
            if (!front.isEmpty())
                try {
                    Thread.sleep(GpuStandIn.FRAME_MS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
        }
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

    /** Clicks the view with the given id name in the dialog that shows, else in the activity in front. */
    public Host click(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : top().findViewById(id);
        if (view == null)
            throw new IllegalStateException("no view " + idName + " in the dialog or activity");
        view.performClick();
        return frames(1);
    }

    /** The Back key: to the activity in front; in PlayGame, the game takes it when it catches Back, else the activity does. */
    public Host back() {
        if (!front.isEmpty()) {
            front.peek().get().onBackPressed();
            return frames(1);
        }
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

    /** What a person would see now: the activity in front with its list's rows, or the game's screen. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        if (!front.isEmpty()) {
            sb.append("activity: ").append(top().getClass().getSimpleName());
            AdapterView<?> list = list();
            for (int i = 0; list != null && i < list.getCount(); i++)
                sb.append("\nrow ").append(i + 1).append(": ").append(text(list.getAdapter().getView(i, null, list)));
        } else
            describeGame(sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            sb.append("\ndialog: ").append(dialog.getClass().getSimpleName());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast))
            sb.append("\ntoast: ").append(toast);
        lastToast = toast;
        Intent intent;
        while ((intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity()) != null)
            started.add(intent);
        for (Intent i : started)
            sb.append("\nstarted: ").append(i.getData() == null && i.getComponent() != null ? i.getComponent().getClassName()
                    : i.getAction() + " " + i.getData() + (i.getType() != null ? " " + i.getType() : ""));
        started.clear();
        if (activity.isFinishing())
            sb.append("\nactivity finishing");
        return sb.toString();
    }

    private void describeGame(StringBuilder sb) {
        Object screen = screen();
        sb.append("screen: ").append(screen == null ? "-" : screen.getClass().getSimpleName());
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
        if (screen instanceof Achievement)
            sb.append(" | high score ").append(GameRecord.readHighScore());
        if (screen instanceof Option)
            sb.append(" | control ").append(Config.controlType == Config.TOUCH ? "touch" : "tilt")
                    .append(", vibration ").append(Config.isOpenVibrate ? "on" : "off")
                    .append(", particles ").append(Config.isOpenParticle ? "on" : "off")
                    .append(", volume ").append(Math.round(Media.volume * 100)).append('%');
        sb.append(" | coins ").append(Props.coinNum);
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

    /**
     * Runs one step of the start command: frames N, until NAME N, tap X Y, drag X1 Y1 X2 Y2, press NAME,
     * click ID, row N, back, buttons, pace MS, wallpaper FRAMES [X Y ...]; then what the app started.
     */
    public String step(String step) {
        String[] w = step.trim().split("\\s+");
        runStarted();
        switch (w[0]) {
            case "frames":
                frames(Integer.parseInt(w[1]));
                break;
            case "until":
                until(() -> inputStage() != null && inputStage().getRoot().findActor(w[1]) != null, Integer.parseInt(w[2]));
                break;
            case "row":
                row(Integer.parseInt(w[1]));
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
                break;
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
        runStarted();
        return w[0].equals("buttons") ? buttons() : describe();
    }
}
