package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个类用于创建 {@link Pools.Pool} 常见数据类型的实例。
 */
public final class FactoryPools {
    /**
     * Shared by every pool built without its own resetter. It keeps no state, so one instance can
     * serve any element type.
     */
    private static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object o) {
                    // Do nothing.
                }
            };
    /**
     * 在池为空时创建新实例的工厂。
     *
     * @param <T> 这个池将包含的对象类型。
     */
    public interface Factory<T> {
        /**
         * Returns a new instance of the expected type.
         */
        T create();
    }
    /**
     * 重置放回池中的对象的状态。
     *
     * @param <T> 重置实例的对象类型。
     */
    public interface Resetter<T> {
        /**
         * 重置对象，清除内部数据结构。
         */
        void reset(T object);
    }
    /**
     * 池中的对象可以实现这个接口，池在取出和放回时通过 {@link StateVerifier} 标记其回收状态。
     */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }
    /**
     * Returns a new {@link Pools.Pool} of the given size that creates instances with the given
     * factory when it is empty.
     *
     * @param size    The number of objects the pool will hold.
     * @param factory The factory that will be used to create new instances when the pool is empty.
     * @param <T>     The type of object the pool will hold.
     */
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, Factory<T> factory) {
        // Items must be Poolable so the wrapper can flag their recycled state on every take and
        // return. The factory is used only when the inner pool yields null.
        return wrap(new Pools.SynchronizedPool<T>(size), factory);
    }
    /**
     * Wraps the given pool so that new instances are created by the factory when the pool is
     * empty and released instances are reset by the resetter before being put back.
     *
     * @param pool     The pool that internally stores put instances.
     * @param factory  The factory to use to create new instances.
     * @param resetter The {@link Resetter} to reset instances.
     * @param <T>      The type of {@link Object} the pool will hold.
     */
    private static <T> Pools.Pool<T> wrap(
            Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }
    /**
     * Wraps the given pool with a resetter that does nothing.
     *
     * @param pool    The pool that internally stores put instances.
     * @param factory The factory to use to create new instances.
     * @param <T>     The type of {@link Object} the pool will hold.
     */
    private static <T extends Poolable> Pools.Pool<T> wrap(
            Pools.Pool<T> pool, Factory<T> factory) {
        return wrap(pool, factory, FactoryPools.<T>emptyResetter());
    }
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> emptyResetter() {
        // This unchecked cast holds because the shared resetter never reads or writes its
        // argument.
        return (Resetter<T>) EMPTY_RESETTER;
    }
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;
        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // A null from the inner pool means nothing is stored, so a fresh instance comes from
            // the factory. Each such creation is logged only when verbose logging is enabled for
            // the tag.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // The recycled flag is cleared on every instance handed out, whether it was reused or
            // just created.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }
        @SuppressWarnings("unchecked")
        @Override
        public boolean release(T instance) {
            // The instance is marked recycled and reset before it is offered to the inner pool.
            // This happens even when the inner pool does not accept it, and that result is
            // returned unchanged.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
    /**
     * Creates a pool of 20 {@link List} instances that are cleared when put back.
     */
    @SuppressWarnings("unchecked")
    public static <T> Pools.Pool<List<T>> listPool() {
        // The default capacity is 20 lists.
        return listPool(20);
    }
    /**
     * Creates a pool of the given size of {@link List} instances that are cleared when put back.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Pools.Pool<List<T>> listPool(int size) {
        return wrap(new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // ArrayList.clear drops the elements but keeps the backing array, so a
                        // reused list avoids regrowing.
                        object.clear();
                    }
                });
    }
    private static final String TAG = "FactoryPools";
}
