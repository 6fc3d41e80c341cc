/*
 * Handler base bound to the main looper, whatever thread creates it.
 */
package com.base.mob;

import android.os.Handler;
import android.os.Looper;

public abstract class AMHandler extends Handler {

    public AMHandler() {
        super(Looper.getMainLooper());
    }
}
