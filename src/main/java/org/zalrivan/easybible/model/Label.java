package org.zalrivan.easybible.model;

import idgen.IdGenerator;

/**
 * A label that bookmarks can carry (table Label). flag is the synced id; syncStatus and needSync
 * work as in {@link Marker}.
 */
public class Label {
    public long _id;
    public String flag;
    public String name;
    public int labelOrder;
    public int syncStatus;
    public int needSync;

    private Label() {
    }

    public static Label createEmptyLabel() {
        return new Label();
    }

    public static Label createNewLabel(String name, int labelOrder) {
        Label l = new Label();
        l.flag = IdGenerator.newId();
        l.name = name;
        l.labelOrder = labelOrder;
        l.syncStatus = 1;
        l.needSync = 1;
        return l;
    }

    @Override
    public String toString() {
        return name;
    }
}
