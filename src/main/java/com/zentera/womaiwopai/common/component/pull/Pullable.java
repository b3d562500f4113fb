package com.zentera.womaiwopai.common.component.pull;

/**
 * This interface can be implemented by any type of view that supports pull
 * down zoom and pull up zoom.
 */

public interface Pullable {
    /**
     * Determines whether it is possible to pull down. By default, it is pulled
     * down at the top of the list.Pull-down
     *
     * @return True if it is possible to pull down, False if it is not
     * possible.
     */
    boolean canPullDown();

    /**
     * Determine if you can pull up, by default, pull up at the bottom of the
     * list.
     *
     * @return True if you can pull up, False if you can't pull up.
     */
    boolean canPullUp();
}
