/*
 * Routes taps on the gallery's bottom bar. The preview and settings items each start their
 * activity with a fade. Only the gallery item returns true, so the bar's highlight stays on the
 * gallery while the other screens open over it.
 */
package callbacks;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.misabex.digitalclocklivewallpaper.ClockpreviewActivity;
import com.misabex.digitalclocklivewallpaper.PreviewActivity;
import com.misabex.digitalclocklivewallpaper.R;
import com.misabex.digitalclocklivewallpaper.SettingsActivity;

/** The gallery's bottom navigation: the gallery itself, the full-screen preview and the settings. */
public final class NavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final PreviewActivity activity;

    public NavListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navigation_preview) {
            open(ClockpreviewActivity.class);
        } else if (id == R.id.navigation_settings) {
            open(SettingsActivity.class);
        }
        // False for preview and settings keeps the gallery item highlighted; an unknown id also
        // returns false and starts nothing.
        return id == R.id.navigation_gallery;
    }

    private void open(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
        // The fade pair applies to the transition that was just requested, so it has to follow
        // startActivity.
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
