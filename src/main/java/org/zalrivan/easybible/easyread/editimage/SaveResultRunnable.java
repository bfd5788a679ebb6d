/*
 * Applies a save outcome to the image editor's screen. On success it swaps the editing views for
 * the rendered resultBitmap, shows the share button and logs two analytics events, one with the
 * language and one with the current text and image settings. On failure it puts the text box back
 * into editing form and shows the tab host again. showMessage picks between the generic toast and
 * the saved or failed toast.
 */
package org.zalrivan.easybible.easyread.editimage;

import org.zalrivan.easybible.R;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import app.analytics.ToastHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.view.EditImageTextView;
import org.zalrivan.easybible.view.LanguageUtils;

public final class SaveResultRunnable implements Runnable {
    public final ImageEditorActivity activity;
    public final boolean showMessage;
    public final boolean success;

    @Override
    public final void run() {
        ImageEditorActivity activity = this.activity;
        activity.tvSave.setVisibility(0);
        boolean showMessage = this.showMessage;
        // When showMessage is false only the generic toast appears, whatever success is; when
        // true, only the outcome toast below is shown.
        if (!showMessage) {
            ToastHelper.showToastById(R.string.easy_read_image_made);
        }
        if (success) {
            if (showMessage) {
                ToastHelper.showSuccess(LanguageUtils.getString(R.string.easy_read_image_saved));
            }
            activity.tvSave.setText(LanguageUtils.getString(R.string.easy_read_saved));
            // The rendered image replaces the live preview, so the overlay, text box and loading
            // view are hidden (8 is View.GONE) and the share button is shown (0 is View.VISIBLE).
            activity.ivImage.setImageBitmap(activity.resultBitmap);
            activity.viewBrightness.setVisibility(8);
            activity.etEditText.setVisibility(8);
            activity.loadingView.setVisibility(8);
            activity.btnShare.setVisibility(0);
            FirebaseAnalytics analytics = App.instance.getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("\u8bed\u8a00", LanguageUtils.getLanguage());
            analytics.logEvent("\u5236\u56fe\u5b8c\u6210", bundle);
            // Letter spacing is read only on API 21 and later; below that the bundle gets a null
            // value for it.
            String letterSpacing = Build.VERSION.SDK_INT >= 21 ? String.valueOf(activity.etEditText.getLetterSpacing()) : null;
            int gravity = activity.etEditText.getGravity();
            // Only an exact Gravity.START or Gravity.END match picks those two labels; any other
            // value, including combined flags, gets the third.
            String alignment = gravity != Gravity.START ? gravity != Gravity.END ? "\u4e2d" : "\u53f3" : "\u5de6";
            String textSize = String.valueOf(activity.etEditText.getTextSize());
            String lineSpacing = String.valueOf(activity.etEditText.getLineSpacingExtra());
            String fontName = activity.fontAdapter.selectedFontName;
            // The color is logged as red, green, blue and alpha in that order, joined by commas.
            String color = activity.textRed + "," + activity.textGreen + "," + activity.textBlue + "," + activity.textAlpha;
            // Slider values are logged as progress over max, so progress 30 of max 100 gives
            // "0.3".
            String blur = String.valueOf(activity.sbBlur.getProgress() * 1.0F / activity.sbBlur.getMax());
            String brightness = String.valueOf(activity.sbBrightness.getProgress() * 1.0F / activity.sbBrightness.getMax());
            String textAlpha = String.valueOf(activity.sbTextAlpha.getProgress() * 1.0F / activity.sbTextAlpha.getMax());
            FirebaseAnalytics editAnalytics = App.instance.getFirebaseAnalytics();
            Bundle editBundle = new Bundle();
            editBundle.putString("\u8bed\u8a00", LanguageUtils.getLanguage());
            editBundle.putString("\u5b57\u4f53", fontName);
            editBundle.putString("\u5b57\u53f7", textSize);
            editBundle.putString("\u95f4\u9694", letterSpacing);
            editBundle.putString("\u884c\u9ad8", lineSpacing);
            editBundle.putString("\u989c\u8272", color);
            editBundle.putString("\u900f\u660e\u5ea6", textAlpha);
            editBundle.putString("\u6392\u7248\u65b9\u5f0f", alignment);
            editBundle.putString("\u6a21\u7cca\u5ea6", blur);
            editBundle.putString("\u4eae\u5ea6", brightness);
            editAnalytics.logEvent("\u5236\u56fe\u64cd\u4f5c", editBundle);
        } else {
            if (showMessage) {
                ToastHelper.showError(LanguageUtils.getString(R.string.easy_read_image_save_failed));
            }
            // The text box goes back to edit form: its display text view is emptied and hidden,
            // and the edit field is shown.
            EditImageTextView etEditText = activity.etEditText;
            etEditText.setVisibility(0);
            etEditText.textView.setText("");
            etEditText.textView.setVisibility(8);
            etEditText.editText.setVisibility(0);
            activity.loadingView.setVisibility(8);
            activity.tabHost.setVisibility(0);
        }
    }
    public SaveResultRunnable(ImageEditorActivity activity, boolean showMessage, boolean success) {
        this.activity = activity;
        this.showMessage = showMessage;
        this.success = success;
    }
}
