/*
 * Fills one question row from an AskArticle: an optional author block, the question, summary,
 * category and formatted date, with the search key highlighted in the question. The adapter sets
 * the key, the show-user flag and itself before each onBindViewHolder call, because binding reads
 * those fields. Tapping the row opens the question's detail screen. Tapping the avatar or name of
 * a non-anonymous author opens that author's question list when the device is online. Any
 * exception during binding is printed, and the row is left as far as it got.
 */
package org.zalrivan.easybible.ask.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lapism.searchView.SearchView;

import app.analytics.DateFormatUtils;
import app.analytics.EventTracker;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;

import java.util.Locale;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.AskArticle;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.AskDetailActivity;
import org.zalrivan.easybible.ask.AskOthersActivity;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.ThumbnailView;

public class AskViewHolder extends BaseViewHolder {
    private AskListAdapter mAdapter;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    /**
     * This is nullable because the binding looks the avatar view up without requiring it in the
     * layout.
     */
    @BindView(R.id.ivAvatar)
    @Nullable
    ThumbnailView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.groupUser)
    Group groupUser;
    private String mSearchKey;
    private boolean mShowUser = true;

    public AskViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBindViewHolder(AskArticle item) {
        try {
            // On tablets, a fixed dimension is applied as horizontal padding on every bind. The
            // adapter's own override applies only on phones.
            if (App.instance.isTablet()) {
                ViewUtils.setHorizontalPadding(((int) ResourceUtils.getDimension2(R.dimen.list_item_horizontal_padding)), itemView);
            }
            if (mShowUser) {
                groupUser.setVisibility(View.VISIBLE);
                // Anonymous authors get the anonymous label and an empty image source along with
                // the default avatar drawable.
                if (item.isAnonymous()) {
                    tvName.setText(R.string.ask_anonymous_user);
                    ivAvatar.loadImage("", R.drawable.ic_avatar_default, null);
                } else {
                    String displayName;
                    String firstName = item.getFirstName() == null ? "" : item.getFirstName();
                    String lastName = item.getLastName() == null ? "" : item.getLastName();
                    // This uses the same name order as the profile header, with the last name
                    // first for Chinese. Trimming removes the separator when a part is missing, so
                    // first "A" with no last name gives "A".
                    if (LanguageUtils.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                        displayName = (lastName + " " + firstName).trim();
                    } else {
                        displayName = (firstName + " " + lastName).trim();
                    }
                    tvName.setText(displayName);
                    ivAvatar.loadImage(item.getAvatar(), R.drawable.ic_avatar_default, null);
                }
            } else {
                groupUser.setVisibility(View.GONE);
            }
            tvQuestion.setText(item.getQuestion());
            tvSummary.setText(item.getSummary());
            tvCategory.setText(item.getCategoryTitle());
            tvDate.setText(DateFormatUtils.format(item.getDate()));
            // Highlighting runs only for a non-empty key, and only the first match in the
            // lower-cased question is coloured. Example: the question "Why Pray" with key "pray"
            // colours positions 4 to 8.
            if (!TextUtils.isEmpty(mSearchKey)) {
                String question = tvQuestion.getText().toString();
                String lowerCaseQuestion = question.toLowerCase();
                if (lowerCaseQuestion.contains(mSearchKey)) {
                    SpannableString ss = new SpannableString(question);
                    ss.setSpan(new ForegroundColorSpan(SearchView.getTextHighlightColor()),
                            lowerCaseQuestion.indexOf(mSearchKey),
                            lowerCaseQuestion.indexOf(mSearchKey) + mSearchKey.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvQuestion.setText(ss);
                }
            }

            // A row tap always opens the detail screen. The tracking event with code 5 fires only
            // when the row sits inside a detail screen.
            this.itemView.setOnClickListener(v -> {
                Context context = itemView.getContext();
                AskDetailActivity.Launcher.start(item.getId(), context);
                if (v.getContext() instanceof AskDetailActivity) {
                    EventTracker.trackQaClick(5, null);
                }
            });
            // One listener is shared by the avatar and the name. Anonymous authors do nothing.
            // When offline, a toast is shown instead of navigating, but the click is tracked
            // either way.
            View.OnClickListener userClick = v -> {
                if (!item.isAnonymous()) {
                    Context context = itemView.getContext();
                    String userId = item.getUserId();
                    if (!NetworkUtils2.isConnected()) {
                        ToastHelper.show(LanguageUtils.getString(R.string.common_network_un_available));
                    } else {
                        Intent intent = new Intent(context, AskOthersActivity.class);
                        intent.putExtra("EXTRA_USER_ID", userId);
                        context.startActivity(intent);
                    }
                    EventTracker.trackQaClick(0, null);
                }
            };
            setOnClickListener(R.id.ivAvatar, userClick);
            setOnClickListener(R.id.tvName, userClick);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(AskListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setKey(String key) {
        mSearchKey = key;
    }

    public void setShowUser(boolean show) {
        mShowUser = show;
    }
}
