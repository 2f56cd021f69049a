// Stand-in for Realm Java (io.realm): field accessors generated for the bean com.drararel.www.bean.report.PostReport.
package io.realm;

public interface com_drararel_www_bean_report_PostReportRealmProxyInterface {

    String realmGet$category();

    String realmGet$data();

    long realmGet$datetime();

    String realmGet$item_id();

    long realmGet$session_id();

    String realmGet$tag();

    String realmGet$type();

    void realmSet$category(String category);

    void realmSet$data(String data);

    void realmSet$datetime(long datetime);

    void realmSet$item_id(String itemId);

    void realmSet$session_id(long sessionId);

    void realmSet$tag(String tag);

    void realmSet$type(String type);
}
