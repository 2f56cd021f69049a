/*
 * Mutable holder of one draft with public fields and no checks; a text-only draft sets content and
 * leaves both paths null.
 */
package com.drararel.www.bean;

/**
 * A post draft kept on the device: its text and the local paths of its picture and voice.
 */
public class DraftBean {
    public String content;
    /**
     * Local path of the picture, null when the draft has none.
     */
    public String bimage;
    /**
     * Local path of the voice recording, null when the draft has none.
     */
    public String voice;
}
