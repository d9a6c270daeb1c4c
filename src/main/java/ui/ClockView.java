package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.misabex.digitalclocklivewallpaper.AnalogClock;

import java.util.Date;

/** One square cell of the clock style gallery: an AnalogClock framed by the shared stroke paint. */
public class ClockView extends AnalogClock {
    private Paint strokePaint;

    public ClockView(Context context) {
        super(context);
    }

    /** Takes what AnalogClock.config takes, plus the paint that frames the cell. */
    public void config(float x, float y, int size, Date date, boolean showDate, boolean showDay, int clockColor,
                       int bgColor, boolean twentyFourHour, boolean shadow, int battery, boolean sec, boolean bat,
                       int form, String font, Paint strokePaint) {
        config(x, y, size, date, showDate, showDay, clockColor, bgColor, twentyFourHour, shadow, battery,
                sec, bat, form, font);
        this.strokePaint = strokePaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
    }
}
