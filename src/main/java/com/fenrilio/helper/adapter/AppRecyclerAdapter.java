/*
 * Maps each item's exact runtime class to a holder class through two parallel lists filled by
 * addItemHolder, so the index of the item class is the view type. onCreateViewHolder turns that
 * index back into a holder class and builds it by reflection on the inflated and scaled row.
 * onBindViewHolder then hands it the item at that position. Each holder class is asked for its
 * layout id once, and the id is cached.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recycler adapter whose row holder is chosen by the exact class of each item, as registered
 * with addItemHolder. Callers notify changes themselves.
 */
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept in step with holderClasses: entry i of one pairs with entry i of the other, and i is
     * the view type.
     */
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<?>> holderClasses = new ArrayList<>();
    /**
     * Layout id per holder class, filled the first time that class is created.
     */
    private final Map<Class<?>, Integer> layouts = new HashMap<>();
    private List<Item> list = new ArrayList<>();

    public AppRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItemHolder(Class<? extends Item> itemClass, Class<? extends ViewHolder> holderClass) {
        itemClasses.add(itemClass);
        holderClasses.add(holderClass);
    }

    /** Uses the given list itself as the data. */
    @SuppressWarnings("unchecked")
    public void setList(List<? extends Item> list) {
        this.list = (List<Item>) list;
    }

    public void addList(List<? extends Item> list) {
        this.list.addAll(list);
    }

    /**
     * Replaces rather than empties the list, so a list handed to setList is left untouched.
     */
    public void clear() {
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= list.size()) {
            return 0;
        }
        // indexOf matches the exact class, so a subclass of a registered item class gets -1, which
        // onCreateViewHolder rejects. Registering the same item class twice keeps the first pair.
        return itemClasses.indexOf(list.get(position).getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0 || viewType >= holderClasses.size()) {
            throw new IllegalStateException("no holder registered for this item class");
        }
        try {
            // Holder classes must declare this exact three-argument constructor; setAccessible
            // lets it be private.
            Constructor<?> ctor = holderClasses.get(viewType).getDeclaredConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            ctor.setAccessible(true);
            Integer layout = layouts.get(ctor.getDeclaringClass());
            if (layout == null) {
                // A throwaway holder on a blank View is built only to read resourceId, so the
                // holder constructor must cope with an itemView that lacks the row's children.
                layout = ((ViewHolder<?>) ctor.newInstance(this, context, new View(context))).resourceId();
                layouts.put(ctor.getDeclaringClass(), layout);
            }
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            ViewHolder<?> holder = (ViewHolder<?>) ctor.newInstance(this, context, ScaleScreenHelperFactory.getInstance().loadView(view));
            // When reuse() is false the holder is marked not recyclable, so RecyclerView will not
            // put it in its recycle pool.
            holder.setIsRecyclable(holder.reuse());
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClasses.get(viewType).getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    /** Base of the items of this adapter. */
    public static class Item {
    }

    /** Row holder; its @BoundView fields are bound from the row view on construction. */
    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected Context context;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.context = context;
            BoundViewHelper.boundView(this, itemView);
        }

        public abstract void load(int position, T item);

        public abstract int resourceId();

        public abstract boolean reuse();
    }
}
