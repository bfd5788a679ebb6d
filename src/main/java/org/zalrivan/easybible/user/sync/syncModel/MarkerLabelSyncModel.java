/*
 * Holds one marker and label sync result. It has a status, a long version and a haveNext flag,
 * three entity lists, and three deletion lists of DeleteSyncModel. Getters return the stored
 * references, which stay null until their setters run, and no method validates content.
 */
package org.zalrivan.easybible.user.sync.syncModel;

import java.util.List;

import org.zalrivan.easybible.api.entity.BaseData;
import org.zalrivan.easybible.model.Label;
import org.zalrivan.easybible.model.Marker_Label;

public class MarkerLabelSyncModel extends BaseData {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private long version;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    private boolean haveNext;

    public boolean isHaveNext() {
        return haveNext;
    }

    public void setHaveNext(boolean haveNext) {
        this.haveNext = haveNext;
    }

    /**
     * Field-to-type pairing: bookLabel holds Label objects, markLabel holds Marker_Label objects
     * and bookMark holds MarkerSyncModel objects.
     */
    private List<Label> bookLabel;
    private List<Marker_Label> markLabel;
    private List<MarkerSyncModel> bookMark;

    public List<Label> getBookLabel() {
        return bookLabel;
    }

    public void setBookLabel(List<Label> bookLabel) {
        this.bookLabel = bookLabel;
    }

    public List<Marker_Label> getMarkLabel() {
        return markLabel;
    }

    public void setMarkLabel(List<Marker_Label> markLabel) {
        this.markLabel = markLabel;
    }

    public List<MarkerSyncModel> getBookMark() {
        return bookMark;
    }

    public void setBookMark(List<MarkerSyncModel> bookMark) {
        this.bookMark = bookMark;
    }


    /**
     * All three deletion lists use DeleteSyncModel, which carries only a flag string, so entries
     * are told apart only by the list that holds them.
     */
    private List<DeleteSyncModel> mlDel;
    private List<DeleteSyncModel> labelDel;
    private List<DeleteSyncModel> markDel;

    public List<DeleteSyncModel> getMlDel() {
        return mlDel;
    }

    public void setMlDel(List<DeleteSyncModel> mlDel) {
        this.mlDel = mlDel;
    }

    public List<DeleteSyncModel> getLabelDel() {
        return labelDel;
    }

    public void setLabelDel(List<DeleteSyncModel> labelDel) {
        this.labelDel = labelDel;
    }

    public List<DeleteSyncModel> getMarkDel() {
        return markDel;
    }

    public void setMarkDel(List<DeleteSyncModel> markDel) {
        this.markDel = markDel;
    }
}
