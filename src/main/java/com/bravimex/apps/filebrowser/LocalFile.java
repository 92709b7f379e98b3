/*
 * Wraps a file on the device for a file browser list and works out its icon resource, type label,
 * optional display name and sort key. setFile is the entry point. It resets the shortcut and
 * storage state, reads a file with the "hsc" extension as a JSON shortcut whose "path" names a
 * target, and then classifies either that target or the file itself. Storage roots are found by
 * exact matches against fixed mount paths, and other files by lowercased extension. The numeric id
 * and the selection flag are plain state set by callers. Until setFile runs, the logo is 0 and the
 * type label is null, and LocalFileComparator orders entries by getSortName.
 */
package com.bravimex.apps.filebrowser;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class LocalFile {
    /**
     * Stays 0 until setId is called; the adapter reports it as the row's item id.
     */
    private int fileId = 0;

    private File localFile;
    private String fileTypeDesc;
    private int logoResource;
    /**
     * Set through setSelected; the adapter paints a highlight behind the row while it is true.
     */
    private boolean selected = false;

    private boolean isShortcut = false;
    /**
     * Assigned only together with isShortcut = true. setFile does not clear it, but every reader
     * checks isShortcut first, so a value left from an earlier file is ignored.
     */
    private File shortcutFile;

    /**
     * Null for ordinary entries; initLogo fills it only for recognised storage roots, and the
     * adapter then shows it in place of the file name.
     */
    private String displayName = null;
    private boolean isStorageDirectory = false;

    /**
     * Recomputes logoResource and fileTypeDesc, plus displayName and isStorageDirectory for
     * storage roots. It relies on setFile having reset those last two, because here they are only
     * ever set, never cleared.
     */
    @SuppressLint({"DefaultLocale", "SdCardPath"})
    private void initLogo() {
        // Fallback for a file whose extension is in no list below, e.g. "notes.xyz" keeps the
        // generic file icon and the label "File".
        logoResource = R.drawable.logo_file_type_file;
        fileTypeDesc = "File";

        File targetFile = localFile;
        // A shortcut is shown as what it points to, so a shortcut to a folder gets the folder icon
        // and can itself be classed as a storage root.
        if (isShortcut) targetFile = shortcutFile;

        if (targetFile != null) {
            if (targetFile.isDirectory()) {
                logoResource = R.drawable.logo_file_type_folder;
                fileTypeDesc = "Folder";

                // Exact, case-sensitive path matches, so a trailing slash or different case
                // misses. The three storage checks are separate ifs, so a path found in more than
                // one list takes the last match. For a root, the type label becomes the path
                // itself.
                if (targetFile.getPath().contentEquals("/mnt/sdcard") ||
                        targetFile.getPath().contentEquals("/sdcard") ||
                        targetFile.getPath().contentEquals("/storage/sdcard0") ||
                        targetFile.getPath().contentEquals("/storage/emulated/0") ||
                        targetFile.getPath().contentEquals("/storage/emulated/legacy") ||
                        targetFile.getPath().contentEquals(Environment.getExternalStorageDirectory().getPath())) {
                    logoResource = R.drawable.logo_file_type_device_internal;
                    displayName = "Internal Device Storage";
                    fileTypeDesc = targetFile.getPath();
                    isStorageDirectory = true;
                }
                if (targetFile.getPath().contentEquals("/mnt/extSdCard") ||
                        targetFile.getPath().contentEquals("/extSdCard") ||
                        targetFile.getPath().contentEquals("/storage/sdcard1") ||
                        targetFile.getPath().contentEquals("/storage/extSdCard")) {
                    logoResource = R.drawable.logo_file_type_device_sdcard;
                    displayName = "SD Card";
                    fileTypeDesc = targetFile.getPath();
                    isStorageDirectory = true;
                }
                if (targetFile.getPath().contentEquals("/mnt/usbdisk0") ||
                        targetFile.getPath().contentEquals("/mnt/usbdisk1") ||
                        targetFile.getPath().contentEquals("/usbdisk0") ||
                        targetFile.getPath().contentEquals("/usbdisk1") ||
                        targetFile.getPath().contentEquals("/storage/usbdisk0") ||
                        targetFile.getPath().contentEquals("/storage/usbdisk1")) {
                    logoResource = R.drawable.logo_file_type_device_usb;
                    displayName = "Mounted Storage";
                    fileTypeDesc = targetFile.getPath();
                    isStorageDirectory = true;
                }
            } else {
                // Text after the last dot, lowercased: "Photo.JPG" gives "jpg" and "a.tar.gz"
                // gives "gz". With no dot, lastIndexOf returns -1, so the whole name is used, e.g.
                // "Makefile" gives "makefile".
                String fileExtension = targetFile.getName().substring(targetFile.getName().lastIndexOf(".") + 1).toLowerCase();

                // Each extension appears in only one list, so at most one of these independent ifs
                // matches and their order does not matter.
                if (fileExtension.contentEquals("doc") ||
                        fileExtension.contentEquals("docx") ||
                        fileExtension.contentEquals("odt") ||
                        fileExtension.contentEquals("uot")) {
                    logoResource = R.drawable.logo_file_type_document;
                    fileTypeDesc = "Document";
                }
                if (fileExtension.contentEquals("amk")) {
                    logoResource = R.drawable.logo_file_type_amk;
                    fileTypeDesc = "Ape Market License Key";
                }
                if (fileExtension.contentEquals("mlx")) {
                    logoResource = R.drawable.logo_file_type_mlx;
                    fileTypeDesc = "My Land Game Save";
                }
                if (fileExtension.contentEquals("mbe")) {
                    logoResource = R.drawable.logo_file_type_mbe;
                    fileTypeDesc = "My Business Empire Game Save";
                }
                if (fileExtension.contentEquals("txt")) {
                    logoResource = R.drawable.logo_file_type_text;
                    fileTypeDesc = "Text File";
                }
                if (fileExtension.contentEquals("pdf")) {
                    logoResource = R.drawable.logo_file_type_pdf;
                    fileTypeDesc = "PDF Document";
                }
                if (fileExtension.contentEquals("gif") ||
                        fileExtension.contentEquals("jpg") ||
                        fileExtension.contentEquals("png") ||
                        fileExtension.contentEquals("bmp") ||
                        fileExtension.contentEquals("webp")) {
                    logoResource = R.drawable.logo_file_type_image;
                    fileTypeDesc = "Image";
                }
                if (fileExtension.contentEquals("3gp") ||
                        fileExtension.contentEquals("mp4") ||
                        fileExtension.contentEquals("webm") ||
                        fileExtension.contentEquals("mkv") ||
                        fileExtension.contentEquals("m4v") ||
                        fileExtension.contentEquals("flv") ||
                        fileExtension.contentEquals("mov") ||
                        fileExtension.contentEquals("avi")) {
                    logoResource = R.drawable.logo_file_type_video;
                    fileTypeDesc = "Video";
                }
                if (fileExtension.contentEquals("m4a") ||
                        fileExtension.contentEquals("aac") ||
                        fileExtension.contentEquals("ts") ||
                        fileExtension.contentEquals("flac") ||
                        fileExtension.contentEquals("mp3") ||
                        fileExtension.contentEquals("ogg") ||
                        fileExtension.contentEquals("mid") ||
                        fileExtension.contentEquals("rtttl") ||
                        fileExtension.contentEquals("xmf") ||
                        fileExtension.contentEquals("rtx") ||
                        fileExtension.contentEquals("ota") ||
                        fileExtension.contentEquals("imy") ||
                        fileExtension.contentEquals("wav")) {
                    logoResource = R.drawable.logo_file_type_audio;
                    fileTypeDesc = "Audio";
                }
                // Only the icon changes here; the type label keeps the "File" default.
                if (fileExtension.contentEquals("ant") ||
                        fileExtension.contentEquals("jar") ||
                        fileExtension.contentEquals("aidl")) {
                    logoResource = R.drawable.logo_file_type_application;
                }
                if (fileExtension.contentEquals("apk")) {
                    logoResource = R.drawable.logo_file_type_application_android;
                    fileTypeDesc = "Android App";
                }
                if (fileExtension.contentEquals("exe") ||
                        fileExtension.contentEquals("msi")) {
                    logoResource = R.drawable.logo_file_type_application_windows;
                    fileTypeDesc = "Windows App";
                }
                if (fileExtension.contentEquals("dmg")) {
                    logoResource = R.drawable.logo_file_type_application_apple;
                    fileTypeDesc = "macOS App";
                }
                if (fileExtension.contentEquals("htm") ||
                        fileExtension.contentEquals("html") ||
                        fileExtension.contentEquals("js") ||
                        fileExtension.contentEquals("css")) {
                    logoResource = R.drawable.logo_file_type_application_web;
                    fileTypeDesc = "Web Document";
                }
                if (fileExtension.contentEquals("crx")) {
                    logoResource = R.drawable.logo_file_type_application_chrome;
                    fileTypeDesc = "Chrome Extension";
                }
                if (fileExtension.contentEquals("ttf") ||
                        fileExtension.contentEquals("otf")) {
                    logoResource = R.drawable.logo_file_type_font;
                    fileTypeDesc = "Font";
                }
                if (fileExtension.contentEquals("zip")) {
                    logoResource = R.drawable.logo_file_type_zip;
                    fileTypeDesc = "Archive";
                }
                if (fileExtension.contentEquals("tgz")) {
                    logoResource = R.drawable.logo_file_type_tgz;
                    fileTypeDesc = "Archive";
                }
                if (fileExtension.contentEquals("rar")) {
                    logoResource = R.drawable.logo_file_type_rar;
                    fileTypeDesc = "Archive";
                }
                if (fileExtension.contentEquals("nnp")) {
                    logoResource = R.drawable.logo_file_type_nnp;
                    fileTypeDesc = "Noteastic Note";
                }
                if (fileExtension.contentEquals("lus")) {
                    logoResource = R.drawable.logo_file_type_lus;
                    fileTypeDesc = "Level Up Core Game Save";
                }
                if (fileExtension.contentEquals("wvp")) {
                    logoResource = R.drawable.logo_file_type_wvp;
                    fileTypeDesc = "Variable Package";
                }
                if (fileExtension.contentEquals("act")) {
                    logoResource = R.drawable.logo_file_type_act;
                    fileTypeDesc = "Ape City Game Save";
                }
                if (fileExtension.contentEquals("mcs")) {
                    logoResource = R.drawable.logo_file_type_mcs;
                    fileTypeDesc = "Depreciated My Colony Game Save";
                }
                if (fileExtension.contentEquals("mcz")) {
                    logoResource = R.drawable.logo_file_type_mcz;
                    fileTypeDesc = "My Colony Game Save";
                }
                if (fileExtension.contentEquals("mcb")) {
                    logoResource = R.drawable.logo_file_type_mcb;
                    fileTypeDesc = "My Colony Backup File";
                }
                if (fileExtension.contentEquals("mks")) {
                    logoResource = R.drawable.logo_file_type_mks;
                    fileTypeDesc = "Musical Kittens Song";
                }
                if (fileExtension.contentEquals("mps")) {
                    logoResource = R.drawable.logo_file_type_mps;
                    fileTypeDesc = "My Planet Game Save";
                }
                if (fileExtension.contentEquals("pds")) {
                    logoResource = R.drawable.logo_file_type_pds;
                    fileTypeDesc = "PDF Document Scanner Project";
                }
                if (fileExtension.contentEquals("rcg")) {
                    logoResource = R.drawable.logo_file_type_rcg;
                    fileTypeDesc = "Rogue Core Game Save";
                }
            }
        }
    }

    /**
     * Reads the whole file as text and parses it as a JSON object. When the object has a "path"
     * key, the named file becomes the shortcut target. A read error is only printed, and a parse
     * failure returns early, leaving the entry an ordinary file.
     */
    private void setupShortcut() {
        String result = null;
        try {
            result = IOUtils.toString(localFile.toURI());
            Log.d("Helios", result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject returnObject;
        try {
            returnObject = new JSONObject(result);
        } catch (Exception ex) {
            return;
        }

        // isShortcut is set only after shortcutFile is assigned, so if getString throws, both keep
        // their previous values.
        if (returnObject.has("path")) {
            try {
                shortcutFile = new File(returnObject.getString("path"));
                isShortcut = true;
            } catch (Exception ignore) {
            }
        }
    }

    public int getDefaultFileLogo() {
        return logoResource;
    }

    public String getDisplayName() {
        return displayName;
    }

    public File getFile() {
        return localFile;
    }

    /**
     * Unlike initLogo, this keeps the original case, e.g. "IMG.JPG" gives "JPG", and a name with
     * no dot is returned whole. Returns null for a directory. It reads localFile, never a shortcut
     * target.
     */
    public String getFileExtension() {
        if (localFile != null && !localFile.isDirectory()) {
            return localFile.getName().substring(localFile.getName().lastIndexOf(".") + 1);
        } else {
            return null;
        }
    }

    public String getFileTypeDesc() {
        return fileTypeDesc;
    }

    public int getId() {
        return fileId;
    }

    /**
     * A name counts here only if it starts with a dot and is longer than one character, so "." is
     * not hidden, and a null file is not hidden. isHidden differs on both: it treats a null file
     * as hidden and "." as hidden.
     */
    public boolean getIsHidden() {
        boolean isTrulyHidden = false;
        if (localFile != null) {
            String localFileName = localFile.getName();
            if (localFileName.length() > 1 && localFileName.substring(0, 1).contentEquals(".")) {
                isTrulyHidden = true;
            }
        }
        return isTrulyHidden;
    }

    public boolean getIsShortcut() {
        return isShortcut;
    }

    public boolean getIsStorageDirectory() {
        return isStorageDirectory;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Falls back to localFile when this entry is not a shortcut.
     */
    public File getShortcutFile() {
        if (isShortcut) {
            return shortcutFile;
        } else {
            return localFile;
        }
    }

    /**
     * Builds a lowercase key from the target's name. One leading dot is dropped, e.g. ".Config"
     * gives "config", and directories get a "/" prefix, e.g. folder "Music" gives "/music".
     * Because '/' orders below digits and letters, folders come before files whose names start
     * with those. A null target yields "0", and lowercasing uses the default locale.
     */
    @SuppressLint("DefaultLocale")
    public String getSortName() {
        File targetFile = localFile;
        if (isShortcut) targetFile = shortcutFile;

        String result = "0";
        if (targetFile != null) {
            String fileName = targetFile.getName();
            if (fileName.length() > 1 && fileName.substring(0, 1).contentEquals(".")) {
                fileName = fileName.substring(1, fileName.length());
            }
            if (targetFile.isDirectory()) fileName = "/" + fileName;
            result = fileName.toLowerCase();
        }
        return result;
    }

    /**
     * Used by the adapter to dim rows. A null file counts as hidden, an empty name does not, and
     * any name starting with a dot, including ".", does.
     */
    public boolean isHidden() {
        if (localFile == null) return true;
        if (localFile.getName().length() <= 0) return false;
        return localFile.getName().substring(0, 1).contentEquals(".");
    }

    /**
     * valueFile must be non-null, since exists() is called on it. isShortcut, displayName and
     * isStorageDirectory are reset first so a reused object drops the old target. Only an
     * existing regular file with the "hsc" extension is read as a shortcut. setupShortcut runs
     * before initLogo so the icon comes from the target.
     */
    @SuppressLint("DefaultLocale")
    public void setFile(File valueFile) {
        isShortcut = false;
        displayName = null;
        isStorageDirectory = false;
        localFile = valueFile;
        if (localFile.exists() && !localFile.isDirectory()) {
            String fileName = localFile.getName();
            // Lowercased, so "link.HSC" is also read as a shortcut.
            String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
            if (fileExtension.contentEquals("hsc")) {
                setupShortcut();
            }
        }
        initLogo();
    }

    public void setId(int value) {
        fileId = value;
    }

    public void setSelected(Boolean value) {
        selected = value;
    }

    /**
     * Compares sort names with String.compareTo, which orders by UTF-16 code unit, so the "/"
     * prefix and the lowercasing decide how folders and files group. getSortName is recomputed on
     * every comparison.
     */
    public static class LocalFileComparator implements Comparator<LocalFile> {
        @Override
        public int compare(LocalFile object1, LocalFile object2) {
            return object1.getSortName().compareTo(object2.getSortName());
        }
    }
}
