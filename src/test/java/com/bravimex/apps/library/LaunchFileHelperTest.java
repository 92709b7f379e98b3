/*
 * Checks how LaunchFileHelper turns a view intent into a local file. A content URI is copied into
 * the app's cache under the name the provider reports, and a file URI is used where it already is.
 * NamedFileProvider answers the resolver with a single name row and the bytes of a temp file.
 * setUp registers it, then creates and fills that file before each test runs.
 */
package com.bravimex.apps.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LaunchFileHelperTest {

    /** Serves one file of the test's under whatever display name the test sets. */
    public static class NamedFileProvider extends ContentProvider {
        /**
         * Static, because the resolver reaches a provider instance built by the framework. Tests
         * set the file and name here rather than on that instance.
         */
        public static File served;
        /**
         * The name the query reports for every URI. Each content-URI test sets it before building
         * its intent.
         */
        public static String displayName;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores projection, selection and sort, and always returns exactly one row in the
            // "_display_name" column (the name of OpenableColumns.DISPLAY_NAME).
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{displayName});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the URI and the requested mode and always opens the served file read-only.
            // If the file is missing, this throws FileNotFoundException.
            return ParcelFileDescriptor.open(served, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context context;
    /**
     * The copy is later compared with these bytes, one by one, to prove the provider's content
     * arrived unchanged.
     */
    private final byte[] bytes = "hello from the provider".getBytes();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NamedFileProvider.class, "test.files");
        // A fresh temp file for each test; its ".bin" suffix is where the "bin" extension in
        // fileUriIsUsedInPlace comes from.
        NamedFileProvider.served = File.createTempFile("served", ".bin");
        Files.write(NamedFileProvider.served.toPath(), bytes);
    }

    @Test
    public void contentUriIsCopiedIntoTheCacheUnderItsDisplayName() throws Exception {
        NamedFileProvider.displayName = "notes.txt";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://test.files/any/id"));

        LaunchFileHelper.FileInformationHolder fh = LaunchFileHelper.getFileFromIntent(context, intent);

        assertTrue(fh.hasFile);
        assertTrue(fh.isTemp);
        // Canonical paths are compared so that differing spellings of the same cache path still
        // match.
        assertEquals(new File(context.getCacheDir(), "notes.txt").getCanonicalPath(), fh.file.getCanonicalPath());
        assertEquals("txt", fh.ext);
        assertArrayEquals(bytes, Files.readAllBytes(fh.file.toPath()));
    }

    @Test
    public void displayNameLeadingOutOfTheCacheIsRefused() throws Exception {
        // Resolved against the cache directory, this name would point at the cache's parent.
        NamedFileProvider.displayName = "../escaped.txt";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://test.files/any/id"));

        LaunchFileHelper.FileInformationHolder fh = LaunchFileHelper.getFileFromIntent(context, intent);

        assertFalse(fh.hasFile);
        // Checks that nothing was written beside the cache directory either, not only that the
        // helper reported failure.
        assertFalse(new File(context.getCacheDir().getParentFile(), "escaped.txt").exists());
    }

    @Test
    public void contentUriWithoutANameRowGivesNoName() throws Exception {
        // No provider is registered for this authority, so the lookup must come back null rather
        // than throw.
        assertNull(LaunchFileHelper.getContentName(context.getContentResolver(), Uri.parse("content://no.such.provider/x")));
        // Gives the tree provider a fresh, empty base directory before it is registered, so the
        // document id "missing" has nothing behind it.
        unnamed.BridgeFileJobsTest.TreeProvider.base = Files.createTempDirectory("tree").toFile();
        Robolectric.setupContentProvider(unnamed.BridgeFileJobsTest.TreeProvider.class, "test.tree");
        assertNull(LaunchFileHelper.getContentName(context.getContentResolver(), android.provider.DocumentsContract.buildDocumentUri("test.tree", "missing")));
    }

    @Test
    public void fileUriIsUsedInPlace() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(NamedFileProvider.served));

        LaunchFileHelper.FileInformationHolder fh = LaunchFileHelper.getFileFromIntent(context, intent);

        assertTrue(fh.hasFile);
        assertFalse(fh.isTemp);
        // Same path, not a cache copy, which is why isTemp is expected to be false.
        assertEquals(NamedFileProvider.served.getPath(), fh.file.getPath());
        assertEquals("bin", fh.ext);
    }
}
