/*
 * Abstract player controller that also reports events: implementations attach to a container view,
 * take their native ad data and notify a media listener.
 */
package com.zaldarel.ads.media;

import android.view.ViewGroup;

import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.nati.reporter.Reporter;

public abstract class MediaPlayerControler<T extends NativeAdData> implements MediaPlayerControl, Reporter {

    public abstract void bindView(ViewGroup container);

    public abstract void setDataResoure(T resoure);

    public abstract void setMediaListener(MediaListener callBack);

}
