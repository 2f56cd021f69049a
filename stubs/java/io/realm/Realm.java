// Stand-in for Realm Java (io.realm): an object database kept in memory for the process, one per configuration name.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each instance reads and writes the shared store of its configuration's name. Writes need a
 * write transaction on the instance; cancelling (an exception inside executeTransaction, or close
 * during a transaction) restores the tables as they were when the transaction began.
 * Asynchronous transactions run one after another on a background thread.
 */
public class Realm implements Closeable {

    private static final String TAG = "Realm";

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static ExecutorService asyncExecutor;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;
    /** Tables as they were when the current write transaction began; null outside a transaction. */
    private Map<Class<?>, List<RealmModel>> transactionSnapshot;

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {

            void onSuccess();
        }
    }

    /**
     * Unlike the library, every call makes a new instance, with no per-thread cache or reference
     * count, and nothing checks that it is used on the thread that opened it.
     */
    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext();
        applicationContext = appContext != null ? appContext : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    /**
     * Empties the store of the configuration's name; instances already open see the empty store.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // The library refuses while any instance of this configuration is open and reports whether
        // a file was deleted; here the store is emptied regardless, and true is always returned.
        RealmStore.delete(configuration);
        return true;
    }

    public void beginTransaction() {
        checkOpen();
        if (transactionSnapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        // No write lock is taken as in the library: several instances may be in a transaction at
        // once, their writes reach the shared store before commit, and a rollback restores whole
        // tables, which drops writes other instances made meanwhile.
        transactionSnapshot = store.snapshot();
    }

    public boolean isInTransaction() {
        return transactionSnapshot != null;
    }

    /** Ends the write transaction and restores the tables as they were when it began. */
    public void cancelTransaction() {
        checkOpen();
        if (transactionSnapshot == null) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        rollback();
    }

    public void commitTransaction() {
        checkOpen();
        if (transactionSnapshot == null) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        // There are no change listeners here, so a commit only drops the snapshot; the data was
        // already written.
        transactionSnapshot = null;
    }

    /**
     * Runs the transaction inside a write transaction on this instance and commits it, unless the
     * transaction already committed or closed it. An exception cancels the writes and is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (transactionSnapshot != null) {
                rollback();
            }
            throw e;
        }
        if (transactionSnapshot != null) {
            commitTransaction();
        }
    }

    /**
     * Runs the transaction later on a background thread, with a Realm instance of its own that is
     * closed afterwards. A failure cancels its writes and is logged.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * As above; once the transaction has committed, onSuccess runs on the caller's looper thread.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        // The library returns a RealmAsyncTask that can cancel the work; this method returns
        // nothing.
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration transactionConfiguration = configuration;
        final Handler callerHandler = onSuccess != null ? new Handler(Looper.myLooper()) : null;
        asyncExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Realm background = getInstance(transactionConfiguration);
                try {
                    background.executeTransaction(transaction);
                    if (callerHandler != null) {
                        callerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess.onSuccess();
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "Async transaction failed", e);
                } finally {
                    background.close();
                }
            }
        });
    }

    public void insertOrUpdate(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkWritable();
        store.insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkWritable();
        store.insertOrUpdate(objects);
    }

    /**
     * Returns unmanaged copies of the objects (linked objects and lists copied too), which stay
     * unchanged when the stored objects are changed or deleted.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        checkOpen();
        // The library accepts only managed objects here; this copies any object, stored or not.
        return store.detachedCopies(realmObjects);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void deleteAll() {
        checkWritable();
        store.clear();
    }

    /**
     * Closing during a write transaction cancels it. Closing twice does nothing.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (transactionSnapshot != null) {
            rollback();
        }
        closed = true;
    }

    RealmStore store() {
        return store;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWritable() {
        checkOpen();
        if (transactionSnapshot == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void rollback() {
        store.restore(transactionSnapshot);
        transactionSnapshot = null;
    }

    private static synchronized ExecutorService asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "RealmAsyncTransaction");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return asyncExecutor;
    }
}
