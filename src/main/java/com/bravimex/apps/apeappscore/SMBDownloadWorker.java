/*
 * Runs as a background job that copies one remote file, or a whole remote folder tree, from an SMB
 * connection into a local document location and reports progress through notifications. doWork
 * reads connection and target settings from the job input, logs in, and then either writes the
 * single file straight into the target URI or hands off to downloadDirectory, which creates child
 * documents as it recurses. All three notices are posted under dlId. A missing path or any
 * IOException ends in FailureResult.
 */
package com.bravimex.apps.apeappscore;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bravimex.apps.filebrowser.R;

import java.io.IOException;
import java.util.LinkedList;

import unnamed.FailureResult;
import unnamed.FileEntry;
import unnamed.MimeTypes;
import unnamed.SmbConnection;
import unnamed.SmbWorkerInput;
import unnamed.SuccessResult;
import unnamed.TaggedHolder;
import unnamed.WorkResult;

public class SMBDownloadWorker extends Worker {

	public final Context context;
	public final SmbWorkerInput inputData;

	public SMBDownloadWorker(
		Context context,
		WorkerParameters params
	) {
		super(context, params);

		this.inputData = params.getInputData();
		this.context = context;
	}

	@Override
	public final WorkResult doWork() {
		TaggedHolder notifier = new TaggedHolder(context);
		SmbWorkerInput data = this.inputData;
		int smbLevel = data.getInt(3, "smbLevel");
		// dlId is the id under which every notice of this job is posted.
		int dlId = data.getInt(101, "dlId");

		String ip = data.getString("ip");
		String username = data.getString("username");
		String password = data.getString("password");
		String domain = data.getString("domain");
		String path = data.getString("path");
		String uriString = data.getString("uri");
		Object isDirectoryValue = data.values.get("isDirectory");
		// Anything other than a stored Boolean, including a missing key, is treated as a single
		// file.
		boolean isDirectory = isDirectoryValue instanceof Boolean ? (Boolean) isDirectoryValue : false;

		if (path == null) {
			return new FailureResult();
		}

		// Dropping one trailing slash lets "share/docs/" yield the same last segment as
		// "share/docs".
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}

		// The segment still starts with its slash here, e.g. "/docs". That slash is stripped two
		// steps below. A path with no slash, such as a whole share, is the name itself.
		String file = path.substring(Math.max(path.lastIndexOf("/"), 0)).trim();
		// Only a name with no slash can start with an underscore at this point, so "_share"
		// becomes "share" while "dir/_a" goes through as "/_a" and ends as "_a".
		file = file.indexOf("_") == 0 ? file.substring(1) : file;
		file = file.replaceAll("/", "").trim();

		SmbConnection connection = new SmbConnection(smbLevel, ip);
		connection.login(username, password, domain);

		Uri uri = Uri.parse(uriString);

		String title = context.getString(R.string.app_name) + " is downloading from the network...";
		notifier.showNotification(
			dlId,
			title,
			"Downloading " + file,
			true,
			android.R.drawable.stat_sys_download,
			null,
			null
		);

		// A failed download, of the file or of any entry of a directory, becomes a failure notice
		// and FailureResult.
		try {
			// For a folder, uri is opened as a tree and the cleaned remote name becomes a new
			// child folder in it; for a file, uri itself receives the bytes.
			if (isDirectory) {
				downloadDirectory(connection, TaggedHolder.fromTreeUri(context, uri).createChildDocument(file), path);
			} else {
				connection.downloadToDescriptor(context, uri, path);
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifier.showNotification(
				dlId,
				"Download failed!",
				file + " download failed!",
				false,
				android.R.drawable.stat_sys_warning,
				"#ff0000",
				null
			);

			return new FailureResult();
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The MIME type is derived from the cleaned name, not from the downloaded content.
		intent.setDataAndType(uri, MimeTypes.getMimeTypeFromName(file));

		PendingIntent pIntent = PendingIntent.getActivity(
			context,
			0,
			intent,
			PendingIntent.FLAG_IMMUTABLE
		);

		notifier.showNotification(
			dlId,
			"Download complete!",
			file + " download complete!",
			false,
			android.R.drawable.stat_sys_download_done,
			"#3F51B5",
			pIntent
		);

		return new SuccessResult();
	}

	/**
	 * Recursively mirrors a remote directory under destination. Any exception stops the download
	 * after logging and is thrown on, and entries already copied stay.
	 */
	public final void downloadDirectory(
		SmbConnection connection,
		TaggedHolder destination,
		String path
	) throws IOException {
		// Adding the separator lets entry names be appended directly, e.g. "share/docs" plus
		// "a.txt" gives "share/docs/a.txt".
		if (!path.endsWith("/")) {
			path = path + "/";
		}

		try {
			for (FileEntry entry : (LinkedList<FileEntry>) connection.listPath(path)) {
				String fullPath = path + entry.name;

				if (entry.isDirectory) {
					// Slashes are stripped only from the local folder name; the remote path keeps
					// the raw entry name.
					downloadDirectory(connection, destination.createChildDocument(entry.name.replaceAll("/", "").trim()), fullPath);
				} else {
					String mimeType = MimeTypes.normalizeMimeType(entry.mimeType);
					Context docContext = (Context) destination.first;
					Uri parentUri = (Uri) destination.second;
					TaggedHolder child = null;
					Uri childUri = null;

					try {
						// destination.first and destination.second supply the context and parent
						// URI, and the file is created with the normalized MIME type and raw entry
						// name.
						childUri = DocumentsContract.createDocument(docContext.getContentResolver(), parentUri, mimeType, entry.name);
					} catch (Exception e) {
						// creation failed, the child stays null
					}

					if (childUri != null) {
						child = new TaggedHolder(docContext, childUri, (byte) 8);
					}

					connection.downloadToDocument(context, fullPath, child);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Non-IO exceptions are wrapped so that doWork's IOException handler still posts the
			// failure notice.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}

	}
}
