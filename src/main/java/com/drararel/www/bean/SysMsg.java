/*
 * System message page: info plus official and normal message lists; toString prints each Msg
 * through its own toString.
 */
package com.drararel.www.bean;

import java.util.List;

public class SysMsg {
    public Info info;
    public List<Msg> official;
    public List<Msg> normal;

    @Override
    public String toString() {
        return "SysMsg{" +
                "info=" + info +
                ", official=" + official +
                ", normal=" + normal +
                '}';
    }
}
