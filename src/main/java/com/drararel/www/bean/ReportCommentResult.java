package com.drararel.www.bean;

import java.io.Serializable;

public class ReportCommentResult implements Serializable {
    /**
     * Codes 0, 1 and 2 are the only values described.
     */
    public int result;//举报结果 0.为失败 1.禁言 2.为新的举报
    public String result_desc;//结果描述
    public String result_msg;//结果Toast提示消息
}
