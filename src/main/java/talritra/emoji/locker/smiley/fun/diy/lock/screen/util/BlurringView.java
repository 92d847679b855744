/*
 * Each onDraw repaints blurredView into a small bitmap that is reused between draws, then
 * stretches that bitmap over this view's own bounds. Only setBlurredView calls invalidate here, so
 * a change inside blurredView shows only on this view's next draw. For example, a 1080x1920 view
 * is drawn into a 135x240 bitmap.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view: the view is drawn into a bitmap DOWNSAMPLE times smaller,
 * which is then scaled back up over this view with filtering.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private View blurredView;
    private Bitmap bitmap;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view that has not been laid out yet has zero size; nothing is drawn until it has one.
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0)
            return;

        // Integer division can reach 0 for views narrower than 8 pixels, for example 5 / 8.
        // Math.max keeps the bitmap at least 1 pixel.
        int width = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int height = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        // A new bitmap is made only when the size changes; otherwise the previous one is drawn
        // over.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas small = new Canvas(bitmap);
        // Shrinks the canvas so the whole view fits into the bitmap. For a 1080-wide view the x
        // scale is 135 / 1080 = 0.125.
        small.scale((float) width / blurredView.getWidth(), (float) height / blurredView.getHeight());
        blurredView.draw(small);

        bounds.set(0, 0, getWidth(), getHeight());
        // A null source rectangle means the whole bitmap. The filtering paint smooths the 8x
        // upscale, and that smoothing produces the blur.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
