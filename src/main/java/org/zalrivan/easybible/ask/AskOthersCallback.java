/*
 * Handles the outcome of a paged request for another user's questions by driving the activity's
 * loading layout, profile header and list. On an error, or on any status other than 1, it only
 * picks which layout child to show and ends the load-more footer. On success it fills the name and
 * avatar from the user info and merges the new articles into the adapter. It then advances the
 * activity's page counter while pages remain, and otherwise turns load-more off. The activity's
 * page field is the shared state: a successful response moves it forward by at most one.
 */
package org.zalrivan.easybible.ask;

import android.text.TextUtils;

import app.analytics.NetworkUtils2;

import java.util.List;
import java.util.Locale;

import net.melsatia.ResultCallback;

import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.api.entity.SafeAskResultData;
import org.zalrivan.easybible.api.entity.UserInfo;
import org.zalrivan.easybible.app.ImageLoader;
import org.zalrivan.easybible.view.LanguageUtils;

public final class AskOthersCallback extends ResultCallback {
    public final AskOthersActivity activity;

    public AskOthersCallback(AskOthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showError(String message) {
        // When the adapter already holds rows, showExtraChildren keeps them in view. With no rows,
        // the child shown depends on whether the network is connected.
        if (activity.adapter.haveData()) {
            activity.loadingLayout.showExtraChildren();
        } else if (NetworkUtils2.isConnected()) {
            activity.loadingLayout.showContentChild();
        } else {
            activity.loadingLayout.showOfflineChild();
        }
        // The load-more footer is finished in every branch, so the refresh layout never stays in
        // its loading state after an error.
        activity.refreshLayout.finishLoadMore();
    }

    @Override
    public void showResult(Object obj) {
        SafeAskResultData askResultData = (SafeAskResultData) obj;
        // This is finished before the status check so that both the early return and the success
        // path leave the footer idle.
        activity.refreshLayout.finishLoadMore();
        // Any status other than 1 counts as failure. Unlike showError, an empty list here shows
        // the content child whatever the connectivity.
        if (askResultData.getStatus() != 1) {
            if (!activity.adapter.haveData()) {
                activity.loadingLayout.showContentChild();
            } else {
                activity.loadingLayout.showExtraChildren();
            }
            return;
        } else {
            activity.loadingLayout.showExtraChildren();
        }
        UserInfo userInfo = askResultData.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                // The avatar value is a path that is joined to a fixed host prefix.
                String avatarUrl = "https://app.askservice.example" + userInfo.getAvatar();
                // The avatar is loaded as a bitmap into the target, which also blurs it for the
                // header.
                ImageLoader.with(activity).asBitmap().load(avatarUrl).into(new AvatarBitmapCallback(this));
            }

            // Any exception while building the name is printed and swallowed, so the article list
            // below still updates.
            try {
                // A name is shown if either part is present. The missing part is then left out.
                if (!TextUtils.isEmpty(userInfo.getFirstName()) || !TextUtils.isEmpty(userInfo.getLastName())) {
                    String firstName = userInfo.getFirstName() == null ? "" : userInfo.getFirstName();
                    String lastName = userInfo.getLastName() == null ? "" : userInfo.getLastName();
                    String result;
                    // A Chinese UI puts the last name first: first "A" and last "B" give "B A",
                    // and "A B" otherwise. Trimming drops the space when one part is empty.
                    if (LanguageUtils.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                        result = (lastName + " " + firstName).trim();
                    } else {
                        result = (firstName + " " + lastName).trim();
                    }
                    activity.tvName.setText(result);
                    activity.tvToolbarTitle.setText(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<AskArticle> articles = askResultData.getAskList();
        // addArticles drops articles the adapter already holds, and it removes them from this list
        // as well.
        if (articles != null && articles.size() > 0) {
            activity.adapter.addArticles(articles);
        }
        activity.adapter.notifyDataSetChanged();
        // With page 1 and totalPage 3, the counter becomes 2 and load-more stays on. Once page
        // reaches 3, the layout is told there is no more data.
        if (activity.page < askResultData.getTotalPage()) {
            activity.page++;
            activity.refreshLayout.setNoMoreData(false);
            activity.refreshLayout.setEnableLoadMore(true);
        } else {
            activity.refreshLayout.finishLoadMoreWithNoMoreData();
            activity.refreshLayout.setEnableLoadMore(false);
        }
    }
}
