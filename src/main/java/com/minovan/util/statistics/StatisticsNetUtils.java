/*
 * Sends a GET to a caller-supplied URL and returns the response body as one string. It returns an
 * empty string when the status is not 200, or when an exception is thrown before any line is read.
 * The request advertises gzip and deflate, but only a gzip Content-Encoding is unwrapped. The
 * connection is disconnected in the finally block whether or not the request succeeds.
 */
package com.minovan.util.statistics;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class StatisticsNetUtils {

        /**
         * msg is the full request URL, so any statistics parameters must already be encoded into
         * its query string by the caller.
         */
        public static String CommitStatisticsData(String msg)
        {
                String r = "";
                BufferedReader in = null;
                HttpURLConnection urlConn = null;
                try{
                       URL url = new URL(msg);
                        urlConn = (HttpURLConnection) url.openConnection();
                        urlConn.setRequestMethod("GET");
                        urlConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                        // Only the connect phase is bounded, at ten seconds; reads use the
                        // connection's default timeout.
                        urlConn.setConnectTimeout(10*1000);
                    
                        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK){
                                //get encoding type
                                boolean gzip = false;
                                String encoding = urlConn.getContentEncoding();
                                // The match ignores case and looks for a substring, so a header
                                // such as "x-gzip" also selects the gzip path.
                                if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                                        gzip = true;
                                }
                                
                                InputStream ins = urlConn.getInputStream();
                                
                                if (gzip) {
                                        Log.e("", "gzip length = " + ins.toString().length());
                                        in = new BufferedReader(new InputStreamReader(new BufferedInputStream(new GZIPInputStream(ins))));
                                } else {
                                        in = new BufferedReader(new InputStreamReader(ins));	
                                }
                                
                                String readline = "";
                                // readLine strips line terminators, so a two-line body "a\nb"
                                // comes back as "ab".
                                while ((readline = in.readLine()) != null) {
                                        r = r + readline;
                                }
                                
                                Log.e("", "uncompress gzip length = " + r.length());
                                
                                in.close();
                                ins.close();
                                if (gzip) {
                                        in.close();
                                }
                        }
                }
                catch(Exception e){
                        // Failures are only printed; lines already appended to r before an
                        // exception are still returned.
                        e.printStackTrace();
                }
                finally{
                        if(urlConn != null)
                        {
                                urlConn.disconnect();
                        }
                }
                    
                return r;
        }
    
}
