package com.misabex.digitalclocklivewallpaper;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

/** A canvas that records the colour it is filled with and each text drawn, with its
 * baseline, colour and alpha. */
class TextCanvas extends Canvas {
    int fill;
    final Map<String, Float> baseline = new LinkedHashMap<>();
    final Map<String, Integer> color = new LinkedHashMap<>();
    final Map<String, Integer> alpha = new LinkedHashMap<>();

    @Override
    public void drawColor(int color) {
        fill = color;
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        baseline.put(text, y);
        color.put(text, paint.getColor());
        alpha.put(text, paint.getAlpha());
    }
}
