/*
 * The favourites screen. onCreate puts two CollectionPostFragment tabs (article and video) and a
 * CollectionAskFragment tab into a ViewPager. reloadCollections fills the post tabs from the local
 * collections. When the network is up and more than UPDATE_INTERVAL has passed since the stored
 * refresh time, requestUpdate sends the ids of every collected post. CollectionListCallback
 * handles the answer, and the call is cancelled by name in onDestroy.
 */
package org.zalrivan.easybible.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dao.CollectionDao;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter;
import org.zalrivan.easybible.view.FloatAskButton;
import org.zalrivan.easybible.view.FloatMusicPlayer;
import org.zalrivan.easybible.view.LanguageUtils;

import retrofit2.Call;
import ui.base.BaseActivity;

/**
 * 我的收藏: the posts and questions the user collected, in three tabs (articles, videos,
 * questions). Once a day the collected posts are refreshed from the server.
 */
public class CollectionListActivity extends BaseActivity {
    /** A day in milliseconds: the least time between two refreshes of the collected posts. */
    public static final long UPDATE_INTERVAL = 24L * 60 * 60 * 1000;

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public FloatMusicPlayer floatMusicPlayer;
    public FloatAskButton floatAsk;

    public final CollectionDao collectionRepo = new CollectionDao();
    public final UpdateTime updateTime = new UpdateTime();
    public List articleList = new ArrayList();
    public List videoList = new ArrayList();
    public CollectionPostFragment articleFragment;
    public CollectionPostFragment videoFragment;

    /** When the collected posts were last refreshed from the server. */
    public static final class UpdateTime {
        /**
         * Mode 0 is a private preferences file. The time is in milliseconds, the unit of
         * System.currentTimeMillis, which it is compared with.
         */
        private final SharedPreferences prefs = App.instance.getSharedPreferences("UserSharePreference", 0);

        public long getUpdateTime() {
            return prefs.getLong("collectionUpdateTime", 0L);
        }

        public void putUpdateTime(long time) {
            prefs.edit().putLong("collectionUpdateTime", time).apply();
        }
    }

    @Override
    public String getScreenName() {
        return "我的收藏页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        ButterKnife.bind(this);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(LanguageUtils.getLocalizedString(R.string.nav_my_collection));

        // The view fields are used straight after ButterKnife.bind, which is what fills them. The
        // floating player and ask button are hidden on this screen.
        floatMusicPlayer.setVisibility(View.GONE);
        floatAsk.hide();

        articleFragment = CollectionPostFragment.newInstance("article");
        videoFragment = CollectionPostFragment.newInstance("video");
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(articleFragment, LanguageUtils.getLocalizedString(R.string.collection_tab_article));
        adapter.addFragment(videoFragment, LanguageUtils.getLocalizedString(R.string.collection_tab_video));
        adapter.addFragment(new CollectionAskFragment(), LanguageUtils.getLocalizedString(R.string.collection_tab_ask));
        // A limit of 2 keeps two pages on each side of the current one, so all three tabs stay
        // created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new CollectionPageChangeListener(this));
        tabLayout.setViewPager(viewPager);

        // This must run before requestUpdate, which builds its ids from articleList and videoList.
        reloadCollections();
        // With nothing stored, getUpdateTime returns 0, so the first visit with a network always
        // requests. A refresh 23 hours ago gives 82,800,000 ms, which is below 86,400,000, so it
        // is skipped.
        if (NetworkUtils.isConnected() && System.currentTimeMillis() - updateTime.getUpdateTime() > UPDATE_INTERVAL) {
            requestUpdate();
        }
    }

    /** Reads the collected posts of the current language again and shows them. */
    public void reloadCollections() {
        HashMap map = CollectionDao.getHomeCollections();
        articleList = (List) map.get("article");
        videoList = (List) map.get("video");
        // The fragments' adapters are created with the fragments, so this works before their views
        // exist. setData turns a null list into an empty one.
        articleFragment.setData(articleList);
        articleFragment.adapter.notifyDataSetChanged();
        videoFragment.setData(videoList);
        videoFragment.adapter.notifyDataSetChanged();
    }

    /** Asks the server for the current state of every collected post. */
    private void requestUpdate() {
        try {
            JSONArray ids = new JSONArray();
            // Items are cast to PostListBean. Articles 12 and 40 and no videos give
            // [{"id":12},{"id":40}].
            for (Object item : articleList) {
                ids.put(new JSONObject().put("id", ((ModeHomeData.PostListBean) item).getId()));
            }
            for (Object item : videoList) {
                ids.put(new JSONObject().put("id", ((ModeHomeData.PostListBean) item).getId()));
            }
            // With no collected posts, no call is made and the stored time is left as it was.
            if (ids.length() == 0) {
                return;
            }
            ApiManager apiManager = ApiManager.getInstance();
            Call call = apiManager.service.updateCollection(ids);
            // The call is registered under the same name that onDestroy cancels.
            apiManager.registerCall("updateCollection", call);
            call.enqueue(new CollectionListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        ApiManager.getInstance().cancelCalls("updateCollection");
        super.onDestroy();
    }
}
