package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misabex.digitalclocklivewallpaper.PreviewActivity;

/**
 * Clicks in the gallery's rating dialog: 0 (the stars) and 1 (rate) open the app's store page,
 * 2 (later) closes the dialog and the gallery.
 */
public final class DialogClickListener implements View.OnClickListener {
    private final PreviewActivity activity;
    private final int control;

    public DialogClickListener(PreviewActivity activity, int control) {
        this.activity = activity;
        this.control = control;
    }

    @Override
    public void onClick(View view) {
        if (control == 2) {
            activity.ratingDialog.dismiss();
            activity.finish();
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
