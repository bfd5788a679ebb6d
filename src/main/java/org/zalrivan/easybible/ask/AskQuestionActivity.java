/*
 * Screen for writing a new question or changing an existing one, where questionId of -1 means new.
 * Each edit reaches the TextWatcher callbacks, which search a question list read from a disk cache
 * in onCreate and show the hits in a popup placed near the caret line. When there are few local
 * hits, message 1 is sent to searchHandler after a 500 ms debounce. Submitting checks the network,
 * the login state and, for new questions only, a limit of three per hour kept in default
 * SharedPreferences, then posts to the server. A success is written to the local Room table
 * through PendingAskChecker's DAO before the activity finishes.
 */
package org.zalrivan.easybible.ask;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.analytics.EventTracker;
import com.blankj.utilcode.util.NetworkUtils;
import app.analytics.StringResources;
import app.analytics.ToastHelper;
import app.analytics.ViewUtils;

import app.ask.MyAskDaoImpl;
import app.ask.PendingAskChecker;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cache.DiskCache;

import carbon.widget.RecyclerView;

import cn.callarel.nightmodel.NightModelManager;

import handler.WeakRunnableHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import keyboard.KeyboardWatcher;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.MessageData;
import org.zalrivan.easybible.api.entity.Question;
import org.zalrivan.easybible.api.entity.SafeAskForMatch;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.ask.entity.MyAsk;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.RequestEncoder;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.util.TermsDialogs;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingDialogHelper;
import org.json.JSONObject;

import ui.base.BaseActivity;

import net.melsatia.ResultCallback;

import login.LoginManager;

import retrofit2.Call;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;

/**
 * Watches its own EditText; beforeTextChanged and afterTextChanged share previousText, currentText
 * and filteredQuestions.
 */
public class AskQuestionActivity extends BaseActivity implements TextWatcher {
   @BindView(2131427565)
   ConstraintLayout clMainContent;
   @BindView(2131427876)
   EditText etQuestion;
   @BindView(2131427971)
   ImageView ivAskQuestion;
   /**
    * Read from EXTRA_ID; -1 means a new question, any other value is the id being modified and is
    * sent as "id".
    */
   public int questionId;
   @BindColor(R.color.ask_text_normal)
   int textNormalColor;
   @BindView(2131428435)
   Toolbar toolbar;
   @BindView(R.id.tv_anonymous)
   TextView tvAnonymous;

   /**
    * Deserialized from the disk cache and null when the cache file is missing, expired or
    * unreadable; searches only use it when its first item's language equals the current content
    * language.
    */
   public ArrayList<Question> allQuestions;
   /**
    * One list rewritten by filterQuestions (capped at 20) and by the adapter's publishResults
    * (uncapped), and handed to the adapter as its data.
    */
   public ArrayList<Question> filteredQuestions;
   public PopupWindow filterPopup;
   public RecyclerView filterRecyclerView;
   public FilterAdapter filterAdapter;
   public Drawable anonymousCheckedIcon;
   public Drawable anonymousUncheckedIcon;
   public SearchHandler searchHandler;
   /**
    * Length of the rate-limit window: 60 * 60 * 1000 = 3,600,000 ms; more time than this since
    * lastSendTime resets askCount.
    */
   public long cooldownMillis = 60 * 60 * 1000;
   public String questionText;
   public boolean anonymous;
   public int disabledTint;
   /**
    * When equal to 100, growing text with fewer than 5 local hits also schedules the delayed
    * search.
    */
   public int searchMode;
   /**
    * Set when the field was blank just before an edit; while true, growing text goes straight to
    * the delayed search without local filtering.
    */
   public boolean queryWasEmpty;
   public Call<BaseModel<SafeAskForMatch>> searchCall;
   /**
    * lastSendTime is -1 when nothing was sent or after the clock moved backwards; currentTime is
    * taken at submit and becomes lastSendTime on success.
    */
   public long lastSendTime, currentTime;
   /**
    * New questions sent in the current window; submitting is refused once it reaches 3.
    */
   public int askCount;
   public SharedPreferences prefs;
   public static final int defaultFlag = 0;
   /**
    * Upper bound on popup height in px: 257dp on tablets, 193dp on phones.
    */
   public int popupMaxHeight;
   public DiskCache aCache;
   public String previousText;
   public String currentText;
   public boolean dataLoaded;
   public LoadingDialogHelper loadingHelper;
   public PrivacyPopup suggestPopup;
   /**
    * Set by updateLayoutMetrics; X is passed as the popup x position and Y is added to the popup
    * width in updatePopupPosition.
    */
   public int popupOffsetX, popupOffsetY;



   /**
    * Runs before each change, so previousText holds the trimmed old text that afterTextChanged
    * compares lengths against.
    */
   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      this.previousText = s.toString().trim();

      if(this.previousText.length() == 0) {
         this.queryWasEmpty = true;
      }

      // Link the runnable into a fresh chain before posting it.
      ReentrantLock lock = new ReentrantLock();
      WeakRunnableHandler.Link head = new WeakRunnableHandler.Link(lock, null);
      Handler handler = new WeakRunnableHandler.InnerHandler();
      AskQuestionRunnable2 runnable = new AskQuestionRunnable2(this);
      WeakRunnableHandler.Link link = new WeakRunnableHandler.Link(lock, runnable);
      // Splices the new link between head and head's old successor under the shared lock; head is
      // fresh, so next is null and the chain ends up head -> link.
      lock.lock();

      try {
         WeakRunnableHandler.Link next = head.next;
         if(next != null) {
            next.prev = link;
         }

         link.next = next;
         head.next = link;
         link.prev = head;
      } finally {
         lock.unlock();
      }

      // The link's wrapper, not the runnable itself, is posted, so AskQuestionRunnable2 runs
      // through the link 200 ms after the edit.
      handler.postDelayed(link.wrapper, 200L);
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {

   }

   @Override
   public final String getPageName() {
      return "问答提问页";
   }

   /**
    * Only tablets react: offsets are recomputed, a showing filter popup is moved on the toolbar's
    * next post, and the privacy popup is dismissed rather than moved.
    */
   @Override
   public final void onConfigurationChanged(@NonNull Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if(App.instance.isTablet()) {
         this.updateLayoutMetrics();
         PopupWindow popup = this.filterPopup;
         if(popup != null && popup.isShowing()) {
            this.toolbar.post(new AskQuestionRunnable(this, 0));
         }

         PopupWindow privacyPopup = this.suggestPopup;
         if(privacyPopup != null) {
            privacyPopup.dismiss();
         }
      }

   }

   /**
    * Builds the screen in order: views and icons, cached question list, send limits, title by
    * mode, the filter list, initial text, then the listeners.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_ask_question);
      ButterKnife.bind(this);
      // Rate-limit window of one hour, 3,600,000 ms.
      this.cooldownMillis = 1 * 60 * 60 * 1000;
      this.updateLayoutMetrics();
      this.anonymousCheckedIcon = ResourceUtils.getDrawableWithContext(R.drawable.icon_select_as_anonymous, null);
      this.anonymousUncheckedIcon = ResourceUtils.getDrawableWithContext(R.drawable.icon_select_non_anonymous, null);

      // One cache instance per directory and process.
      File cacheDir = new File(this.getCacheDir(), "ACache");
      HashMap instances = DiskCache.instances;
      // The key is the directory path, "_" and the process id, so another process gets its own
      // instance.
      DiskCache cache = (DiskCache) instances.get(cacheDir.getAbsoluteFile() + "_" + android.os.Process.myPid());
      if(cache == null) {
         cache = new DiskCache(cacheDir);
         instances.put(cacheDir.getAbsolutePath() + "_" + android.os.Process.myPid(), cache);
      }
      this.aCache = cache;

      byte[] cachedBytes = null;
      boolean expired = false;
      RandomAccessFile file = null;
      try {
         // Reading the cache file also stamps it and its index entry with the current time as the
         // last access.
         DiskCache.FileIndex manager = cache.index;
         File cacheFile = manager.getCacheFile();
         Long now = System.currentTimeMillis();
         cacheFile.setLastModified(now);
         manager.entries.put(cacheFile, now);
         if(cacheFile.exists()) {
            file = new RandomAccessFile(cacheFile, "r");
            int length = (int) file.length();
            byte[] bytes = new byte[length];
            file.read(bytes);
            // An expired payload is only flagged here; the file is deleted below, after the
            // finally block has closed it.
            if(DiskCache.ExpiryHeader.isExpired(bytes)) {
               expired = true;
            } else if(DiskCache.ExpiryHeader.hasHeader(bytes)) {
               // Drop everything up to and including the first space.
               int space = -1;
               for(int index = 0; index < length; index++) {
                  if(bytes[index] == 32) {
                     space = index;
                     break;
                  }
               }
               // Keeps the bytes after the first space; if no space is found, space stays -1 and
               // the copy starts at 0, keeping the whole array.
               cachedBytes = DiskCache.ExpiryHeader.copyRange(bytes, space + 1, length);
            } else {
               cachedBytes = bytes;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(file != null) {
            try {
               file.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      // Deletes the expired file so the next start finds no cache and allQuestions stays null.
      if(expired) {
         DiskCache.FileIndex manager = cache.index;
         File cacheFile = manager.getCacheFile();
         Long now = System.currentTimeMillis();
         cacheFile.setLastModified(now);
         manager.entries.put(cacheFile, now);
         cacheFile.delete();
      }

      // Any failure to deserialize is printed and leaves cachedObject null, which searches treat
      // as no cached list.
      Object cachedObject = null;
      if(cachedBytes != null) {
         ByteArrayInputStream byteStream = null;
         ObjectInputStream objectStream = null;
         try {
            byteStream = new ByteArrayInputStream(cachedBytes);
            objectStream = new ObjectInputStream(byteStream);
            cachedObject = objectStream.readObject();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if(byteStream != null) {
               try {
                  byteStream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
            if(objectStream != null) {
               try {
                  objectStream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }
      }

      // Unchecked cast; a null or empty list simply turns local filtering off.
      this.allQuestions = (ArrayList) cachedObject;
      this.filteredQuestions = new ArrayList();
      this.prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
      // Defaults of -1 and 0 mean no question has been sent yet, so the first submit is never
      // limited.
      this.lastSendTime = this.prefs.getLong("PREF_SEND_ASK_TIME", -1L);
      this.askCount = this.prefs.getInt("PREF_ASK_COUNT", 0);
      this.dataLoaded = false;
      // mutate() gives this toolbar its own drawable state so the tint does not spread to other
      // users of the same icon.
      this.toolbar.getNavigationIcon().mutate().setColorFilter(this.textNormalColor, PorterDuff.Mode.SRC_IN);
      if(App.instance.isTablet()) {
         this.popupMaxHeight = com.blankj.utilcode.util.SizeUtils.dp2px(257.0F);
      } else {
         this.popupMaxHeight = com.blankj.utilcode.util.SizeUtils.dp2px(193.0F);
      }

      this.loadingHelper = new LoadingDialogHelper(this);
      this.loadingHelper.cancelListener = new AskQuestionCancelListener();
      // -1 selects the new-question title and, later, the rate-limited path in submitQuestion.
      this.questionId = this.getIntent().getIntExtra("EXTRA_ID", -1);
      if(this.questionId != -1) {
         this.toolbar.setTitle(R.string.ask_modify);
      } else {
         this.toolbar.setTitle(R.string.ask_new_question);
      }

      this.questionText = this.getIntent().getStringExtra("EXTRA_QUESTION");
      this.searchHandler = new SearchHandler(this);
      this.filterAdapter = new FilterAdapter();
      this.filterRecyclerView = new RecyclerView(this);
      this.filterRecyclerView.setCornerRadius(com.blankj.utilcode.util.SizeUtils.dp2px(8.0F));
      this.filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.filterRecyclerView.setAdapter(this.filterAdapter);
      // Posted so PopupRunnable runs once the EditText is attached and laid out.
      this.etQuestion.post(new PopupRunnable(this, 0));
      // Set before the watcher is attached below, so prefilled text does not start a search.
      if(this.questionText != null) {
         this.etQuestion.setText(this.questionText);
      }

      this.etQuestion.addTextChangedListener(this);
      this.etQuestion.setOnClickListener(new ActionClickListener(this, 0));
      this.setAnonymousMode(this.getIntent().getBooleanExtra("EXTRA_ANONYMOUS", false));
      this.etQuestion.setOnFocusChangeListener(new AskQuestionFocusListener(this));
      // On a keyboard change, focus moves to the main layout, which therefore must be made
      // focusable first.
      KeyboardWatcher.Listener keyboardListener = new KeyboardWatcher.Listener() {
         @Override
         public final void onChange() {
            AskQuestionActivity activity = AskQuestionActivity.this;
            activity.clMainContent.setFocusableInTouchMode(true);
            activity.clMainContent.setFocusable(true);
            activity.clMainContent.requestFocus();
         }
      };
      new KeyboardWatcher(this).listener = keyboardListener;
      this.etQuestion.setEnabled(true);
      etQuestion.post(new ActivityActionRunnable(this, 0));
      NightModelManager.INSTANCE.observe(this, new NightModeCallback(this));
   }

   /**
    * Drops pending search messages and cancels requests registered under "sethQA", the tag
    * postQuestion uses.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.searchHandler.removeCallbacksAndMessages(null);
      ApiManager.getInstance().cancelCalls("sethQA");
   }

   /**
    * Chooses between local filtering and the delayed search by comparing trimmed lengths before
    * and after the edit.
    */
   @Override
   public final void afterTextChanged(Editable s) {
      this.updateSendButton();
      // Removes any pending search first, so fast typing only sends one message 500 ms after the
      // last edit.
      this.searchHandler.removeMessages(1);
      this.currentText = s.toString().trim();
      int previousLength = this.previousText.length();
      int currentLength = this.currentText.length();
      // Example: previous "ab" (2), current "abc" (3), queryWasEmpty false: filter locally, and
      // search only if searchMode is 100 and fewer than 5 hits; a deletion or same-length edit
      // searches whenever hits are under 5.
      if(previousLength < currentLength) {
         if(this.queryWasEmpty) {
            Message message = this.searchHandler.obtainMessage(1);
            this.searchHandler.sendMessageDelayed(message, 500L);
         } else {
            this.filterQuestions();
            if(this.searchMode == 100 && this.filteredQuestions.size() < 5) {
               Message message = this.searchHandler.obtainMessage(1);
               this.searchHandler.sendMessageDelayed(message, 500L);
            }
         }
      } else {
         this.filterQuestions();
         if(this.filteredQuestions.size() < 5) {
            Message message = this.searchHandler.obtainMessage(1);
            this.searchHandler.sendMessageDelayed(message, 500L);
         }
      }

      // Android runs this filter asynchronously, and its publishResults rewrites filteredQuestions
      // again and shows or hides the popup.
      this.filterAdapter.getFilter().filter(s.toString().trim());
   }

   /**
    * Fills filteredQuestions with cached questions whose text contains currentText
    * (String.contains, so case-sensitive), stopping at 20 hits; with blank text, no cache, or a
    * cache in another language the list stays empty.
    */
   public final void filterQuestions() {
      this.filteredQuestions.clear();
      if(!TextUtils.isEmpty(this.currentText) && allQuestions != null && allQuestions.size()>0 && allQuestions.get(0).getLan().equals(LanguageUtils.getContentLanguage())) {
         Iterator<Question> iterator = this.allQuestions.iterator();

         while(iterator.hasNext()) {
            Question question = iterator.next();
            if(question.getQuestion().contains(this.currentText)) {
               this.filteredQuestions.add(question);
               if(this.filteredQuestions.size() == 20) {
                  break;
               }
            }
         }
      }

   }

   /**
    * The send icon asks a logged-out user to log in through a dialog; the anonymous label opens
    * one PrivacyPopup, created on first use and reused.
    */
   @OnClick({R.id.iv_ask_question, R.id.tv_anonymous})
   public void onViewClicked(View view) {
      switch (view.getId()){
         case R.id.iv_ask_question:
            if(!LoginManager.getInstance().isLoggedIn()) {
               TermsDialogs.showLiveChatDialog(this, new AskQuestionDialogClickListener(this), null);
            } else {
               this.submitQuestion();
            }
            break;
         case R.id.tv_anonymous:
            if(this.suggestPopup == null) {
               this.suggestPopup = new PrivacyPopup(this, this.anonymous, new AskQuestionPopupCallback(this));
            }

            this.suggestPopup.showAsDropDown(view);
            break;
      }
   }

   /**
    * Tablets use a 26dp y offset and, on API 24 only, an x offset of 128dp in landscape or 48dp in
    * portrait; phones use 12dp and, on API 24 only, 4dp for x; all other cases use x 0.
    */
   public final void updateLayoutMetrics() {
      if(App.instance.isTablet()) {
         this.popupOffsetY = com.blankj.utilcode.util.SizeUtils.dp2px(26.0F);
         if(Build.VERSION.SDK_INT == 24) {
            if(com.blankj.utilcode.util.ScreenUtils.isLandscape()) {
               this.popupOffsetX = com.blankj.utilcode.util.SizeUtils.dp2px(128.0F);
            } else {
               this.popupOffsetX = com.blankj.utilcode.util.SizeUtils.dp2px(48.0F);
            }
         } else {
            this.popupOffsetX = 0;
         }
      } else {
         if(Build.VERSION.SDK_INT == 24) {
            this.popupOffsetX = com.blankj.utilcode.util.SizeUtils.dp2px(4.0F);
         } else {
            this.popupOffsetX = 0;
         }

         this.popupOffsetY = com.blankj.utilcode.util.SizeUtils.dp2px(12.0F);
      }

   }

   /**
    * Enables sending only when the trimmed text is non-empty, tinting the icon to match.
    */
   public final void updateSendButton() {
      if(this.etQuestion.getText().toString().trim().length() > 0) {
         this.ivAskQuestion.setEnabled(true);
         DrawableTintUtils.applyTint(this.ivAskQuestion.getDrawable(), ResourceUtils.getColorWithContext(R.color.ask_icon_disabled, null));
      } else {
         this.ivAskQuestion.setEnabled(false);
         DrawableTintUtils.applyTint(this.ivAskQuestion.getDrawable(), this.disabledTint);
      }

   }

   /**
    * Requires a connection; edits go straight to postQuestion, while new questions pass the rate
    * limit first.
    */
   public final void submitQuestion() {
      if(!NetworkUtils.isConnected()) {
         ToastHelper.showToast(LanguageUtils.getString(R.string.common_network_un_available));
      } else {
         this.etQuestion.clearFocus();
         DensityUtils.hideKeyboard(this);
         if(this.questionId != -1) {
            this.postQuestion();
      } else {
         this.currentTime = System.currentTimeMillis();
         // If the clock is now earlier than the stored send time, the time is reset to -1 so the
         // window check below treats it as long ago.
         if(this.currentTime < this.lastSendTime) {
            this.lastSendTime = -1L;
            this.prefs.edit().putLong("PREF_SEND_ASK_TIME", this.lastSendTime).apply();
         }

         // Example: 3 questions sent at time T; at T + 30 min the gap 1,800,000 is not above
         // 3,600,000 and the limit holds; at T + 61 min askCount resets to 0.
         if(this.currentTime - this.lastSendTime > this.cooldownMillis) {
            this.askCount = 0;
         }

         if(this.askCount < 3) {
            this.postQuestion();
         } else {
            DensityUtils.hideKeyboard(this);
            ToastHelper.showToast(LanguageUtils.getString(R.string.ask_limit_reached));
         }
      }

         }
   }

   /**
    * Called on server status 1 with the server's id; only new questions advance the rate-limit
    * counter, using the currentTime captured in submitQuestion.
    */
   public final void onQuestionSaved(int id) {
      if(this.questionId == -1) {
         this.lastSendTime = this.currentTime;
         this.askCount += 1;
         this.prefs.edit().putInt("PREF_ASK_COUNT", this.askCount).putLong("PREF_SEND_ASK_TIME", this.lastSendTime).apply();
      }

      ToastHelper.showToastWithIcon(LanguageUtils.getString(this.questionId == -1?R.string.ask_submitted:R.string.ask_modified));
      // A new question is stored with status 0, the app language and the current time, inside a
      // transaction.
      if(this.questionId == -1) {
         MyAsk ask = new MyAsk();
         ask.setId(id);
         ask.setQuestion(this.etQuestion.getText().toString().trim());
         ask.setAnonymous(this.anonymous?1:0);
         ask.setDate(System.currentTimeMillis());
         ask.setLan(LanguageUtils.getAppLanguage());
         ask.setStatus(0);
         MyAskDaoImpl dao = (MyAskDaoImpl) PendingAskChecker.getInstance().pendingDao;
         RoomDatabase database = dao.database;
         database.assertNotSuspendingTransaction();
         database.beginTransaction();
         try {
            dao.insertionAdapter.insert(ask);
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      } else {
         PendingAskChecker checker = PendingAskChecker.getInstance();
         int askId = this.questionId;
         String question = this.etQuestion.getText().toString().trim();
         int anonymousFlag = this.anonymous ? 1 : 0;
         MyAskDaoImpl dao = (MyAskDaoImpl) checker.pendingDao;
         RoomDatabase database = dao.database;
         database.assertNotSuspendingTransaction();
         // Values are bound in the order question, anonymous flag, id, which must match the
         // placeholders of the DAO's statement.
         SharedSQLiteStatement updateStatement = dao.clearStatement;
         SupportSQLiteStatement statement = updateStatement.acquire();
         if(question == null) {
            statement.bindNull(1);
         } else {
            statement.bindString(1, question);
         }
         statement.bindLong(2, anonymousFlag);
         statement.bindLong(3, askId);
         database.beginTransaction();
         try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
            // The statement is released in finally so it goes back to the DAO even when the update
            // throws.
            updateStatement.release(statement);
         }
      }

      // Both the insert and the update branches end the screen.
      this.finish();
   }

   /**
    * Stores the flag later sent as "anonymous" and stored locally, and swaps label text and icon;
    * both icons get the same tint.
    */
   public final void setAnonymousMode(boolean isAnonymous) {
      this.anonymous = isAnonymous;
      Drawable icon;
      if(this.anonymous) {
         this.tvAnonymous.setText(StringResources.getString(R.string.ask_as_anonymous, null));
         icon = this.anonymousCheckedIcon;
         DrawableTintUtils.applyTint(icon, this.textNormalColor);

         ViewUtils.setDrawables(this.tvAnonymous, icon, null);
      } else {
         this.tvAnonymous.setText(StringResources.getString(R.string.ask_not_anonymous, null));
         icon = this.anonymousUncheckedIcon;
         DrawableTintUtils.applyTint(icon, this.textNormalColor);

         ViewUtils.setDrawables(this.tvAnonymous, icon, null);
      }

   }

   /**
    * Shows the loading dialog first; a disabled user sends nothing, and AskQueryRunnable runs
    * after 2000 ms instead.
    */
   public final void postQuestion() {
      this.loadingHelper.show();
      if(UserContext.getInstance().isDisabledUser()) {
         ReentrantLock lock = new ReentrantLock();
         WeakRunnableHandler.Link head = new WeakRunnableHandler.Link(lock, null);
         Handler handler = new WeakRunnableHandler.InnerHandler();
         AskQueryRunnable runnable = new AskQueryRunnable(this, 0);
         WeakRunnableHandler.Link link = new WeakRunnableHandler.Link(lock, runnable);
         lock.lock();
         try {
            WeakRunnableHandler.Link next = head.next;
            if(next != null) {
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
         EventTracker.trackQaClick(6, null);
         this.questionText = this.etQuestion.getText().toString().trim();
         int anonymousFlag = this.anonymous ? 1 : 0;
         ApiManager api = ApiManager.getInstance();
         String question = this.questionText;
         int id = this.questionId;
         // Every result path hides the keyboard and dismisses the loading dialog; a status other
         // than -1 to 3 shows nothing further.
         ResultCallback callback = new ResultCallback() {
            @Override
            public final void showError(String message) {
               AskQuestionActivity.this.loadingHelper.dismiss();
               AskQuestionActivity.this.etQuestion.clearFocus();
               DensityUtils.hideKeyboard(AskQuestionActivity.this);
               ToastHelper.showToast(LanguageUtils.getString(R.string.ask_send_error));
            }

            @Override
            public final void showResult(Object result) {
               MessageData data = (MessageData) result;
               AskQuestionActivity.this.etQuestion.clearFocus();
               DensityUtils.hideKeyboard(AskQuestionActivity.this);
               AskQuestionActivity.this.loadingHelper.dismiss();
               switch (data.getStatus()){
                  case -1:
                  case 0:
                     ToastHelper.showToast(LanguageUtils.getString(R.string.send_failed));
                     break;
                  case 1:
                     AskQuestionActivity.this.onQuestionSaved(data.getId());
                     break;
                  // Status 2 shows a snackbar whose action is handled by MessageClickListener with
                  // the returned data.
                  case 2:
                     ConstraintLayout mainContent = AskQuestionActivity.this.clMainContent;
                     com.blankj.utilcode.util.SnackbarUtils builder = com.blankj.utilcode.util.SnackbarUtils.with(mainContent)
                           .setBgColor(0)
                           .setDuration(0);
                     ViewUtils.showWithAction(builder, StringResources.getString(R.string.ask_question_exists, null), StringResources.getString(R.string.ask_view_action, null), new MessageClickListener(AskQuestionActivity.this, data));
                     break;
                  case 3:
                     ToastHelper.showToast(LanguageUtils.getString(R.string.ask_question_exists));
                     break;
               }

            }
         };
         try {
            JSONObject body = new JSONObject();
            body.put("userId", UserContext.getInstance().getUserId());
            body.put("question", question);
            // id and anonymous are sent as strings, so a new question sends "-1".
            body.put("id", "" + id);
            body.put("anonymous", "" + anonymousFlag);
            Call call = api.service.setQa(RequestEncoder.encode(body.toString()));
            // Registered under "sethQA" so onDestroy can cancel it.
            api.registerCall("sethQA", call);
            call.enqueue(callback);
         } catch (Exception e) {
            e.printStackTrace();
            callback.showError(e.getMessage());
         }
      }

   }

   /**
    * Sizes and places the filter popup on the side of the caret line with more room; it only
    * updates a popup that is already showing.
    */
   public final void updatePopupPosition() {
      if(this.etQuestion != null) {
         int selectionStart = Selection.getSelectionStart(etQuestion.getText());
         int line;
         // Without a selection the first line is used.
         if(selectionStart != -1) {
            line = this.etQuestion.getLayout().getLineForOffset(selectionStart);
         } else {
            line = 0;
         }

         int paddingTop = (int)ResourceUtils.getDimension2(R.dimen.ask_question_padding_top);
         double lineHeight = this.etQuestion.getLayout().getLineBottom(line) - this.etQuestion.getLayout().getLineTop(line);
         int scaledLineHeight = (int)(lineHeight * 1.3D);
         int available = this.clMainContent.getHeight() - this.toolbar.getHeight() - com.blankj.utilcode.util.SizeUtils.dp2px(68.0F);
         int lineTop = this.etQuestion.getLayout().getLineTop(line);
         int spaceAbove = com.blankj.utilcode.util.SizeUtils.dp2px(4.0F) + lineTop - this.etQuestion.getScrollY();
         // Example: available 1000, spaceAbove 200, scaledLineHeight 65 gives spaceBelow 735; the
         // height is max(200, 735) = 735, capped at popupMaxHeight.
         int spaceBelow = available - spaceAbove - scaledLineHeight;
         int popupHeight = Math.max(spaceAbove, spaceBelow);
         int maxHeight = this.popupMaxHeight;
         if(maxHeight < popupHeight) {
            popupHeight = maxHeight;
         }

         int toolbarHeight = this.toolbar.getHeight();
         int top = com.blankj.utilcode.util.SizeUtils.dp2px(8.0F) + toolbarHeight + paddingTop;
         int popupY;
         // More room below puts the popup just under the caret line, 1.3 line heights below its
         // top; otherwise the popup's bottom sits at the top of the caret line.
         if(spaceAbove < spaceBelow) {
            popupY = top + spaceAbove + scaledLineHeight;
         } else {
            popupY = top + spaceAbove - popupHeight;
         }

         if(this.filterPopup.isShowing()) {
            this.filterPopup.update(this.popupOffsetX, popupY, this.etQuestion.getWidth() + this.popupOffsetY, popupHeight);
         }
      }

   }

   /**
    * Lists the matched questions in the popup and supplies the Filter that recomputes them from
    * allQuestions.
    */
   public class FilterAdapter extends BaseQuickAdapter<Question, BaseViewHolder> implements Filterable {
      public FilterAdapter() {
         super(R.layout.item_ask_match);
      }

      @Override
      public void onBind(@NonNull BaseViewHolder helper, Question item, int position) {
         helper.setText(R.id.tv_question, item.getQuestion());
         helper.itemView.setOnClickListener(view -> {
            // Reads the position when the click happens, so the id matches the data shown at that
            // moment.
            int id = ((Question) getData().get(helper.getAdapterPosition())).getId();
            // Offline opening is allowed only when ApiManager reports a cached copy of that
            // question.
            if(!NetworkUtils.isConnected() && !ApiManager.getInstance().hasCachedQA(id)) {
               ToastHelper.showToast(LanguageUtils.getString(R.string.common_network_un_available));
               return;
            }
            AskDetailActivity.Launcher.start(id, AskQuestionActivity.this);
         });
      }

      /**
       * Returns a new Filter on each call, so each edit gets its own filter.
       */
      @Override
      public Filter getFilter() {
         return new Filter() {
            @Override
            public final Filter.FilterResults performFiltering(CharSequence constraint) {
               Filter.FilterResults results = new Filter.FilterResults();
               ArrayList matches = new ArrayList();
               if(!TextUtils.isEmpty(constraint)) {
                  String query = constraint.toString();
                  if(allQuestions != null && allQuestions.size() > 0 && allQuestions.get(0).getLan().equals(LanguageUtils.getContentLanguage())) {
                     Iterator<Question> iterator = allQuestions.iterator();

                     while(iterator.hasNext()) {
                        Question question = iterator.next();
                        if(question.getQuestion().contains(query)) {
                           matches.add(question);
                        }
                     }
                  }

                  if(matches.size() > 0) {
                     results.values = matches;
                     results.count = matches.size();
                  }
               }

               return results;
            }

            @Override
            public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
               // Copies only Question values, then replaces filteredQuestions in place; the
               // adapter receives that same list object.
               ArrayList matches = new ArrayList();
               if(results.count > 0) {
                  for(Object value : (ArrayList) results.values) {
                     if(value instanceof Question) {
                        matches.add((Question) value);
                     }
                  }
               }

               if(!matches.isEmpty()) {
                  filteredQuestions.clear();
                  filteredQuestions.addAll(matches);
               } else {
                  filteredQuestions.clear();
               }

               AskQuestionActivity.FilterAdapter.this.setData(filteredQuestions);
               AskQuestionActivity.FilterAdapter.this.notifyDataSetChanged();
               if(filteredQuestions.size() > 0) {
                  filterRecyclerView.smoothScrollToPosition(0);
               }

               // Any hits show the popup at the top of the main layout and then move it next to
               // the caret; no hits dismiss it.
               if(filterPopup != null) {
                  if(filteredQuestions.size() > 0) {
                     filterPopup.showAtLocation(clMainContent, Gravity.TOP, 0, 0);
                     updatePopupPosition();
                  } else {
                     filterPopup.dismiss();
                  }
               }

            }
         };
      }


   }

}
