/*
 * Wraps common Realm operations: a named, versioned configuration, getting instances, synchronous
 * and asynchronous saves, queries, bulk reads that can clear a class, and an asynchronous lookup
 * of one post handed to a FindCall. Most helpers open the default instance themselves and catch
 * exceptions, logging them and returning false or null instead of throwing. The default-instance
 * helpers use whatever default configuration the app has set, while getConfiguration is used in
 * this class only by resetRealm.
 */
package com.drararel.www.data;

import com.drararel.www.BdjApplication;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostData_rm;
import com.drararel.www.bean.report.PostReport;
import com.drararel.www.common.FindCall;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import java.util.Collection;
import java.util.List;

public class RealmUtil {

    /**
     * This is built on the first getConfiguration call and reused afterwards.
     */
    private static RealmConfiguration configuration;

    public static RealmConfiguration getConfiguration() {
        if (configuration == null) {
            // Schema version 4 matches the last step Migration handles, so files at versions 1 to
            // 3 are upgraded when they are opened.
            configuration = new RealmConfiguration.Builder()
                    .name("bdj_realm")
                    .schemaVersion(4L)
                    .migration(new Migration())
                    .build();
        }
        return configuration;
    }

    public static Realm getRealm() {
        Realm realm;
        try {
            // getDefaultInstance throws IllegalStateException before Realm.init has run. The catch
            // initializes Realm with the application context and retries once.
            realm = Realm.getDefaultInstance();
        } catch (IllegalStateException e) {
            Realm.init(BdjApplication.appContext);
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     * Returns false for null input or any failure, and true only after the write has been
     * committed.
     */
    public static boolean saveModel(RealmModel m) {
        if (m == null) return false;
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.insertOrUpdate(m);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "同步插入或更新数据失败", e);
            return false;
        }
        return true;
    }

    /**
     * Returns live results tied to the caller's realm, so the caller must keep that realm open
     * while using them. Returns null on a null argument or on failure.
     */
    public static <T extends RealmObject> RealmResults<T> queryAll(Realm realm, Class<T> clazz) {
        if (realm == null || clazz == null) return null;
        try {
            return realm.where(clazz).findAll();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "同步查询失败", e);
        }

        return null;
    }

    /**
     * equalTo is given a String, so field must name a String field; any failure is logged and
     * yields null.
     */
    public static <T extends RealmObject> RealmResults<T> queryByField(Realm realm, Class<T> clazz, String field, String value) {
        try {
            return realm.where(clazz).equalTo(field, value).findAll();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "同步筛选查询失败", e);
        }

        return null;
    }


    /**
     * Removes every object of every class in the default realm in one transaction.
     */
    public static void deleteAll() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The method returns without waiting. The catch covers only opening the realm and scheduling
     * the write, which runs on Realm's background thread.
     */
    public static void saveModelAsync(final RealmModel m) {
        try {
            Realm realm = Realm.getDefaultInstance();
            if (m == null) return;
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(m);
                }
            });
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "异步插入或更新数据", e);
        }
    }

    /**
     * Writes the whole collection in one transaction. On failure an open transaction is cancelled,
     * and finally closes the realm even when a null collection causes an early return.
     */
    public static void saveReports(final Collection<PostReport> reports) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            if (reports == null) return;
            realm.beginTransaction();
            realm.insertOrUpdate(reports);
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) realm.cancelTransaction();
            LogUtil.errorWithTagAndThrowable("RealmUtil", "异步插入或更新数据", e);
        } finally {
            if (realm != null) realm.close();
        }
    }

    public static <T extends RealmObject> List<T> readList(Class<T> clazz, final boolean erase) {
        RealmResults<T> results;
        try {
            Realm realm = Realm.getDefaultInstance();
            results = realm.where(clazz).findAll();
            // copyFromRealm detaches the objects before any delete, so the returned list stays
            // usable after erase removes the rows and the realm closes.
            final List<T> list = realm.copyFromRealm((Iterable<T>) results);
            if (erase) {
                final RealmResults<T> finalResults = results;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        finalResults.deleteAllFromRealm();
                    }
                });
            }
            realm.close();
            return list;
        } catch (RealmError | RealmFileException error) {
            // A Realm-level error here deletes and recreates the database file, losing all stored
            // data, and the method then returns null.
            resetRealm();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "读取数据失败", e);
        }

        return null;

    }

    public static void resetRealm() {
        // 读取失败时重置Realm
        Realm.deleteRealm(getConfiguration());
        // Opening an instance right after the deletion creates a fresh, empty file with the
        // current schema.
        Realm.getInstance(getConfiguration());
    }

    /**
     * The query runs on Realm's background thread and its result comes back through OnSuccess. The
     * one-element arrays let the inner transaction store values that the success callback later
     * reads.
     */
    public static void loadPostLocal(final Class<PostData_rm> clazz, final String key, final String value, final FindCall<PostData> callback) {
        if (callback == null) return;
        final PostData[] found = new PostData[1];
        final boolean[] hit = new boolean[1];
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<PostData_rm> results = realm.where(clazz).equalTo(key, value).findAll();
                if (ListUtils.size(results) > 0) {
                    hit[0] = true;
                    // Only the first match is passed to TranData, while the row is still managed
                    // inside the transaction.
                    found[0] = TranData.getInstance().fromPostDataRm(results.get(0));
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (hit[0]) {
                    callback.onSuccess(found[0]);
                } else {
                    // No match gives failure code 3000 with a fixed message. No error handler is
                    // passed, so a transaction that throws calls neither callback method.
                    callback.onFailure(3000, "加载本地数据失败");
                }
            }
        });
    }

}
