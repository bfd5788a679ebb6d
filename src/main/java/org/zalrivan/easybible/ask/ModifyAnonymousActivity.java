/*
 * Screen that lets a user change the anonymous flag on a question they already posted. The
 * question text, id and original flag arrive as intent extras, and the question is shown in a
 * read-only field. The submit icon is enabled only while the chosen flag differs from the
 * original. Submitting checks connectivity and terms consent; requestModify then either schedules
 * a delayed follow-up for disabled users or sends an encrypted request, whose success queues an
 * UpdateStatusRunnable with the id and flag and closes the screen.
 */
package org.zalrivan.easybible.ask;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import login.LoginManager;

import app.analytics.NetworkUtils2;
import app.analytics.StringUtils;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;
import app.ask.PendingAskChecker;
import app.ask.UpdateStatusRunnable;

import ui.base.BaseActivity;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.callarel.nightmodel.NightModelManager;

import handler.WeakRunnableHandler;

import java.util.concurrent.locks.ReentrantLock;

import net.melsatia.ResultCallback;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.MessageData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.app.UpdateDialogClickListener;
import org.zalrivan.easybible.app.ViewUpdateRunnable;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.util.TermsDialogs;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingDialogHelper;
import org.json.JSONObject;

import retrofit2.Call;

public class ModifyAnonymousActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    @BindView(R.id.etQuestion)
    EditText etQuestion;
    @BindView(R.id.ivAskQuestion)
    ImageView ivAskQuestion;
    @BindView(R.id.rlMainContent)
    ConstraintLayout rlMainContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindColor(R.color.pure_white)
    int textNormalColor;
    @BindView(R.id.tvAnonymous)
    TextView tvAnonymous;
    /**
     * Question id taken from EXTRA_ID; it is -1 when the extra is absent, and that value is sent
     * unchanged.
     */
    public int questionId;

    /**
     * Currently chosen flag, compared against the EXTRA_ANONYMOUS extra to decide whether there is
     * a change to submit.
     */
    public boolean anonymous;

    /**
     * Tint for the submit icon while it is disabled; as an int field it is 0 until something
     * assigns it.
     */
    public int disabledIconColor;

    public Drawable anonymousDrawable;

    public Drawable nonAnonymousDrawable;

    public PrivacyPopup popupWindow;

    public LoadingDialogHelper loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_anonymous);
        ButterKnife.bind(this);

        anonymousDrawable = ResourceUtils.getDrawable(R.drawable.icon_select_as_anonymous);
        nonAnonymousDrawable = ResourceUtils.getDrawable(R.drawable.icon_select_non_anonymous);
        loadingDialog = new LoadingDialogHelper(this);
        loadingDialog.cancelListener = new ModifyAnonymousCancelListener();
        toolbar.setTitle(R.string.modify_anonymous_status);
        toolbar.getNavigationIcon().mutate().setColorFilter(textNormalColor, PorterDuff.Mode.SRC_IN);

        // The question text is display-only: focus, click and long-click are all turned off below,
        // so it cannot be edited or selected.
        etQuestion.setText(getIntent().getStringExtra("EXTRA_QUESTION"));
        etQuestion.setFocusable(false);
        etQuestion.setFocusableInTouchMode(false);
        etQuestion.setClickable(false);
        etQuestion.setLongClickable(false);
        questionId = getIntent().getIntExtra("EXTRA_ID", -1);
        anonymous = getIntent().getBooleanExtra("EXTRA_ANONYMOUS", false);
        // Runs after the drawables are loaded, because setAnonymous tints one of them; it also
        // refreshes the submit icon, which starts disabled because the flag equals the extra.
        setAnonymous(anonymous);



        tvAnonymous.setOnClickListener(new ModifyAnonymousClickListener(this));
        NightModelManager.INSTANCE.observe(this, new ModifyAnonymousDarkModeCallback(this));
    }

    @Override
    public final String getScreenName() {
        return "修改匿名状态页";
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets any open privacy popup is closed when the configuration changes; on phones it
        // is left as is.
        if (App.instance.isTablet()) {
            PopupWindow window = popupWindow;
            if (window != null) {
                window.dismiss();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the request that requestModify registers under the same key.
        ApiManager.getInstance().cancelCalls("modifyAnonymous");
    }

    @OnClick(R.id.ivAskQuestion)
    public void onViewClicked() {
        CharSequence warningMsg;
        // When offline, a tap only shows a toast; no request and no dialog are started.
        if (!NetworkUtils2.isConnected()) {
            warningMsg = LanguageUtils.getText(R.string.no_internet_connection);
            ToastHelper.showToast(warningMsg);
            return;
        }

        // Without terms consent the terms dialog is shown instead, and requestModify is not called
        // from this branch.
        if(!LoginManager.getInstance().isAgreed()){
            TermsDialogs.showLiveChatDialog(this, new UpdateDialogClickListener(this, 1), null);
        } else {
            requestModify();
        }
    }
    /**
     * Success path: shows a toast and hands the question id and the flag, as 0 or 1, to
     * UpdateStatusRunnable on the background executor. It then finishes without waiting for that
     * work.
     */
    public final void submitAnonymousChange() {
        ToastHelper.showToastWithIcon(LanguageUtils.getText(R.string.modified_success));
        PendingAskChecker checker = PendingAskChecker.getInstance();
        int anonymousValue = anonymous ? 1 : 0;
        BackgroundExecutor.getInstance().executor.execute(new UpdateStatusRunnable(checker, questionId, anonymousValue));
        finish();
    }

    public final void updateSubmitButton() {
        // Enabled only when the choice differs from the original extra. For example, an original
        // false with a choice of true enables it, and switching back to false disables it again.
        ivAskQuestion.setEnabled(anonymous != getIntent().getBooleanExtra("EXTRA_ANONYMOUS", false));
        if(ivAskQuestion.isEnabled()){
            DrawableTintUtils.applyTint(ivAskQuestion.getDrawable(), ResourceUtils.getColorWithContext(R.color.primary_color, null));
        } else {
            DrawableTintUtils.applyTint(ivAskQuestion.getDrawable(),disabledIconColor);
        }

    }

    /**
     * Stores the flag, sets the label text and its start icon, then refreshes the submit icon;
     * both icons get the same textNormalColor tint.
     */
    public final void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        if (anonymous) {
            tvAnonymous.setText(StringUtils.getString(R.string.view_question_anonymous, null));
            Drawable drawable = anonymousDrawable;
            DrawableTintUtils.applyTint(drawable, textNormalColor);
            ViewUtils.setStartDrawable(tvAnonymous, drawable, null);
        } else {
            tvAnonymous.setText(StringUtils.getString(R.string.view_question_non_anonymous, null));
            Drawable drawable = nonAnonymousDrawable;
            DrawableTintUtils.applyTint(drawable, textNormalColor);
            ViewUtils.setStartDrawable(tvAnonymous, drawable, null);
        }

        updateSubmitButton();
    }



    /**
     * Shows the loading dialog, then takes one of two paths. Disabled users never reach the
     * server; a ViewUpdateRunnable runs two seconds later instead. All other users get an
     * encrypted modify request.
     */
    public final void requestModify(){
        loadingDialog.show();
        int anonymousByte = anonymous ? 1 : 0;
        if(UserContext.getInstance().isDisabledUser()){
            // queue the follow-up runnable in a lock-guarded chain and run it after two seconds
            ReentrantLock lock = new ReentrantLock();
            WeakRunnableHandler.Link runnables = new WeakRunnableHandler.Link(lock, null);
            Handler handler = new WeakRunnableHandler.InnerHandler();
            ViewUpdateRunnable runnable = new ViewUpdateRunnable(this, 1);
            WeakRunnableHandler.Link node = new WeakRunnableHandler.Link(lock, runnable);
            // Splices the node in directly after the head, setting both prev and next links while
            // the lock is held.
            lock.lock();
            try {
                WeakRunnableHandler.Link next = runnables.next;
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                runnables.next = node;
                node.prev = runnables;
            } finally {
                lock.unlock();
            }
            // Posts the node's wrapper, not the runnable itself, 2000 ms later.
            handler.postDelayed(node.wrapper, 2000L);
            return;
        }
        ApiManager apiManager = ApiManager.getInstance();
        // Both outcomes dismiss the loading dialog. A status other than 1 shows a failure toast
        // and leaves the screen open so the user can retry.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void showError(String errorMessage) {
                loadingDialog.dismiss();
                CharSequence warningMsg = LanguageUtils.getText(R.string.fl5);
                ToastHelper.showToast(warningMsg);
            }

            @Override
            public void showResult(Object object) {
                MessageData data = (MessageData) object;
                loadingDialog.dismiss();
                if (data.getStatus() == 1) {
                    submitAnonymousChange();
                } else {
                    ToastHelper.showToast(LanguageUtils.getText(R.string.fl0));
                }
            }
        };
        try {
            JSONObject object = new JSONObject();
            // Values are sent as strings; for question 42 with anonymous true, id is "42" and
            // anonymous is "1".
            object.put("id", "" + questionId);
            object.put("anonymous", "" + anonymousByte);
            object.put("userId", UserContext.getInstance().getUserId());
            // The whole JSON body is encrypted before sending; any failure while building or
            // encrypting goes to showError, which dismisses the dialog.
            Call call = apiManager.service.modifyAnonymous(CryptoUtils.encryptAes(object.toString()));
            call.enqueue(callback);
            // Registered under "modifyAnonymous" so that onDestroy can cancel it.
            apiManager.registerCall("modifyAnonymous", call);
        } catch (Exception e) {
            e.printStackTrace();
            callback.showError(e.getMessage());
        }

    }

}
