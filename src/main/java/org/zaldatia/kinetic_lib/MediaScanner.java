/*
 * Asks the system media scanner to index one file. The constructor connects,
 * onMediaScannerConnected starts a scan of the file's absolute path with no MIME type, and
 * onScanCompleted disconnects. Each instance handles one file over one connection.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private static Context mContext;
	
    private MediaScannerConnection mediaScannerConnection; 
    private File mFile;

    public  MediaScanner(Context context, File file) {
    	mContext = context;
    	mFile = file;
    	mediaScannerConnection = new MediaScannerConnection(mContext, this);
    	mediaScannerConnection.connect();
    }

    public void onMediaScannerConnected() {
        mediaScannerConnection.scanFile(mFile.getAbsolutePath(), null);
    }

    public void onScanCompleted(String path, Uri uri) {
        mediaScannerConnection.disconnect();
    }

}
