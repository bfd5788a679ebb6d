/*
 * Shows one type of collected post. The type travels in the arguments and is copied to the adapter
 * when the view is made. CollectionListActivity can call setData before the view exists, so
 * showState does nothing until loadingLayout is set, and onCreateView calls it again to apply any
 * list handed in earlier.
 */
package org.zalrivan.easybible.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.LoadingLayout;

/**
 * One tab of the favourites screen: the collected posts of one type ("article" or "video").
 * The screen hands the list in; a tap opens the post, a long press offers to remove it.
 */
public class CollectionPostFragment extends Fragment {
    /**
     * Created with the fragment, so setData and notifyDataSetChanged work before and after the
     * view's lifetime.
     */
    public final CollectionPostAdapter adapter = new CollectionPostAdapter();
    public RecyclerView rvList;
    public LoadingLayout loadingLayout;

    /**
     * The type is kept in the arguments, so it survives when the system creates the fragment
     * again.
     */
    public static CollectionPostFragment newInstance(String type) {
        CollectionPostFragment fragment = new CollectionPostFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_answered, container, false);
        loadingLayout = view.findViewById(R.id.loading_layout);
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A missing type falls back to "article".
        adapter.type = requireArguments().getString("type", "article");
        rvList.setAdapter(adapter);
        showState();
        return view;
    }

    /** Takes the list to show; the caller tells the adapter what changed. */
    public void setData(List data) {
        adapter.items = data == null ? new ArrayList() : data;
        showState();
    }

    private void showState() {
        // Null before onCreateView and after onDestroyView, when there is nothing to update.
        if (loadingLayout == null) {
            return;
        }
        // An empty list shows the content child, and any other list shows the extra children.
        if (adapter.items.isEmpty()) {
            loadingLayout.showContentChild();
        } else {
            loadingLayout.showExtraChildren();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvList = null;
        loadingLayout = null;
    }
}
