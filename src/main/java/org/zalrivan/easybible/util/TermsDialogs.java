/*
 * Builds consent text with tappable terms and privacy links and shows agree or reject dialogs
 * around it. createTermsSpan and createPrivacyLinkText format a string resource with the link
 * words, find those words in the result, and attach a click span and a color span to each.
 * showUserDialog and showLiveChatDialog put that text into an inflated layout only when
 * LanguageUtils.needsConsent() is true; otherwise they call the agree listener directly, as if the
 * positive button had been pressed. showConfirmDialog shows a plain confirmation without that
 * check.
 */
package org.zalrivan.easybible.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import org.zalrivan.easybible.util.ResourceUtils;

import dialog.AppAlertDialogBuilder;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.livechat.FinishActivityClickListener;
import org.zalrivan.easybible.user.DialogClickListener;
import org.zalrivan.easybible.view.LanguageUtils;

public final class TermsDialogs {
    @NonNull
    public static Spannable createTermsSpan(@StringRes int anormalId, Context context) {
        TermsOfUseSpan termsSpan = new TermsOfUseSpan(context);
        PrivacyPolicySpan privacySpan = new PrivacyPolicySpan(context);

        // Two color span objects are needed because setting the same span object again on a
        // Spannable moves it, so one instance could color only one range.
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(ContextCompat.getColor(com.blankj.utilcode.util.Utils.getApp(), R.color.redSecondary));
        ForegroundColorSpan grayColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(com.blankj.utilcode.util.Utils.getApp(), R.color.redSecondary));

        String termsStr = ResourceUtils.getString(R.string.term_term, null);
        String privacyStr = ResourceUtils.getString(R.string.term_privacy, null);

        String string = ResourceUtils.getFormattedString(anormalId, context, new Object[]{termsStr, privacyStr});

        // indexOf finds the first occurrence, so a link word that also appears earlier in the
        // template gets linked there instead. The template must contain both words, or indexOf
        // returns -1 and setSpan throws.
        int termStart = string.indexOf(termsStr);
        int privacyStart = string.indexOf(privacyStr);
        Spannable ss = new SpannableString(string);
        // INCLUSIVE_INCLUSIVE lets each span grow over text inserted at either edge, which matters
        // only if the Spannable is edited later.
        ss.setSpan(termsSpan, termStart, termStart + termsStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(grayColorSpan, termStart, termStart + termsStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(privacySpan, privacyStart, privacyStart + privacyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(grayColorSpan2, privacyStart, privacyStart + privacyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss = (Spannable) TextUtils.concat(ss);
        return ss;
    }

    public static CharSequence createPrivacyLinkText(Context context, @StringRes int anormalId, @StringRes int policyStr) {
        // Inline counterpart of PrivacyPolicySpan that captures the context parameter and opens
        // the same language-specific privacy page.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Uri uri = Uri.parse("https://app.sample.example/term/privacy-policy-" + LanguageUtils.getLanguageCode() + ".html");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        };

        String privacyText = ResourceUtils.getString(policyStr, null);
        // policyStr supplies the link word, used as the only format argument of anormalId. The
        // same first-occurrence rule and must-contain precondition as in createTermsSpan apply.
        String string = ResourceUtils.getFormattedString(anormalId, context, new Object[]{privacyText});
        int privacyStart = string.indexOf(privacyText);
        Spannable ss = new SpannableString(string);
        ss.setSpan(privacySpan, privacyStart, privacyStart + privacyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The color comes only from this ForegroundColorSpan, since the click span above draws no
        // color of its own.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(com.blankj.utilcode.util.Utils.getApp(), R.color.redSecondary)), privacyStart, privacyStart + privacyText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(ss);
    }

    public static void showLiveChatDialog(Context context, DialogInterface.OnClickListener listener, FinishActivityClickListener cancelListener) {
        if (LanguageUtils.needsConsent()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflate = inflater.inflate(R.layout.dialog_user_terms_layout2, null);
            TextView text = inflate.findViewById(R.id.txt_tip);
            text.setText(createPrivacyLinkText(context, R.string.easybible_live_chat_tip, R.string.term_privacy_policy));
            // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
            // link would be drawn but would not respond.
            text.setMovementMethod(LinkMovementMethod.getInstance());

            final AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
            // Agree calls listener and reject calls cancelListener; setCancelable(false) stops
            // back presses and outside taps from closing the dialog, so the user must pick a
            // button.
            builder.setPositiveButtonResource(R.string.btn_agree, listener);
            builder.setNegativeButtonResource(R.string.btn_reject, cancelListener);
            builder.setView(inflate).setCancelable(false);
            builder.show();
        } else {
            // When no consent is needed, listener runs at once with a null dialog, so it must be
            // non-null here and must not rely on its dialog argument.
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** The terms dialog shown before signing in: {@link #showUserDialog}. */
    public static void show(Context context, DialogInterface.OnClickListener listener, DialogClickListener cancelListener) {
        showUserDialog(context, listener, cancelListener);
    }

    public static void showUserDialog(Context context, DialogInterface.OnClickListener listener, DialogClickListener cancelListener) {
        // Same flow as showLiveChatDialog, except the tip text carries both terms and privacy
        // links from createTermsSpan, and a null listener is skipped when no consent is needed.
        if (LanguageUtils.needsConsent()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflate = inflater.inflate(R.layout.dialog_user_terms_layout2, null);
            TextView text = inflate.findViewById(R.id.txt_tip);
            text.setText(createTermsSpan(R.string.term_tip, context));
            text.setMovementMethod(LinkMovementMethod.getInstance());

            final AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
            builder.setPositiveButtonResource(R.string.btn_agree, listener);
            builder.setNegativeButtonResource(R.string.btn_reject, cancelListener);
            builder.setView(inflate).setCancelable(false);
            builder.show();
        } else if (listener != null) {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Shown in every case, without the needsConsent check; yesListener runs on confirm and
     * noListener on reject, and the builder is non-cancelable.
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        final AppAlertDialogBuilder builder = new AppAlertDialogBuilder(context);
        builder.setTitleResource(R.string.confirm_terms_dialog_title);
        builder.setMessageResource(R.string.confirm_terms_dialog_message);
        builder.setPositiveButtonResource(R.string.confirm_confirm, yesListener);
        builder.setNegativeButtonResource(R.string.btn_reject, noListener);
        builder.setCancelable(false).show();
    }
}
