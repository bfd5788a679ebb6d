package org.zalrivan.easybible.util

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils
import org.zalrivan.easybible.R

/**
 * Passing -1 as titleId shows the dialog without a title. The dialog cannot be cancelled, so the
 * user must pick one of the two buttons.
 */
fun reqPermissionDialog(grant: () -> Unit, deny: (() -> Unit)?, @StringRes titleId:Int, @StringRes contentId:Int, @StringRes positiveId:Int, @StringRes negativeId:Int, permission:String){
    // The activity is the top one when this is called, not when the dialog is shown.
    val activity = ActivityUtils.getTopActivity()
    // ReqPermissionDialog shows its title for type -1 only.
    val dialog = ReqPermissionDialog(activity, titleId, positiveId, contentId,
            if (titleId != -1) -1 else 0, permission, grant, deny, negativeId)
    PermissionDialogUtils.request(grant, dialog, permission)
}

fun showPermissionDialogWithContent(grant: () -> Unit, deny: (() -> Unit)?, permission: String, content: Int){
    // Shows no title and uses the fixed confirm and quit button texts.
    reqPermissionDialog(grant, deny, -1,content, R.string.permission_sure,R.string.quit, permission)
}

fun showPermissionDialogDefault(grant: () -> Unit, permission:String){
    // With no deny callback, refusing only closes the prompt, and the text is the
    // storage-permission message.
    showPermissionDialogWithContent(grant,null,permission,content =  R.string.permission_storage_content)
}
