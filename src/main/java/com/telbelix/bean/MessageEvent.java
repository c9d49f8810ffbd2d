/*
 * Pairs an integer level with a Bundle payload; both are fixed by the constructor and read through
 * getters only.
 */
package com.telbelix.bean;

import android.os.Bundle;

public class MessageEvent {
    private int level = 0;
    private Bundle bundle;

    public MessageEvent(int level, Bundle bundle) {
        this.level = level;
        // The reference is stored as given, so later changes to the caller's Bundle show through
        // getBundle.
        this.bundle = bundle;
    }

    public int getLevel() {
        return level;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
