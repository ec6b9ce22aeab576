/*
 * Callback that receives a SwipeMenu to fill in; returns nothing.
 */
package com.lansario.job.widget.swipemenuList;

/**
 * 构造侧滑
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
