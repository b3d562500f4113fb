package com.zentera.womaiwopai.common.component;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Draws a loaded image cut to a circle (logos and avatars in lists).
 */
public class CircleDisplayer extends CircleBitmapDisplayer {
}
