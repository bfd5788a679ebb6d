/*
 * Receives the feedback request's result and reports it to FeedbackActivity, ending the sending
 * state in every case.
 */
package org.zalrivan.easybible.more;

import org.zalrivan.easybible.R;

import app.analytics.ToastHelper;

import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.MessageData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedbackCallback
implements Callback<BaseModel<MessageData>> {
  public final FeedbackActivity activity;

  public FeedbackCallback(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(Call<BaseModel<MessageData>> call, Throwable t) {
    FeedbackActivity feedback = this.activity;
    // A call cancelled through the dialog or onDestroy fails without a toast.
    if ((call != null) && (!call.isCanceled())) {
      ToastHelper.showToast(feedback.getString(R.string.send_failed));
    }
    feedback.setSending(true);
  }

  @Override
  public final void onResponse(Call<BaseModel<MessageData>> call, Response<BaseModel<MessageData>> response)
  {
    FeedbackActivity feedback = this.activity;
    feedback.setSending(true);
    // Only the HTTP status is checked. A 2xx reply counts as sent, and resetForm clears the form.
    if (response.isSuccessful()) {
      feedback.resetForm();
    } else {
      ToastHelper.showToast(feedback.getString(R.string.send_failed));
    }
  }
}
