/*
 * Abstract AdItem whose subclasses must supply the destination link, target id and click id; the
 * data source type is fixed here as API.
 */
package com.zaldarel.ads.third.gdt.nati;

import com.zaldarel.ads.DataSourceType;
import com.zaldarel.ads.internal.bean.data.AdItem;

/**
 * 广点通上报字段类
 */
public abstract class GdtReportItem extends AdItem {

    public abstract String getDstlink();

    public abstract String getGdt_targetid();

    public abstract String getClickid();

    @Override
    public DataSourceType getDataSourceType() {
        return DataSourceType.API;
    }
}
