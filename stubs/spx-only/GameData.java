/*
 * TEMPORARY scaffold of branch spx only: the one member of the game's GameData that SpxSprite
 * reads, so that the spx package compiles while the real GameData (src/main/java) is still
 * excluded. It lies outside a package folder so that the exclusions in pom.xml miss it.
 * Drop this folder and its <source> line in pom.xml when merging.
 */
package com.pribenia.airfighter;

public class GameData {
    public static int shakeOffset;
}
