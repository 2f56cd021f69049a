/*
 * Serializable handle to one native ad that also reports events, exposing its data source type,
 * position, resource type and ratio.
 */
package com.zaldarel.ads.nati;

import com.zaldarel.ads.DataSourceType;
import com.zaldarel.ads.nati.reporter.Reporter;

import java.io.Serializable;

public abstract class NativeAdRef implements Reporter, Serializable {

    public abstract DataSourceType getDataSourceType();

    public abstract int getPosition();

    public abstract String getResType();

    public abstract double getRatio();
}
