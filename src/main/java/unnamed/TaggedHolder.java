/*
 * Packs several unrelated roles into one object, with first and second read differently depending
 * on how the instance was built. A kind 0 holder keeps a NotificationManager and a builder for
 * posting notifications on one channel. A kind 1 holder keeps an owner and a list of name=value
 * strings for toString. A kind 8 holder keeps a Context and a document Uri for Storage Access
 * Framework queries. As a credential callback, first is a request key and second a
 * CredentialRestorer. Each method casts the fields without checking, so callers must use only the
 * methods that match the construction.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

// Holds two values whose meaning depends on kind.
public final class TaggedHolder implements ResultCallback, FailureListener {
   /**
    * Only toString branches on kind: 1 gives the parameter listing, and every other value falls
    * back to Object.toString.
    */
   public final byte kind;
   public Object first;
   public Object second;

   public TaggedHolder(byte kind) {
      this.kind = kind;
   }

   public TaggedHolder(Context context) {
      this.kind = 0;
      // Importance 4 is NotificationManager.IMPORTANCE_HIGH; the builder below uses the same
      // channel id, so its notifications land on this channel.
      NotificationChannel channel = new NotificationChannel("Network Transfers Channel", "Network Transfers Channel", 4);
      channel.setDescription("Channel for network file transfer notifications");
      NotificationManager manager = (NotificationManager)context.getSystemService("notification");
      this.first = manager;
      this.second = new NotificationBuilder(context, "Network Transfers Channel");
      manager.createNotificationChannel(channel);
   }

   /**
    * The owner supplies the class-name prefix in toString; the list starts empty and is filled by
    * addParam.
    */
   public TaggedHolder(Object owner) {
      this.kind = 1;
      Requires.notNull(owner);
      this.second = owner;
      this.first = new ArrayList<>();
   }

   public TaggedHolder(Object first, Object second, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Takes second before first, the reverse of the three-argument constructor; the boolean only
    * selects this overload.
    */
   public TaggedHolder(Object second, Object first, byte kind, boolean swapped) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   /**
    * Uses the tree's document id unless the Uri is itself a document Uri, then its own id. It
    * returns a kind 8 holder, returns null after reporting when no id is found, and throws if the
    * document Uri can't be built.
    */
   public static TaggedHolder fromTreeUri(Context context, Uri uri) {
      String documentId = DocumentsContract.getTreeDocumentId(uri);
      if (DocumentsContract.isDocumentUri(context, uri)) {
         documentId = DocumentsContract.getDocumentId(uri);
      }

      if (documentId != null) {
         Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
         if (documentUri != null) {
            return new TaggedHolder(context, documentUri, (byte)8);
         } else {
            throw new NullPointerException("Failed to build documentUri from a tree: " + uri);
         }
      } else {
         Messages.report(uri, "Could not get document ID from Uri: ");
         return null;
      }
   }

   /**
    * For example, name "id" and value 7 add "id=7", and a null value adds "id=null" through
    * String.valueOf; the builder capacity matches the entry's exact length.
    */
   public final void addParam(Object value, String name) {
      int nameLength = name.length();
      String text = String.valueOf(value);
      int textLength = text.length();
      String entry = new StringBuilder(nameLength + 1 + textLength).append(name).append("=").append(text).toString();
      ((ArrayList)this.first).add(entry);
   }

   /**
    * Creates a subdirectory under this document; any exception or a null result from the provider
    * returns null instead of a holder.
    */
   public final TaggedHolder createChildDocument(String name) {
      Context context = (Context)this.first;
      Uri parent = (Uri)this.second;
      Uri uri = null;

      try {
         uri = DocumentsContract.createDocument(context.getContentResolver(), parent, "vnd.android.document/directory", name);
      } catch (Exception e) {
         // a failed creation yields null below
      }

      if (uri != null) {
         return new TaggedHolder(context, uri, (byte)8);
      } else {
         return null;
      }
   }

   /**
    * True only when the query returns at least one row; a failed query is logged and gives false,
    * and the cursor is closed in every case.
    */
   public final boolean exists() {
      Context context = (Context)this.first;
      Uri uri = (Uri)this.second;
      ContentResolver resolver = context.getContentResolver();
      boolean exists = false;
      Cursor cursor = null;

      try {
         cursor = resolver.query(uri, new String[]{"document_id"}, (String)null, (String[])null, (String)null);
         if (cursor.getCount() > 0) {
            exists = true;
         }
      } catch (Exception e) {
         Log.w("DocumentFile", "Failed query: " + e);
      } finally {
         DocumentUtils.closeQuietly(cursor);
      }

      return exists;
   }

   /**
    * A missing or null mime_type counts as not a directory.
    */
   public final boolean isDirectory() {
      String mimeType = DocumentUtils.queryForString((Context)this.first, (Uri)this.second, "mime_type");
      return "vnd.android.document/directory".equals(mimeType);
   }

   /**
    * Each child row's document_id becomes a Uri under the same tree; after a failed query,
    * whatever was collected so far is returned, possibly empty.
    */
   public final TaggedHolder[] listFiles() {
      try {
         Context context = (Context)this.first;
         ContentResolver resolver = context.getContentResolver();
         Uri uri = (Uri)this.second;
         Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
         ArrayList list = new ArrayList<>();
         Cursor cursor = null;

         try {
            cursor = resolver.query(childrenUri, new String[]{"document_id"}, (String)null, (String[])null, (String)null);
            while (cursor.moveToNext()) {
               list.add(DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
            }
         } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
         } finally {
            // close quietly, but let runtime failures through
            if (cursor != null) {
               try {
                  ResourceUtils.close(cursor);
               } catch (RuntimeException e) {
                  throw e;
               } catch (Exception ignored) {
               }
            }
         }

         Uri[] uris = (Uri[])list.toArray(new Uri[0]);
         TaggedHolder[] files = new TaggedHolder[uris.length];
         for (int i = 0; i < uris.length; i++) {
            files[i] = new TaggedHolder(context, uris[i], (byte)8);
         }

         return files;
      } catch (Throwable thrown) {
         // Any throwable propagates unchanged, without wrapping.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void onFailure(Object failure) {
      Throwable error = (RestoreCredentialException)failure;
      if (error instanceof NoRestoreCredentialException) {
         Log.d("ApeRestoreCredential", "No restore credential on this device");
      } else {
         Log.w("ApeRestoreCredential", "getRestoreCredential failed: " + error.getMessage());
      }

      ((CredentialRestorer)this.second).respond((String)this.first, null);
   }

   @Override
   public final void onResult(Object value) {
      CredentialResponse response = (CredentialResponse)value;
      String requestKey = (String)this.first;
      CredentialData credential = response.credential;
      CredentialRestorer restorer = (CredentialRestorer)this.second;
      if (credential instanceof RestoreCredentialData) {
         restorer.respond(requestKey, ((RestoreCredentialData)credential).payload);
      } else {
         restorer.respond(requestKey, null);
      }
   }

   /**
    * The builder is shared across calls, so a color or intent set earlier stays when a later call
    * passes a null intent or a colorHex that isn't 7 characters.
    */
   public final void showNotification(int id, String title, String ticker, boolean ongoing, int icon, String colorHex, PendingIntent intent) {
      NotificationBuilder builder = (NotificationBuilder)this.second;
      builder.contentTitle = NotificationBuilder.limitText(title);
      builder.ongoing = ongoing;
      Notification notification = builder.notification;
      notification.tickerText = NotificationBuilder.limitText(ticker);
      notification.icon = icon;
      // only a "#RRGGBB" value is applied
      if (colorHex != null && colorHex.trim().length() == 7) {
         // A 7-character string that isn't a valid color, such as "abcdefg", makes parseColor
         // throw IllegalArgumentException.
         builder.color = Color.parseColor(colorHex.trim());
      }

      if (intent != null) {
         builder.contentIntent = intent;
      }

      notification = builder.build();
      ((NotificationManager)this.first).notify(id, notification);
   }

   @Override
   public final String toString() {
      int i = 0;
      switch (this.kind) {
         case 1: {
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.second.getClass().getSimpleName());
            builder.append('{');
            ArrayList params = (ArrayList)this.first;
            int size = params.size();
            // For example, params ["a=1", "b=2"] with a String owner give "String{a=1, b=2}"; no
            // separator follows the last entry.
            for (; i < size; i++) {
               builder.append((String)params.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            return builder.append('}').toString();
         }
         default:
            return super.toString();
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
