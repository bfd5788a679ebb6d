/* Stand-in for MZBanner (com.zhouwei.mzbanner): a small replacement written for this app, with only the members the app calls. */
package com.zhouwei.mzbanner.holder;

/** Makes a new view holder for each banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
