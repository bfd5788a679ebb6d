/*
 * Shows one chapter as a RecyclerView whose positions mix verses and pericope headings, linked
 * through the adapter's itemPointer array. setChapter rebuilds that array, reloads the per-verse
 * bookmark, note and highlight data, and refreshes the whole list. The checked set is keyed by
 * position, not by verse, so every verse-based helper converts through itemPointer. Clicks toggle
 * that set and report the outcome to the SelectedVersesListener, and the scrolling helpers
 * translate 1-based verse numbers to positions.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.app.TextHelper;
import org.zalrivan.easybible.easyread.readsetting.ReadSettings;
import org.zalrivan.easybible.model.PericopeBlock;
import org.zalrivan.easybible.model.SingleChapterVerses;
import org.zalrivan.easybible.model.Version;
import org.zalrivan.easybible.util.ColorParser.HighlightColor;
import org.zalrivan.easybible.util.ReadFontUtil;
import org.zalrivan.easybible.util.VerseSelection;

import holder.VerseViewHolder;

import java.util.Set;

/**
 * The verse list of the Bible tab: one chapter, with its pericope headings, one row per verse.
 * Rows can be checked (selected) while the view is selectable; the bookmark/note/highlight
 * attributes of the chapter are shown beside the verses.
 */
public class VersesView extends RecyclerView {

    /** What a key press on the list led to. */
    public enum PressKind {
        left, right, consumed, nop
    }

    /**
     * Pairs a PressKind with a 1-based target verse. The four shared instances all carry verse 0,
     * so a specific target needs a new PressResult.
     */
    public static class PressResult {
        public static final PressResult left = new PressResult(PressKind.left, 0);
        public static final PressResult right = new PressResult(PressKind.right, 0);
        public static final PressResult consumed = new PressResult(PressKind.consumed, 0);
        public static final PressResult nop = new PressResult(PressKind.nop, 0);

        public final PressKind kind;
        public final int targetVerse_1;

        public PressResult(PressKind kind, int targetVerse_1) {
            this.kind = kind;
            this.targetVerse_1 = targetVerse_1;
        }
    }

    /**
     * Called after each click that changes the checked set: onSomeVersesSelected while at least
     * one row stays checked, onNoVersesSelected once none is. reloadAttributes also calls
     * onNoVersesSelected when it drops a selection.
     */
    public interface SelectedVersesListener {
        void onSomeVersesSelected(VersesView v);

        void onNoVersesSelected(VersesView v);
    }

    /** Clicks on the marker (bookmark/note) icon beside a verse; ari is the verse's ari. */
    public interface AttributeListener {
        void onMarkersAttributeClick(Version version, String versionId, int ari);

        void onBookmarkAttributeClick(Version version, String versionId, int ari);

        void onNoteAttributeClick(Version version, String versionId, int ari);
    }

    /**
     * This is the only adapter the view ever installs, which is why getAdapter can cast without
     * checking.
     */
    private final VerseAdapter verseAdapter = new VerseAdapter();
    private String name;
    /**
     * When false, onVerseClicked returns at once, so clicks never change the checked set.
     */
    private boolean selectable = true;
    private Version version;
    /**
     * Passed to each row's MarkerView as its label, together with version, and so reaches the
     * AttributeListener callbacks.
     */
    private String versionId;
    private AppBarLayout appBar;
    private AttributeListener attributeListener;
    private SelectedVersesListener selectedVersesListener;

    public VersesView(@NonNull Context context) {
        this(context, null);
    }

    public VersesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The scrolling helpers below cast the layout manager to LinearLayoutManager, so they
        // depend on this one staying in place.
        setLayoutManager(new LinearLayoutManager(context));
        // Rows may draw into the padding area, which scrollToVerse uses when it scrolls a row up
        // to the view's top edge.
        setClipToPadding(false);
        super.setAdapter(verseAdapter);
    }

    @Override
    public VerseAdapter getAdapter() {
        // The cast always succeeds here, because only verseAdapter is ever set.
        return (VerseAdapter) super.getAdapter();
    }

    public VerseAdapter getVerseAdapter() {
        return verseAdapter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public AppBarLayout getAppBar() {
        return appBar;
    }

    public void setAppBar(AppBarLayout appBar) {
        this.appBar = appBar;
    }

    public void setAttributeListener(AttributeListener attributeListener) {
        this.attributeListener = attributeListener;
    }

    public void setSelectedVersesListener(SelectedVersesListener selectedVersesListener) {
        this.selectedVersesListener = selectedVersesListener;
    }

    /**
     * Shows a chapter. ariBc gives book and chapter (its verse part is ignored); pericopeAris and
     * pericopeBlocks hold nblock headings, each shown before the verse of its ari. Unless
     * retainSelectedVerses, the checked verses are cleared. onLoaded, when given, runs after the
     * list has the new data.
     */
    public void setChapter(boolean retainSelectedVerses, int ariBc, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock,
                           SingleChapterVerses verses, Version version, String versionId, float contentAlpha, int focusedItem,
                           @Nullable Runnable onLoaded) {
        this.version = version;
        this.versionId = versionId;
        // The mask keeps bits 8 to 23 and clears the low byte, which is the verse part. For
        // example, 0x010203 becomes 0x010200, and each row later ORs its own verse number back in.
        verseAdapter.setData(ariBc & 0xffff00, verses, pericopeAris, pericopeBlocks, nblock, retainSelectedVerses);
        verseAdapter.contentAlpha = contentAlpha;
        verseAdapter.focusedItem = focusedItem;
        // This must come after setData, because loadAttributes reads the new verses and ariBc.
        verseAdapter.loadAttributes();
        // A full refresh is needed because the item count and view types may all have changed.
        verseAdapter.notifyDataSetChanged();
        if (onLoaded != null) {
            // Posting runs onLoaded on a later turn of the UI thread's queue instead of inside
            // this call.
            post(onLoaded);
        }
    }

    /** Reloads the markers and highlights of the chapter and clears the verse selection. */
    public void reloadAttributes() {
        verseAdapter.loadAttributes();
        // The size is read before clearing, so the listener hears about it only when a selection
        // actually disappeared.
        boolean hadSelection = verseAdapter.checked.size() > 0;
        verseAdapter.checked.clear();
        verseAdapter.notifyDataSetChanged();
        if (hadSelection && selectedVersesListener != null) {
            selectedVersesListener.onNoVersesSelected(this);
        }
    }

    /** The checked verses, 1-based, in ascending order. */
    public VerseSelection getSelectedVerses_1() {
        VerseSelection res = new VerseSelection();
        int[] pointer = verseAdapter.itemPointer;
        if (pointer == null) return res;
        for (int position = 0; position < pointer.length; position++) {
            // Heading positions (negative pointers) are skipped and each checked verse row becomes
            // its 1-based number. Positions grow with verse order, so the result is ascending; for
            // example, checked positions 1 and 5 in [-1,0,1,2,-2,3,4] give verses 1 and 4.
            if (pointer[position] >= 0 && verseAdapter.checked.get(position)) {
                res.add(pointer[position] + 1);
            }
        }
        return res;
    }

    /** The text of a verse (1-based) of the shown chapter, or null when there is none. */
    @Nullable
    public String getCurrentVerse(int verse_1) {
        SingleChapterVerses verses = verseAdapter.verses;
        // Out-of-range numbers, including 0, return null instead of throwing.
        if (verses == null || verse_1 < 1 || verse_1 > verses.getVerseCount()) return null;
        return verses.getVerse(verse_1 - 1);
    }

    /**
     * The verse (1-based) at the top of the list; a heading there counts as the verse after it.
     * 0 when no chapter is shown.
     */
    public int getVerseBasedOnScroll() {
        int[] pointer = verseAdapter.itemPointer;
        if (pointer == null || pointer.length == 0) return 0;
        // findFirstVisibleItemPosition gives -1 when nothing is laid out, which the next line
        // turns into 0.
        int position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0) position = 0;
        // The scan walks forward past headings to the first verse row. For example, a heading at
        // the top followed by verse index 3 gives 4.
        for (int i = position; i < pointer.length; i++) {
            if (pointer[i] >= 0) return pointer[i] + 1;
        }
        // This is reached only when every remaining row is a heading, for example trailing
        // headings at the bottom.
        return 1;
    }

    /** Scrolls the verse (1-based), with the heading before it, to the top; then runs after. */
    public void scrollToVerse(int verse_1, @Nullable Runnable after) {
        int position = verseAdapter.getPositionOfPericopeBeginningFromVerse(verse_1);
        // When the verse is not found, nothing scrolls, but after is still posted.
        if (position >= 0) {
            // An offset of -paddingTop puts the row's top at the view's own top edge instead of
            // below the padding; position 0 keeps offset 0.
            int offset = position == 0 ? 0 : -getPaddingTop();
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
        if (after != null) {
            post(after);
        }
    }

    /** Like {@link #scrollToVerse}: the index is the verse number (1-based). */
    public void scrollToPosition(int verse_1, @Nullable Runnable after) {
        scrollToVerse(verse_1, after);
    }

    private void onVerseClicked(int position) {
        if (!selectable) return;
        // Unchecking deletes the entry instead of storing false, so checked.size() always equals
        // the number of checked rows, which the listener calls below rely on.
        boolean now = !verseAdapter.checked.get(position);
        if (now) {
            verseAdapter.checked.put(position, true);
        } else {
            verseAdapter.checked.delete(position);
        }
        // Only the clicked row is rebound to show its new state.
        verseAdapter.notifyItemChanged(position);
        if (selectedVersesListener != null) {
            if (verseAdapter.checked.size() > 0) {
                selectedVersesListener.onSomeVersesSelected(this);
            } else {
                selectedVersesListener.onNoVersesSelected(this);
            }
        }
    }

    /** Rows of the list: verses (view type 0) and pericope headings (view type 1). */
    public class VerseAdapter extends RecyclerView.Adapter<VerseViewHolder> {
        static final int TYPE_VERSE = 0;
        static final int TYPE_PERICOPE = 1;

        /**
         * Book and chapter with the verse bits cleared; a verse's ari is ariBc | verse number.
         */
        int ariBc;
        SingleChapterVerses verses;
        /**
         * Indexed by heading number, in the order the headings appear in the list.
         */
        PericopeBlock[] pericopeBlocks;
        /** Per position: the 0-based verse, or -(heading index + 1) for a heading. */
        int[] itemPointer;
        /** Per 0-based verse; null when the chapter has none. */
        HighlightColor[] highlightInfos;
        /**
         * Bookmark and note counts per 0-based verse; both are null when the chapter has no
         * verses, and binding then shows 0.
         */
        int[] bookmarkCounts;
        int[] noteCounts;
        /**
         * Applied as the alpha of every row, headings included.
         */
        float contentAlpha = 1.0f;
        /**
         * The position whose row is marked selected; -1 means none.
         */
        int focusedItem = -1;
        final SparseBooleanArray checked = new SparseBooleanArray();
        /** Positions that flash (a verse just navigated to) for FLASH_DURATION ms from flashStartTime. */
        public Set<Integer> flashingItems;
        public long flashStartTime;
        /**
         * How long, in milliseconds, a flashing row keeps the flash background.
         */
        static final long FLASH_DURATION = 1500L;

        void setData(int ariBc, SingleChapterVerses verses, int[] pericopeAris, PericopeBlock[] pericopeBlocks, int nblock,
                     boolean retainSelectedVerses) {
            this.ariBc = ariBc;
            this.verses = verses;
            this.pericopeBlocks = pericopeBlocks;
            int verseCount = verses == null ? 0 : verses.getVerseCount();
            // When either heading array is null, no headings are placed, whatever nblock says.
            int blocks = pericopeAris == null || pericopeBlocks == null ? 0 : nblock;
            // Every verse and every heading gets exactly one position, so pos ends at
            // pointer.length.
            int[] pointer = new int[verseCount + blocks];
            int pos = 0;
            int b = 0;
            for (int v = 0; v < verseCount; v++) {
                // Headings are merged in order before the first verse whose number is at least
                // theirs, so pericopeAris must be sorted by verse and hold at least nblock
                // entries. For example, 5 verses and headings at verses 1 and 4 give
                // [-1,0,1,2,-2,3,4].
                while (b < blocks && Version.ariVerse(pericopeAris[b]) <= v + 1) {
                    pointer[pos++] = -(b + 1);
                    b++;
                }
                pointer[pos++] = v;
            }
            // Headings whose verse lies past the last verse, or all headings when there are no
            // verses, are placed at the end.
            while (b < blocks) {
                pointer[pos++] = -(b + 1);
                b++;
            }
            int[] oldPointer = this.itemPointer;
            this.itemPointer = pointer;
            if (!retainSelectedVerses) {
                checked.clear();
            } else if (oldPointer != null) {
                SparseBooleanArray checkedVerses = new SparseBooleanArray();
                for (int i = 0; i < checked.size(); i++) {
                    int p = checked.keyAt(i);
                    // Positions beyond the old list, and heading positions, are dropped.
                    if (checked.valueAt(i) && p < oldPointer.length && oldPointer[p] >= 0) {
                        checkedVerses.put(oldPointer[p], true);
                    }
                }
                checked.clear();
                for (int p = 0; p < pointer.length; p++) {
                    if (pointer[p] >= 0 && checkedVerses.get(pointer[p])) {
                        checked.put(p, true);
                    }
                }
            }
        }

        /** Loads the bookmark and note counts and the highlights of the shown chapter. */
        void loadAttributes() {
            int verseCount = verses == null ? 0 : verses.getVerseCount();
            // With no verses all three arrays become null; binding treats null counts as 0 and
            // null highlights as none.
            if (verseCount == 0) {
                bookmarkCounts = null;
                noteCounts = null;
                highlightInfos = null;
                return;
            }
            int[] bookmarks = new int[verseCount];
            int[] notes = new int[verseCount];
            HighlightColor[] highlights = new HighlightColor[verseCount];
            // The ari of verse 1 of the chapter (ariBc | 1) is passed, with three arrays sized to
            // the verse count; those arrays then become the chapter's attributes.
            AppConfig.getPreferenceStore().loadVerseMarks(ariBc | 1, bookmarks, notes, highlights);
            bookmarkCounts = bookmarks;
            noteCounts = notes;
            highlightInfos = highlights;
        }

        public SingleChapterVerses getVerses() {
            return verses;
        }

        public int[] getItemPointer() {
            return itemPointer;
        }

        public HighlightColor[] getHighlightInfos() {
            return highlightInfos;
        }

        public float getContentAlpha() {
            return contentAlpha;
        }

        public void setContentAlpha(float contentAlpha) {
            this.contentAlpha = contentAlpha;
        }

        /**
         * Only the previously focused row and the new one are rebound; -1 on either side skips
         * that row.
         */
        public void setFocusedItem(int position) {
            int old = focusedItem;
            focusedItem = position;
            if (old >= 0) notifyItemChanged(old);
            if (position >= 0) notifyItemChanged(position);
        }

        /** The position of the verse (1-based), or of the heading right before it; -1 if none. */
        int getPositionOfPericopeBeginningFromVerse(int verse_1) {
            if (itemPointer == null) return -1;
            for (int i = 0; i < itemPointer.length; i++) {
                // The first row holding that 0-based verse is the match.
                if (itemPointer[i] == verse_1 - 1) {
                    int position = i;
                    while (position > 0 && itemPointer[position - 1] < 0) position--;
                    return position;
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return itemPointer == null ? 0 : itemPointer.length;
        }

        @Override
        public int getItemViewType(int position) {
            // The sign of the pointer alone decides the row kind.
            return itemPointer[position] >= 0 ? TYPE_VERSE : TYPE_PERICOPE;
        }

        @NonNull
        @Override
        public VerseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_VERSE ? R.layout.item_verse_text : R.layout.item_pericope_header;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new VerseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VerseViewHolder holder, int position) {
            int pointer = itemPointer[position];
            View itemView = holder.itemView;
            // Alpha and focus apply to both row kinds, before the kinds are handled separately.
            itemView.setAlpha(contentAlpha);
            itemView.setSelected(position == focusedItem);
            if (pointer < 0) {
                // Turns the negative pointer back into a heading index; for example, -2 gives
                // block 1.
                PericopeBlock block = pericopeBlocks[-pointer - 1];
                TextView title = itemView.findViewById(R.id.tv_title);
                title.setText(block == null ? null : block.title);
                ReadFontUtil.applyReadFont(title, 1F);
                // Headings take no clicks, so they can never enter the checked set.
                itemView.setOnClickListener(null);
                return;
            }
            TextView index = itemView.findViewById(R.id.tv_verse_index);
            index.setText(String.valueOf(pointer + 1));
            ReadFontUtil.applyReadFont(index, 1F);
            VerseTextView text = itemView.findViewById(R.id.tv_verse_content);
            // Markup is stripped from the verse text before display, so the raw verse text is not
            // shown.
            text.setText(TextHelper.stripMarkup(verses.getVerse(pointer)));
            ReadFontUtil.applyReadFont(text, 1F);
            text.setLineSpacing(0f, ReadSettings.INSTANCE.getLineSpacing());
            // The row's checked flag, and through it its activated state, follows the position's
            // entry in the set.
            text.setChecked(checked.get(position));
            HighlightColor highlight = highlightInfos == null ? null : highlightInfos[pointer];
            // The checked colour wins over any highlight. A highlight is made fully opaque by
            // setting the top alpha byte; for example, 0x336699 becomes 0xff336699. A missing
            // highlight or a colour of 0 gives a transparent background.
            if (checked.get(position)) {
                text.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.verse_checked_bg));
            } else {
                text.setBackgroundColor(highlight == null || highlight.colorRgb == 0 ? 0 : highlight.colorRgb | 0xff000000);
            }
            // The milliseconds left in the current flash; for example, a row bound 500 ms after
            // flashStartTime has 1000 ms left.
            long flashLeft = flashStartTime + FLASH_DURATION - System.currentTimeMillis();
            if (flashingItems != null && flashingItems.contains(position)) {
                if (flashLeft > 0) {
                    text.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.verse_flash_bg));
                    // Once the flash is over the row is bound again with its own background.
                    text.postDelayed(() -> {
                        // remove returns false once the entry is gone or the set has been cleared,
                        // so each position is rebound only once when its flash ends.
                        if (flashingItems != null && flashingItems.remove(position)) {
                            notifyItemChanged(position);
                        }
                    }, flashLeft);
                } else {
                    // The flash is already over: the entry is dropped so that later binds keep the
                    // normal background.
                    flashingItems.remove(position);
                }
            }

            MarkerView marker = itemView.findViewById(R.id.attributeView);
            marker.setVerseListener(attributeListener);
            marker.setVersion(version);
            marker.setLabel(versionId);
            // Rebuilds this verse's ari by ORing its 1-based number into the chapter's ari.
            marker.setPosition(ariBc | (pointer + 1));
            marker.setBookmark_count(bookmarkCounts == null ? 0 : bookmarkCounts[pointer]);
            marker.setNote_count(noteCounts == null ? 0 : noteCounts[pointer]);

            itemView.setOnClickListener(v -> {
                // The position is read at click time instead of being captured at bind time, since
                // rows can move after binding; NO_POSITION, meaning a pending layout change,
                // ignores the click.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) onVerseClicked(pos);
            });
        }
    }
}
