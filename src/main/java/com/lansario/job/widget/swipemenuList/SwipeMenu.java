/*
 * Ordered items for one row's menu; getMenuItems returns the list itself, so changes made through
 * it change the menu.
 */
package com.lansario.job.widget.swipemenuList;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行侧滑出来的菜单，由 SwipeMenuCreator 往里添加菜单项
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
