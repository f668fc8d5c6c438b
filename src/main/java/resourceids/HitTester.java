/*
 * Maps int ids to Cells, each with a count and a list of indexed rectangles; Bounds.contains tests
 * a point against one rectangle.
 */
package resourceids;

import android.util.SparseArray;

import java.util.ArrayList;

public final class HitTester {
    public SparseArray<Cell> cells;

    public final int cellAt(int id) {
        throw null;
    }

    public static final class Cell {
        public int count;
        public ArrayList<Bounds> bounds;
    }

    public static final class Bounds {
        public int index;
        public float minX;
        public float maxX;
        public float minY;
        public float maxY;

        // A NaN bound is treated as unbounded.
        public final boolean contains(float x, float y) {
            // Edges are inclusive, and a NaN x or y passes every check, since any comparison with
            // NaN is false.
            if (!Float.isNaN(minX) && x < minX) {
                return false;
            }
            if (!Float.isNaN(minY) && y < minY) {
                return false;
            }
            if (!Float.isNaN(maxX) && x > maxX) {
                return false;
            }
            return Float.isNaN(maxY) || !(y > maxY);
        }

    }

}
