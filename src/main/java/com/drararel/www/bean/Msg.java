/*
 * Message record with its sender, the related comment, post and parent comment objects, and a read
 * flag; toString prints every field.
 */
package com.drararel.www.bean;

public class Msg {
    public String id;
    public String ctime;
    public String type;
    public String header;
    public String body;
    public int mark;//是否已读 0.未读，1已读
    public UserData user;
    public ChildrenInfo r_cinfo;
    public PostItem pinfo;
    public ChildrenInfo parent;

    @Override
    public String toString() {
        // Nested objects print through their own toString, and any field left unset prints as the
        // text null.
        return "Msg{" +
                "id='" + id + '\'' +
                ", ctime='" + ctime + '\'' +
                ", type='" + type + '\'' +
                ", header='" + header + '\'' +
                ", body='" + body + '\'' +
                ", mark=" + mark +
                ", user=" + user +
                ", r_cinfo=" + r_cinfo +
                ", pinfo=" + pinfo +
                ", parent=" + parent +
                '}';
    }
}
