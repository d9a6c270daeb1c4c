/*
 * Binds each control the same way: it reads the saved value, falling back to a default, to set the
 * starting state, then attaches a listener that writes the new value with apply. Checkboxes go
 * through check and spinners through choose, while chooseColor maps a saved ARGB int to its index
 * in color_values; the seek bar is bound inline. Font and position are stored as strings numbered
 * from 1, while the date form is an int from 0, so each Saver converts a list position to its
 * stored form.
 */
package com.misabex.digitalclocklivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the clock's settings in the default SharedPreferences, under the keys and types that the
 * clocks read, and writes each change at once.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Receives a spinner's new position and turns it into whatever its preference key stores.
     */
    private interface Saver {
        void save(int position);
    }

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        check(R.id.date, "date", true);
        check(R.id.day, "day", true);
        check(R.id.sec, "sec", true);
        check(R.id.bat, "bat", true);
        check(R.id.shadow, "shadow", false);
        check(R.id.twenty_four_hour, "24h", false);

        SeekBar size = findViewById(R.id.size);
        // Progress is stored as is; with no saved size the bar starts at 9.
        size.setProgress(prefs.getInt("size", 9));
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener is attached after setProgress, so setting the starting value does
                // not write it back.
                prefs.edit().putInt("size", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // font "1" to "10" and pos "1" (top) to "3" (bottom) are their list positions counted from 1.
        choose(R.id.font, R.array.fonts, Integer.parseInt(prefs.getString("font", "1")) - 1,
                position -> prefs.edit().putString("font", String.valueOf(position + 1)).apply());
        // Unlike font and pos, form is an int list position counted from 0, so it is stored
        // without an offset; for example, position 4 saves 4.
        choose(R.id.form, R.array.date_formats, prefs.getInt("form", 0),
                position -> prefs.edit().putInt("form", position).apply());
        // With no saved pos, "2" restores list position 1, the middle entry.
        choose(R.id.pos, R.array.positions, Integer.parseInt(prefs.getString("pos", "2")) - 1,
                position -> prefs.edit().putString("pos", String.valueOf(position + 1)).apply());
        chooseColor(R.id.clockcolor, "clockcolor", Color.WHITE);
        chooseColor(R.id.bgcolor, "bgcolor", 0xFF292929);
    }

    private void check(int checkBoxId, final String key, boolean byDefault) {
        CheckBox checkBox = findViewById(checkBoxId);
        checkBox.setChecked(prefs.getBoolean(key, byDefault));
        // The lambda captures key, so each checkbox writes only its own preference.
        checkBox.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(key, checked).apply());
    }

    private void chooseColor(int spinnerId, final String key, int byDefault) {
        final int[] colors = getResources().getIntArray(R.array.color_values);
        int saved = prefs.getInt(key, byDefault);
        // If the saved colour is not in color_values, the first entry stays selected. With
        // duplicate values the last match wins, because the loop does not stop early.
        int selected = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == saved) {
                selected = i;
            }
        }
        // The Saver stores the ARGB value, not the position; for example, position 2 saves
        // colors[2]. This relies on color_names and color_values listing the same colours in the
        // same order.
        choose(spinnerId, R.array.color_names, selected, position -> prefs.edit().putInt(key, colors[position]).apply());
    }

    /** A spinner reports its selection when first laid out, so only a change of it is saved. */
    private void choose(int spinnerId, int entries, final int selected, final Saver saver) {
        Spinner spinner = findViewById(spinnerId);
        spinner.setAdapter(ArrayAdapter.createFromResource(this, entries, android.R.layout.simple_spinner_item));
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Starts at the restored position. For example, a saved font "3" restores position 2,
            // so the first report of 2 is skipped, while picking position 4 saves "5".
            private int shown = selected;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != shown) {
                    shown = position;
                    saver.save(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
