/*
 * Item callback that reports every pair of items as different, both in identity and in contents.
 */
package adapter

import androidx.recyclerview.widget.DiffUtil

class AlwaysDifferentCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = false

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false
}
