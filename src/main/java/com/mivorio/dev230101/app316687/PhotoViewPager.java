/*
 * A ViewPager with both standard constructors, so layouts can inflate it, plus one public field
 * for the viewer's use.
 */
package com.mivorio.dev230101.app316687;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager, one photo a page.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Kept for the viewer and tied to the selected page: the viewer clears it whenever a page is
     * selected.
     */
    public Object d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
