/*
 * Carries one AskArticle under the annotated JSON key, a list of recommended AskArticle items and
 * a status code. toString prints all three and delegates to AskArticle.toString for each article.
 */
package org.zalrivan.easybible.api.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AskDetailData extends BaseData {
    /**
     * The SerializedName annotation maps the JSON key "QA" to this field; renaming the field alone does not
     * change the key.
     */
    @SerializedName("QA")
    private AskArticle askArticle;
    /**
     * Gson leaves this null when the JSON lacks the key, so callers should check it before
     * iterating.
     */
    private List<AskArticle> recommend;
    private int status;

    public AskArticle getAskArticle() {
        return askArticle;
    }

    public List<AskArticle> getRecommend() {
        return recommend;
    }

    public int getStatus() {
        return status;
    }

    public void setAskArticle(AskArticle askArticle) {
        this.askArticle = askArticle;
    }

    public void setRecommend(List<AskArticle> recommend) {
        this.recommend = recommend;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AskDetailData{" + "askArticle=" + askArticle + ", recommend=" + recommend +
          ", status=" + status + '}';
    }
}
