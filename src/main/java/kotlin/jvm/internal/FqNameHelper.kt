package kotlin.jvm.internal

import app.analytics.ConfigDefaults
import app.analytics.ConfigProvider
import com.google.android.gms.internal.measurement.MeasurementFlags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Config provider reading the secondary measurement flag, while CommonUtils reads the primary one.
 * Both touch ConfigDefaults.list first.
 */
object FqNameHelper : ConfigProvider {

    /**
     * Builds the [FqName] of the child of this [FqNameUnsafe].
     *
     * @param shortName the short name of the child.
     * @return the child [FqName].
     */
    fun FqNameUnsafe.childFqName(shortName: String): FqName {
        return child(Name.identifier(shortName)).toSafe()
    }

    override fun get(): Any? {
        // Touches the defaults before reading the flag
        ConfigDefaults.list
        return MeasurementFlags.supplier.get().secondaryFlag()
    }

}
