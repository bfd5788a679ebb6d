/*
 * Shows the user's answered questions. onCreateView inflates the shared list layout, keeps its
 * loading layout and list, and starts observing the answered-questions query for the current
 * language. AnsweredListObserver receives every new list. Observation is tied to the view's
 * lifecycle, so it ends with onDestroyView, which also drops the view references.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.ask.adapter.AskListAdapter;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingLayout;

/**
 * The tab of "My questions" that lists the user's questions which have an answer, in the current
 * language, newest first; a question opens from the list.
 */
public class AnsweredFragment extends Fragment {
    public LoadingLayout loadingLayout;
    public RecyclerView rvList;
    public AskListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_answered, container, false);
        loadingLayout = view.findViewById(R.id.loading_layout);
        rvList = view.findViewById(R.id.rv_list);
        // The language is read once, when the view is created, so a language change shows only
        // after the view is built again.
        AskArticleQueries.answeredAsks(LanguageUtils.getLanguage())
                .observe(getViewLifecycleOwner(), new AnsweredListObserver(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvList = null;
        loadingLayout = null;
    }
}
