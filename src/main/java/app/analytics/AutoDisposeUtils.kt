/*
 * Offers two names for the same AutoDispose converter factory, so call sites can use either name.
 */
package app.analytics

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider

/**
 * Ties an Rx subscription to a scope (e.g. a fragment's lifecycle): use with `.as(...)` so the
 * subscription is disposed when the scope ends.
 */
object AutoDisposeUtils {

    /**
     * This method and autoDisposable both return AutoDispose.autoDisposable for the given scope
     * provider.
     */
    @JvmStatic
    fun <T> autoDispose(provider: ScopeProvider): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(provider)

    @JvmStatic
    fun <T> autoDisposable(provider: ScopeProvider): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(provider)
}
