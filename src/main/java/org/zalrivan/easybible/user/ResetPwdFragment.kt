/*
 * A dialog for changing the password. It uses the fragment_reset_pwd layout, sizes it for tablets,
 * and gives the toolbar navigation a DispatchClickListener2. The confirm button is enabled only
 * while all three password fields are non-empty, via combineLatest over their text changes; the
 * subscription is disposed on ON_DESTROY. Views come from a map cache that is emptied when the
 * view is destroyed, and any request registered as "userResetPwd" is cancelled in onDestroy.
 * ResetPwdClickListener2 and ResetPwdCallback2 read inputs and show errors through getCachedView.
 */
package org.zalrivan.easybible.user

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import carbon.widget.RelativeLayout
import com.google.android.material.textfield.TextInputEditText
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import io.reactivex.Observable
import io.reactivex.functions.Function3
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.screenadapt.view.DialogToolbar
import org.zalrivan.easybible.util.FocusUtils
import org.zalrivan.easybible.view.LoginButton
import org.zalrivan.easybible.viewbible.BaseDialogFragment
import rx.textview.TextChangeEventBase
import rx.textview.TextChangesObservable

class ResetPwdFragment : BaseDialogFragment() {

    companion object {

        const val DEFAULT_FLAG = 0

    }

    /**
     * Maps view id to view. clearCache empties it in onDestroyView, so lookups after the view is
     * recreated find views in the new layout.
     */
    private val viewCache2 = mutableMapOf<Int, View>()

    override fun getPageName(): String {
        return "用户重设密码页"
    }

    override fun clearCache() {
        viewCache2.clear()
    }

    /**
     * Returns null and caches nothing when the fragment has no view or the id is not found in it.
     */
    fun getCachedView(viewRes: Int): View? {
        return viewCache2[viewRes] ?: view?.findViewById<View>(viewRes)?.let {
            viewCache2[viewRes] = it;
            it
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reset_pwd
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels by the same name that ResetPwdClickListener2 uses to register the request, so a
        // pending reset is dropped together with the fragment.
        ApiManager.getInstance().cancelCalls("userResetPwd")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun loadData() {
        // On tablets, the dialog gets rounded corners of 8 dp and a content width of 400 dp.
        if (App.instance.isTablet) {
            (getCachedView(R.id.root_view) as RelativeLayout).setCornerRadius(ViewUtils.dpToPx(this, 8))
        }
        FocusUtils.setupHideKeyboard(activity, getCachedView(R.id.root_view) as RelativeLayout)
        if (App.instance.isTablet) {
            (getCachedView(R.id.ll_content) as LinearLayout).layoutParams.width = com.blankj.utilcode.util.SizeUtils.dp2px(400f)
        }
        (getCachedView(R.id.toolbar) as DialogToolbar)?.setNavigationOnClickListener(DispatchClickListener2(this, 0))
        (getCachedView(R.id.toolbar) as DialogToolbar)?.setTitle(ResourceUtils.getString(R.string.profile_change_password, null))
        // combineLatest emits only after each of the three fields has produced an event, then
        // again on every change. For example, old and new filled with the repeat field empty gives
        // false, which disables the button.
        Observable.combineLatest(
                TextChangesObservable.create(getCachedView(R.id.et_old_pwd) as TextInputEditText),
                TextChangesObservable.create(getCachedView(R.id.et_new_pwd) as TextInputEditText),
                TextChangesObservable.create(getCachedView(R.id.et_renew_pwd) as TextInputEditText),
                Function3 { t1: TextChangeEventBase, t2: TextChangeEventBase, t3: TextChangeEventBase ->
                    (t1.editable()?.isNotEmpty() == true && t2.editable()?.isNotEmpty() == true && t3.editable()?.isNotEmpty() == true)
                }
        )
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe { enabled: Boolean -> (getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).isEnabled = enabled }
        (getCachedView(R.id.tv_ensure_input_pwd) as LoginButton).setOnClickListener(ResetPwdClickListener2(this, 0))
    }

}
