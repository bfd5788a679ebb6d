/*
 * Static helpers for account flows, plus a few small utilities. handleErrorCode turns a login or
 * account result code into a toast. For code 1 it clears the session and then either closes the
 * sign-in dialogs or shows a terms confirmation dialog. dismissAuthDialogs posts an event on the
 * default EventBus, then looks up each sign-in dialog by tag in the fragment's fragment manager
 * and dismisses it. The other functions stand alone: merging collections into an insertion-ordered
 * set, MD5 hex hashing, interleaving two strings and a small index lookup.
 */
package app.analytics

import androidx.fragment.app.Fragment
import org.zalrivan.easybible.viewbible.BaseDialogFragment
import org.greenrobot.eventbus.EventBus
import event.PermissionEvent
import login.LoginManager
import org.zalrivan.easybible.R
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.user.NavigateDialogListener
import org.zalrivan.easybible.user.SettingsConfirmListener
import org.zalrivan.easybible.util.TermsDialogs
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashSet

class FragmentNavigator {

    companion object {
        @JvmField
        val INSTANCE = FragmentNavigator()

        @JvmField
        val CALLBACK_INSTANCE = FragmentNavigator()

        /**
         * Returns target unchanged when source is empty, and source itself when target is null. A
         * LinkedHashSet target is filled in place; any other target is copied into a new
         * LinkedHashSet. Duplicates collapse and first-seen order is kept, e.g. list [a, b] plus
         * [b, c] gives set [a, b, c].
         */
        @JvmStatic
        fun mergeCollections(target: Collection<Any?>?, source: Collection<Any?>): Collection<Any?>? {
            if (source.isEmpty()) return target
            if (target == null) return source
            if (target is LinkedHashSet<*>) {
                (target as LinkedHashSet<Any?>).addAll(source)
                return target
            }
            return LinkedHashSet<Any?>(target).apply { addAll(source) }
        }

        @JvmStatic
        fun md5Hex(input: String): String? {
            try {
                // The bytes come from the platform default charset, so the digest of non-ASCII
                // text depends on that setting.
                val inputBytes = input.toByteArray(Charset.defaultCharset())
                val messageDigest = MessageDigest.getInstance("MD5")
                val digest_resultBytes = ByteArray(messageDigest.digestLength)
                messageDigest.reset()
                messageDigest.update(inputBytes)
                val resultByteArray = messageDigest.digest()
                val result_sb = StringBuffer(resultByteArray.size * 2)
                for (byte in resultByteArray) {
                    // Masking maps the signed byte to 0..255, and values below 0x10 get a leading
                    // zero so every byte yields two hex digits. Byte 0x0A becomes "0a", and the
                    // 16-byte MD5 digest becomes 32 lowercase characters.
                    val positiveInt = byte.toInt() and 0xFF
                    if (positiveInt < 0x10) result_sb.append("0")
                    result_sb.append(Integer.toHexString(positiveInt).uppercase())
                }
                return result_sb.toString().lowercase()
            } catch (ex: NoSuchAlgorithmException) {
                // When MD5 is unavailable the error is printed and the function falls through to
                // return null.
                System.err.println("Exception caught: $ex")
                ex.printStackTrace()
            }

            return null
        }

        /** Handles the result code of a login attempt like any other account result. */
        @JvmStatic
        fun onLoginResult(fragment: Fragment, result: Int) = handleErrorCode(fragment, result)

        /**
         * Same delegation as onLoginResult, under another name.
         */
        @JvmStatic
        fun handleLoginResult(fragment: Fragment, status: Int) = handleErrorCode(fragment, status)

        @JvmStatic
        fun handleErrorCode(fragment: Fragment, errorCode: Int) {
            // Negative codes and 0 only show a message, and -999 and -5 share the same text. Any
            // code not listed does nothing.
            when (errorCode) {
                -999 -> ToastHelper.showToastById(R.string.something_went_wrong_please_try_again_later)
                -5 -> ToastHelper.showToastById(R.string.something_went_wrong_please_try_again_later)
                -4 -> ToastHelper.showToastById(R.string.email_already_registered)
                -2 -> ToastHelper.showToastById(R.string.account_disabled)
                -1 -> ToastHelper.showToastById(R.string.auth_pwd_message_wrong)
                0 -> ToastHelper.showToastById(R.string.we_cannot_find_your_account)
                1 -> {
                    LoginManager.getInstance().clearSession()
                    // The non-null assertion throws if the fragment has no fragment manager, for
                    // instance when it is detached.
                    val fragmentManager = fragment.fragmentManager!!
                    val oldDialogFragment = fragmentManager.findFragmentByTag(LoginDialogFragment::class.java.simpleName)
                    // With no LoginDialogFragment under its tag, or no such argument, this
                    // defaults to true, so the sync branch runs.
                    val isSync = oldDialogFragment?.arguments?.getBoolean("EXTRA_SYNC_DIALOG", true) ?: true
                    if (!isSync) {
                        dismissAuthDialogs(fragment)
                    } else {
                        // The session was just cleared above, so this is normally false and the
                        // terms dialog is shown. The settings and navigate listeners are both
                        // bound to the same fragment.
                        val isLogin = LoginManager.getInstance().isLoggedIn()
                        if (!isLogin) {
                            TermsDialogs.showConfirmDialog(fragment.context,
                                SettingsConfirmListener(fragment), NavigateDialogListener(fragment))
                        } else {
                            dismissAuthDialogs(fragment)
                        }
                    }
                }
                -1000 -> {
                    ToastHelper.showToastById(R.string.user_already_logout)
                }
                else -> {
                }
            }
        }

        @JvmStatic
        fun dismissAuthDialogs(fragment: Fragment) {
            // The event is posted before any dialog is closed, once per call.
            EventBus.getDefault().post(PermissionEvent(10))
            arrayOf(
                LoginDialogFragment::class.java.simpleName,
                "FindPwd1Fragment",
                "FindPwd2Fragment",
                "FindPwd3Fragment",
                "EmailRegisterFragment",
                "RegisterEnsureFragment",
                "EmailLoginFragment"
            ).forEach { fragmentTag ->
                val fragmentManager = fragment.getFragmentManager()
                // A tag with no matching fragment is skipped.
                val findFragmentByTag = fragmentManager?.findFragmentByTag(fragmentTag)
                val loginDialogFragment = if (findFragmentByTag is LoginDialogFragment) findFragmentByTag else null
                // A LoginDialogFragment gets its presenter callback invoked before it is
                // dismissed.
                loginDialogFragment?.presenter?.invoke()
                val findFragmentByTag2 = findFragmentByTag
                // Only BaseDialogFragment instances are dismissed; other fragments under these
                // tags are left alone.
                val baseDialogFragment = if (findFragmentByTag2 is BaseDialogFragment) findFragmentByTag2 else null
                baseDialogFragment?.dismiss()
            }
        }

        /**
         * Alternates characters, starting with first, e.g. "ace" and "bd" give "abcde". Lengths
         * outside the allowed gap throw IllegalArgumentException.
         */
        @JvmStatic
        fun interleave(first: String, second: String): String {

            // first must be as long as second or exactly one char longer
            val preConditionResult = first.length - second.length
            if (preConditionResult !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val sb = StringBuilder(first.length + second.length)
            for (i in first.indices) {
                sb.append(first[i])

                // When second is one shorter, the last pass appends only the final character of
                // first.
                if (second.length > i) {
                    sb.append(second[i])

                }
            }
            return sb.toString()
        }

        // Returns the 1-based value whose 0-based index equals testIndex, or 1 if none does.
        @JvmStatic
        fun findValueByIndex(testIndex: Int): Int {
            val primeArray = intArrayOf(1, 2, 3, 4, 5)
            for (primeNum in primeArray) {
                // For example, testIndex 2 matches value 3. Both 0 and 7 return 1: 0 matches value
                // 1, and 7 matches nothing.
                val index = primeNum - 1

                if (index == testIndex) {
                    return primeNum
                }
            }
            return 1
        }
    }
}
