/*
 * One upload batch: a list of PostReport events plus a raw header map, generation time and
 * version. toString prints each event through PostReport.toString.
 */
package com.drararel.www.bean.report;

import java.util.List;
import java.util.Map;

public class ReportData {
    public List<PostReport> events;
    public Map header;
    public long gen_time;
    public String version;
    @Override
    public String toString() {
        return "ReportData{" +
                "events=" + events +
                ", header=" + header +
                ", gen_time=" + gen_time +
                ", version='" + version + '\'' +
                '}';
    }
}
