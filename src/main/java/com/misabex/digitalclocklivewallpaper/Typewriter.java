/*
 * Reveals a text one character at a time: animateText resets the shared text and index and
 * schedules typingTask, which reposts itself on the handler after each delay until the full text
 * is shown.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Typewriter extends AppCompatTextView
{

    private CharSequence text;

    private int charIndex;

    private long characterDelay = 500L;



    private final Handler handler = new Handler();

    public Typewriter(Context context, AttributeSet attrs)

    {
        super(context, attrs);
    }



    // Shows one more character per tick until the whole text is visible
    private Runnable typingTask = new Runnable() {
        public void run()
        {
            // charIndex starts at 0, so the first tick shows an empty prefix; for "abc" the ticks
            // show "", "a", "ab", "abc", then stop.
            Typewriter.this.setText(text.subSequence(0, charIndex++));

            if (charIndex <= text.length()) {
                handler.postDelayed(typingTask, characterDelay);
            }
        }
    };



    public void animateText(CharSequence charSequence) {
        text = charSequence;
        charIndex = 0;
        setText("");
        // Cancelling the pending task keeps an earlier animation from also advancing the shared
        // charIndex.
        handler.removeCallbacks(typingTask);
        handler.postDelayed(typingTask, characterDelay);
    }
    public void setCharacterDelay(long delay) {
        // A task that is already posted keeps its old delay; later ticks use the new one.
        characterDelay = delay;
    }



}
