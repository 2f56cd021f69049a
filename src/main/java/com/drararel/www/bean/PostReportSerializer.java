/*
 * Gson serializer that turns a PostReport into a flat JSON event: six common fields, then a data
 * member whose shape depends on the report tag. Each known tag reads one nested payload object of
 * the report and copies just its fields into a new JSON object under data; any other tag falls
 * back to writing report.data directly as a property. Tags are compared by exact, case-sensitive
 * string equality, and the first matching branch wins.
 */
package com.drararel.www.bean;

import com.drararel.www.bean.report.PostReport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PostReportSerializer implements JsonSerializer<PostReport> {

    /**
     * Builds the tree field by field; addProperty stores JSON null for a null value. The report
     * and its tag must be non-null, since tag.equals is called directly, and the matching branch
     * also needs its payload object set, e.g. tag video_play reads report.countData.total.
     */
    @Override
    public JsonElement serialize(PostReport report, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject object = new JsonObject();
        object.addProperty("category", report.category);
        object.addProperty("tag", report.tag);
        object.addProperty("type", report.type);
        object.addProperty("item_id", report.item_id);
        object.addProperty("datetime", report.datetime);
        object.addProperty("session_id", report.session_id);
        // Network timing event: url, duration, status_code and speed from timeOutData become the
        // data object.
        if (report.tag.equals("network_monitor")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("url", report.timeOutData.url);
            jsonObject.addProperty("duration", report.timeOutData.duration);
            jsonObject.addProperty("status_code", report.timeOutData.status_code);
            jsonObject.addProperty("speed", report.timeOutData.speed);
            object.add("data", jsonObject);
        } else if (report.tag.equals("video_play")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("total", report.countData.total);
            object.add("data", jsonObject);
        } else if (report.tag.equals("play_duration")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("play_time", report.playTime.play_time);
            jsonObject.addProperty("source", report.playTime.source);
            object.add("data", jsonObject);
        } else if (report.tag.equals("video_replay")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("total", report.rePlay.total);
            jsonObject.addProperty("source", report.rePlay.source);
            object.add("data", jsonObject);
        } else if (report.tag.equals("play_left_jump_count")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("total", report.countData.total);
            object.add("data", jsonObject);
        } else if (report.tag.equals("play_right_jump_count")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("total", report.countData.total);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_share")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("target", report.shareType.target);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_sharesuccess")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("target", report.shareType.target);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_comment")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", report.sourceData.source);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_favorite")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", report.sourceData.source);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_up")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", report.sourceData.source);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_down")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", report.sourceData.source);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_show")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("type", report.postShow.type);
            object.add("data", jsonObject);
        } else if (report.tag.equals("items_click")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("source", report.postClick.source);
            jsonObject.addProperty("type", report.postClick.type);
            jsonObject.addProperty("content", report.postClick.content);
            object.add("data", jsonObject);
        } else if (report.tag.equals("app_online")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("begin_time", report.appOnline.begin_time);
            jsonObject.addProperty("end_time", report.appOnline.end_time);
            object.add("data", jsonObject);
        } else {
            object.addProperty("data", report.data);
        }
        return object;
    }
}
