/* Stand-in for the customised search view com.lapism.searchView (its API as this app calls it; no public release matches it): a small replacement written for this app. */
package com.lapism.searchView;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchHistoryDao;
import app.search.SearchResultItem;

import org.zalrivan.easybible.R;

/**
 * A search bar (menu arrow, text field, clear button) with the search history under it. Typing
 * narrows the history and tells the query listener; the keyboard's search key, or a tap on a
 * history entry, submits: the query is saved in the history of the current language and key, the
 * listener is told and the history and keyboard are put away.
 */
public class SearchView extends FrameLayout {
    /** Margins of a search bar that stands in a small toolbar. */
    public static final int VERSION_MARGINS_TOOLBAR_SMALL = 2000;
    /** Margins of a search bar that stands in a big toolbar. */
    public static final int VERSION_MARGINS_TOOLBAR_BIG = 2001;
    /** Margins of a search bar opened from a menu item. */
    public static final int VERSION_MARGINS_MENU_ITEM = 2002;

    private static int sTextHighlightColor = 0xFF2E7CF6;

    /** Told of each change of the query text and of each submitted query. */
    public interface OnQueryTextListener {
        void onQueryTextChange(String newText);

        void onQueryTextSubmit(String query);
    }

    /** Told when the arrow at the start of the bar is tapped. */
    public interface OnMenuClickListener {
        void onMenuClick();
    }

    private final LinearLayout linearLayout;
    private final ImageView menuButton;
    private final EditText searchEditText;
    private final ImageView clearButton;
    private final LinearLayout suggestionsView;
    private final RecyclerView suggestionsList;
    private final SearchAdapter adapter;
    private OnQueryTextListener queryTextListener;
    private OnMenuClickListener menuClickListener;
    private boolean needRestoreInstanceState = true;
    private boolean showArticleHistory;
    private String lastQuery = "";

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int dp8 = dp(8);

        suggestionsView = new LinearLayout(context);
        suggestionsView.setOrientation(LinearLayout.VERTICAL);
        suggestionsView.setVisibility(GONE);
        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchAdapter(this);
        suggestionsList.setAdapter(adapter);
        suggestionsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
        suggestionsView.addView(suggestionsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams suggestionsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionsParams.topMargin = dp(56);
        addView(suggestionsView, suggestionsParams);

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setMinimumHeight(dp(48));
        menuButton = new ImageView(context);
        menuButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        menuButton.setContentDescription(context.getString(R.string.search_view_back));
        menuButton.setPadding(dp8, dp8, dp8, dp8);
        menuButton.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        });
        linearLayout.addView(menuButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setBackground(null);
        searchEditText.setHint(R.string.search_view_hint);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchEditText.setOnEditorActionListener((textView, actionId, event) -> {
            submit();
            return true;
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onQueryChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showSuggestions();
            }
        });
        linearLayout.addView(searchEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new ImageView(context);
        clearButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_clear_material);
        clearButton.setContentDescription(context.getString(R.string.search_view_clear));
        clearButton.setPadding(dp8, dp8, dp8, dp8);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(v -> {
            searchEditText.setText("");
            searchEditText.requestFocus();
            showKeyboard();
        });
        linearLayout.addView(clearButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(linearLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void onQueryChanged(CharSequence s) {
        String query = s.toString().trim();
        adapter.getFilter().filter(query);
        clearButton.setVisibility(TextUtils.isEmpty(query) ? GONE : VISIBLE);
        if (searchEditText.hasFocus()) {
            showSuggestions();
        }
        if (queryTextListener != null && !TextUtils.equals(query, lastQuery)) {
            queryTextListener.onQueryTextChange(query);
        }
        lastQuery = query;
    }

    public static int getTextHighlightColor() {
        return sTextHighlightColor;
    }

    public static void setTextHighlightColor(int color) {
        sTextHighlightColor = color;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    /** Sets the bar's margins for where it stands (one of the VERSION_MARGINS_ values). */
    public void setVersionMargins(int version) {
        LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
        int side;
        int top;
        switch (version) {
            case VERSION_MARGINS_TOOLBAR_BIG:
                side = dp(8);
                top = dp(8);
                break;
            case VERSION_MARGINS_MENU_ITEM:
                side = dp(4);
                top = dp(4);
                break;
            case VERSION_MARGINS_TOOLBAR_SMALL:
            default:
                side = dp(4);
                top = dp(4);
                break;
        }
        params.setMargins(side, top, side, top);
        linearLayout.setLayoutParams(params);
    }

    /** Whether the query and the history's visibility come back after the activity is made again. */
    public void setNeedRestoreInstanceState(boolean need) {
        needRestoreInstanceState = need;
    }

    /** Chooses which history (one of SearchHistoryDao's keys) is saved to and shown. */
    public void setSearchDbKey(Integer key) {
        SearchHistoryDao.currentKey = key;
        adapter.reload();
    }

    /**
     * Loads the history; with open, focuses the text field and shows the history and the keyboard.
     * showArticleHistory is kept for the caller's screens that list read articles as well.
     */
    public void setUp(boolean showArticleHistory, boolean open) {
        this.showArticleHistory = showArticleHistory;
        adapter.reload();
        if (open) {
            searchEditText.requestFocus();
            showSuggestions();
            post(this::showKeyboard);
        }
    }

    public boolean isShowArticleHistory() {
        return showArticleHistory;
    }

    /** Puts the text in the field, and with submit searches it. */
    public void setQuery(CharSequence query, boolean submit) {
        searchEditText.setText(query);
        if (query != null) {
            searchEditText.setSelection(searchEditText.length());
        }
        if (submit) {
            submit();
        }
    }

    public String getQuery() {
        return searchEditText.getText().toString().trim();
    }

    /** Searches the text in the field: saves it in the history and tells the listener. */
    public void submit() {
        String query = getQuery();
        if (query.isEmpty()) {
            return;
        }
        SearchHistoryDao.saveSearch(new SearchResultItem(0, query, SearchAdapter.KEY_HISTORY_ENTRY, null, null));
        adapter.reload();
        hideSuggestions();
        hideKeyboard();
        searchEditText.clearFocus();
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(query);
        }
    }

    /** Shows the history under the bar. */
    public void showSuggestions() {
        suggestionsView.setVisibility(VISIBLE);
    }

    /** Puts the history away. */
    public void hideSuggestions() {
        suggestionsView.setVisibility(GONE);
    }

    public boolean isSuggestionsShowing() {
        return suggestionsView.getVisibility() == VISIBLE;
    }

    /** Puts the history away, and with hideKeyboard the keyboard too, leaving the field unfocused. */
    public void close(boolean hideKeyboard) {
        hideSuggestions();
        if (hideKeyboard) {
            hideKeyboard();
            searchEditText.clearFocus();
        }
    }

    public void showKeyboard() {
        if (isInEditMode()) {
            return;
        }
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        if (isInEditMode()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    /** The bar: menu arrow, text field and clear button. */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public SearchAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The back key first puts the history away.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isSuggestionsShowing()) {
            close(true);
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (!needRestoreInstanceState) {
            return superState;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);
        bundle.putString("query", searchEditText.getText().toString());
        bundle.putBoolean("suggestionsShowing", isSuggestionsShowing());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle && ((Bundle) state).containsKey("superState")) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            setQuery(bundle.getString("query"), false);
            if (bundle.getBoolean("suggestionsShowing")) {
                showSuggestions();
            } else {
                hideSuggestions();
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
