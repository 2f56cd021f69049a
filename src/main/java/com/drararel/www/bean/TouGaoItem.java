/*
 * Carries one submitted post from the audit list to its detail page as a Serializable bean of
 * private fields with plain getters and setters. The three flags voice, isGif and img pick the
 * page that shows it. Nothing here keeps the flags exclusive, because each setter stores only its
 * own flag.
 */
package com.drararel.www.bean;

import java.io.Serializable;

/**
 * A submitted post waiting for review, shown by the audit pages as a voice, GIF or picture page.
 * Sizes and the voice length (seconds) are kept as the strings they come in.
 */
public class TouGaoItem implements Serializable {
    private String dataId;
    private String content;
    private String imgUrl;
    private String bimageuri;
    /**
     * width and height stay strings, so a caller that sizes a view must parse them and handle a
     * null or non-numeric value itself.
     */
    private String width;
    private String height;
    private String voiceuri;
    /**
     * Seconds as a string, like the sizes; it is never parsed here.
     */
    private String voicetime;
    private boolean voice;
    private boolean isGif;
    private boolean img;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBimageuri() {
        return bimageuri;
    }

    public void setBimageuri(String bimageuri) {
        this.bimageuri = bimageuri;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVoiceuri() {
        return voiceuri;
    }

    public void setVoiceuri(String voiceuri) {
        this.voiceuri = voiceuri;
    }

    public String getVoicetime() {
        return voicetime;
    }

    public void setVoicetime(String voicetime) {
        this.voicetime = voicetime;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    /**
     * Named getIsGif, unlike isVoice and isImg, so code reading this flag must use that name.
     */
    public boolean getIsGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isImg() {
        return img;
    }

    public void setImg(boolean img) {
        this.img = img;
    }
}
