package com.bravimex.apps.library;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Get a file off the intent object
 */
public class LaunchFileHelper  {

    /**
    * Use this method to resolve a content uri to the actual file name of the file the
    * content uri points at.  Some apps send urls as content uesolver:// url but don't
    * return the actual file name and this gets around it.
     */
    public static String getContentName(ContentResolver resolver, Uri uri){
        // Only _display_name is requested, so column 0 is that column. The method returns the name
        // from the first row.
        // No cursor or no row gives no name; the cursor is closed on the way out.
        Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int nameIndex = cursor.getColumnIndex(cursor.getColumnNames()[0]);
            if (nameIndex >= 0) {
                return cursor.getString(nameIndex); // File name here
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the file carried by the intent. Content uris are copied into the cache
     * directory (isTemp is true), file uris are used directly.
     * hasFile is true when a file was obtained and .file has the actual file.
     * ext is the file extension if available
     * scheme is the incoming uri scheme
     * incomingUri can be used to manipulate the incoming URI myself
     * hasProtocol and uri are set when the intent carries no file
     */
    public static FileInformationHolder getFileFromIntent(Context c, Intent i){
        // if its a uri then we need to open the file itself, the uri is a pointer to the file
        FileInformationHolder fh = new FileInformationHolder();

        if(i != null){
            if(i.getData() != null && i.getScheme() != null){

                fh.incomingUri = i.getData();

                fh.scheme = i.getScheme();

                if(i.getScheme().contentEquals(ContentResolver.SCHEME_CONTENT)){

                    String contentName = LaunchFileHelper.getContentName(c.getContentResolver(), i.getData());
                    File cacheFile = new File(c.getCacheDir().getPath() + "/" + contentName);

                    // try to read the content uri we've been sent
                    try {
                        // the copy has to stay inside the cache directory
                        String cacheDirPath = c.getCacheDir().getCanonicalPath() + File.separator;
                        // The canonical path resolves any ".." in the supplied name. A name that
                        // lands outside the cache directory returns without a file and without
                        // hasProtocol.
                        if(!cacheFile.getCanonicalPath().startsWith(cacheDirPath)){
                            return fh;
                        }

                        InputStream is = c.getContentResolver().openInputStream(i.getData());
                        // no stream, return without a file
                        if(is == null){
                            return fh;

                        }else{

                            // copy the file we are reading to the application cache directory
                            FileOutputStream fos = new FileOutputStream(cacheFile);

                            byte[] data = new byte[1024];
                            int read;

                            // read returns -1 at end of stream, which ends the loop. Data is
                            // copied in 1 KB chunks.
                            while((read = is.read(data)) > 0){
                                fos.write(data, 0, read);
                            }

                            fos.close();
                            is.close();

                        }

                    }catch(Exception ex){
                        // an error occurred, return without a file
                        return fh;
                    }

                    fh.file = cacheFile;
                    fh.isTemp = true;
                    fh.hasFile = true;

                }

                // A uri has one scheme, so at most one of the content and file branches applies.
                if(i.getScheme().contentEquals(ContentResolver.SCHEME_FILE)){
                    fh.file = new File(i.getData().getPath());

                    fh.isTemp = false;
                    fh.hasFile = true;
                }

                // fix the file extensions
                if(fh.hasFile){

                    int r = fh.file.getName().lastIndexOf('.');

                    // The test uses r > 0 rather than >= 0, so ".bashrc" gets no extension.
                    // "a.tar.gz" gives "gz".
                    if(r > 0){
                        fh.ext = fh.file.getName().substring(r+1);
                    }

                }

                // This covers schemes other than content and file, such as http. uri receives only
                // the path part of the data, not the host.
                if(!fh.hasFile && i.getScheme() != null){
                    fh.hasProtocol = true;

                    fh.scheme = i.getScheme();
                    fh.uri = i.getData().getPath();
                }
            }
        }

        return fh;
    }

    public static class FileInformationHolder{
        // has a file?
        public boolean hasFile = false;
        // is it a temp file? (content url)
        public boolean isTemp = false;
        // File object of the real file
        public File file = null;
        // extension if available
        public String ext = "";

        // incoming uri scheme
        public String scheme = "";
        // incoming uri path
        public String uri = "";
        // has a protocol
        public boolean hasProtocol = false;
        // incoming uri
        public Uri incomingUri = null;
    }

}
