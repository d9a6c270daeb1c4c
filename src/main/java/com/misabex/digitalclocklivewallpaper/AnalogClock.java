/*
 * Draws a digital clock face onto a canvas: a large hours-and-minutes string centred on a point,
 * surrounded by optional seconds, battery percentage, AM/PM marker, a row of weekday abbreviations
 * and a formatted date. A caller first passes position, size, colours, flags, the time to show and
 * the battery level to config, which stores them in fields, and then triggers onDraw, which reads
 * those fields. The hours, minutes and seconds come from the Date given to config, while the
 * weekday and the date line come from a calendar created at the current instant when config runs.
 * Every element is sized and offset as a fraction of radius, which is half the size passed in.
 */
package com.misabex.digitalclocklivewallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Only the one-argument constructor exists and all drawing state arrives through config, so onDraw
 * must not run before config has been called at least once; until then the calendars, flags and
 * font key are null and onDraw throws.
 */
@SuppressLint({"ViewConstructor"})
public class AnalogClock extends View {

    // Boxed like twh, so a null passed to config throws NullPointerException when onDraw tests it.
    private Boolean shadow;
    private boolean Showdate,Showday;
    // Foreground colour for all text and for the shadow; color5 is the background colour, used
    // only as the colour of the zero-radius shadow layer when shadows are off.
    private int color3;
    private int color5;
    private boolean bat;
    // Drawn as given, followed by "%", when bat is set; no clamping is done here.
    private int battery;
    // Supplies the weekday and the date string; it is a fresh calendar at the current instant on
    // each config call, unlike cal, which holds the Date passed in.
    private Calendar time_now;
    private float x;
    private float y;
    // Half the size passed to config, and the base for all text sizes and offsets; for example,
    // size 980 gives radius 490 and a side-text size of 73.5.
    private int radius;
    // Index into values that chooses the date pattern; it must be 0 to 11, or the array lookup in
    // onDraw throws.
    private int form;
    private Boolean twh;
    private boolean sec;
    // A key from "1" to "10" picks a typeface and a size factor in onDraw; any other value keeps
    // the previous choice.
    private String font;
    // Last typeface loaded, kept across frames, so an unmatched font key or a failed load reuses
    // it; it starts as null.
    private Typeface tf;

    private Calendar cal;
    private final Paint paint;
    // SimpleDateFormat patterns for the date line, selected by form; MMM yields an abbreviated
    // month name and MM a two-digit month number.
    private CharSequence[] values =
            {"d MMM yyyy", "MMM d yyyy", "yyyy MMM d",
                "dd-MM-yyyy", "yyyy-MM-dd", "dd-yyyy-MM",
                "d-MMM-yyyy", "MMM-d-yyyy", "yyyy-MMM-d",
                "dd:MM:yyyy", "yyyy:MM:dd", "dd:yyyy:MM"};
    // Size of the time text as a fraction of radius; each font key sets its own factor, for
    // instance .74 for "4".
    private double txtsize=.9;


    // Only sets up the shared anti-aliased Paint; every other field stays unset until config.
    public AnalogClock(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    // Copies the arguments into fields for the next onDraw; r is halved into radius, and d becomes
    // the time shown as hours, minutes and seconds.
    public void config(float x, float y, final int r, final Date d, final boolean showdate,final boolean showday,
                       final int strokeColor, final int bgColor, final Boolean twh, final Boolean shadow, final int battery,
                       final Boolean sec, final Boolean bat, final int form, final String font) {
        this.form=form;
        this.bat=bat;
        this.battery=battery;
        this.twh=twh;
        this.sec=sec;
        this.x = x;
        this.shadow=shadow;
        this.y = y;
        radius = r / 2;
        Showdate = showdate;
        Showday = showday;
        color3 = strokeColor;
        color5 = bgColor;
        this.font=font;
        try {
            cal = Calendar.getInstance();
            // Taken at the current instant rather than from d, so the weekday and the date follow
            // the device clock.
            time_now = new GregorianCalendar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cal.setTime(d);
    }



    // One Paint is reused for every string, with its size, alpha and shadow changed along the way,
    // so the order of the steps decides which settings each drawText sees.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint != null) {
            // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, and the weekday row
            // compares against those values.
            int h = time_now.get(Calendar.DAY_OF_WEEK);

            // A new formatter is built every frame from the chosen pattern and formats in the
            // default locale.
            SimpleDateFormat sd = new SimpleDateFormat((String) values[form]);
            String w= sd.format(time_now.getTime());
            Date now = cal.getTime();

            // With shadow on, the text gets a 4-pixel blurred shadow offset by 1,1 in the text
            // colour; otherwise a zero-radius layer is set, which draws no shadow.
            if(shadow) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setShadowLayer( 4,  1,  1, color3);
            }
            else
                paint.setShadowLayer( 0,  0,  0, color5);


            // Each font key loads a typeface through ResourcesCompat and sets txtsize; a failed
            // load is printed and leaves tf as it was.
            if(font.equals("1")){
            txtsize=.85;
                try {
                    tf = ResourcesCompat.getFont(getContext(), R.font.a);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(font.equals("2")){
                txtsize=.85;
                try {
                    tf = ResourcesCompat.getFont(getContext(), R.font.b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(font.equals("3")){
                txtsize=.85;
                try {
                    tf = ResourcesCompat.getFont(getContext(),R.font.c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(font.equals("4")){
                try {
                    txtsize=.74;
                    tf =ResourcesCompat.getFont(getContext(), R.font.d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(font.equals("5")){
                txtsize=.9;
                try {
                    tf = ResourcesCompat.getFont(getContext(), R.font.e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(font.equals("6")){
                txtsize=.94;
                try {
                    tf = ResourcesCompat.getFont(getContext(), R.font.f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(font.equals("7")){
                txtsize=.72;
                try {
                    tf = ResourcesCompat.getFont(getContext(),R.font.g);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(font.equals("8")){
                txtsize=.82;
                try {
                    tf = ResourcesCompat.getFont(getContext(),R.font.h);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(font.equals("9")){
                txtsize=.7;
                try {
                    tf = ResourcesCompat.getFont(getContext(),R.font.i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(font.equals("10")){
                txtsize=.8;
                try {
                    tf = ResourcesCompat.getFont(getContext(),R.font.j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                paint.setTypeface(tf);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The metrics are read once at the large time size and reused for every later line, so
            // all vertical positions are offsets from the centre of the time text.
            Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(color3);
            paint.setStyle(Paint.Style.FILL);
            // For example, txtsize .85 with radius 490 gives a text size of 416.5.
            paint.setTextSize((float) (txtsize*radius));
            paint.setTypeface(tf);
            // Ascent is negative, so y - (ascent + descent) / 2 places the baseline where the
            // glyphs centre on y; with ascent -80 and descent 20, the baseline lands at y + 30.
            paint.getFontMetrics(fontMetrics);

            // Forces full opacity regardless of any alpha carried in color3.
            paint.setAlpha(255);

            // In 12-hour mode, hh gives 01 to 12 and the AM/PM marker is drawn small at the upper
            // right; in 24-hour mode, kk gives 01 to 24, so the hour after midnight shows as 24.
            if(!twh){
                SimpleDateFormat hhmm = new SimpleDateFormat("hh:mm");
                String  hrmin= hhmm.format(now);
                // The time is shifted left by a tenth of the radius to leave room for the small
                // column centred at x + 0.9 radius.
                canvas.drawText(hrmin,(float)(x-radius*.1), y - (fontMetrics.ascent + fontMetrics.descent) / 2,paint);
                paint.setMaskFilter(null);
                paint.setTextSize((float)(radius*.15));
                SimpleDateFormat AMPM = new SimpleDateFormat("a");
                String  smin= AMPM.format(now);
                // The marker sits 0.4 radius above the centre line, above the battery text at 0.2
                // and the seconds on the centre line.
                canvas.drawText(smin, (float)(x+(float)radius*.9), (float)( y - (fontMetrics.ascent + fontMetrics.descent) / 2 -radius*.4), paint);
            }
            else {
                SimpleDateFormat hhmm = new SimpleDateFormat("kk:mm");
                String  hrmin= hhmm.format(now);
                canvas.drawText(hrmin, (float)(x-radius*.1), y - (fontMetrics.ascent + fontMetrics.descent) / 2, paint);
            }
            paint.setMaskFilter(null);
            // The side texts use 0.15 radius in both modes; the 12-hour branch has already set
            // this size, the 24-hour branch has not.
            paint.setTextSize((float)(radius*.15));
            if(sec){
                SimpleDateFormat secd = new SimpleDateFormat("ss");
                String s= secd.format(now);
                String sm=":"+s;
                canvas.drawText(sm, (float)(x+(float)radius*.9), y - (fontMetrics.ascent + fontMetrics.descent) / 2, paint);
            }
            if(bat){
                String s= battery+"%";
                canvas.drawText(s, (float)(x+(float)radius*.9), (float)( y - (fontMetrics.ascent + fontMetrics.descent) / 2 -radius*.2), paint);
            }
            // Weekday abbreviations are smaller, at 0.12 radius, and are drawn 0.7 radius above
            // the centre line.
            paint.setTextSize((float)(radius*.12));
            if(Showday) {

                Rect textBounds = new Rect();
                // Labels are spaced 1.3 times the width of "WED" at this size, so WED is centred
                // on x and the other days step outward, from SUN three slots to the left to SAT
                // three slots to the right.
                paint.getTextBounds("WED", 0, "WED".length(), textBounds);
                int margin = (int) (textBounds.width() * 1.3);
                // The current weekday is drawn fully opaque and the other six at alpha 50, so
                // today stands out in a fixed row.
                if (h == 4) {
                    paint.setAlpha(255);
                    canvas.drawText("WED", x, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("WED", x, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }
                if (h == 5) {
                    paint.setAlpha(255);
                    canvas.drawText("THU", x + margin, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("THU", x + margin, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }
                if (h == 6) {
                    paint.setAlpha(255);
                    canvas.drawText("FRI", x + margin * 2, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("FRI", x + margin * 2, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }
                if (h == 7) {
                    paint.setAlpha(255);
                    canvas.drawText("SAT", x + margin * 3, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("SAT", x + margin * 3, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }
                if (h == 3) {
                    paint.setAlpha(255);
                    canvas.drawText("TUE", x - margin, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("TUE", x - margin, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }
                if (h == 2) {
                    paint.setAlpha(255);
                    canvas.drawText("MON", x - margin * 2, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("MON", x - margin * 2, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }
                if (h == 1) {
                    paint.setAlpha(255);
                    canvas.drawText("SUN", x - margin * 3, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                } else {
                    paint.setAlpha(50);
                    canvas.drawText("SUN", x - margin * 3, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2-(float)radius*.7), paint);
                }

            }
            paint.setTextAlign(Paint.Align.CENTER);

            // The date sits 0.2 radius below the centre line; alpha is reset to full because the
            // weekday row may have left it at 50.
            if ( Showdate ) {
                paint.setAlpha(255);
                canvas.drawText(w, x, (float) (y - (fontMetrics.ascent + fontMetrics.descent) / 2+ (float)radius*.2), paint);
            }
        }
    }
}
