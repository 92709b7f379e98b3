/*
 * Handles an activity result for an AppRuntime, with requestCode choosing the branch. Branches 0
 * and 1 hand the chosen URI to a UriTask on a new thread, and branch 1 first takes a persistable
 * permission; branch 2 passes the URI to writeToUri; branch 3 answers the runtime's file-path
 * callback; any other code streams pending data into the chosen document. Each branch casts the
 * result to ActivityResultData and acts only on an OK result code. In branches 0 to 2, a missing
 * URI or an exception leads to DispatchRunnable with code 4 being posted on the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bravimex.apps.apeappscore.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class FileChooserResultHandler implements ResultCallback {
    /**
     * Fixed at construction; 0 to 3 select specific branches, and any other value falls through to
     * the branch that writes into an output stream.
     */
    public final byte requestCode;

    public FileChooserResultHandler(AppRuntime host, byte code) {
        this.requestCode = code;
        this.host = host;
    }

    @Override
    public final void onResult(Object result) {
        byte code = this.requestCode;
        AppRuntime host = this.host;
        // A result code of -1 means RESULT_OK
        switch (code) {
            case 0:
                ActivityResultData importResult = (ActivityResultData) result;
                // A non-OK result, a missing intent or URI, or an exception all end in the same
                // DispatchRunnable(host, 4) post below; only a successful hand-off returns early.
                if (importResult.resultCode == -1) {
                    Intent intent = importResult.data;
                    try {
                        Uri data = intent != null ? intent.getData() : null;
                        if (data != null) {
                            Log.d("fileOpener", "GOT IMPORT URI: " + data.toString());
                            // The work runs on a new thread, and the early return skips the
                            // failure dispatch below.
                            new Thread(new UriTask(host, data, (byte) 2)).start();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                host.activity.runOnUiThread(new DispatchRunnable(host, (byte) 4));
                return;
            case 1:
                MainActivity mainActivity = host.activity;
                ActivityResultData directoryResult = (ActivityResultData) result;
                if (directoryResult.resultCode == -1) {
                    Intent intent2 = directoryResult.data;
                    try {
                        Uri data2 = intent2 != null ? intent2.getData() : null;
                        if (data2 != null) {
                            Log.d("A LOG HERE", "Got directory uri: " + data2.toString());
                            try {
                                // Keeps only the read and write grant bits (1 and 2) from the
                                // result intent, the form takePersistableUriPermission accepts; if
                                // taking the permission fails, the failure is logged and the
                                // UriTask still starts.
                                int flags = intent2.getFlags() & 3;
                                mainActivity.getContentResolver().takePersistableUriPermission(data2, flags);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new Thread(new UriTask(host, data2, (byte) 1)).start();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mainActivity.runOnUiThread(new DispatchRunnable(host, (byte) 4));
                return;
            case 2:
                ActivityResultData exportResult = (ActivityResultData) result;
                if (exportResult.resultCode == -1) {
                    Intent intent3 = exportResult.data;
                    try {
                        Uri data3 = intent3 == null ? null : intent3.getData();
                        if (data3 != null) {
                            host.writeToUri(data3);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On this branch's failure path the pending data is dropped before the dispatch.
                host.pendingData = null;
                host.activity.runOnUiThread(new DispatchRunnable(host, (byte) 4));
                return;
            case 3:
                ActivityResultData pickResult = (ActivityResultData) result;
                if (pickResult.resultCode == -1) {
                    Intent intent4 = pickResult.data;
                    try {
                        // A null intent throws here and is caught, so the callback receives null.
                        Uri data4 = intent4.getData();
                        InputStream openInputStream = host.activity.getContentResolver().openInputStream(data4);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openInputStream));
                        // Reads the whole stream and discards it, so an unreadable URI throws
                        // before the callback. On failure the callback gets null.
                        while (bufferedReader.readLine() != null) {
                        }
                        bufferedReader.close();
                        host.filePathCallback.onReceiveValue(new Uri[]{data4});
                    } catch (Exception e) {
                        e.printStackTrace();
                        host.filePathCallback.onReceiveValue(null);
                    }
                } else if (host.filePathCallback != null) {
                    host.filePathCallback.onReceiveValue(null);
                }
                return;
            default:
                ActivityResultData saveResult = (ActivityResultData) result;
                if (saveResult.resultCode == -1) {
                    Intent intent5 = saveResult.data;
                    try {
                        Uri data5 = intent5.getData();
                        OutputStream openOutputStream = host.activity.getContentResolver().openOutputStream(data5);
                        // Writes the in-memory buffer first, then appends whatever remains in the
                        // runtime's input stream, in that order.
                        byte[] bytes = host.buffer;
                        if (bytes != null) {
                            openOutputStream.write(bytes);
                        }
                        if (host.inputStream != null) {
                            byte[] chunk = new byte[8192];
                            while (true) {
                                int read = host.inputStream.read(chunk);
                                // read returns -1 at the end of the stream, and a return of 0 also
                                // ends the copy.
                                if (read <= 0) {
                                    break;
                                }
                                openOutputStream.write(chunk, 0, read);
                            }
                            host.inputStream.close();
                        }
                        openOutputStream.flush();
                        openOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After an OK result, both sources are cleared whether or not the copy
                    // succeeded.
                    host.inputStream = null;
                    host.buffer = null;
                }
                return;
        }
    }

    /**
     * Shared runtime state: the activity, the file-path callback, and the pending buffer, stream
     * and data that the branches read and clear.
     */
    public final AppRuntime host;
}
