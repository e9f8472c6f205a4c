/*
 * Holds event-name string constants and a helper that extracts a short alphanumeric file extension
 * from a name.
 */
package ustc.lfr.ftp.main;

public class AnalyticsUtils {

    public static final String WAR_UPDATE = "WarUpdate";
    public static final String SERVICE_STARTED = "Start";
    public static final String SERVICE_STOPED = "Stop";

    public static final String JETTY_ESTABLISHED = "JettyEstablised";
    public static final String FTP_ESTABLISHED = "FtpEstablished";

    public static final String FTP_CONNECTED = "FTPConnect";
    public static final String FTP_UPLOAD = "FTPUpload";
    public static final String FTP_DOWNLOAD = "FTPDownload";

    /**
     * Returns the text from the last dot onward, lowercased, or null when there is no dot, when
     * that suffix (dot included) is longer than five characters, or when any character after the
     * dot is not an ASCII letter or digit. For example, "Photo.JPG" gives ".jpg", "a.tar.gz" gives
     * ".gz" and "file.j-p" gives null.
     */
    public static String getSuffix( String filename ) {
        String result = null;
        int index = filename.lastIndexOf( "." );
        if( index >= 0 ) {
            String suffix = filename.substring( index );
            if( suffix.length() <= 5 ) {
                // paranoia check on the string
                char[] buf = suffix.toCharArray( );
                for( int i = 1; i < buf.length; i++ ) {
                    char c = buf[i];
                    if(!((c >= '0' && c <= '9')
                            || (c >= 'a' && c <= 'z')
                            || (c >= 'A' && c <='Z'))) {
                        return result;
                    }
                }
                result = suffix.toLowerCase( );
            }
        }
        return result;
    }
}
