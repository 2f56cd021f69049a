/*
 * Converts each loaded entry into a danmaku with a fixed 5-second duration. Each danmaku gets a
 * Barrage carrying its text, a zero like count and, when present, its id.
 */
package com.drararel.www.activity.video.barrage.danmaku.parser;

import com.drararel.www.activity.video.barrage.Barrage;
import com.drararel.www.activity.video.barrage.danmaku.loader.DanmakuDataSource;
import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;
import com.drararel.www.activity.video.barrage.danmaku.model.Duration;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the entries of danmaku XML. An entry's attributes are "time,type,size,color[,...]": the
 * time in seconds, the type, the text size at density 1 and the colour as a decimal RGB value;
 * the last of more values is the danmaku's id, which its likes name. Entries that do not parse
 * are skipped.
 */
public class XmlDanmakuParser extends BaseDanmakuParser {

    private static final long DURATION_MS = 5000L;

    @Override
    public List<Danmaku> parse() {
        List<Danmaku> result = new ArrayList<Danmaku>();
        if (dataSource == null) {
            return result;
        }
        // Without a display, sizes are used as given, as at density 1.
        float density = getDisplay() == null ? 1f : getDisplay().getDensity();
        for (DanmakuDataSource.Entry entry : dataSource.getEntries()) {
            String[] values = entry.attributes.split(",");
            // An entry with fewer than four values is skipped before any parsing.
            if (values.length < 4) {
                continue;
            }
            try {
                Danmaku danmaku = new Danmaku(Integer.parseInt(values[1].trim()));
                // Seconds become milliseconds: "12.5" gives 12500.
                danmaku.time = (long) (Float.parseFloat(values[0].trim()) * 1000);
                // At density 2, a size of 25 becomes 50 px.
                danmaku.textSize = Float.parseFloat(values[2].trim()) * density;
                // The alpha byte is forced to opaque: "16777215" becomes 0xffffffff, which is
                // white.
                danmaku.textColor = 0xff000000 | (int) Long.parseLong(values[3].trim());
                danmaku.text = entry.text;
                danmaku.duration = new Duration(DURATION_MS);
                Barrage barrage = new Barrage();
                barrage.content = entry.text;
                barrage.likeCount = "0";
                if (values.length > 4) {
                    // With five or more values, the id is always the last one, whatever the count.
                    barrage.id = values[values.length - 1].trim();
                }
                danmaku.barrage = barrage;
                result.add(danmaku);
            } catch (NumberFormatException e) {
                // Skipped: not a danmaku entry.
            }
        }
        return result;
    }
}
