/*
 * Paints a filled rounded rectangle or circle with a drop shadow around it, and sets it as a
 * view's background. Builder collects the fill color, corner radius and shadow settings, and build
 * passes them to the private constructor, which prepares one paint for the shadow and one for the
 * fill. setBounds must run before draw, because draw uses the inset rectangle that setBounds
 * computes for both shapes. applyShadow does it all in one call: it builds the drawable, switches
 * the view to a software layer, then sets the drawable as the background.
 */
package com.ralvovex.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {

    private Paint fillPaint;
    private Paint shadowPaint;

    private int[] colors;
    private RectF bounds;
    private int radius;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;

    /**
     * The value 1 makes draw paint a rounded rectangle, and any other value makes it paint a
     * circle. Builder always passes 1, since it has no setter for the shape.
     */
    private int shape;

    private ShadowDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        shadowPaint = new Paint();
        // The paint's own color is transparent, so only its shadow layer shows; the fill drawn
        // after it covers the shape itself.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

    }

    @Override
    public void draw(Canvas canvas) {
        // One color gives a solid fill. More than one gives a horizontal gradient from the left to
        // the right edge of the inset bounds, through its vertical middle.
        if (this.colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                float y = bounds.height() / 2;
                fillPaint.setShader(new LinearGradient(bounds.left, y, bounds.right, y, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // shape 1: rounded rectangle, otherwise circle
        if (shape == 1) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            // The circle sits at the center of the inset bounds, and its diameter is their shorter
            // side; for 164 by 64 the radius is 32.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint takes this alpha; the fill keeps its own color.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Each side moves in by the shadow radius, and the rectangle shifts against the offset to
        // leave room for the blurred shadow. With bounds 0,0,200,100, shadowRadius 18 and dy 4,
        // the shape spans 18,14 to 182,78; its shadow, moved down by 4 and blurred by 18, reaches
        // exactly the drawable's edges.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy,
                right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Like setAlpha, this filter applies to the shadow paint only.
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


    /**
     * @param view          需要设置阴影的view
     * @param color         背景填充颜色
     * @param radius        圆角大小
     * @param shadowColor   阴影颜色
     * @param shadowRadius  阴影半径
     * @param shadowOffsetX X轴偏移
     * @param shadowOffsetY Y轴偏移
     */
    public static void applyShadow(View view, int color, int radius, int shadowColor, int shadowRadius, int shadowOffsetX, int shadowOffsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setColor(color)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowOffsetX)
                .setShadowDy(shadowOffsetY)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  //关闭硬件加速
        ViewCompat.setBackground(view, shadowDrawable);
    }

    public static class Builder {
        private int shape = 1;
        private int radius = 12;
        /**
         * The default shadow is a semi-transparent black.
         */
        private int shadowColor = Color.parseColor("#4d000000");
        private int shadowRadius = 18;
        private int shadowDx = 0;
        private int shadowDy = 0;
        /**
         * build passes this same array to the drawable, so calling setColor again on this builder
         * after build also changes the fill of drawables it already built.
         */
        private int[] colors = new int[1];


        public Builder() {
            colors[0] = Color.TRANSPARENT;
        }

        public Builder setColor(int color) {
            colors[0] = color;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, radius, shadowColor, shadowRadius, shadowDx, shadowDy);

        }
    }
}
