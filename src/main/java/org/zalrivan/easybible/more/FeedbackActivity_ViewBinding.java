/*
 * Copies the five views of FeedbackActivity's layout into its @BindView fields when
 * ButterKnife.bind runs, and clears them on unbind.
 */
package org.zalrivan.easybible.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import org.zalrivan.easybible.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity target;

    /**
     * Must run on the UI thread.
     */
    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        int res = R.id.et_feedback;
        // findRequiredView fails with the quoted field name when the id is missing, and castView
        // checks the widget type. A layout mismatch therefore shows up at bind time.
        target.etFeedback = Utils.castView(Utils.findRequiredView(source, res, "field 'etFeedback'"), res, "field 'etFeedback'", EditText.class);
        res = R.id.et_email;
        target.etEmail = Utils.castView(Utils.findRequiredView(source, res, "field 'etEmail'"), res, "field 'etEmail'", EditText.class);
        res = R.id.bt_send;
        target.btSend = Utils.castView(Utils.findRequiredView(source, res, "field 'btSend'"), res, "field 'btSend'", Button.class);
        res = R.id.tv_terms;
        target.tvTerms = Utils.castView(Utils.findRequiredView(source, res, "field 'tvTerms'"), res, "field 'tvTerms'", TextView.class);
        res = R.id.text_input_layout;
        target.textInputLayout = Utils.castView(Utils.findRequiredView(source, res, "field 'textInputLayout'"), res, "field 'textInputLayout'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etFeedback = null;
        target.etEmail = null;
        target.btSend = null;
        target.tvTerms = null;
        target.textInputLayout = null;
    }
}
