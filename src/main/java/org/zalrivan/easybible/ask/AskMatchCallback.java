/*
 * Handles the server's answer to a question-matching search for AskQuestionActivity. On status 1
 * it replaces the activity's question list, records the list size in searchMode, caches the list
 * as Java-serialized bytes in the activity's disk cache and reruns the suggestion filter on the
 * current trimmed text. Errors and other statuses are ignored, so the previous list stays in
 * place.
 */
package org.zalrivan.easybible.ask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import cache.DiskCache;

import net.melsatia.ResultCallback;

import org.zalrivan.easybible.api.entity.AskForMatchData;
import org.zalrivan.easybible.api.entity.Question;
import org.zalrivan.easybible.api.entity.SafeAskForMatch;

public final class AskMatchCallback extends ResultCallback {

    public final AskQuestionActivity activity;

    public AskMatchCallback(AskQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void showResult(Object object) {
        SafeAskForMatch safeData = (SafeAskForMatch) object;
        AskForMatchData data = safeData.toAskForMatchData();
        if (data.getStatus() == 1) {
            activity.queryWasEmpty = false;
            activity.allQuestions = data.getQuestionList();
            // A missing list becomes an empty one, so the size read and the filter below never see
            // null.
            if (activity.allQuestions == null) {
                activity.allQuestions = new ArrayList<>();
            }
            activity.searchMode = activity.allQuestions.size();
            DiskCache cache = activity.aCache;
            ArrayList<Question> questions = activity.allQuestions;
            // store the matched questions in serialized form
            ObjectOutputStream stream = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                stream = new ObjectOutputStream(bytes);
                // writeObject fails if any Question element is not serializable. The exception is
                // only printed, and the filter step still runs.
                stream.writeObject(questions);
                cache.write(bytes.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            // Filtering runs after the list is replaced, so the suggestions reflect the new
            // matches.
            activity.filterAdapter.getFilter().filter(activity.etQuestion.getText().toString().trim());
        }
    }
}
