/*
 * Class with no fields or methods; it extends none of the request builders.
 */
package com.drararel.www.net.builder;

public class DownloadBuilder {

}
