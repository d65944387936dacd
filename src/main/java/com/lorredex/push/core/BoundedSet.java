package com.lorredex.push.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set that keeps insertion order and holds at most capacity entries: adding beyond it drops the
 * oldest. Thread-safe.
 */
public class BoundedSet<E> extends AbstractCollection<E> {

    private final int capacity;
    private final LinkedHashSet<E> entries = new LinkedHashSet<>();

    public BoundedSet(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public synchronized boolean add(E e) {
        if (!entries.add(e)) {
            return false;
        }
        while (entries.size() > capacity) {
            Iterator<E> oldest = entries.iterator();
            oldest.next();
            oldest.remove();
        }
        return true;
    }

    @Override
    public synchronized boolean contains(Object o) {
        return entries.contains(o);
    }

    @Override
    public synchronized int size() {
        return entries.size();
    }

    /**
     * Iterates over a copy, so other threads may change the set meanwhile.
     */
    @Override
    public synchronized Iterator<E> iterator() {
        return new ArrayList<>(entries).iterator();
    }

    @Override
    public synchronized <T> T[] toArray(T[] a) {
        return entries.toArray(a);
    }
}
