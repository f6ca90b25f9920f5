// Stand-in for PSPDFKit, which no registry serves (a renderer, so plain, not rebuilt): a listener set that may be changed while it is iterated, and that can tell
// a callback when its contents change.
package com.pspdfkit.internal;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class mh<T> implements Iterable<T> {
    public interface OnChangeListener<T> {
        void onChange(mh<T> set);
    }

    private final CopyOnWriteArraySet<T> items = new CopyOnWriteArraySet<>();
    private final OnChangeListener<T> onChange;

    public mh() {
        this(null);
    }

    public mh(OnChangeListener<T> onChange) {
        this.onChange = onChange;
    }

    public void add(T item) {
        if (items.add(item)) {
            changed();
        }
    }

    public void remove(T item) {
        if (items.remove(item)) {
            changed();
        }
    }

    public void clear() {
        if (!items.isEmpty()) {
            items.clear();
            changed();
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    private void changed() {
        if (onChange != null) {
            onChange.onChange(this);
        }
    }
}
