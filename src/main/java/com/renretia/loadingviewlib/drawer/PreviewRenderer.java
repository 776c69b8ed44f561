package com.renretia.loadingviewlib.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renretia.loadingviewlib.path.ArcPath;

/**
 * What a LoadingView shows in the layout editor, where no drawer runs: its circle in the given
 * colour, with "0%" inside for the number type.
 */
public class PreviewRenderer {

    public static void render(String type, Canvas canvas, int width, int height, int contentPadding, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        RectF bounds = new RectF();
        int arc = ArcPath.layoutArc(bounds, width, height, contentPadding);
        canvas.drawArc(bounds, 0, 360, false, paint);
        if (LoadingDrawer.NUMBER_LOADING.equals(type)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(arc / 4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("0%", bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
