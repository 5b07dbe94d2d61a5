/*
 * Keeps the platform resolver in a static field and initializes game data before the base create.
 */
package com.pribenia.airfighter;

public class Raiden extends Game {
    public static ActionResolver actionResolver = null;

    public Raiden(ActionResolver resolver) {
        actionResolver = resolver;

    }


    @Override
    public void create() {
        GameData.init();
        super.create();
    }
}
