// Stand-in for ebanx's swipe button OnStateChangeListener, which can't be had here.
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
