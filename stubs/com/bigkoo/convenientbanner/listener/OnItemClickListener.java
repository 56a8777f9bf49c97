/* Stand-in for ConvenientBanner (not served): a tap on the banner page at position (data index). */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
