package com.zentera.womaiwopai.common.component.SwipeMenu;

/**
 * Creator interface, implements it to create menu, it is like {@link android.widget.Adapter}.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu swipeMenu);
}
