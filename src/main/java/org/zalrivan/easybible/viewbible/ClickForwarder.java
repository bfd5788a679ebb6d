package org.zalrivan.easybible.viewbible;

/**
 * Only stores the dialog fragment passed in; the field is final.
 */
public final class ClickForwarder implements com.blankj.utilcode.util.q_2.a_2 {

	public ClickForwarder(BaseDialogFragment callbacks) {
		this.callbacks = callbacks;
	}

	public final BaseDialogFragment callbacks;

}
