/*
 * Shows the login dialog with close, Facebook, Google, login and register views, each wired to a
 * LoginOptionClickListener. On tablets it adds rounded corners, 400dp-wide buttons and a window
 * capped at 560dp. The sign-in callbacks reach back into loadingDialog to close it. Destroying the
 * view cancels any pending registration calls.
 */
package org.zalrivan.easybible.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ViewUtils
import carbon.widget.Button
import carbon.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.view.LoadingDialogHelper
import org.zalrivan.easybible.viewbible.BaseDialogFragment

open class LoginFragment : BaseDialogFragment() {

    /**
     * Cleared in onDestroyView so that no callback outlives the view.
     */
    var presenter: (() -> Unit)? = null

    /**
     * Shared with the sign-in callbacks, which dismiss it when a result, cancel or error arrives.
     */
    var loadingDialog: LoadingDialogHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_login
    }

    companion object LoginDialogFactory {
        const val INITIAL_STATE = 0

        fun newInstance(): LoginFragment {
            val bundle = Bundle()
            val fragment = LoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun loadData() {
        if (App.instance.isTablet()) {
            requireView().findViewById<carbon.widget.ConstraintLayout>(R.id.root_view)
                    .setCornerRadius(ViewUtils.dpToPx(this, 8))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val views = arrayOf(
                requireView().findViewById<ImageView>(R.id.iv_cancel),
                requireView().findViewById<RelativeLayout>(R.id.rl_facebook),
                requireView().findViewById<RelativeLayout>(R.id.rl_google),
                requireView().findViewById<Button>(R.id.btn_login),
                requireView().findViewById<TextView>(R.id.tv_register))
        for (v in views) {
            v.setOnClickListener(LoginOptionClickListener(this, 0))
            if (App.instance.isTablet()) {
                // On tablets the close icon is moved from the start edge to the end edge of
                // root_view, and every other view is widened to 400dp.
                if (v == requireView().findViewById<ImageView>(R.id.iv_cancel)) {
                    val lp = requireView().findViewById<ImageView>(R.id.iv_cancel).layoutParams
                            as ConstraintLayout.LayoutParams
                    lp.startToStart = ConstraintLayout.LayoutParams.UNSET
                    lp.endToEnd = requireView().findViewById<carbon.widget.ConstraintLayout>(R.id.root_view).id
                } else
                    v.layoutParams.width = ViewUtils.dpToPx(this, 400).toInt()
            }
        }
        // The close icon is hidden only when the host activity has a coordinator view and the
        // screen is in landscape.
        if (activity?.findViewById<View>(R.id.coordinator) != null && ScreenUtils.isLandscape()) {
            ViewUtils.hide(requireView().findViewById<ImageView>(R.id.iv_cancel))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter = null
        // Cancels in-flight calls registered under these tags, so registration replies cannot
        // arrive after the view is gone.
        ApiManager.getInstance().cancelCalls("userEmailRegister", "userFBRegister")
    }

    override fun onStart() {
        super.onStart()
        updateWindowSize()
    }

    open fun updateWindowSize() {
        if (App.instance.isTablet() && dialog != null) {
            if (dialog!!.window != null) {
                // On tablets the dialog is 560dp wide and at most 560dp high, capped by the available height
                val ScreenHeight: Int = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight()
                val window = dialog!!.window!!
                // For example, with a 1000px app height, a 50px status bar and 560dp equal to
                // 840px, the height is min(950, 840) = 840px. With a 700px app height the result
                // is 650px instead.
                window.setLayout(DensityUtils.dp2px(560f),
                        if (ScreenHeight < DensityUtils.dp2px(560f)) ScreenHeight else DensityUtils.dp2px(560f))
            }
        }
    }
}
