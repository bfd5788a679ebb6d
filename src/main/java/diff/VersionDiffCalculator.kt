/*
 * DiffUtil pairs old and new versions by versionId; a pair counts as unchanged only when both are
 * the same object with the same status, so a new MVersion instance is always rebound.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import org.zalrivan.easybible.model.version.MVersion

/** Rows of the version list are the same version by id, and unchanged while their status is. */
class VersionDiffCalculator : DiffUtil.ItemCallback<MVersion>() {
    override fun areItemsTheSame(oldItem: MVersion, newItem: MVersion): Boolean =
        oldItem.versionId == newItem.versionId

    override fun areContentsTheSame(oldItem: MVersion, newItem: MVersion): Boolean =
        oldItem === newItem && oldItem.status == newItem.status
}
