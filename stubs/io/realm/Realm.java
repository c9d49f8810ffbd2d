// Stand-in for Realm (io.realm.Realm), which cannot run on a JVM: an in-memory store per
// configuration, keeping the objects of each model class by their @PrimaryKey value. Writes happen
// inside transactions, one writer at a time and none nested; a transaction that fails is rolled
// back. Async transactions run on a background thread and report back on the caller's Looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class Realm implements Closeable {

    private static final String TAG = "Realm";
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RealmAsync");
        thread.setDaemon(true);
        return thread;
    });

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean closed;
    /** Objects and field values as they were when the open transaction began; null outside one. */
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> snapshotTables;
    private Map<RealmObject, Object[]> snapshotValues;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Store existing = STORES.get(configuration.getPath());
            if (existing == null) {
                existing = new Store();
                STORES.put(configuration.getPath(), existing);
            }
            store = existing;
        }
    }

    /**
     * Only stores the context here. Realm's own init also sets a default configuration, so there
     * getDefaultInstance works after init alone, while this stub keeps throwing until
     * setDefaultConfiguration is called.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Each call builds a new instance with no tie to the calling thread. Realm instead hands out
     * one reference-counted instance per thread and throws when that instance is used from another
     * thread; this stub makes no thread check at all.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    <E extends RealmObject> E first(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            LinkedHashMap<Object, RealmObject> table = store.tables.get(clazz);
            if (table == null || table.isEmpty()) {
                return null;
            }
            return clazz.cast(table.values().iterator().next());
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (snapshotTables != null || store.writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.acquireUninterruptibly();
        synchronized (store) {
            store.writer = Thread.currentThread();
            snapshotTables = new HashMap<>();
            snapshotValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : store.tables.entrySet()) {
                snapshotTables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
                for (RealmObject object : entry.getValue().values()) {
                    snapshotValues.put(object, readFields(object));
                }
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    private void endTransaction() {
        snapshotTables = null;
        snapshotValues = null;
        store.writer = null;
        store.writeLock.release();
    }

    /**
     * Private here, while Realm's cancelTransaction is public. Callers of this stub can roll back
     * only by throwing from executeTransaction or by closing the instance mid-transaction.
     */
    private void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(snapshotTables);
            for (Map.Entry<RealmObject, Object[]> entry : snapshotValues.entrySet()) {
                writeFields(entry.getKey(), entry.getValue());
            }
        }
        endTransaction();
    }

    /**
     * Makes a stored object of the class with the given primary key value. Throws when an object
     * with that key is already stored.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field keyField = primaryKeyField(clazz);
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            keyField.set(object, toFieldType(primaryKeyValue, keyField.getType()));
            Object key = keyField.get(object);
            synchronized (store) {
                LinkedHashMap<Object, RealmObject> table = store.tables.get(clazz);
                if (table == null) {
                    table = new LinkedHashMap<>();
                    store.tables.put(clazz, table);
                }
                if (table.containsKey(key)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
                table.put(key, object);
            }
            // The stored object is a plain instance, not a managed proxy. Setting its fields
            // outside a transaction changes the stored data unchecked, whereas a managed Realm
            // object throws IllegalStateException there.
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + clazz.getName(), e);
        }
    }

    /** Runs the transaction and commits it; if it throws, nothing it did is kept. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Runs the transaction on a background thread with a Realm of its own. onSuccess or onError
     * is then called on this thread's Looper, unless the returned task was cancelled.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
                                                  final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper();
        // Required even when no callback is passed; Realm asks for a Looper only when onSuccess or
        // onError is given.
        if (looper == null) {
            throw new IllegalStateException("Async transaction callbacks need a thread with a Looper.");
        }
        final Handler handler = new Handler(looper);
        final RealmAsyncTask task = new RealmAsyncTask();
        task.setFuture(ASYNC.submit(() -> {
            Throwable failure = null;
            Realm background = new Realm(configuration);
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                background.close();
            }
            final Throwable error = failure;
            handler.post(() -> {
                if (task.isCancelled()) {
                    return;
                }
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    // A failure with no onError is only logged here; Realm instead throws a
                    // RealmException on the caller's thread.
                    Log.e(TAG, "Async transaction failed", error);
                }
            });
        }));
        return task;
    }

    /** Closes this instance; an open transaction is rolled back. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (snapshotTables != null) {
            cancelTransaction();
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (snapshotTables == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    private static Object toFieldType(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
        }
        if (type == String.class && value != null) {
            return value.toString();
        }
        return value;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object[] readFields(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void writeFields(RealmObject object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects of one configuration: per model class, by primary key, in creation order. */
    private static class Store {
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        final Semaphore writeLock = new Semaphore(1);
        /** The thread in a write transaction; a second one on that thread would wait for itself. */
        volatile Thread writer;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
