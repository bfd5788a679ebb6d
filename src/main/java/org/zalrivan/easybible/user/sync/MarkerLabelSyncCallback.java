/*
 * Handles one page of the marker and label download started by SyncDataSource.fetchMarkerLabels.
 * On status 1, it decrypts the page's six AES-encrypted JSON fields, parses each with its Gson
 * type token, and passes all six to the preference store's applyServerChanges. If another page
 * follows, it requests that page with the same starting version; otherwise it saves the returned
 * version and ends the sync. Every other exit clears the static SyncDataSource.syncing flag and
 * posts a SyncStatusEvent with the outcome through EventBus.
 */
package org.zalrivan.easybible.user.sync;

import java.util.List;

import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.model.Label;
import org.zalrivan.easybible.model.Marker_Label;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.user.sync.syncModel.MarkerSyncModel;
import org.zalrivan.easybible.user.sync.syncModel.SafeMarkerLabelSync;
import org.zalrivan.easybible.util.CryptoUtils;

import com.blankj.utilcode.util.GsonUtils;
import net.melsatia.ResultCallback;
import event.SyncStatusEvent;

public final class MarkerLabelSyncCallback extends ResultCallback {
    public final SyncDataSource dataSource;
    /**
     * The version that the first page was requested with. It is passed unchanged to each following
     * page, so the whole download starts from one point.
     */
    public final long version;
    /**
     * The page number of this response; sync starts the chain at 1.
     */
    public final int page;

    public MarkerLabelSyncCallback(SyncDataSource dataSource, long versionCode, int page) {
        this.dataSource = dataSource;
        this.version = versionCode;
        this.page = page;
    }

    @Override
    public void showResult(Object o) {
        SafeMarkerLabelSync markLabel = (SafeMarkerLabelSync) o;
        try {
            if (markLabel != null) {
                int status = markLabel.getStatus();
                // The value of getHaveNext decides below whether another page is requested or the
                // download ends.
                boolean last = markLabel.getHaveNext();
                if (status == 1) {
                    // The three deletion lists share one element type but each uses its own token.
                    // A decryption or parse failure in any of the six fields jumps to the catch
                    // before applyServerChanges runs, so no part of the page is applied.
                    List<DeleteSyncModel> markDeleteSyncModels = GsonUtils.fromJson(CryptoUtils.decryptAes(markLabel.getMarkDel()), new MarkDeleteTypeToken().getType());
                    List<DeleteSyncModel> labelDeleteSyncModels = GsonUtils.fromJson(CryptoUtils.decryptAes(markLabel.getLabelDel()), new ClickUtils().getType());
                    List<DeleteSyncModel> mlDeleteSyncModels = GsonUtils.fromJson(CryptoUtils.decryptAes(markLabel.getMlDel()), new LocaleItemClickListener().getType());
                    List<MarkerSyncModel> markers = GsonUtils.fromJson(CryptoUtils.decryptAes(markLabel.getBookMark()), new MarkerListTypeToken().getType());
                    List<Label> labels = GsonUtils.fromJson(CryptoUtils.decryptAes(markLabel.getBookLabel()), new BaseRecyclerAdapter().getType());
                    List<Marker_Label> markerLabels = GsonUtils.fromJson(CryptoUtils.decryptAes(markLabel.getMarkLabel()), new MarkLabelListTypeToken().getType());
                    AppConfig.getPreferenceStore().applyServerChanges(
                            markDeleteSyncModels,
                            labelDeleteSyncModels,
                            mlDeleteSyncModels,
                            markers,
                            labels,
                            markerLabels
                    );

                    // Requests page + 1 with isRecursive false, so the 10-second throttle in
                    // fetchMarkerLabels cannot drop it. syncing stays true throughout the chain.
                    if (last) {
                        dataSource.fetchMarkerLabels(page + 1, false, version);
                    } else {
                        // VC and VS are set to the server version only after the final page. A
                        // download that fails midway therefore leaves the old version, and the
                        // next sync starts again from it.
                        dataSource.preference.setUserMarkerLabelVC(markLabel.getVersion());
                        dataSource.preference.setUserMarkerLabelVS(markLabel.getVersion());
                        if (dataSource.listener != null) {
                            dataSource.listener.onLoad(true);
                        }
                        // The static flag is cleared before the event is posted.
                        SyncDataSource.syncing = false;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SyncStatusEvent(true));
                    }
                } else {
                    if (dataSource.listener != null) {
                        dataSource.listener.onLoad(false);
                    }
                    SyncDataSource.syncing = false;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SyncStatusEvent(false));
                }
            } else {
                // A null body clears the flag and posts a failure event, but gives the listener no
                // result.
                SyncDataSource.syncing = false;
                org.greenrobot.eventbus.EventBus.getDefault().post(new SyncStatusEvent(false));
            }
        } catch (Exception e) {
            // Any exception, including a decryption or JSON parse failure, ends the sync as failed
            // without touching the versions. The listener is not called here.
            e.printStackTrace();
            SyncDataSource.syncing = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new SyncStatusEvent(false));
        }
    }

    @Override
    public void showError(String code) {
        // A request failure reports false to the listener, clears the flag and posts a failure
        // event.
        if (dataSource.listener != null) {
            dataSource.listener.onLoad(false);
        }
        SyncDataSource.syncing = false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new SyncStatusEvent(false));
    }
}
