/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.CBViewHolderCreator (not
 * served): makes one Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
