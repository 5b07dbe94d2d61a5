package com.pribenia.airfighter.spx;

/**
 * A rectangle in sprite space (y up) from corner (x1, y1) to corner (x2, y2).
 */
public class SpxRect {
    public int x1, y1, x2, y2;

    public SpxRect() {
    }

    public SpxRect(SpxRect rect) {
        SetRect(rect.x1, rect.y1, rect.x2, rect.y2);
    }

    public void SetRect(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public int GetWidth() {
        return x2 - x1;
    }

    public int GetHeight() {
        return y2 - y1;
    }

    public void Translate(float dx, float dy) {
        x1 += dx;
        y1 += dy;
        x2 += dx;
        y2 += dy;
    }

    /** Transforms both corners about the origin (see SPX3.TransformVertex); corners may swap. */
    public void Transform(int transform) {
        int[] v = {x1, y1, x2, y2};
        SPX3.TransformVertex(v, 0, 4, transform);
        SetRect(v[0], v[1], v[2], v[3]);
    }

    /** Scales about the origin, 10000 = 1.0. */
    public void Scale(int sx, int sy) {
        int[] v = {x1, y1, x2, y2};
        SPX3.ScaleVertex(v, 0, 4, sx, sy);
        SetRect(v[0], v[1], v[2], v[3]);
    }

    public void Normalize() {
        SetRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }

    public boolean IntersectTest(SpxRect rect) {
        return IntersectTest(rect.x1, rect.y1, rect.x2, rect.y2);
    }

    /** True when the two areas overlap; rectangles that only touch at an edge do not. */
    public boolean IntersectTest(int x1, int y1, int x2, int y2) {
        SpxRect a = new SpxRect(this), b = new SpxRect();
        b.SetRect(x1, y1, x2, y2);
        a.Normalize();
        b.Normalize();
        return a.x1 < b.x2 && b.x1 < a.x2 && a.y1 < b.y2 && b.y1 < a.y2;
    }
}
