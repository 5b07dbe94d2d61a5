package com.pribenia.airfighter.spx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

/**
 * The shared, read-only data of a sprite, loaded from a .sprite file: images, tile sets, frames and
 * actions. SPX3.LoadSpriteXImage fills the images.
 *
 * The .sprite format: plain UTF-8 text, one record per line, fields separated by spaces; blank
 * lines and lines starting with # are ignored. Records come in this order: images, then tilesets
 * (each followed by its tiles), then frames (each followed by its patches and collides), then
 * actions (each followed by its seqs and at most one acollide).
 *   images N              image ids 0..N-1; N=1: the atlas region named like the sprite,
 *                         N>1: regions findRegion(name, i)
 *   tileset IMAGE COUNT   a tile set cut from image index IMAGE; COUNT tile lines follow
 *   tile X Y W H          a pixel rectangle inside the image's region, top-left origin (y down)
 *   frame X1 Y1 X2 Y2     a frame, with its frame rectangle
 *   patch TS T X Y TR     tile T of tile set TS, its bottom-left drawn at (X, Y), transform TR (0..7)
 *   collide X1 Y1 X2 Y2   a collision rectangle of the current frame (0 or more)
 *   action ID MODE        an action with action id ID (the id table is in file order);
 *                         MODE 1: per-frame delays are used, 0: the base delay only
 *   seq FRAME DELAY       a frame sequence entry of the current action: frame index, extra ms
 *   acollide X1 Y1 X2 Y2  the action's collision rectangle (default 0 0 0 0)
 * Frame, patch and collision coordinates are in sprite space: y up, relative to the sprite's
 * origin. Transform codes are those of SPX3. A sprite that rotates is one tile centred on the origin.
 */
public class SpriteX {
    public int[] imageIDTable;
    public Sprite[] images;
    public SpxTileSet[] tileSets;
    public SpxFrame[] frames;
    public SpxAction[] actions;
    public int[] actionIDTable;

    public static SpriteX LoadSpriteX(String path) {
        ArrayList<SpxTileSet> tileSets = new ArrayList<SpxTileSet>();
        ArrayList<SpxFrame> frames = new ArrayList<SpxFrame>();
        ArrayList<ArrayList<SpxPatchInterface>> patches = new ArrayList<ArrayList<SpxPatchInterface>>();
        ArrayList<ArrayList<SpxRect>> collides = new ArrayList<ArrayList<SpxRect>>();
        ArrayList<SpxAction> actions = new ArrayList<SpxAction>();
        ArrayList<ArrayList<int[]>> sequences = new ArrayList<ArrayList<int[]>>();
        ArrayList<Integer> actionIDs = new ArrayList<Integer>();
        SpriteX spx = new SpriteX();
        int tile = 0;
        for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f[0].length() == 0 || f[0].startsWith("#"))
                continue;
            int[] v = new int[f.length - 1];
            for (int i = 0; i < v.length; i++)
                v[i] = Integer.parseInt(f[i + 1]);
            if (f[0].equals("images")) {
                spx.imageIDTable = new int[v[0]];
                for (int i = 0; i < v[0]; i++)
                    spx.imageIDTable[i] = i;
                spx.images = new Sprite[v[0]];
            } else if (f[0].equals("tileset")) {
                SpxTileSet tileSet = new SpxTileSet();
                tileSet.imageID = tileSet.imageIndex = v[0];
                tileSet.tileCount = v[1];
                tileSet.tiles = new SpxRect[v[1]];
                tileSets.add(tileSet);
                tile = 0;
            } else if (f[0].equals("tile")) {
                tileSets.get(tileSets.size() - 1).tiles[tile++] = Rect(v[0], v[1], v[0] + v[2], v[1] + v[3]);
            } else if (f[0].equals("frame")) {
                SpxFrame frame = new SpxFrame();
                frame.rect = Rect(v[0], v[1], v[2], v[3]);
                frames.add(frame);
                patches.add(new ArrayList<SpxPatchInterface>());
                collides.add(new ArrayList<SpxRect>());
            } else if (f[0].equals("patch")) {
                SpxTilePatch patch = new SpxTilePatch();
                patch.tileSetIndex = (short) v[0];
                patch.tileIndex = (short) v[1];
                patch.x = (short) v[2];
                patch.y = (short) v[3];
                patch.transform = (byte) v[4];
                patches.get(patches.size() - 1).add(patch);
            } else if (f[0].equals("collide")) {
                collides.get(collides.size() - 1).add(Rect(v[0], v[1], v[2], v[3]));
            } else if (f[0].equals("action")) {
                SpxAction action = new SpxAction();
                action.mode = v[1];
                action.collide = new SpxRect();
                actions.add(action);
                sequences.add(new ArrayList<int[]>());
                actionIDs.add(v[0]);
            } else if (f[0].equals("seq")) {
                sequences.get(sequences.size() - 1).add(v);
            } else if (f[0].equals("acollide")) {
                actions.get(actions.size() - 1).collide = Rect(v[0], v[1], v[2], v[3]);
            } else {
                throw new GdxRuntimeException("Unknown record in " + path + ": " + line);
            }
        }
        spx.tileSets = tileSets.toArray(new SpxTileSet[0]);
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).patches = patches.get(i).toArray(new SpxPatchInterface[0]);
            frames.get(i).collides = collides.get(i).toArray(new SpxRect[0]);
        }
        spx.frames = frames.toArray(new SpxFrame[0]);
        for (int i = 0; i < actions.size(); i++) {
            ArrayList<int[]> sequence = sequences.get(i);
            SpxAction action = actions.get(i);
            action.frameSequences = new int[sequence.size()];
            action.frameDelays = new int[sequence.size()];
            for (int j = 0; j < sequence.size(); j++) {
                action.frameSequences[j] = sequence.get(j)[0];
                action.frameDelays[j] = sequence.get(j)[1];
            }
        }
        spx.actions = actions.toArray(new SpxAction[0]);
        spx.actionIDTable = new int[actionIDs.size()];
        for (int i = 0; i < actionIDs.size(); i++)
            spx.actionIDTable[i] = actionIDs.get(i);
        return spx;
    }

    private static SpxRect Rect(int x1, int y1, int x2, int y2) {
        SpxRect rect = new SpxRect();
        rect.SetRect(x1, y1, x2, y2);
        return rect;
    }

    /** The index of image id, or -1. */
    public int GetImageIndex(int id) {
        for (int i = 0; i < imageIDTable.length; i++)
            if (imageIDTable[i] == id)
                return i;
        return -1;
    }

    public void DrawFrame(SpxSprite sprite, SpxGraphicsInterface g, Sprite[] images, float x, float y,
                          int actionIndex, int sequenceIndex) {
        SpxFrame frame = frames[actions[actionIndex].frameSequences[sequenceIndex]];
        for (SpxPatchInterface patch : frame.patches)
            patch.DrawPatch(this, sprite, g, images, x, y);
    }
}
