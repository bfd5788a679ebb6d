package org.zalrivan.easybible.viewbible;

/**
 * Only stores the dialog fragment passed in; the field is final.
 */
public final class ClickForwarder implements com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener {

	public ClickForwarder(BaseDialogFragment callbacks) {
		this.callbacks = callbacks;
	}

	public final BaseDialogFragment callbacks;

}
