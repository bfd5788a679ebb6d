/*
 * Keeps its rows in its own list and inflates one layout for every row. To create a holder it
 * walks the subclass chain by reflection, finds the VH argument given to BaseItemAdapter and calls
 * that class's single-View constructor. When no usable argument is found, a plain BaseViewHolder
 * is made instead. Binding hands each row's item and position to the subclass's onBind.
 */
package org.zalrivan.easybible.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType

/**
 * A list adapter of one row layout: the holder type (the second type argument of the subclass)
 * is made through its (View) constructor, and each row is bound by onBind.
 */
abstract class BaseItemAdapter<T, VH : BaseViewHolder>(@LayoutRes private val layoutId: Int) :
    RecyclerView.Adapter<VH>() {

    val data = ArrayList<T>()

    /** Replaces the rows; the caller notifies the change. */
    fun setData(items: Collection<T>?) {
        // Because the list is cleared first, passing null leaves the adapter empty.
        data.clear()
        if (items != null) {
            data.addAll(items)
        }
    }

    fun getItem(position: Int): T = data[position]

    override fun getItemCount(): Int = data.size

    abstract fun onBind(holder: VH, item: T, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBind(holder, data[position], position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // The fallback covers only an unresolved type argument. getDeclaredConstructor throws
        // NoSuchMethodException rather than returning null, so a holder class without a (View)
        // constructor fails here.
        return (holderClass()?.getDeclaredConstructor(View::class.java)?.let {
            // Making the constructor accessible lets private holder constructors be used too.
            it.isAccessible = true
            it.newInstance(view)
        } ?: BaseViewHolder(view)) as VH
    }

    /** The holder class the subclass names as its second type argument. */
    private fun holderClass(): Class<*>? {
        var type: Class<*>? = javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            // The raw type is compared so that the level which passes arguments to BaseItemAdapter
            // is found. For example, class A : BaseItemAdapter<Verse, VerseHolder> matches on the
            // first step and yields VerseHolder.
            if (superType is ParameterizedType && superType.rawType == BaseItemAdapter::class.java) {
                val argument = superType.actualTypeArguments[1]
                // A type variable, as when a generic subclass passes VH on unbound, yields null
                // and so a plain BaseViewHolder. A generic holder such as Holder<X> resolves to
                // its raw class.
                return when (argument) {
                    is Class<*> -> argument
                    is ParameterizedType -> argument.rawType as Class<*>
                    else -> null
                }
            }
            // Climbing to the superclass handles adapters that extend a subclass which itself
            // fixes the type arguments.
            type = type.superclass
        }
        return null
    }
}
