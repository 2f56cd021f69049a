// Stand-in for the native FFMpeg wrapper (com.media.ffmpeg): progress report of a conversion; never produced here.
package com.media.ffmpeg;

public class FFMpegReport {
}
