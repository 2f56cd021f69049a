/*
 * Upgrades the stored Realm schema step by step, up to the version 4 that RealmUtil configures.
 * Each block checks oldVersion and then raises it, so a file at version 1 falls through every
 * later block in one call, while a file at version 3 runs only the last block. newVersion is never
 * read. Fields are added to existing classes by name, so the strings must match the model class
 * and field names exactly.
 */
package com.drararel.www.data;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // 将likeList hateList collectList添加到UserData_rm中
        if (oldVersion == 1) {
            // A version-1 file gets three String fields added to UserData_rm, with no attributes.
            schema.get("UserData_rm")
                    .addField("likeList", String.class)
                    .addField("hateList", String.class)
                    .addField("collectList", String.class);
            // Raising the version here lets the version-2 block run in the same call.
            oldVersion++;
        }

        // 将total_cmt_like_count 添加到UserData_rm
        if (oldVersion == 2) {
            RealmObjectSchema userSchema = schema.get("UserData_rm");
            // The field is added only when it is not already present; oldVersion is raised either
            // way, so the version-3 step still runs.
            if (!userSchema.hasField("total_cmt_like_count")) {
                // An empty FieldAttribute array means the field gets no index, primary key or
                // required flag.
                userSchema.addField("total_cmt_like_count", String.class, new FieldAttribute[0]);
            }
            oldVersion++;
        }

        //1.新建PostReport表
        //2.thumbnail_link 帖子缩略图地址
        //3.thumbnail_picture 帖子缩略图文件名
        //4.is_bookmark  收藏
        if (oldVersion == 3) {
            // PostReport is a new class, so its long fields datetime and session_id start out with
            // no existing rows.
            schema.create("PostReport")
                    .addField("category", String.class, new FieldAttribute[0])
                    .addField("tag", String.class, new FieldAttribute[0])
                    .addField("data", String.class, new FieldAttribute[0])
                    .addField("type", String.class, new FieldAttribute[0])
                    .addField("item_id", String.class, new FieldAttribute[0])
                    .addField("datetime", long.class, new FieldAttribute[0])
                    .addField("session_id", long.class, new FieldAttribute[0]);

            // Image_rm, Gif_rm and Video_rm each receive the same five thumbnail fields. The three
            // int fields are primitive, so existing rows read zero for them after the migration.
            schema.get("Image_rm")
                    .addField("long_picture", int.class, new FieldAttribute[0])
                    .addField("thumbnail_width", int.class, new FieldAttribute[0])
                    .addField("thumbnail_height", int.class, new FieldAttribute[0])
                    .addField("thumbnail_link", String.class)
                    .addField("thumbnail_picture", String.class);

            schema.get("Gif_rm")
                    .addField("long_picture", int.class, new FieldAttribute[0])
                    .addField("thumbnail_width", int.class, new FieldAttribute[0])
                    .addField("thumbnail_height", int.class, new FieldAttribute[0])
                    .addField("thumbnail_link", String.class)
                    .addField("thumbnail_picture", String.class);

            schema.get("Video_rm")
                    .addField("long_picture", int.class, new FieldAttribute[0])
                    .addField("thumbnail_width", int.class, new FieldAttribute[0])
                    .addField("thumbnail_height", int.class, new FieldAttribute[0])
                    .addField("thumbnail_link", String.class)
                    .addField("thumbnail_picture", String.class);

            // is_bookmark is stored as an int rather than a boolean, so existing posts read zero.
            schema.get("PostItem_rm")
                    .addField("is_bookmark", int.class, new FieldAttribute[0]);
        }
    }
}
