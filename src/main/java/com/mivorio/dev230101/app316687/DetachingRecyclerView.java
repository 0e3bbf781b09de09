/*
 * Empties the list when it leaves the window: once the view is detached, it removes its adapter
 * and recycles the views it has built.
 */
package com.mivorio.dev230101.app316687;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null with true drops the adapter and recycles the existing item views, so
        // reattaching shows an empty list until an adapter is set again.
        swapAdapter(null, true);
    }

}
