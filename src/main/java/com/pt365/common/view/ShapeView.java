/*
 * A TextView that draws its own GradientDrawable background. The background is either filled, with
 * a solid colour or a left-to-right two-colour gradient and an optional stroke, or outline only,
 * with one radius for all corners or four separate corner radii. init reads these from the
 * ShapeView styleable, and the setTagColor methods rebuild the background at runtime from the
 * stored tagType, strokeWidth and radii. setRadius and setStrokeWidth only store values, which
 * take effect at the next setTagColor call.
 */
package com.pt365.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenvilin.errands.R;

public class ShapeView extends AppCompatTextView {
    public static final int TAG_TYPE_FULL = 0;
    public static final int TAG_TYPE_LINE = 1;

    private int tagType;
    private int strokeWidth;
    private float radius;

    /**
     * -1 marks a corner radius as unset.
     */
    private float topLeftRadius = -1;
    private float topRightRadius = -1;
    private float bottomRightRadius = -1;
    private float bottomLeftRadius = -1;

    /**
     * Skips init, so there is no background, the corner radii stay -1 and radius is 0.
     */
    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        // Attributes are read by index into the styleable array. The -1 defaults mark colours and
        // corner radii that were not given.
        tagType = a.getInt(8, TAG_TYPE_FULL);
        int fillColor = a.getColor(2, getResources().getColor(R.color.mainFontColor));
        int strokeColor = a.getColor(6, -1);
        strokeWidth = (int) a.getDimension(7, 1);
        int startFillColor = a.getColor(5, -1);
        int endFillColor = a.getColor(3, -1);
        // The default radius is 20 pixels, since the default passed to getDimension is a raw pixel
        // value.
        radius = a.getDimension(4, 20.0f);

        topLeftRadius = a.getDimension(9, -1);
        topRightRadius = a.getDimension(10, -1);
        bottomRightRadius = a.getDimension(1, -1);
        bottomLeftRadius = a.getDimension(0, -1);
        a.recycle();
        GradientDrawable gradientDrawable = new GradientDrawable();
        switch (tagType) {
            case TAG_TYPE_FULL: {
                // A start colour turns on a left-to-right gradient, and fillColor and the stroke
                // are then ignored.
                if (startFillColor != -1) {
                    int[] colors = new int[] { startFillColor, endFillColor };
                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                } else {
                    gradientDrawable.setColor(fillColor);
                    if (strokeColor != -1) {
                        gradientDrawable.setStroke(strokeWidth, strokeColor);
                    }
                }
                break;
            }
            case TAG_TYPE_LINE: {
                // In outline mode the fill colour is used as the stroke colour, and the inside
                // stays unfilled.
                gradientDrawable.setStroke(strokeWidth, fillColor);
                break;
            }
            default:break;
        }
        setBackground(gradientDrawable);
    }

    private void setBackground(GradientDrawable gradientDrawable) {
        // If any corner radius is positive, per-corner radii are used and unset corners pass -1.
        // Otherwise the single radius applies.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            float[] radius = new float[8];
            // setCornerRadii takes x,y pairs clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left.
            radius[0] = radius[1] = topLeftRadius;
            radius[2] = radius[3] = topRightRadius;
            radius[4] = radius[5] = bottomRightRadius;
            radius[6] = radius[7] = bottomLeftRadius;
            gradientDrawable.setCornerRadii(radius);
        } else {
            gradientDrawable.setCornerRadius(radius);
        }
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * 设置圆角度数
     * @param radius 圆角
     */
    public void setRadius(float radius) {
        // Stored only. It is used the next time setTagColor builds a background.
        this.radius = radius;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Changes the type first, then redraws with one colour.
     */
    public void setTagColor(int color, int type) {
        tagType = type;
        setTagColor(color);
    }

    public void setTagColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        switch (tagType) {
            case TAG_TYPE_FULL: {
                gradientDrawable.setColor(color);
                break;
            }
            case TAG_TYPE_LINE: {
                gradientDrawable.setStroke(strokeWidth, color);
                break;
            }
            default:break;
        }
        // Four separate radii are set here only when all four corners are set. setBackground then
        // applies its own any-positive check, so its choice decides the final corners.
        if (topLeftRadius != -1 && topRightRadius != -1 && bottomRightRadius != -1 && bottomLeftRadius != -1) {
            gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        } else {
            gradientDrawable.setCornerRadius(radius);
        }
        setBackground(gradientDrawable);
    }


    /**
     * In fill mode a gradient is built only when startColor is not -1, and otherwise the drawable
     * has no colour. In line mode the shape is set to LINE and no stroke is added here.
     */
    public void setTagColor(int startColor, int endColor, int type) {
        tagType = type;
        GradientDrawable gradientDrawable = new GradientDrawable();
        switch (tagType) {
            case TAG_TYPE_FULL: {
                if (startColor != -1) {
                    int[] colors = new int[] { startColor, endColor };
                    gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                }
                break;
            }
            case TAG_TYPE_LINE: {
                gradientDrawable.setShape(GradientDrawable.LINE);
                break;
            }
            default:break;
        }
        setBackground(gradientDrawable);
    }
}
