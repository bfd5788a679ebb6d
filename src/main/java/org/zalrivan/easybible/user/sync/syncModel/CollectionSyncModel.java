/*
 * Carries one collection sync result: a status, a long version, a haveNext flag, and two nested
 * groups. One group holds article and ask collection entries, the other holds article and ask
 * deletion entries. It is a plain holder: no method checks or changes values, and each list getter
 * returns the stored reference, which is null until set.
 */
package org.zalrivan.easybible.user.sync.syncModel;

import java.util.List;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.api.entity.BaseData;
import org.zalrivan.easybible.api.entity.CollectionInfo;
import org.zalrivan.easybible.ask.entity.AskCollection;

/**
 * When never set, status is 0, version is 0 and haveNext is false.
 */
public class CollectionSyncModel extends BaseData {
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
     * The field name userColl differs from the accessor name getUserCollection; a mapper that
     * binds fields directly, as Gson does, uses userColl.
     */
    private CollectionColl userColl;

    public CollectionColl getUserCollection() {
        return userColl;
    }

    public void setUserCollection(CollectionColl collection) {
        this.userColl = collection;
    }

    /**
     * The same mismatch applies here: the field is userCollDel while the accessors say
     * UserCollectionDel.
     */
    private DeleteColl userCollDel;

    public DeleteColl getUserCollectionDel() {
        return userCollDel;
    }

    public void setUserCollectionDel(DeleteColl delete) {
        this.userCollDel = delete;
    }

    public static class CollectionColl{
        private List<CollectionInfo> articleColl;

        private List<AskArticle> askColl;

        public List<CollectionInfo> getArticleColl() {
            return articleColl;
        }

        public List<AskArticle> getAskColl() {
            return askColl;
        }

        public void setArticleColl(List<CollectionInfo> articleColl) {
            this.articleColl = articleColl;
        }

        public void setAskColl(List<AskArticle> askColl) {
            this.askColl = askColl;
        }
    }

    /**
     * Article deletions are DeleteSyncModel entries that carry only a flag, while ask deletions
     * are full AskCollection objects.
     */
    public static class DeleteColl{
        private List<DeleteSyncModel> articleDelete;

        private List<AskCollection> askDelete;

        public List<DeleteSyncModel> getArticleDelete() {
            return articleDelete;
        }

        public List<AskCollection> getAskDelete() {
            return askDelete;
        }

        public void setArticleDelete(List<DeleteSyncModel> articleDelete) {
            this.articleDelete = articleDelete;
        }

        public void setAskDelete(List<AskCollection> askDelete) {
            this.askDelete = askDelete;
        }
    }
}
