/*
 * Returns the same prebuilt view for each position and ignores convertView, so the grid never
 * recycles cells and each clock keeps its own state. The position doubles as the item id.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The gallery grid's adapter over a fixed set of clock views, in their order. */
public class ClockAdapter extends BaseAdapter {
    private final View[] views;

    /**
     * context is not kept; only the views are used.
     */
    public ClockAdapter(Context context, View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object getItem(int position) {
        return views[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views[position];
    }
}
