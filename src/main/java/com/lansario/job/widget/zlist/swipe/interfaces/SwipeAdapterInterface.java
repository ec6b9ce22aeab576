/*
 * Declares how an adapter supplies the swipe layout resource id for each position.
 */
package com.lansario.job.widget.zlist.swipe.interfaces;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);
}
