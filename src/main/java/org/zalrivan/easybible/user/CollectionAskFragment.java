/*
 * The questions tab of the favourites screen. Each new view observes the collected-questions query
 * for the current language. CollectionAskObserver keeps the list in askIds and the adapter on this
 * fragment. Nothing lives past onDestroyView, so a rebuilt view starts from an empty list and a
 * new adapter.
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

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.ask.adapter.AskListAdapter;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingLayout;

/**
 * The questions tab of the favourites screen: the questions the user collected in the current
 * language, last collected first.
 */
public class CollectionAskFragment extends Fragment {
    /** Page of this tab in the favourites screen. */
    public static final int defaultIndex = 2;

    public LoadingLayout loadingLayout;
    public RecyclerView rvList;
    public AskListAdapter adapter;
    /** The list shown last, the old side of the next diff. */
    public final ArrayList<AskArticle> askIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_answered, container, false);
        loadingLayout = view.findViewById(R.id.loading_layout);
        rvList = view.findViewById(R.id.rv_list);
        // The view may be built again while the fragment lives. Clearing the list makes the first
        // result for the new view count as all new rows.
        askIds.clear();
        AskArticleQueries.collectedAsks(LanguageUtils.getLanguage())
                .observe(getViewLifecycleOwner(), new CollectionAskObserver(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvList = null;
        loadingLayout = null;
        // The adapter is dropped with the view, so the observer of the next view creates a new one
        // for the new RecyclerView.
        adapter = null;
    }
}
