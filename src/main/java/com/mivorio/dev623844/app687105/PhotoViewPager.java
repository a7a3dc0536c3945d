/*
 * A ViewPager that only adds a public field for the current page's view. The attribute constructor
 * lets it be inflated from XML.
 */
package com.mivorio.dev623844.app687105;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    /** The view in use on the current page; cleared when another page is selected. */
    public View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
