/*
 * Converts a server JSON array of comment records into CommentItem objects, each of which can
 * carry a ListItemObject for the post the comment belongs to. Each array element is read from a
 * "cinfo" object, which holds the comment and author fields, and a "pinfo" object, which holds the
 * post fields. When a key is absent, its setter is simply not called. Parse failures are logged
 * and passed to ServerExceptionUtils.reportParseDataException together with the raw input. A
 * failure on the whole array returns null, while a failure inside one element drops only that
 * element.
 */
package com.drararel.www.util;

import android.text.TextUtils;
import android.util.Log;

import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.ServerExceptionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentJsonUtil {
	static String TAG = "MyCommentJsonUtils";

	/**
	 * Returns null for null or empty input, and for text that is not a JSON array, whereas "[]"
	 * yields an empty list, so callers must handle both null and empty.
	 */
	public static ArrayList<CommentItem> parseMyCommentData(String src) {
		ArrayList<CommentItem> commentItems = null;
		if (TextUtils.isEmpty(src)) {
			return commentItems;
		}
		commentItems = new ArrayList<CommentItem>();
		JSONArray hots = null;
		try {
			hots = new JSONArray(src);
		} catch (JSONException e) {
			String exceptionInfo = e.toString();
			
			Log.e(TAG, "parseCommends " + exceptionInfo);
			
			ServerExceptionUtils.reportParseDataException("parseCommends", exceptionInfo, src);
			
			hots = null;
		}
		if (hots == null) {
			return null;
		}
		ListItemObject itemObject;
		CommentItem item;
		// Elements are parsed independently: an exception in one iteration skips the add at the
		// end of that iteration, so the result can hold fewer items than the array.
		for (int i = 0; i < hots.length(); i++) {
			try {
				JSONObject hot = hots.getJSONObject(i);
				item = new CommentItem();
				if (hot.has("cinfo")) {
					JSONObject cObject = hot.getJSONObject("cinfo");
					if (cObject.has("id")) {
						item.setId(cObject.getString("id"));
					}
					if (cObject.has("content")) {
						item.setContent(cObject.getString("content"));
					}
					if (cObject.has("like_count")) {
						item.setDingCount(cObject.getString("like_count"));
					}
					if (cObject.has("voiceuri"))
						item.setVoiceuri(cObject.getString("voiceuri"));
					if (cObject.has("voicetime"))
						item.setVoicetime(cObject.getString("voicetime"));
					if (cObject.has("user")) {
						JSONObject userobject = cObject.getJSONObject("user");
						if (userobject == null) {
							break;
						}
						if (userobject.has("profile_image")) {
							String url = userobject.getString("profile_image");
							// An empty avatar URL is replaced with "default" plus a random double
							// in [0,1000), for example "default512.37", so the stored profile
							// value is never empty and is unlikely to repeat.
							if (TextUtils.isEmpty(url)) {
								double random = Math.random() * 1000;
								String demo = "default" + random;
								item.setProfile(demo);
							} else {
								item.setProfile(userobject.getString("profile_image"));
							}

						}
						if (userobject.has("username")) {
							item.setUname(userobject.getString("username"));
						}
						if (userobject.has("qq_uid")) {
							String tmpuid = userobject.getString("qq_uid");
							// org.json's getString returns the text "null" for a JSON null, so
							// both that text and an empty string leave the uid unset.
							if (!TextUtils.isEmpty(tmpuid)&&!"null".equals(tmpuid)) {
								item.setQqUid(tmpuid);
							}
						}
						if (userobject.has("weibo_uid")) {
							String tmpuid = userobject.getString("weibo_uid");
							if (!TextUtils.isEmpty(tmpuid)&&!"null".equals(tmpuid)) {
								item.setSinaUid(tmpuid);
							}
						}
						if (userobject.has("sex")) {
							item.setSex(userobject.getString("sex"));
						}
						if (userobject.has("id")) {
							item.setUid(userobject.getString("id"));
						}
					}
				}
				if (hot.has("pinfo")) {
					JSONObject pinfo = hot.getJSONObject("pinfo");
					itemObject = new ListItemObject();
					if (pinfo.has("text")) {
						String content = pinfo.getString("text");
						if (!TextUtils.isEmpty(content)) {
							itemObject.setContent(content.trim());
						} else {
							itemObject.setContent("");
						}
					}
					if (pinfo.has("id")) {
						itemObject.setWid(pinfo.getString("id"));
					}
					if (pinfo.has("mid")) {
						itemObject.setMid(pinfo.getString("mid"));
					}

					if (pinfo.has("image2")) {
						String img2 = pinfo.getString("image2");
						// When is_gif is "0", the "_2.jpg" part is replaced by "_6.jpg", so
						// "p/123_2.jpg" becomes "p/123_6.jpg"; any other value keeps image2
						// unchanged. If image2 is present but is_gif is missing, getString throws
						// and the whole element is dropped.
						if ("0".equals(pinfo.getString("is_gif"))) {
							String img6 = img2.replace("_2.jpg", "_6.jpg");
							itemObject.setImgUrl(img6);
						} else {
							itemObject.setImgUrl(img2);
						}
					}
					if (pinfo.has("gifFistFrame")) {
						itemObject.setGifFistFrame(pinfo.getString("gifFistFrame"));
					}
					if (pinfo.has("passtime")) {
						itemObject.setAddtime(pinfo.getString("passtime"));
					}
					if (pinfo.has("name")) {
						itemObject.setName(pinfo.getString("name"));
					}
					if (pinfo.has("width")) {
						// getInt accepts a number or a numeric string; anything else throws, which
						// drops the element.
						itemObject.setWidth(pinfo.getInt("width"));
					}
					if (pinfo.has("height")) {
						itemObject.setHeight(pinfo.getInt("height"));
					}
					if (pinfo.has("url")) {
						itemObject.setWerbo(pinfo.getString("url"));
					}
					if (pinfo.has("uid")) {
						itemObject.setUid(pinfo.getString("uid"));
					}
					if (pinfo.has("type")) {
						itemObject.setType(pinfo.getString("type"));
					}
					if (pinfo.has("repost")) {
						itemObject.setRepost(pinfo.getString("repost"));
					}

					if (pinfo.has("comment")) {
						itemObject.setComment(pinfo.getString("comment"));
					}
					if (pinfo.has("favourite")) {
						itemObject.setFavorite(pinfo.getInt("favourite"));
					}
					if (pinfo.has("love")) {
						itemObject.setLove(pinfo.getInt("love"));
					}
					if (pinfo.has("cai")) {
						itemObject.setCai(pinfo.getInt("cai"));
					}
					if (pinfo.has("weixin_url")) {
						itemObject.setWeixin_url(pinfo.getString("weixin_url"));
					}
					if (pinfo.has("is_gif")) {
						itemObject.setIs_gif(pinfo.getString("is_gif"));
					}
					if (pinfo.has("profile_image")) {
						itemObject.setProfile(pinfo.getString("profile_image"));
					}
					if (pinfo.has("voiceuri")) {
						itemObject.setVoiceUri(pinfo.getString("voiceuri"));
					}
					if (pinfo.has("voicetime")) {
						itemObject.setVoicetime(pinfo.getString("voicetime"));
					}
					if (pinfo.has("voicelength")) {
						itemObject.setVoicelength(pinfo.getString("voicelength"));
					}
					// A record without pinfo is still added, with no post object attached.
					item.setItemObject(itemObject);
				}
				commentItems.add(item);
			} catch (JSONException e) {
				String exceptionInfo = e.toString();
				
				Log.e(TAG, "parseTagsDetail " + exceptionInfo);
				
				ServerExceptionUtils.reportParseDataException("parseTagsDetail", exceptionInfo, src);
			} catch (Exception e) {
				String exceptionInfo = e.toString();
				
				Log.e(TAG, "parseTagsDetail" + exceptionInfo);
				
				ServerExceptionUtils.reportParseDataException("parseTagsDetail", exceptionInfo, src);
			}
		}

		return commentItems;
	}

}
