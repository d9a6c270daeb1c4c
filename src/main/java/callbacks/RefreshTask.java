package callbacks;

import com.misabex.digitalclocklivewallpaper.PreviewActivity;

/** Refreshes the gallery's clocks, then again every second on the activity's handler until the
 * activity is destroyed. */
public final class RefreshTask implements Runnable {
    private final PreviewActivity activity;

    /** caseNumber is the shrinker's case number for this callback; there is only the one case. */
    public RefreshTask(PreviewActivity activity, int caseNumber) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshClocks();
        activity.handler.postDelayed(this, 1000);
    }
}
