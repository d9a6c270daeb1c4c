package callbacks;

import com.misabex.digitalclocklivewallpaper.PreviewActivity;

/** Refreshes the gallery's clocks, then again every second on the activity's handler until the
 * activity is destroyed. */
public final class RefreshTask implements Runnable {
    private final PreviewActivity activity;

    public RefreshTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshClocks();
        activity.handler.postDelayed(this, 1000);
    }
}
