/*
 * Wraps an androidx Pools.Pool so that acquire creates an object through a factory when the pool
 * is empty, and release runs a resetter before handing the object back. Objects that implement the
 * nested c_2 carry an f_2 whose released flag is cleared on acquire and set on release, so f_2.b
 * can reject use after release. The public builders pick a thread-safe SynchronizedPool or a plain
 * SimplePool, and every route ends in the three-argument a, which builds the private b_2 wrapper.
 */
package com.bumptech.glide.i.a;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

public final class d_2
{
    private static final d_3<Object> a = new com.bumptech.glide.i.a.a_2();

    public static <T extends c_2> Pools.Pool<T> b(int size, a_2<T> factory) {
        // Thread-safe inner pool that keeps at most size idle instances; acquire still works past
        // that by creating new ones.
        return a(new Pools.SynchronizedPool(size), factory);
    }

    public static <T extends c_2> Pools.Pool<T> a(int size, a_2<T> factory) {
        return a(new Pools.SimplePool(size), factory);
    }

    public static <T> Pools.Pool<List<T>> a() {
        // The default list pool keeps up to 20 idle lists.
        return a(20);
    }

    private static <T> d_3<T> b() {
        // Unchecked cast, so one shared resetter instance serves every element type.
        return (d_3<T>) a;
    }

    private static <T extends c_2> Pools.Pool<T> a(Pools.Pool<T> parent, a_2<T> factory) {
        return a(parent, factory, b());
    }

    public interface c_2
    {
        f_2 d();
    }

    private static <T> Pools.Pool<T> a(Pools.Pool<T> parent, a_2<T> factory, d_3<T> resetter) {
        return new b_2<>(parent, factory, resetter);
    }

    public interface d_3<T> {
        void a(T instance);
    }

    private static final class b_2<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> c;
        private final a_2<T> a;
        private final d_3<T> b;

        b_2(Pools.Pool<T> pool, a_2<T> factory, d_3<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            T instance = c.acquire();
            if (instance == null) {
                instance = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            // Clearing the flag lets f_2.b pass for an object taken back out of the pool.
            if (instance instanceof c_2) {
                ((c_2) instance).d().a(false);
            }
            return instance;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof c_2) {
                ((c_2) instance).d().a(true);
            }
            // The reset runs even when the inner pool is full and drops the instance, in which
            // case release returns false.
            this.b.a(instance);
            return c.release(instance);
        }
    }

    public static <T> Pools.Pool<List<T>> a(int size) {
        return a(new Pools.SynchronizedPool(size), new com.bumptech.glide.i.a.b_2(), new com.bumptech.glide.i.a.c_2());
    }

    public interface a_2<T> {
        T a();
    }
}
