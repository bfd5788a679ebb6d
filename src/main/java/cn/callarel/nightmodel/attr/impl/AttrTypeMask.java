/*
 * Tells views that implement NightMask to refresh themselves. The value string is never read, and
 * other views are untouched.
 */
package cn.callarel.nightmodel.attr.impl;

import android.view.View;

import cn.callarel.nightmodel.attr.AttrType;
import cn.callarel.nightmodel.listener.NightMask;

/**
 * 刷新实现了 NightMask 的 View 的遮罩.
 */
public class AttrTypeMask extends AttrType{
	
	public AttrTypeMask() {
		super("attr_type_mask");
	}

	@Override
	public void apply(View view, String value) {
		if(view instanceof NightMask){
			((NightMask)view).refreshMask();
		}
	}
}
