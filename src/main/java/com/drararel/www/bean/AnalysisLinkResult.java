/*
 * Serializable result of analysing a link: a title, an image and a url, plus a numeric code and a
 * message.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class AnalysisLinkResult implements Serializable {

    public String title;
    public String image_url;
    public String url;
    public int code;
    public String message;

    /**
     * Omits title and image_url.
     */
    @Override
    public String toString() {
        return "AnalysisLinkResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", url=" + url +
                '}';
    }
}
