/*
 * Feeds a list of LocalFile entries to an Android AdapterView, building one row per entry in
 * either a grid or a list layout. The layout is chosen once, in the constructor, from the
 * "app_settings" preferences, so a changed setting needs a new adapter. getView fills in the name,
 * icon and shortcut badge. In list mode it also sets a type label and a metadata line showing free
 * space, item count or file size. Row views are reused, so each call sets visibility, alpha and
 * background again.
 */
package com.bravimex.apps.filebrowser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class LocalFileAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference, so later changes the caller makes to this list are what getView reads.
     */
    private ArrayList<LocalFile> fileList;

    private boolean gridMode = false;

    public LocalFileAdapter(Context currentContext, ArrayList<LocalFile> currentList) {
        context = currentContext;
        fileList = currentList;

        gridMode = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean("grid_view_mode", false);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (fileList != null) count = fileList.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With no list, this returns a boxed Integer 0 rather than null.
        Object result = 0;
        if (fileList != null) {
            result = fileList.get(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        long result = 0;
        if (fileList != null) {
            result = fileList.get(position).getId();
        }
        return result;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        View view = convertView;

        // Only a fresh view is inflated. Both layouts must contain the filename, icon and shortcut
        // ids looked up below, and the list layout must also contain the description and meta ids.
        if (view == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (gridMode) {
                view = inflater.inflate(R.layout.grid_file, null);
            } else {
                view = inflater.inflate(R.layout.network_file, null);
            }
        }

        LocalFile currentFile = fileList.get(position);

        TextView filename = (TextView) view.findViewById(R.id.network_file_filename);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.network_file_icon);
        ImageView shortcutImageView = (ImageView) view.findViewById(R.id.network_file_shortcut);

        if (currentFile.getIsShortcut()) {
            shortcutImageView.setVisibility(View.VISIBLE);
            filename.setText(currentFile.getShortcutFile().getName().replace("\n", ""));
        } else {
            shortcutImageView.setVisibility(View.GONE);
            filename.setText(currentFile.getFile().getName().replace("\n", ""));
            if (currentFile.getDisplayName() != null) {
                filename.setText(currentFile.getDisplayName().replace("\n", ""));
            }
        }

        // Cancels any pending async load tied to this recycled ImageView, so a thumbnail for an
        // earlier row cannot land on this one. The type icon is then shown as the placeholder.
        ImageLoader.getInstance().cancelDisplayTask(iconImageView);
        iconImageView.setImageResource(currentFile.getDefaultFileLogo());

        // Thumbnails are loaded only for jpg and png, case-insensitively, from the entry's own
        // file rather than a shortcut target.
        if (currentFile.getFileExtension() != null &&
                (currentFile.getFileExtension().toLowerCase().contentEquals("jpg")
                        || currentFile.getFileExtension().toLowerCase().contentEquals("png"))) {
            ImageLoader.getInstance().displayImage("file://" + currentFile.getFile().getPath(), iconImageView);
        }

        if (!gridMode) {
            TextView fileDescriptionTextView = (TextView) view.findViewById(R.id.network_file_description);
            fileDescriptionTextView.setText(currentFile.getFileTypeDesc());

            TextView metaDataTextView = (TextView) view.findViewById(R.id.network_file_meta);
            metaDataTextView.setVisibility(View.VISIBLE);

            if (currentFile.getIsShortcut()) {
                metaDataTextView.setText(currentFile.getShortcutFile().getPath());
            } else {
                if (currentFile.getFile().isDirectory()) {
                    if (currentFile.getIsStorageDirectory()) {
                        // The thresholds use >, so exactly 1048576 bytes still shows "1024.00kb".
                        // For example, 5000000 usable bytes is above 1048576 but not above
                        // 1073741824, giving "4.77mb". String.format uses the default locale, so
                        // the decimal separator may be a comma.
                        Long freeSpaceLong = currentFile.getFile().getUsableSpace();
                        Double freeSpace = freeSpaceLong.doubleValue();
                        String freeSpaceString = "Free Space: " + String.format("%.2f", freeSpace / 1024) + "kb";
                        if (freeSpaceLong > 1048576) {
                            freeSpaceString = "Free Space: " + String.format("%.2f", freeSpace / 1048576) + "mb";
                        }
                        if (freeSpaceLong > 1073741824) {
                            freeSpaceString = "Free Space: " + String.format("%.2f", freeSpace / 1073741824) + "gb";
                        }
                        metaDataTextView.setText(freeSpaceString);
                    } else {
                        // A null result from listFiles hides the meta line; otherwise the folder
                        // is listed again to count its entries.
                        if (currentFile.getFile().listFiles() != null) {
                            String size = String.valueOf(currentFile.getFile().listFiles().length) + " files";
                            metaDataTextView.setVisibility(View.VISIBLE);
                            metaDataTextView.setText(size);
                        } else {
                            metaDataTextView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Integer division truncates: 1500000 bytes gives "1mb", and anything under
                    // 1024 bytes shows "0kb".
                    String fileSize = "File Size: " + (currentFile.getFile().length() / 1024) + "kb";
                    if (currentFile.getFile().length() > 1048576) {
                        fileSize = "File Size: " + (currentFile.getFile().length() / 1048576) + "mb";
                    }
                    metaDataTextView.setVisibility(View.VISIBLE);
                    metaDataTextView.setText(fileSize);
                }
            }
        }

        // Hidden entries are drawn at half opacity, and visible ones are reset to full opacity
        // because rows are reused.
        if (currentFile.isHidden()) {
            view.setAlpha(.5f);
        } else {
            view.setAlpha(1f);
        }

        if (currentFile.getSelected()) {
            view.setBackgroundColor(Color.parseColor("#990099cc"));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }
}
