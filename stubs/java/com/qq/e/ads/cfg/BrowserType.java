// Stand-in for the GDT ads SDK (com.qq.e): which browser opens an ad's landing page.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default,
    Sys
}
