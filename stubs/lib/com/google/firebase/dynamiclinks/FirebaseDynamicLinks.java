// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which no registry
// serves here. Firebase's remote side is not rebuilt: a long dynamic link carries its target in its
// `link` query parameter and is read locally; any other link resolves to no data.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public static FirebaseDynamicLinks getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri uri) {
        String link = uri == null || uri.isOpaque() ? null : uri.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }
}
