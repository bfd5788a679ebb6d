/*
 * Configures one image-upload call on a Request by setting its loader, onSuccess and onError from
 * the request bodies given at construction. On status "1" the server result is written back to
 * UserImageDao: returned URLs are stored and rows are marked synced. Rows deleted by the client or
 * the server are then removed and SyncUserImageHelper's version counters are advanced. When
 * isLogout is set, the whole local state is reset instead. The listener receives true only for
 * status "1".
 */
package org.zalrivan.easybible.user.sync

import okhttp3.RequestBody
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.Request
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.SafeUploadImage
import org.zalrivan.easybible.api.entity.UserImage
import org.zalrivan.easybible.app.BackgroundExecutor

@Suppress("TooGenericExceptionCaught", "TooManyFunctions")
internal class UploadImageRequest(private val userIdBody: RequestBody,
                         private val imagesBody: RequestBody,
                         private val partsBody: RequestBody,
                         private val deleteBody: RequestBody,
                         private val isLogout: Boolean,
                         private val addList: List<UserImage>,
                         private val delList: MutableList<String>,
                         private val listener: ((Boolean) -> Unit)?
): (Request<SafeUploadImage, BaseModel<SafeUploadImage>>) -> Unit {

    override fun invoke(request: Request<SafeUploadImage, BaseModel<SafeUploadImage>>) {
        request.loader = {
            ApiManager.getService().uploadUserImage(userIdBody, imagesBody, partsBody, deleteBody)
        }
        request.onSuccess = ori@{ oriResult: SafeUploadImage ->
            val model = oriResult.toUploadImageModel()
            if (model.status == "1") {
                if (isLogout) {
                    // 退出登录前清理数据库
                    SyncUserImageHelper.resetSyncState()
                } else {
                    val imageList = model.list
                    if (!imageList.isNullOrEmpty()) {
                        // A single returned URL is given to the first add item without comparing
                        // ids.
                        if (imageList.size == 1) {
                            addList[0].url = imageList[0].url
                            addList[0].syncStatus = 0
                            SyncUserImageHelper.getUserImageDao().updateImage(addList[0])
                        } else {
                            val iterator = imageList.iterator()
                            // Results are matched to local rows by id; a local row with no
                            // matching id gets a null url but is still marked synced.
                            val urlMap = iterator.asSequence().map {
                                it.id to it.url
                            }.toMap()
                            addList.forEach {
                                it.url = urlMap[it.id]
                                it.syncStatus = 0
                            }
                            SyncUserImageHelper.getUserImageDao().updateImages(addList)
                        }
                    }
                    val serverDelete = model.serverDelete
                    if (!serverDelete.isNullOrEmpty()) {
                        // Server-side deletions are appended to the caller's own delList, which is
                        // then deleted in one deleteByIds call.
                        delList.addAll(serverDelete.filterNotNull())
                    }
                    if (delList.isNotEmpty()) {
                        SyncUserImageHelper.getUserImageDao().deleteByIds(delList)
                    }
                    // Example: client 3, server reply 5 gives 4 < 5, so only versionServer becomes
                    // 5 and the next sync pulls version 4. Client 4, reply 5 gives 5 < 5, false,
                    // and both counters become 5.
                    if (SyncUserImageHelper.versionClient + 1 < model.version) {
                        // 无法连续，设置版本号，走同步流程
                        SyncUserImageHelper.versionServer = model.version
                    } else {
                        SyncUserImageHelper.versionClient = model.version
                        SyncUserImageHelper.versionServer = model.version
                    }
                    BackgroundExecutor.getInstance().executor.execute(LoginCallback())

                }
                // True is reported for logout uploads as well, after the reset.
                listener?.invoke(true)
            } else {
                // Non-"1" status and request errors both report false without changing local rows
                // or versions.
                listener?.invoke(false)
            }
        }
        request.onError = onError@{ _, _ ->
            listener?.invoke(false)
        }
    }
}
