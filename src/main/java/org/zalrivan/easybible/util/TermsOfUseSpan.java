/*
 * A clickable text span that opens the terms-of-use page for the current language through an
 * ACTION_VIEW intent, drawn underlined and without shadow.
 */
package org.zalrivan.easybible.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import org.zalrivan.easybible.view.LanguageUtils;

public final class TermsOfUseSpan extends ClickableSpan {
    public final Context context;

    public TermsOfUseSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The language code picks the page, so a code of en ends the path in terms-of-use-en.html.
        Uri uri = Uri.parse("https://app.sample.example/term/terms-of-use-" + LanguageUtils.getLanguageCode() + ".html");
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Overriding without calling super skips ClickableSpan's link coloring, so the visible
        // color comes from a separate ForegroundColorSpan, as in TermsDialogs.createTermsSpan.
        ds.setUnderlineText(true);
        ds.clearShadowLayer();
    }
}
