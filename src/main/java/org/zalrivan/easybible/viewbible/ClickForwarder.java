package org.zalrivan.easybible.viewbible;

/**
 * On tablets, keeps the dialog's content above the soft keyboard: the bottom padding of the
 * fragment's view follows the keyboard's height.
 */
public final class ClickForwarder implements com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener {

	public ClickForwarder(BaseDialogFragment callbacks) {
		this.callbacks = callbacks;
	}

	public final BaseDialogFragment callbacks;

	@Override
	public void onSoftInputChanged(int height) {
		android.view.View view = callbacks.getView();
		if (view == null) return;
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height);
	}

}
