/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (not
 * served): told the position of the banner page tapped.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
