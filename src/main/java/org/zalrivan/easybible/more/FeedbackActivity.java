/*
 * Collects free-text feedback and an optional email, limits how often they can be sent, and posts
 * them RSA-encrypted through ApiManager. Tapping send checks the network and the email, shows the
 * loading dialog and runs FeedbackSendTask. Its background step decides from lastSendTime and
 * sendCount whether a send is allowed. Its UI step then queues the Retrofit call for
 * FeedbackCallback, schedules a DelayedAction for disabled users, or shows a refusal toast.
 * FeedbackCallback and FeedbackCancelListener read and change sendTask, call, setSending and
 * resetForm, so these are shared state. The draft, the last send time and the count live in
 * LeaveMessageConfig: restored in onCreate, saved in resetForm and finish.
 */
package org.zalrivan.easybible.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import handler.WeakRunnableHandler;

import app.analytics.NetworkUtils2;
import org.zalrivan.easybible.util.ResourceUtils;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.MessageData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.config.LeaveMessageConfig;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.easyread.detail.DelayedAction;
import org.zalrivan.easybible.util.CryptoUtils;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.DeviceUtils;
import org.zalrivan.easybible.util.TermsDialogs;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingDialogHelper;

import retrofit2.Call;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ui.base.BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;

    /**
     * Time in ms of the latest send attempt, 0 before the first one. It is rewritten by every
     * background check, even a refused one.
     */
    public long lastSendTime;
    /**
     * Successful sends in the current window. Raised only in resetForm, and set back to 0 by
     * FeedbackSendTask after a three-hour gap.
     */
    public int sendCount;
    public LeaveMessageConfig config;
    /**
     * The running rate-limit task, or null. onDestroy and FeedbackCancelListener cancel it and
     * clear it.
     */
    public FeedbackSendTask sendTask;
    /**
     * The pending request, assigned in onPostExecute. Cancelling it makes
     * FeedbackCallback.onFailure skip its failure toast.
     */
    public Call<BaseModel<MessageData>> call;

    /**
     * Loading dialog; its cancel listener stops both the task and the request.
     */
    public LoadingDialogHelper progressView;

    @Override
    public final String getPageTitle() {
        return "意见反馈页";
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged on every tap, before any check, so refused attempts are
        // counted too.
        if (v.getId() == R.id.bt_send) {
            FirebaseAnalytics analytics = App.instance.getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("语言", LanguageUtils.getLanguage());
            analytics.logEvent("意见反馈", bundle);
            boolean isValid = true;
            if (!NetworkUtils2.isConnected()) {
                isValid = false;
                ToastHelper.showToast(getString(R.string.no_network_tip_text));
            } else {
                // The email is optional: an empty field passes, but any other text must satisfy
                // RegexUtils.isEmail. Otherwise the field takes focus and nothing is sent.
                boolean hasEmail = !TextUtils.isEmpty(etEmail.getText().toString());
                if (hasEmail && !com.blankj.utilcode.util.RegexUtils.isEmail(etEmail.getText().toString())) {
                    ToastHelper.showToast(getString(R.string.invalid_email_text));
                    etEmail.requestFocus();
                    isValid=false;
                }
            }

            if (isValid) {
                // false disables the button and shows the dialog. A new task is built on each tap
                // because an AsyncTask can execute only once.
                setSending(false);
                sendTask = new FeedbackSendTask();
                sendTask.execute();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        btSend.setOnClickListener(this);
        config = new LeaveMessageConfig();
        String savedFeedback = config.getFeedbackSavedMessage();
        String savedEmail = config.getEmailInformation();
        lastSendTime = config.getFeedbackLST();
        sendCount = config.getFeedbackCount();

        // A draft is restored only when its trimmed text is non-empty, and the saved email only
        // together with it. With the Chinese language code, the text is cut to its first 500
        // chars.
        if (savedFeedback.trim().length() > 0) {
            if (LanguageUtils.getLanguageCode().equals(Locale.CHINESE.getLanguage())
                    && savedFeedback.length() > 500) {
                savedFeedback = savedFeedback.substring(0, 500);
            }
            etEmail.setText(savedEmail);
            etFeedback.setText(savedFeedback);
            // The cursor goes to the trimmed length: "abc  " (5 chars) puts it at 3.
            etFeedback.setSelection(savedFeedback.trim().length());
        }
        progressView = new LoadingDialogHelper(this);
        progressView.cancelListener = new FeedbackCancelListener(this);

        // Terms links appear only when shouldShowTerms is true. LinkMovementMethod is what lets
        // the link spans react to taps.
        if (LanguageUtils.shouldShowTerms()) {
            tvTerms.setText(TermsDialogs.createPrivacyLinkText(this, R.string.terms_text, R.string.privacy_text));
            tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvTerms.setVisibility(View.GONE);
        }


        FeedbackTextWatcher textWatcher = new FeedbackTextWatcher(this);
        etFeedback.addTextChangedListener(textWatcher);
        // Sets the button state once for the restored text, before any edit fires the watcher.
        updateSendButton();
        DensityUtils.setupRootView(this, findViewById(R.id.main_root_view));
        if (App.instance.isTablet()) {
            // Tablet
            btSend.getLayoutParams().width = SizeUtils.dp2px(400.0F);
        }

        // Using the longer screen side gives the same height in both orientations. Setting both
        // min and max fixes the box at 27% of it, e.g. 2000 px gives 540.
        int screenHeight = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        int minHeight = (int) (screenHeight * 0.27);
        etFeedback.setMinHeight(minHeight);
        etFeedback.setMaxHeight(minHeight);
    }

    /**
     * Set in onPostExecute, then replaced by its encrypted form before the request.
     */
    public String userId = "";

    @Override
    public final void onDestroy() {
        // A cancelled call still reaches FeedbackCallback.onFailure, which skips the toast because
        // isCanceled is true.
        if (sendTask != null) {
            sendTask.cancel(true);
            sendTask = null;
        }
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        super.onDestroy();
    }

    public final void updateSendButton() {
        // True only when the feedback has non-whitespace text. Called from onCreate,
        // FeedbackTextWatcher and FeedbackCancelListener.
        boolean enabled = etFeedback.getText().toString().trim().length() > 0;
        ViewUtils.setEnabledAlpha(btSend, enabled, 0.2f);
    }

    public final void resetForm() {
        // Runs only after a successful response. It counts the send toward the limit of five and
        // persists both rate-limit values so they outlast the activity.
        sendCount = sendCount + 1;
        config.saveFeedbackLST(lastSendTime);
        config.saveFeedbackCount(sendCount);
        final View view = ToastHelper.createToastView(ResourceUtils.getString(R.string.feedback_thanks, null), true);
        // createToastView may return null. Then no thanks toast appears, but the fields are still
        // cleared.
        if (view != null) {
            ToastUtils.make().show(view);
        }
        etFeedback.getText().clear();
        etEmail.getText().clear();
    }

    /**
     * true ends the sending state: the button is enabled and the dialog dismissed. false disables
     * the button and shows the dialog.
     */
    public final void setSending(boolean isSending) {
        btSend.setEnabled(isSending);
        if (isSending) {
            progressView.dismiss();
        } else {
            progressView.show();
        }
    }

    /**
     * Result codes: 1 send, 0 over the limit, -1 clock error, -2 cancelled. The -2 code matches no
     * branch in onPostExecute.
     */
    public final class FeedbackSendTask extends AsyncTask<Void, Void, Integer> {

        @Override
        public final Integer doInBackground(Void... params) {
            Integer code;
            if (isCancelled()) {
                code = -2;
            } else {
                long current = System.currentTimeMillis();
                if (current == -1) {
                    code = -1; // Time error
                } else {
                    // The very first attempt is allowed without looking at sendCount.
                    if (lastSendTime == 0) {
                        code = 1;
                        lastSendTime = current;
                    } else {
                        // 3 h is 10,800,000 ms. With count 5 and a last attempt 4 h ago, the count
                        // drops to 0 and the code is 1. With a last attempt 2 h ago, the code is 0
                        // and lastSendTime moves to now, so the wait starts over.
                        if ((current - lastSendTime) >= (3 * 3600 * 1000)) { // 3小时后计算
                            sendCount = 0;
                        }
                        lastSendTime = current;
                        code = sendCount < 5 ? 1 : 0;
                    }
                }
            }
            return code;
        }

        @Override
        public final void onPostExecute(Integer code) {
            super.onPostExecute(code);
            if (code == 1) {
                // A disabled user sends nothing. A DelayedAction is scheduled instead, and the
                // loading state is not changed here.
                if (UserContext.getInstance().isDisabledUser()) {
                    // Disabled users: run the delayed action instead of sending
                    ReentrantLock lock = new ReentrantLock();
                    WeakRunnableHandler.Link head = new WeakRunnableHandler.Link(lock, null);
                    Handler handler = new WeakRunnableHandler.InnerHandler();
                    DelayedAction action = new DelayedAction(FeedbackActivity.this, 1);
                    // The new link is spliced in right after the fresh head while the lock is
                    // held. Its wrapper is then posted with a 2000 ms delay.
                    WeakRunnableHandler.Link link = new WeakRunnableHandler.Link(lock, action);
                    lock.lock();
                    try {
                        WeakRunnableHandler.Link next = head.next;
                        if (next != null) {
                            next.prev = link;
                        }
                        link.next = next;
                        head.next = link;
                        link.prev = head;
                    } finally {
                        lock.unlock();
                    }
                    handler.postDelayed(link.wrapper, 2000L);
                } else {
                    try {
                        String version;
                        // The package's versionName goes into the message text. A
                        // NameNotFoundException is only logged.
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        version = pInfo.versionName;
                        String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB";
                        // The body is the cleaned feedback, then the device model, OS release and
                        // app version. The whole text is then RSA-encrypted.
                        String messageContent = String.format("%s\n机型：%s 系统：%s app版本：%s",
                                DeviceUtils.INSTANCE.clean(etFeedback.getText().toString()),
                                Build.MODEL, Build.VERSION.RELEASE, version);
                        messageContent = CryptoUtils.encryptRsaWithKey(messageContent, RSA_PUBLIC_KEY);

                        // Message, email and user id are each encrypted with the same public key.
                        String email = CryptoUtils.encryptRsaWithKey(etEmail.getText().toString(), RSA_PUBLIC_KEY);

                        // The logged-in user id is used when present; otherwise the id comes from
                        // the device id.
                        if (UserContext.getInstance().isOnline() && !TextUtils.isEmpty(UserContext.getInstance().getUserId())) {
                            userId = UserContext.getInstance().getUserId();
                        } else {
                            userId = com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId();
                        }

                        userId = CryptoUtils.encryptRsaWithKey(userId, RSA_PUBLIC_KEY);

                        // The call is kept in a field so the cancel listener and onDestroy can
                        // cancel it. The callback ends the sending state and, on success, resets
                        // the form.
                        call = ApiManager.getService().sendMessage(messageContent, email, userId, "android");
                        call.enqueue(new FeedbackCallback(FeedbackActivity.this));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        setSending(true);
                        ToastHelper.showToast(getString(R.string.message_sent_error));
                    }
                }
            } else if (code == 0) {
                // Over the limit: five sends within three hours of the previous attempt.
                String toastText = getString(R.string.callback_time_limit);
                ToastHelper.showToast(toastText);
                setSending(true);
            } else if (code == -1) {
                String toastText = getString(R.string.message_sent_error);
                ToastHelper.showToast(toastText);
                setSending(true);
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // The draft is saved on every finish. After a successful send, resetForm has already
        // cleared the fields, so empty values are stored.
        config.saveFeedbackMessage(etFeedback.getText().toString());
        config.saveEmailInformation(etEmail.getText().toString());
    }
}
