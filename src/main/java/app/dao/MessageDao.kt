/*
 * Declares a Room DAO interface that has no query methods of its own.
 */
package app.dao

import androidx.room.Dao

@Dao
interface MessageDao
