/*
 * Callback contract with one method for each vertical fling direction.
 */
package com.mellario.linkworldclock;

public interface OnFlingListener {
    void flingDown();
    void flingUp();
}
