/*
 * RecyclerView adapter over a plain data list with an optional header row and footer row, each a
 * LinearLayout that can hold any number of added views. Adapter positions run header container (if
 * it has children), then one row per data item, then footer container (if it has children). View
 * types map to layout resources in a SparseIntArray, and view holders are created by reflection
 * from the BaseViewHolder subtype named in the subclass's generic superclass, falling back to a
 * plain BaseViewHolder. The data and header/footer methods change state without calling any notify
 * method, so callers must notify the adapter themselves.
 */
package org.zalrivan.easybible.base.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


/**
 * <ul>
 *   <li>头部及尾部</li>
 *   <li>多条目视图</li>
 * </ul>
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {
    /**
     * Reserved view types for the two containers; a layout registered under 4096 or 8192 is never
     * used, because those types are handled before layouts are looked up.
     */
    protected static final int HEADER_TYPE = 4096;
    protected static final int FOOTER_TYPE = 8192;
    protected static final int DEFAULT_VIEW_TYPE = 0;
    /**
     * The list passed in is stored as given, not copied, so the caller's list and this adapter
     * share the same object.
     */
    protected List<T> mData;
    /**
     * Maps view type to layout resource; stays null when no layout was given, and getLayoutId
     * needs it set.
     */
    private SparseIntArray mLayouts;
    /**
     * Set from the parent's context in each onCreateViewHolder; getItemView needs that to have run
     * first.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Created on the first add call; each container takes exactly one adapter row however many
     * views it holds.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        // A layout id of 0 registers nothing and leaves mLayouts null until addItemType is called.
        if (layoutResId != 0) {
            if (mLayouts == null) mLayouts = new SparseIntArray();
            mLayouts.append(DEFAULT_VIEW_TYPE, layoutResId);
        }
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@Nullable List<T> data, @LayoutRes int... layoutResIds) {
        mData = data == null ? new ArrayList<>() : data;
        if (mLayouts == null) mLayouts = new SparseIntArray();
        // Each vararg's index becomes its view type: passing layouts a and b maps type 0 to a and
        // type 1 to b.
        for (int i = 0, n = layoutResIds.length; i < n; i++) mLayouts.append(i, layoutResIds[i]);
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int... layoutResIds) {
        mData = new ArrayList<>();
        if (mLayouts == null) mLayouts = new SparseIntArray();
        for (int i = 0, n = layoutResIds.length; i < n; i++) mLayouts.append(i, layoutResIds[i]);
    }

    /**
     * A non-static inner holder class needs the enclosing instance as its first constructor
     * argument, so the lookup uses this adapter's runtime class and passes this; it matches only
     * when the holder is declared inside that exact class. Any reflection failure is printed and
     * null is returned, which the caller replaces with a plain BaseViewHolder.
     */
    private K createGenericKInstance(Class z, View view) {
        try {
            Constructor constructor;
            // inner and unstatic class
            if (z.isMemberClass() && !Modifier.isStatic(z.getModifiers())) {
                constructor = z.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(this, view);
            } else {
                constructor = z.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first type argument of the class's generic superclass that is a BaseViewHolder
     * subtype, or the raw class of a parameterized one; for MyAdapter extends
     * BaseQuickAdapter<Foo, MyHolder> it returns MyHolder, and null when nothing matches.
     */
    private Class getInstancedGenericKClass(Class z) {
        Type type = z.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp : types) {
                if (temp instanceof Class) {
                    if (BaseViewHolder.class.isAssignableFrom((Class<?>) temp)) {
                        return (Class) temp;
                    }
                } else if (temp instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) temp).getRawType();
                    if (rawType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) rawType)) {
                        return (Class<?>) rawType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every data position reports type 0, so data rows always use the layout registered at
     * DEFAULT_VIEW_TYPE.
     */
    private int getItemType(int position) {
        return 0;
    }

    /**
     * Lazily creates the list so callers never get null.
     */
    public List<T> getData() {
        if (mData == null) mData = new ArrayList<>();
        return mData;
    }

    public boolean haveData() {
        return mData != null && mData.size() > 0;
    }

    /**
     * Stores the given list by reference, or an empty list for null, without notifying.
     */
    public BaseQuickAdapter<T, K> setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        return this;
    }

    public BaseQuickAdapter<T, K> addData(List<T> data) {
        if (mData == null) mData = new ArrayList<>();
        // Appends into the current list, which may be the caller's own list object; a null
        // argument throws.
        mData.addAll(data);
        return this;
    }

    public BaseQuickAdapter<T, K> addData(int position, T data) {
        // Follows List.add rules: position must be from 0 to the current size.
        mData.add(position, data);
        return this;
    }

    public BaseQuickAdapter<T, K> addData(int position, ArrayList<T> datas) {
        mData.addAll(position, datas);
        return this;
    }

    /**
     * Empties the shared list, so a list the caller passed in is cleared too.
     */
    public void clearData() {
        mData.clear();
    }

    public abstract void onBind(@NonNull K holder, T o, int position);

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        K holder;
        if (viewType == HEADER_TYPE) {
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == FOOTER_TYPE) {
            holder = createBaseViewHolder(mFooterLayout);
        } else {
            // An unregistered view type yields -1 from getLayoutId, and inflating that id fails.
            View view = getItemView(getLayoutId(viewType), parent);
            holder = createBaseViewHolder(view);
        }
        return holder;
    }

    public View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    public K createBaseViewHolder(View view) {
        // Walks up from the runtime class until some superclass declaration names a holder type:
        // for A extends B and B extends BaseQuickAdapter<Foo, H>, A's superclass B is not
        // parameterized, so the search moves to B and finds H.
        Class temp = getClass();
        Class z = null;
        while (z == null && temp != null) {
            z = getInstancedGenericKClass(temp);
            temp = temp.getSuperclass();
        }
        K k;
        if (z == null) {
            k = (K) new BaseViewHolder(view);
        } else {
            k = createGenericKInstance(z, view);
        }
        // Any failure along the way still yields a usable holder.
        return k == null ? (K) new BaseViewHolder(view) : k;
    }

    public final int getLayoutId(int viewType) {
        // -1 when the type has no layout.
        return mLayouts.get(viewType, -1);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_TYPE || viewType == FOOTER_TYPE) {
            // Containers are fixed views with nothing to bind.
            return;
        }
        // Converts the adapter position to a data index: with a header present, position 3 becomes
        // index 2.
        position -= getHeaderLayoutCount();
        T item = null;
        // Guards against a list that shrank without a notify; onBind then gets a null item.
        if (mData.size() > position) {
            item = mData.get(position);
        }
        onBind(holder, item, position);
    }

    @Override
    public int getItemCount() {
        if (mData == null) mData = new ArrayList<>();
        // With a header holding three views, five data items and a footer: 1 + 5 + 1 = 7.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerLayoutCount = getHeaderLayoutCount();
        if (position < headerLayoutCount) {
            return HEADER_TYPE;
        }
        int index = position - headerLayoutCount;
        if (index < getData().size()) {
            return getItemType(index);
        }
        // Positions past the data are the footer row when a footer has children.
        return getFooterLayoutCount() == 1 ? FOOTER_TYPE : DEFAULT_VIEW_TYPE;
    }

    public BaseQuickAdapter<T, K> addHeaderView(View header) {
        return addHeaderView(header, 0);
    }

    public BaseQuickAdapter<T, K> addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /**
     * The orientation only matters when the container is first created; later calls keep the first
     * orientation. Vertical fills the width and wraps the height, horizontal the reverse.
     */
    public BaseQuickAdapter<T, K> addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
        final int childCount = mHeaderLayout.getChildCount();
        // Out-of-range indexes append at the end; the one-argument form passes 0 and so prepends.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        // The first header view adds a row to getItemCount without any notify.
        mHeaderLayout.addView(header, index);
        return this;
    }

    public BaseQuickAdapter<T, K> addFooterView(View footer) {
        // -1 is out of range, so the one-argument form appends each footer after the existing
        // ones.
        return addFooterView(footer, -1);
    }

    public BaseQuickAdapter<T, K> addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public BaseQuickAdapter<T, K> addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
            }
        }
        final int childCount = mFooterLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(footer, index);
        return this;
    }

    public View getHeader() {
        return getHeader(0);
    }

    public View getHeader(int index) {
        // Returns null when there is no header container or the index is outside its children.
        if (mHeaderLayout != null && index > -1 && index < mHeaderLayout.getChildCount()) {
            return mHeaderLayout.getChildAt(index);
        }
        return null;
    }

    public View getFooter() {
        return getFooter(0);
    }

    public View getFooter(int index) {
        if (mFooterLayout != null && index > -1 && index < mFooterLayout.getChildCount()) {
            return mFooterLayout.getChildAt(index);
        }
        return null;
    }

    public int getHeaderLayoutCount() {
        // Either 0 or 1: the container counts as one row no matter how many views it holds.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() <= 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() <= 0 ? 0 : 1;
    }

    public BaseQuickAdapter<T, K> addItemType(int type, @LayoutRes int layoutResId) {
        if (mLayouts == null) mLayouts = new SparseIntArray();
        // put replaces any layout already registered for the same type.
        mLayouts.put(type, layoutResId);
        return this;
    }
}
