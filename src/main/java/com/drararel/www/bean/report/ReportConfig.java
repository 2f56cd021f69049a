/*
 * Upload settings whose interval and batch size both default to 60.
 */
package com.drararel.www.bean.report;

public
    class ReportConfig {
        public int every_time = 60;//上报的时间间隔
        public int every_limit = 60;//单次上报的条数
    }
