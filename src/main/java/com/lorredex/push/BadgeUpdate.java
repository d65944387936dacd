package com.lorredex.push;

/**
 * Posted on the push client's bus when the app's badge count is set.
 */
public class BadgeUpdate {

    private final int count;

    public BadgeUpdate(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
