/*
 * Mutable record of an int id, a flag string and a long date; the factory returns one with every
 * field at its Java default (0, null, 0).
 */
package org.zalrivan.easybible.user.sync.syncModel;

public class CollectionUploadModel {
    public int id;
    public String flag;
    public long date;
    public static CollectionUploadModel createEmptyCollectionUploadModel(){
        return new CollectionUploadModel();
    }
}
