/*
 * Pull-parses danmaku XML in one pass. It collects each d element's p attribute and text into a
 * new data source, which replaces the previous one when load ends.
 */
package com.drararel.www.activity.video.barrage.danmaku.loader;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads danmaku XML: &lt;i&gt;&lt;d p="time,type,size,color,..."&gt;text&lt;/d&gt;...&lt;/i&gt;.
 */
public class XmlDanmakuLoader implements DanmakuLoader {

    private DanmakuDataSource dataSource = new DanmakuDataSource();

    @Override
    public void load(InputStream stream) throws IllegalDataException {
        // Filled separately, so each load replaces the earlier result rather than appending to it.
        DanmakuDataSource source = new DanmakuDataSource();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String attributes = parser.getAttributeValue(null, "p");
                    // nextText() leaves the parser on the closing tag, so the next() below moves
                    // past the element.
                    String text = parser.nextText();
                    // An element without a p attribute is dropped.
                    if (attributes != null) {
                        source.add(new DanmakuDataSource.Entry(attributes, text));
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            throw new IllegalDataException("danmaku XML is broken", e);
        } catch (IOException e) {
            throw new IllegalDataException("danmaku XML cannot be read", e);
        } finally {
            // This also runs on failure: entries read before the error become the data source. The
            // stream is always closed, so callers must not reuse it.
            dataSource = source;
            try {
                stream.close();
            } catch (IOException e) {
                // Nothing more to read from it anyway.
            }
        }
    }

    @Override
    public DanmakuDataSource getDataSource() {
        return dataSource;
    }
}
