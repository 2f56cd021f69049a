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

    private static RealmConfiguration configuration;

    /**
     * Built lazily on first use. Its name "bdj_realm" and version 4 must stay in line with the
     * steps in Migration.
     */
    public static RealmConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder()
                    .a("bdj_realm")
                    .a(4L)
                    .a(new Migration())
                    .a();
        }
        return configuration;
    }

    public static Realm getRealm() {
        Realm realm;
        // On IllegalStateException, the application context is passed to Realm and the call is
        // retried once. A second failure propagates to the caller.
        try {
            realm = Realm.n();
        } catch (IllegalStateException e) {
            Realm.a(BdjApplication.appContext);
            realm = Realm.n();
        }
        return realm;
    }

    /**
     * Returns false for a null model or for any exception, which is logged. Returns true only
     * after every call in the block finished.
     */
    public static boolean saveModel(RealmModel m) {
        if (m == null) return false;
        try {
            Realm realm = Realm.n();
            realm.b();
            realm.a(m);
            realm.c();
            realm.close();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "同步插入或更新数据失败", e);
            return false;
        }
        return true;
    }

    /**
     * Returns null when either argument is null or the query throws, so callers must check for
     * null.
     */
    public static <T extends RealmObject> RealmResults<T> queryAll(Realm realm, Class<T> clazz) {
        if (realm == null || clazz == null) return null;
        try {
            return realm.a(clazz).a();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "同步查询失败", e);
        }

        return null;
    }

    /**
     * Arguments are not checked. Any exception, including one caused by a null argument, is logged
     * and null is returned.
     */
    public static <T extends RealmObject> RealmResults<T> queryByField(Realm realm, Class<T> clazz, String field, String value) {
        try {
            return realm.a(clazz).a(field, value).a();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "同步筛选查询失败", e);
        }

        return null;
    }


    public static void deleteAll() {
        Realm realm = Realm.n();
        realm.b();
        realm.l();
        realm.c();
        realm.close();
    }

    /**
     * A null model returns early and nothing is written. Failures are only logged.
     */
    public static void saveModelAsync(final RealmModel m) {
        try {
            Realm realm = Realm.n();
            if (m == null) return;
            realm.b(new Realm.Transaction() {
                @Override
                public void a(Realm realm) {
                    realm.a(m);
                    realm.c();
                    realm.close();
                }
            });
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "异步插入或更新数据", e);
        }
    }

    /**
     * A null collection returns early. Exceptions are logged and not rethrown.
     */
    public static void saveReports(final Collection<PostReport> reports) {
        try {
            Realm realm = Realm.n();
            if (reports == null) return;
            realm.b();
            realm.a(reports);
            realm.c();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "异步插入或更新数据", e);
        }
    }

    /**
     * When erase is true, the matching objects are removed after the list is built. RealmError or
     * RealmFileException resets the store and returns null. Other exceptions are logged and also
     * return null.
     */
    public static <T extends RealmObject> List<T> readList(Class<T> clazz, final boolean erase) {
        RealmResults<T> results;
        try {
            Realm realm = Realm.n();
            results = realm.a(clazz).a();
            final List<T> list = realm.a((Iterable<T>) results);
            if (erase) {
                final RealmResults<T> finalResults = results;
                realm.a(new Realm.Transaction() {
                    @Override
                    public void a(Realm realm) {
                        finalResults.a();
                    }
                });
            }
            realm.close();
            return list;
        } catch (RealmError | RealmFileException error) {
            resetRealm();
        } catch (Exception e) {
            LogUtil.errorWithTagAndThrowable("RealmUtil", "读取数据失败", e);
        }

        return null;

    }

    /**
     * Uses the same configuration as getConfiguration, so it acts on the "bdj_realm" file.
     */
    public static void resetRealm() {
        // 读取失败时重置Realm
        Realm.d(getConfiguration());
        Realm.c(getConfiguration());
    }

    /**
     * With a null callback nothing is reported. When no record matches key and value, onFailure
     * receives code 3000. Only the first match is converted and passed to onSuccess.
     */
    public static void loadPostLocal(final Class<PostData_rm> clazz, final String key, final String value, final FindCall<PostData> callback) {
        Realm realm = Realm.n();
        realm.b(new Realm.Transaction() {
            @Override
            public void a(Realm realm) {
                if (callback == null) return;
                RealmResults<PostData_rm> results = realm.a(clazz).a(key, value).a();
                if (ListUtils.size(results) > 0) {
                    callback.onSuccess(TranData.getInstance().fromPostDataRm(results.get(0)));
                } else {
                    callback.onFailure(3000, "加载本地数据失败");
                }
                realm.c();
                realm.close();
            }
        });
    }

}
