/* Stand-in for XSelector (not served): paints a view background of bgColor with a blurred shadowColor shadow on the chosen sides; radii in dp. */
package com.android.xselector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowHelper {
    /** Side flags; no side set means all four. */
    private static final int LEFT = 0x1, TOP = 0x10, RIGHT = 0x100, BOTTOM = 0x1000;
    private int side;
    private int bgColor = Color.WHITE;
    private int shadowColor;
    private int shadowRadius;
    private int shapeRadius;
    private int shadowAlpha = -1;

    /** The app only asks for shape 1, a rectangle rounded by the shape radius. */
    public ShadowHelper setShape(int shape) {
        return this;
    }

    public ShadowHelper setShadowSide(int side) {
        this.side = side;
        return this;
    }

    public ShadowHelper setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ShadowHelper setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowHelper setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowHelper setShapeRadius(int shapeRadius) {
        this.shapeRadius = shapeRadius;
        return this;
    }

    /** 0..255, replaces the shadow colour's own alpha. */
    public ShadowHelper setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        return this;
    }

    public void into(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        final int blur = (int) (shadowRadius * density + 0.5f);
        final float corner = shapeRadius * density;
        final int sides = side == 0 ? LEFT | TOP | RIGHT | BOTTOM : side;
        // The shape is inset by the blur on its shadowed sides so the shadow has room to show.
        final Rect inset = new Rect((sides & LEFT) != 0 ? blur : 0, (sides & TOP) != 0 ? blur : 0,
                (sides & RIGHT) != 0 ? blur : 0, (sides & BOTTOM) != 0 ? blur : 0);
        // The view keeps its own padding, widened by the shadow's room.
        final Rect padding = new Rect(view.getPaddingLeft() + inset.left, view.getPaddingTop() + inset.top,
                view.getPaddingRight() + inset.right, view.getPaddingBottom() + inset.bottom);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        int color = shadowAlpha < 0 ? shadowColor : (shadowColor & 0xFFFFFF) | (shadowAlpha << 24);
        if (blur > 0) paint.setShadowLayer(blur, 0, 0, color);
        view.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                RectF r = new RectF(b.left + inset.left, b.top + inset.top, b.right - inset.right, b.bottom - inset.bottom);
                canvas.drawRoundRect(r, corner, corner, paint);
            }

            @Override
            public boolean getPadding(Rect out) {
                out.set(padding);
                return true;
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
