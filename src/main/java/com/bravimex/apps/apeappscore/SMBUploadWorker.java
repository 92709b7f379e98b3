package com.bravimex.apps.apeappscore;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bravimex.apps.filebrowser.R;

import unnamed.DocumentUtils;
import unnamed.FailureResult;
import unnamed.SmbConnection;
import unnamed.SmbWorkerInput;
import unnamed.SuccessResult;
import unnamed.TaggedHolder;
import unnamed.WorkResult;

/**
 * Background job that copies a local document or document tree to an SMB path. It reports progress
 * through notification dlId.
 */
public class SMBUploadWorker extends Worker {

	public final Context context;
	public final SmbWorkerInput inputData;

	public SMBUploadWorker(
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
		int dlId = data.getInt(101, "dlId");

		String ip = data.getString("ip");
		String username = data.getString("username");
		String password = data.getString("password");
		String domain = data.getString("domain");
		String path = data.getString("path");
		String uriString = data.getString("uri");
		Object isDirectoryValue = data.values.get("isDirectory");
		boolean isDirectory = isDirectoryValue instanceof Boolean ? (Boolean) isDirectoryValue : false;

		// With no remote path there is nowhere to upload to, so the job fails before connecting.
		if (path == null) {
			return new FailureResult();
		}

		// file is taken before the trailing slash is added, so it keeps its leading slash. For
		// example, "share/docs" gives "/docs", and "share" stays "share".
		String file = path.substring(Math.max(path.lastIndexOf("/"), 0));

		SmbConnection connection = new SmbConnection(smbLevel, ip);
		connection.login(username, password, domain);

		// The remote path is treated as a destination directory and always ends with a slash from
		// here on.
		if (!path.endsWith("/")) {
			path += "/";
		}

		Uri uri = Uri.parse(uriString);

		String title = context.getString(R.string.app_name) + " is uploading to the network...";
		notifier.showNotification(
			dlId,
			title,
			"Uploading " + file,
			true,
			android.R.drawable.stat_sys_upload,
			null,
			null
		);

		// A single file that fails, or a directory with any file that failed, ends in
		// FailureResult.
		try {
			if (isDirectory) {
				uploadDirectory(connection, TaggedHolder.fromTreeUri(context, uri), path);
			} else {
				connection.uploadFile(context, uri, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifier.showNotification(
				dlId,
				"Upload failed!",
				file + " upload failed!",
				false,
				android.R.drawable.stat_sys_warning,
				"#ff0000",
				null
			);

			return new FailureResult();
		}

		notifier.showNotification(
			dlId,
			"Upload complete!",
			file + " upload complete!",
			false,
			android.R.drawable.stat_sys_upload_done,
			"#3F51B5",
			null
		);

		return new SuccessResult();
	}

	/**
	 * Creates the remote directory, then uploads each child. Subdirectories recurse, using their
	 * display name as the remote folder name. The first failed file is thrown once the rest of its
	 * own directory has been tried.
	 */
	public final void uploadDirectory(
		SmbConnection connection,
		TaggedHolder parent,
		String mRemotePath
	) throws Exception {
		TaggedHolder[] files = parent.listFiles();
		Exception failure = null;

		// A failure to create the directory is only logged, and uploading into it continues.
		try {
			connection.createDirectory(mRemotePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!mRemotePath.endsWith("/")) {
			mRemotePath += "/";
		}

		for (TaggedHolder df : files) {
			if (df.isDirectory()) {
				uploadDirectory(connection, df, mRemotePath + DocumentUtils.queryColumn((Context) df.first, (Uri) df.second, MediaStore.MediaColumns.DISPLAY_NAME));
			} else {
				// A failed file is logged and skipped, and the rest of the directory is still
				// uploaded.
				try {
					connection.uploadFile(context, (Uri) df.second, mRemotePath);
				} catch (Exception e) {
					e.printStackTrace();
					if (failure == null) {
						failure = e;
					}
				}
			}
		}
		if (failure != null) {
			throw failure;
		}
	}
}
