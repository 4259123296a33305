/*
 * Marks the held RelativeLayout for redraw and a new layout pass when run; SKMapViewHolder posts
 * it through runOnUiThread.
 */
package com.zentatec.ngx.map;

import android.widget.RelativeLayout;

class RelayoutRunnable implements Runnable {
    private RelativeLayout layout;

    RelayoutRunnable(RelativeLayout l) {
        this.layout = l;
    }

    @Override
    public void run() {
        layout.invalidate();
        layout.requestLayout();
    }
}
