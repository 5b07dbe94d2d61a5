/*
 * Serves as the base for game screens built on a scene2d Stage. Input goes through a multiplexer
 * that offers events to the stage first and then to this scene, which maps the Back and Menu keys
 * to overridable hooks. Transitions are sequenced as root actions: startScreen turns input off,
 * plays the action and then switches the game's screen, while showScreen plays an action and turns
 * input back on afterwards. render clears to color and then steps and draws the stage.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public abstract class Scene extends InputAdapter
                            implements Screen {

    public Stage stage;
    protected boolean initialized;
    protected Color color;

    private Game mGame;
    private MediaManager mMedia;
    private Preferences mPreferences;
    private InputMultiplexer mMultiplexer;
    private boolean mBackEnabled;
    private boolean mMenuEnabled;

    public Scene(int width, int height, Game game, MediaManager media) {
        this(Tools.newStage(width, height, Config.isScreenAdaptType), game, media);
    }

    public Scene(Stage stage, Game game, MediaManager media) {
        initialize(stage, game, media);
    }

    /**
     * Back and Menu key catching start off; resume reapplies the stored flags, which also start
     * false.
     */
    protected void initialize(Stage stage, Game game, MediaManager media) {
        this.color = Color.BLACK;

        setGame(game);
        this.stage = stage;
        // The stage receives events first; only events it does not handle reach this scene's
        // keyUp.
        this.mMultiplexer = new InputMultiplexer(stage, this);
        this.mMedia = media;

        Gdx.input.setCatchBackKey(false);
        Gdx.input.setCatchMenuKey(false);
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void update(float deltaTime) {
    }

    public void render(float deltaTime) {
        clear();

        stage.act(deltaTime);
        stage.draw();
    }

    public void resize(int width, int height) {
    }

    public void pause() {
    }

    public void resume() {
        Gdx.input.setCatchBackKey(mBackEnabled);
        Gdx.input.setCatchMenuKey(mMenuEnabled);
    }

    /**
     * Only Back and Menu trigger hooks, and only on key release; the result still comes from
     * InputAdapter.
     */
    public boolean keyUp(int keycode) {
        switch(keycode) {
        case Keys.BACK:
            onBackPressed();
            break;
        case Keys.MENU:
            onCreateMenu();
            break;
        }

        return super.keyUp(keycode);
    }

    protected void onBackPressed() {
    }

    protected void onCreateMenu() {
    }

    public Preferences getPreferences() {
        return mPreferences;
    }

    public void setPreferences(Preferences preferences) {
        mPreferences = preferences;
    }

    public MediaManager getMedia() {
        return mMedia;
    }

    public void setMedia(MediaManager media) {
        this.mMedia = media;
    }

    public Game getGame() {
        return mGame;
    }

    public void setGame(Game game) {
        this.mGame = game;
    }

    /**
     * Input is turned off before the transition so that nothing reacts during it; the new screen
     * must turn input on again, e.g. through showScreen.
     */
    public void startScreen(final Screen screen, Action action) {
        setInputEnabled(false);

        stage.getRoot().addAction(Actions.sequence(action, Actions.run(new Runnable() {

            public void run() {
            	getGame().setScreen(screen);
            }
        })));
    }

    public void setInputEnabled(boolean enabled) {
        // A null processor means no input reaches any actor or this scene.
        Gdx.input.setInputProcessor(enabled? getMultiplexer(): null);
    }

    protected InputMultiplexer getMultiplexer() {
        return mMultiplexer;
    }

    protected void setBackEnabled(boolean enabled) {
        this.mBackEnabled = enabled;
        Gdx.input.setCatchBackKey(mBackEnabled);
    }

    protected void setMenuEnabled(boolean enabled) {
        this.mMenuEnabled = enabled;
        Gdx.input.setCatchMenuKey(mMenuEnabled);
    }

    public void clear() {
        clear(color);
    }

    public void clear(Color color) {
        // glClearColor runs after glClear, so a changed color is used from the next clear onward.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
    }

    public void showScreen(Action action) {
        stage.getRoot().addAction(Actions.sequence(action, Actions.run(new Runnable() {

            public void run() {
                setInputEnabled(true);
            }
        })));
    }

    public void hideScreen(Action action) {
        // Input is turned off at once, and nothing here turns it on again after the action
        // finishes.
        setInputEnabled(false);

        stage.getRoot().addAction(action);
    }
}
