/*
 * Shows the current language's pending questions (rows of my_ask with status 0) as a live list,
 * and on stop writes status 2 for the ids gathered in selectedIds, then starts a delete sync.
 * onCreateView builds a Room query bound to the language and observes its LiveData for the
 * lifetime of the view, handing this fragment to UnansweredListObserver. onStop runs the update in
 * a transaction, clears selectedIds, then calls deleteMyQa. selectedIds and viewModel are only
 * created in onCreateView, so onStop relies on the view having been created first.
 */
package org.zalrivan.easybible.user;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ask.PendingAskChecker;
import app.ask.ArticleDatesQuery;
import app.ask.AskViewModel;
import app.ask.MyAskDaoImpl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.zalrivan.easybible.viewbible.BaseFragment;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.base.adapter.BaseRecyclerAdapter;
import org.zalrivan.easybible.user.sync.AskDeleteSync;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingLayout;

import razerdp.custom.ThreeDotListPopup;

public class UnansweredFragment extends BaseFragment {
    public static final int INITIAL_VALUE = 0;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    public Unbinder unbinder;
    public List<AskArticle> articles;
    public BaseRecyclerAdapter adapter;
    public ThreeDotListPopup popupMenu;
    public ArrayList<Integer> selectedIds;
    public ArrayList items;
    public AskViewModel viewModel;
    public AskDeleteSync syncTask;

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets with an adapter react: every row is rebound for the new configuration and
        // any open popup menu is closed. Phones skip both steps.
        if (App.instance.isTablet() && adapter != null) {
            adapter.notifyDataSetChanged();
            if (popupMenu != null) {
                popupMenu.dismiss(true);
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_answered, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        articles = new ArrayList<>();
        items = new ArrayList();

        viewModel = new ViewModelProvider(this).get(AskViewModel.class);
        selectedIds = new ArrayList<>();

        // Observe the pending questions of the current language, newest first
        PendingAskChecker repository = viewModel.repository;
        String language = LanguageUtils.getCurrentLanguage();
        MyAskDaoImpl dao = (MyAskDaoImpl) repository.pendingDao;
        // The query has one placeholder, filled at index 1 because Room bind indexes start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,question,date,anonymous FROM my_ask WHERE lan = ? AND  status = 0 ORDER BY date DESC",
                1);
        query.bindString(1, language);
        // The LiveData re-runs the query whenever the my_ask table changes, including the status 2
        // update in onStop, so those rows drop out of this list. Because it is observed with the
        // view lifecycle owner, delivery stops once the view is destroyed.
        dao.database.getInvalidationTracker().createLiveData(new String[]{"my_ask"}, false, new ArticleDatesQuery(dao, query))
                .observe(getViewLifecycleOwner(), new UnansweredListObserver(this));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Set status 2 on the questions removed from the list
        RoomDatabase db = ((MyAskDaoImpl) viewModel.repository.pendingDao).database;
        db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE my_ask SET status = 2 WHERE id IN (");
        // Adds one placeholder per selected id, so three ids give "id IN (?,?,?)". An empty list
        // gives "IN ()", which SQLite treats as matching no rows.
        StringUtil.appendPlaceholders(builder, selectedIds.size());
        SupportSQLiteStatement statement = db.compileStatement(builder.append(")").toString());
        Iterator<Integer> iterator = selectedIds.iterator();
        // Bind indexes are 1-based and advance in list order, so each placeholder gets the id at
        // the same position. A null id binds SQL NULL, which matches no row.
        int index = 1;
        while (iterator.hasNext()) {
            Integer id = iterator.next();
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.intValue());
            }
            index++;
        }
        // endTransaction in finally commits only when setTransactionSuccessful was reached;
        // otherwise the update is rolled back.
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Clearing after the write keeps the next stop from sending the same ids again.
        selectedIds.clear();

        // The sync task is created once and reused on later stops.
        if (syncTask == null) {
            syncTask = new AskDeleteSync();
        }
        syncTask.deleteMyQa(false, false, null);
    }
}
