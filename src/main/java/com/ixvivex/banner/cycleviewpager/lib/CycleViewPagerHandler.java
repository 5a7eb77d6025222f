/*
 * A Handler subclass that only stores the Context given at construction and adds no message
 * handling.
 */
package com.ixvivex.banner.cycleviewpager.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context=context;
    }
}
