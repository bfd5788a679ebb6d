/*
 * Collects helpers for an Android app: screen and memory queries, dp-to-pixel conversion, typed
 * Bundle storage, array copying and clearing, and lookups that turn metadata type references into
 * types. isTablet, isPortrait and isRestricted dereference appContext with !!, so it has to be
 * assigned before they are read. isTablet(), isPad(), isTabletLayout() and shouldAdapt() all
 * return the isTablet property, so changing that getter changes every one of them.
 */
package app.analytics

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.SparseArray
import android.app.ActivityManager
import app.properties.PropertyDelegate
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import org.lorsavan.screenadapt.ScreenAdaptConfig
import java.io.Serializable
import java.lang.reflect.Method

/**
 * 设备工具
 */
object DeviceUtils : PropertyDelegate<Any?, Any?> {

    /**
     * Nothing in this object assigns it; it must be set from outside before any getter that
     * dereferences it runs.
     */
    @JvmField
    var appContext: Context? = null

    /**
     * Creates an empty array with room for [capacity] elements.
     */
    @JvmStatic
    fun arrayOfCapacity(capacity: Int): Array<Any?> {
        // A negative size is rejected here with a message; zero yields an empty array.
        if (capacity < 0) {
            throw IllegalArgumentException("capacity must be non-negative.")
        }
        return arrayOfNulls(capacity)
    }

    /**
     * Copies this array into a new array of the same component type and of [newSize] elements.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> Array<T>.copyOfSize(newSize: Int): Array<T> {
        // Building the result from this array's runtime component type keeps its element type. The
        // copy covers min(size, newSize): with 5 elements, newSize 3 copies 3, and newSize 8
        // copies 5 and leaves 3 null slots.
        val result = java.lang.reflect.Array.newInstance(this.javaClass.componentType, newSize) as Array<T>
        System.arraycopy(this, 0, result, 0, if (newSize >= this.size) this.size else newSize)
        return result
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        // Uses the system resources, so it needs no appContext. Adding 0.5 before truncating
        // rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        val system: Resources = Resources.getSystem()
        return (dp * system.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    val isTablet: Boolean
        /**
         * On the JVM this property's getter would be called isTablet(), clashing with the
         * isTablet() function below; the rename avoids that.
         */
        @JvmName("isTabletValue")
        get() {
            val configuration = appContext!!.resources.configuration
            // smallestScreenWidthDp is the shorter screen side, so rotating the device does not
            // change the result.
            return configuration.smallestScreenWidthDp >= ScreenAdaptConfig.designWidth
        }


    /**
     * 获取当前屏幕方向是否为竖屏
     */
    @JvmStatic
    val isPortrait: Boolean
        get() {
            val configuration = appContext!!.resources.configuration
            return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }

    /**
     * Returns true if the throwable or one of its superclasses is the IntelliJ ProcessCanceledException.
     */
    @JvmStatic
    fun isProcessCanceled(throwable: Throwable): Boolean {
        // Matching by canonical name needs no reference to that exception class. The loop ends at
        // Object, whose superclass is null, and returns false.
        var current: Class<*> = throwable.javaClass
        while (true) {
            if (current.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
                return true
            }
            current = current.superclass ?: return false
        }
    }

    /**
     * An outer type is stored either inline or as an index into typeTable; the inline form is
     * checked first, and null means neither is present.
     */
    @JvmStatic
    fun ProtoBuf.Type.resolveOuterType(typeTable: TypeTable): ProtoBuf.Type? = when {
        hasOuterType() -> outerType
        hasOuterTypeId() -> typeTable.get(outerTypeId)
        else -> null
    }

    /**
     * Stores [value] under [key], choosing the matching typed put method of the bundle.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Bundle.putValue(key: String, value: Any?) {
        // Branch order matters where checks overlap: String comes before CharSequence, and Bundle
        // before the general Parcelable case. An ArrayList is classified by its first element
        // only, so an empty list, or one starting with null, is stored as an Integer list. A null
        // value reaches the last branch and is stored as a null string.
        when (value) {
            is String -> putString(key, value)
            is IntArray -> putIntArray(key, value)
            is ShortArray -> putShortArray(key, value)
            is LongArray -> putLongArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is CharArray -> putCharArray(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Bundle -> putBundle(key, value)
            is Array<*> -> when {
                value.isArrayOf<CharSequence>() -> putCharSequenceArray(key, value as Array<CharSequence>)
                value.isArrayOf<String>() -> putStringArray(key, value as Array<String>)
                value.isArrayOf<Parcelable>() -> putParcelableArray(key, value as Array<Parcelable>)
                else -> throw UnsupportedOperationException(
                    "Array type " + value.javaClass.canonicalName + " is not supported"
                )
            }
            is ArrayList<*> -> when (value.firstOrNull()) {
                is CharSequence -> putCharSequenceArrayList(key, value as ArrayList<CharSequence>)
                is String -> putStringArrayList(key, value as ArrayList<String>)
                is Parcelable -> putParcelableArrayList(key, value as ArrayList<Parcelable>)
                is Int, null -> putIntegerArrayList(key, value as ArrayList<Int>)
                else -> throw UnsupportedOperationException(
                    "Type " + value.first()!!.javaClass.canonicalName + " in ArrayList is not supported"
                )
            }
            is SparseArray<*> -> putSparseParcelableArray(key, value as SparseArray<out Parcelable>)
            is Binder -> {
                val binder: IBinder = value
                // Bundle.putBinder is available from API level 18 on.
                if (Build.VERSION.SDK_INT >= 18) {
                    putBinder(key, binder)
                } else {
                    // Older platforms only offer the hidden putIBinder method, reached through reflection.
                    val putBinderMethod = Bundle::class.java.getMethod("putIBinder", String::class.java, IBinder::class.java)
                    (putBinderMethod as Method).invoke(this, key, binder)
                }
            }
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> {
                if (value != null) {
                    throw UnsupportedOperationException(
                        "Type " + value.javaClass.canonicalName + " is not supported"
                    )
                }
                putString(key, null)
            }
        }
    }

    /**
     * Same inline-or-index lookup as resolveOuterType, returning null when the function has no
     * receiver type.
     */
    @JvmStatic
    fun ProtoBuf.Function.resolveReceiverType(typeTable: TypeTable): ProtoBuf.Type? = when {
        hasReceiverType() -> receiverType
        hasReceiverTypeId() -> typeTable.get(receiverTypeId)
        else -> null
    }

    /**
     * Sets the elements from [fromIndex] (inclusive) to [toIndex] (exclusive) to null.
     */
    @JvmStatic
    fun <E> clearRange(fromIndex: Int, toIndex: Int, array: Array<E?>) {
        // When fromIndex is not below toIndex nothing changes; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        for (index in fromIndex until toIndex) {
            array[index] = null
        }
    }

    /**
     * Unlike the receiver lookup, a missing return type throws IllegalStateException instead of
     * returning null.
     */
    @JvmStatic
    fun ProtoBuf.Function.resolveReturnType(typeTable: TypeTable): ProtoBuf.Type = when {
        hasReturnType() -> returnType
        hasReturnTypeId() -> typeTable.get(returnTypeId)
        else -> throw IllegalStateException("No returnType in ProtoBuf.Function")
    }

    @JvmStatic
    fun ProtoBuf.Property.resolvePropertyReturnType(typeTable: TypeTable): ProtoBuf.Type = when {
        hasReturnType() -> returnType
        hasReturnTypeId() -> typeTable.get(returnTypeId)
        else -> throw IllegalStateException("No returnType in ProtoBuf.Property")
    }

    /**
     * Same lookup for a value parameter's type, throwing when neither form is present.
     */
    @JvmStatic
    fun ProtoBuf.ValueParameter.resolveParameterType(typeTable: TypeTable): ProtoBuf.Type = when {
        hasType() -> type
        hasTypeId() -> typeTable.get(typeId)
        else -> throw IllegalStateException("No type in ProtoBuf.ValueParameter")
    }

    /**
     * Returns true if [b] is not a UTF-8 continuation byte.
     */
    @JvmStatic
    fun isNotContinuationByte(b: Byte): Boolean {
        // UTF-8 continuation bytes are 0x80 to 0xBF, which as signed bytes are -128 to -65. So
        // 0xBF (-65) gives false, while 0xC0 (-64) and an ASCII byte such as 0x41 give true.
        return b > -65
    }

    /** Tablets (smallest width from the design width on) get the tablet layouts. */
    @JvmStatic
    fun isTablet(): Boolean = isTablet

    @JvmStatic
    fun isPad(): Boolean = isTablet

    @JvmStatic
    fun isTabletLayout(): Boolean = isTablet

    /** Layouts are scaled to the design width only on tablets. */
    @JvmStatic
    fun shouldAdapt(): Boolean = isTablet

    /** Low-memory devices, where the heavier reading settings are left out. */
    @JvmStatic
    val isRestricted: Boolean
        get() = (appContext!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    /**
     * Forwards to Bundle.putCharSequence; a null value is stored as null under key.
     */
    @JvmStatic
    fun putCharSequence(bundle: Bundle, key: String, value: CharSequence?) {
        bundle.putCharSequence(key, value)
    }

}
