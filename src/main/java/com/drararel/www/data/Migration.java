package com.drararel.www.data;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Upgrades stored data step by step up to the schema version 4 set in RealmUtil.getConfiguration.
 */
public class Migration implements RealmMigration {

    @Override
    public void a(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.k();

        // 将likeList hateList collectList添加到UserData_rm中
        if (oldVersion == 1) {
            schema.a("UserData_rm")
                    .a("likeList", String.class)
                    .a("hateList", String.class)
                    .a("collectList", String.class);
            oldVersion++;
        }

        // 将total_cmt_like_count 添加到UserData_rm
        if (oldVersion == 2) {
            RealmObjectSchema userSchema = schema.a("UserData_rm");
            // The field is added only when it is not already present, and oldVersion is raised
            // only inside that check.
            if (!userSchema.c("total_cmt_like_count")) {
                userSchema.a("total_cmt_like_count", String.class, new FieldAttribute[0]);
                oldVersion++;
            }
        }

        //1.新建PostReport表
        //2.thumbnail_link 帖子缩略图地址
        //3.thumbnail_picture 帖子缩略图文件名
        //4.is_bookmark  收藏
        if (oldVersion == 3) {
            schema.b("PostReport")
                    .a("category", String.class, new FieldAttribute[0])
                    .a("tag", String.class, new FieldAttribute[0])
                    .a("data", String.class, new FieldAttribute[0])
                    .a("type", String.class, new FieldAttribute[0])
                    .a("item_id", String.class, new FieldAttribute[0])
                    .a("datetime", long.class, new FieldAttribute[0])
                    .a("session_id", long.class, new FieldAttribute[0]);

            schema.a("Image_rm")
                    .a("long_picture", int.class, new FieldAttribute[0])
                    .a("thumbnail_width", int.class, new FieldAttribute[0])
                    .a("thumbnail_height", int.class, new FieldAttribute[0])
                    .a("thumbnail_link", String.class)
                    .a("thumbnail_picture", String.class);

            schema.a("Gif_rm")
                    .a("long_picture", int.class, new FieldAttribute[0])
                    .a("thumbnail_width", int.class, new FieldAttribute[0])
                    .a("thumbnail_height", int.class, new FieldAttribute[0])
                    .a("thumbnail_link", String.class)
                    .a("thumbnail_picture", String.class);

            schema.a("Video_rm")
                    .a("long_picture", int.class, new FieldAttribute[0])
                    .a("thumbnail_width", int.class, new FieldAttribute[0])
                    .a("thumbnail_height", int.class, new FieldAttribute[0])
                    .a("thumbnail_link", String.class)
                    .a("thumbnail_picture", String.class);

            schema.a("PostItem_rm")
                    .a("is_bookmark", int.class, new FieldAttribute[0]);
        }
    }
}
