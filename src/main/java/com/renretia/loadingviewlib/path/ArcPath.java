/*
 * Geometry helpers shared by both drawers. layoutArc fits a square box for the arc inside the
 * view, and the build methods add paths placed at fractions of that box's side, so the figures
 * scale with the view.
 */
package com.renretia.loadingviewlib.path;

import android.graphics.Path;
import android.graphics.RectF;

public class ArcPath {
    /**
     * The side is the shorter dimension minus padding at both ends, centered along the longer one.
     * Example: width 200, height 100, padding 5 gives arc 90, top 5, left (200 - 90) / 2 = 55, so
     * the box spans 55 to 145 by 5 to 95.
     */
    public static int layoutArc(RectF bounds, int width, int height, int contentPadding) {
        int arc;
        if (width < height) {
            bounds.left = contentPadding;
            arc = width - 2 * contentPadding;
            bounds.top = (height - arc) / 2;
        } else if (width > height) {
            bounds.top = contentPadding;
            arc = height - 2 * contentPadding;
            bounds.left = (width - arc) / 2;
        } else {
            bounds.left = bounds.top = contentPadding;
            arc = width - 2 * contentPadding;
        }
        bounds.right = bounds.left + arc;
        bounds.bottom = bounds.top + arc;
        return arc;
    }

    public static void buildArrowPaths(RectF bound, int arc, Path forwardPath, Path reversePath) {
        // Both diagonals are inset by 30% of the side: forward runs from top-left to bottom-right,
        // reverse from top-right to bottom-left. Each control point equals its start point, so
        // each quad is a straight line.
        float x = 0.3f * arc;
        forwardPath.moveTo(bound.left + x, bound.top + x);
        forwardPath.quadTo(bound.left + x, bound.top + x, bound.right - x, bound.bottom - x);
        reversePath.moveTo(bound.right - x, bound.top + x);
        reversePath.quadTo(bound.right - x, bound.top + x, bound.left + x, bound.bottom - x);
    }

    // p1,p2,p3
    public static void buildWavePath(RectF bound, int arc, Path path) {
        // 比例关系
        float p1_x = arc * 0.24f;
        // Offsets are measured from the box's top-left corner; with arc 100 the points are (24,
        // 47), (44, 68) and (73, 35).
        float p1_y = arc * 0.47f;
        float p2_x = arc * 0.44f;
        float p2_y = arc * 0.68f;
        float p3_x = arc * 0.73f;
        float p3_y = arc * 0.35f;

        path.moveTo(bound.left + p1_x, bound.top + p1_y);
        path.quadTo(bound.left + p1_x, bound.top + p1_y, bound.left + p2_x, bound.top + p2_y);
        path.quadTo(bound.left + p2_x, bound.top + p2_y, bound.left + p3_x, bound.top + p3_y);
    }
}
