/* Stand-in for ConvenientBanner (not served): makes a new Holder for each banner page. */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Object createHolder();
}
