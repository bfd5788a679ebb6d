/*
 * Declares one no-argument callback that implementers run to refresh their mask.
 */
package cn.callarel.nightmodel.listener;

public interface NightMask {

    /**
     * 刷新黑色遮罩
     */
    void refreshMask();

}
