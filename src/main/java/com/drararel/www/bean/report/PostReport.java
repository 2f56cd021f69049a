/*
 * Realm-stored analytics event. The seven plain fields from category to session_id are the
 * persisted columns. The @Ignore fields hold typed payloads that live only in memory and are lost
 * when a report is read back from Realm. Gson serializes instances through PostReportSerializer
 * instead of reflection, so that class decides the JSON shape. ReportData batches these into its
 * events list.
 */
package com.drararel.www.bean.report;

import com.drararel.www.bean.PostReportSerializer;
import com.google.gson.annotations.JsonAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.com_drararel_www_bean_report_PostReportRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@JsonAdapter(PostReportSerializer.class)
public class PostReport extends RealmObject implements com_drararel_www_bean_report_PostReportRealmProxyInterface {
    public String category;
    //标签
    public String tag;
    public String data;
    /**
     * 事件类型
     */
    public String type;
    /**
     * 上报的具体item的id
     */
    public String item_id;
    /**
     * 上报时间
     */
    public long datetime;
    public long session_id;
    /**
     * 点击上报
     */
    public
    @Ignore
    PostClick postClick;
    /**
     * 曝光上报
     */
    public
    @Ignore
    PostShow postShow;
    @Ignore
    public CountData countData;
    /**
     * app第一次进入事件 /前后台切换事件
     */
    public
    @Ignore
    AppOnline appOnline;
    /**
     * 视频播放的时长
     */
    public
    @Ignore
    PlayTime playTime;

    public
    @Ignore
    ShareTarget shareType;
@Ignore
    public TimeOutData timeOutData;

@Ignore
    public RePlay rePlay;


@Ignore
    public SourceData sourceData;

    /**
     * Same proxy check as the other Realm models: only managed subclasses inject their Realm
     * context here.
     */
    public PostReport() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        return "PostReport{" +
                "category='" + realmGet$category() + '\'' +
                ", tag='" + realmGet$tag() + '\'' +
                ", data='" + realmGet$data() + '\'' +
                ", type=" + realmGet$type() +
                ", item_id='" + realmGet$item_id() + '\'' +
                ", datetime=" + realmGet$datetime() +
                ", session_id=" + realmGet$session_id() +
                '}';
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public long realmGet$datetime() {
        return datetime;
    }

    @Override
    public String realmGet$item_id() {
        return item_id;
    }

    @Override
    public long realmGet$session_id() {
        return session_id;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$datetime(long datetime) {
        this.datetime = datetime;
    }

    @Override
    public void realmSet$item_id(String item_id) {
        this.item_id = item_id;
    }

    @Override
    public void realmSet$session_id(long session_id) {
        this.session_id = session_id;
    }

    @Override
    public void realmSet$tag(String tag) {
        this.tag = tag;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
