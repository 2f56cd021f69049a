/*
 * Holds a plugin's name and init jar name, copied from JsConfig's plugin config entry for the
 * given name; the size starts at 0 and is set through the package-private setSize.
 */
package com.minovan.plugin;

import com.selnevel.utils.JsConfig;

public class PluginInfo {
    private String m_initJarName;
    private String m_name;
    private long m_size;

    public PluginInfo(String nameString) {
        JsConfig.PluginConfigInfo info = JsConfig.getInstance().getPluginJsInfo(nameString);
        init(info.PluginName, info.InitJar);
    }

    private void init(String nameString, String initJarNameString) {
        m_name = nameString;
        m_initJarName = initJarNameString;
    }

    public String getName() {
        return m_name;
    }

    public long getSize() {
        return m_size;
    }

    String getinitJarName() {
        return m_initJarName;
    }

    void setSize(long size) {
        m_size = size;
    }
}
