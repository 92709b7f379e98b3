package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.Window;

import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Queue;
import java.util.Set;

// Holds two values whose meaning depends on kind.
public final class TaggedHolder implements ResultCallback, InstanceProvider, FailureListener, IoSupplier, BillingSetupListener, TaskContinuation, TaskCompleteListener, CheckedRunnable, LazyFactory, FormShowAction {
   /**
    * The kind says which constructor filled first and second, and so which methods may run; a
    * method meant for another kind fails on its casts with ClassCastException.
    */
   public final byte kind;
   public Object first;
   public Object second;

   public TaggedHolder(byte kind) {
      this.kind = kind;
   }

   /**
    * Only second is set, so toString for kind 2 finds a null row and prints "[ ] null".
    */
   public TaggedHolder(EquationSystem second) {
      this.kind = 2;
      this.second = second;
   }

   public TaggedHolder(PurchaseSource first, PurchaseSink second) {
      this.kind = 6;
      DefaultPurchaseHandler handler = DefaultPurchaseHandler.INSTANCE;
      DefaultPurchaseListener listener = DefaultPurchaseListener.INSTANCE;
      this.first = first;
      this.second = second;
   }

   /**
    * Kind 0. NotificationChannel needs API level 26 or later. The builder gets the same channel id
    * string, so showNotification posts to this channel.
    */
   public TaggedHolder(Context context) {
      this.kind = 0;
      NotificationChannel channel = new NotificationChannel("Network Transfers Channel", "Network Transfers Channel", 4);
      channel.setDescription("Channel for network file transfer notifications");
      NotificationManager manager = (NotificationManager)context.getSystemService("notification");
      this.first = manager;
      this.second = new NotificationBuilder(context, "Network Transfers Channel");
      manager.createNotificationChannel(channel);
   }

   public TaggedHolder(UiCallback callback) {
      this.kind = 22;
      this.second = new Handler(Looper.getMainLooper());
      this.first = callback;
   }

   /**
    * Kind 7. The new Object is a private lock; containsKey, getEntry and remove all hold it while
    * they touch the registry.
    */
   public TaggedHolder(TokenRegistry registry) {
      this.kind = 7;
      this.first = registry;
      this.second = new Object();
   }

   public TaggedHolder(WorkProcessor processor, TaskExecutorHolder executor) {
      this.kind = 11;
      this.first = processor;
      this.second = executor;
   }

   /**
    * Kind 1. The owner must not be null because toString reads its class name; first collects
    * "name=value" entries from addParam.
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
    * Same as the three-argument form with the arguments in reverse order; the boolean only picks
    * this overload and is not stored.
    */
   public TaggedHolder(Object second, Object first, byte kind, boolean swapped) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   /**
    * Kind 26. A failed transport setup still stores the logger, with logging turned off, so the
    * log methods keep working and send nothing.
    */
   public TaggedHolder(Context context, LogContext logContext) {
      this.kind = 26;
      LogTransport logger = new LogTransport((byte)6);

      try {
         EventRuntime.initialize(context);
         TaggedRecord factory = EventRuntime.getInstance().newFactory(LogDestination.DEFAULT);
         EncodingName encoding = new EncodingName("proto");
         TaggedFunction transformer = new TaggedFunction((byte)13);
         Set supported = (Set)factory.first;
         // The "proto" encoding must be in the factory's supported set, otherwise setup fails and
         // logging turns off.
         if (!supported.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supported));
         }

         logger.transport = new TaggedRecord((DestinationContext)factory.second, encoding, transformer, (EventRuntime)factory.third);
      } catch (Throwable e) {
         // logging stays off when the transport cannot be set up
         logger.disabled = true;
      }

      this.second = logger;
      this.first = logContext;
   }

   public static TaggedHolder fromTreeUri(Context context, Uri uri) {
      String documentId = DocumentsContract.getTreeDocumentId(uri);
      // For a URI that names a document inside a tree, its own id replaces the tree root id.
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
         // A URI without a document id gives null; a URI that cannot be built throws instead.
         Messages.report(uri, "Could not get document ID from Uri: ");
         return null;
      }
   }

   public final void addParam(Object value, String name) {
      int nameLength = name.length();
      String text = String.valueOf(value);
      int textLength = text.length();
      // The capacity is exact: name "id" and value 42 give 2 + 1 + 2 = 5 for "id=42". A null value
      // shows as "null".
      String entry = new StringBuilder(nameLength + 1 + textLength).append(name).append("=").append(text).toString();
      ((ArrayList)this.first).add(entry);
   }

   public final boolean containsKey(WorkKey key) {
      boolean contains;
      synchronized(this.second) {
         contains = ((TokenRegistry)this.first).tokens.containsKey(key);
      }

      return contains;
   }

   /**
    * Kind 8, with the parent directory URI in second. Any failure, including a null from
    * createDocument, gives null.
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

   @Override
   public final Object create() {
      FormWebView webView = (FormWebView)((WebViewFactory)this.first).create();
      // The main-thread handler must exist before the bridge is created.
      Handler handler = MainThread.handler;
      Guards.checkNotNull(handler);
      JsBridge bridge = ((BridgeFactory)this.second).create();
      return new FormView(webView, handler, bridge);
   }

   /**
    * Start and stop tasks go to the same serial executor.
    */
   public final void dispatch(WorkToken token, RuntimeExtras extras) {
      TaskExecutorHolder executor = (TaskExecutorHolder)this.second;
      StartWorkTask task = new StartWorkTask(this, token, extras, (byte)11);
      ((SerialExecutor)executor.serialExecutor).execute(task);
   }

   public final void enqueue(WorkToken token, int reason) {
      TaskExecutorHolder executor = (TaskExecutorHolder)this.second;
      StopWorkTask task = new StopWorkTask((WorkProcessor)this.first, token, false, reason);
      ((SerialExecutor)executor.serialExecutor).execute(task);
   }

   public final boolean exists() {
      Context context = (Context)this.first;
      Uri uri = (Uri)this.second;
      ContentResolver resolver = context.getContentResolver();
      boolean exists = false;
      Cursor cursor = null;

      try {
         // A null cursor throws inside the try, so it is logged and reported as not existing.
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

   public final WorkToken getEntry(WorkKey key) {
      WorkToken token;
      synchronized(this.second) {
         token = ((TokenRegistry)this.first).tokenFor(key);
      }

      return token;
   }

   public final boolean isDirectory() {
      String mimeType = DocumentUtils.queryForString((Context)this.first, (Uri)this.second, "mime_type");
      // The constant comes first, so a null MIME type gives false.
      return "vnd.android.document/directory".equals(mimeType);
   }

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
         // Checked failures leave unwrapped even though the method declares none.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Every log method catches any Throwable and only warns, so logging never throws into the
    * billing flow.
    */
   public final void logBillingEvent(BillingEventRecord record, LogContext context) {
      try {
         LogEventBuilder builder = LogEvent.newBuilder();
         builder.setContext(context);
         builder.ensureMutable();
         LogEvent.setBillingEvent((LogEvent)builder.instance, record);
         ((LogTransport)this.second).send((LogEvent)builder.build());
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logClientEvent(ClientEventRecord record) {
      try {
         LogTransport logger = (LogTransport)this.second;
         LogEventBuilder builder = LogEvent.newBuilder();
         builder.setContext((LogContext)this.first);
         builder.ensureMutable();
         LogEvent.setClientEvent((LogEvent)builder.instance, record);
         logger.send((LogEvent)builder.build());
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logEvent(EventRecord record) {
      try {
         this.logEventWithConfig(record, (LogContext)this.first);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logEventWithConfig(EventRecord record, LogContext context) {
      // A null record is dropped without a warning.
      if (record != null) {
         try {
            LogEventBuilder builder = LogEvent.newBuilder();
            builder.setContext(context);
            builder.ensureMutable();
            LogEvent.setEventRecord((LogEvent)builder.instance, record);
            LogEvent event = (LogEvent)builder.build();
            ((LogTransport)this.second).send(event);
         } catch (Throwable e) {
            BillingLog.warn("BillingLogger", "Unable to log.", e);
         }

      }
   }

   public final void logEventWithDelay(EventRecord record, int code, long delay) {
      try {
         MessageBuilder builder = (LogContextBuilder)((LogContext)this.first).toBuilder();
         builder.ensureMutable();
         LogContext.setCode((LogContext)builder.instance, code);
         LogContext context = (LogContext)builder.build();
         // The new code stays in the stored context for all later events, while the delay below
         // applies only to this one event.
         this.first = context;
         // A delay of 0 means no delay field is set.
         if (delay != 0L) {
            LogContextBuilder contextBuilder = (LogContextBuilder)context.toBuilder();
            contextBuilder.setDelay(delay);
            context = (LogContext)contextBuilder.build();
         }

         this.logEventWithConfig(record, context);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logEventWithDelayAndFlag(EventRecord record, int code, long delay, boolean flag) {
      try {
         MessageBuilder builder = (LogContextBuilder)((LogContext)this.first).toBuilder();
         builder.ensureMutable();
         LogContext.setCode((LogContext)builder.instance, code);
         // As in logEventWithDelay, the code persists in the stored context but the delay does
         // not.
         this.first = (LogContext)builder.build();
         MessageBuilder recordBuilder = (EventRecordBuilder)record.toBuilder();
         MessageBuilder detailsBuilder = (EventDetailsBuilder)record.getDetails().toBuilder();
         detailsBuilder.ensureMutable();
         EventDetails.setFlag((EventDetails)detailsBuilder.instance, flag);
         recordBuilder.ensureMutable();
         EventRecord.setDetails((EventRecord)recordBuilder.instance, (EventDetails)detailsBuilder.build());
         EventRecord updated = (EventRecord)recordBuilder.build();
         LogContext context = (LogContext)this.first;
         if (delay != 0L) {
            LogContextBuilder contextBuilder = (LogContextBuilder)context.toBuilder();
            contextBuilder.setDelay(delay);
            context = (LogContext)contextBuilder.build();
         }

         this.logEventWithConfig(updated, context);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logEventWithFlag(EventRecord record, long delay, boolean flag) {
      try {
         MessageBuilder recordBuilder = (EventRecordBuilder)record.toBuilder();
         MessageBuilder detailsBuilder = (EventDetailsBuilder)record.getDetails().toBuilder();
         detailsBuilder.ensureMutable();
         EventDetails.setFlag((EventDetails)detailsBuilder.instance, flag);
         recordBuilder.ensureMutable();
         EventRecord.setDetails((EventRecord)recordBuilder.instance, (EventDetails)detailsBuilder.build());
         EventRecord updated = (EventRecord)recordBuilder.build();
         LogContext context = (LogContext)this.first;
         if (delay != 0L) {
            LogContextBuilder contextBuilder = (LogContextBuilder)context.toBuilder();
            contextBuilder.setDelay(delay);
            context = (LogContext)contextBuilder.build();
         }

         this.logEventWithConfig(updated, context);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logFlowEvent(FlowEventRecord record) {
      try {
         LogEventBuilder builder = LogEvent.newBuilder();
         builder.setContext((LogContext)this.first);
         builder.ensureMutable();
         LogEvent.setFlowEvent((LogEvent)builder.instance, record);
         LogEvent event = (LogEvent)builder.build();
         ((LogTransport)this.second).send(event);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logResultEvent(BillingOutcome outcome, long delay) {
      try {
         MessageBuilder eventBuilder = ApiCallEvent.newBuilder();
         eventBuilder.ensureMutable();
         ApiCallEvent.setType((ApiCallEvent)eventBuilder.instance, 4);
         ApiAction action = ApiAction.IN_APP_BILLING_RESULT_UPDATE_ACTION;
         eventBuilder.ensureMutable();
         ApiCallEvent.setAction((ApiCallEvent)eventBuilder.instance, action);
         // With a null outcome the event is sent without result info.
         if (outcome != null) {
            MessageBuilder resultBuilder = ResultInfo.newBuilder();
            int responseCode = outcome.responseCode;
            resultBuilder.ensureMutable();
            ResultInfo.setResponseCode((ResultInfo)resultBuilder.instance, responseCode);
            String debugMessage = outcome.debugMessage;
            resultBuilder.ensureMutable();
            ResultInfo.setDebugMessage((ResultInfo)resultBuilder.instance, debugMessage);
            eventBuilder.ensureMutable();
            ApiCallEvent.setResult((ApiCallEvent)eventBuilder.instance, (ResultInfo)resultBuilder.build());
         }

         LogEventBuilder builder = LogEvent.newBuilder();
         LogContext context = (LogContext)this.first;
         if (delay != 0L) {
            LogContextBuilder contextBuilder = (LogContextBuilder)context.toBuilder();
            contextBuilder.setDelay(delay);
            context = (LogContext)contextBuilder.build();
         }

         builder.setContext(context);
         builder.ensureMutable();
         LogEvent.setApiCallEvent((LogEvent)builder.instance, (ApiCallEvent)eventBuilder.build());
         LogEvent event = (LogEvent)builder.build();
         ((LogTransport)this.second).send(event);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   public final void logSkuEvent(SkuEventRecord record) {
      if (record != null) {
         try {
            LogEventBuilder builder = LogEvent.newBuilder();
            builder.setContext((LogContext)this.first);
            builder.ensureMutable();
            LogEvent.setSkuEvent((LogEvent)builder.instance, record);
            ((LogTransport)this.second).send((LogEvent)builder.build());
         } catch (Throwable e) {
            BillingLog.warn("BillingLogger", "Unable to log.", e);
         }

      }
   }

   public final void logSubscribeEvent(SubscribeInfo info) {
      try {
         LogEventBuilder builder = LogEvent.newBuilder();
         builder.setContext((LogContext)this.first);
         MessageBuilder eventBuilder = ApiCallEvent.newBuilder();
         eventBuilder.ensureMutable();
         ApiCallEvent.markSubscribe((ApiCallEvent)eventBuilder.instance);
         eventBuilder.ensureMutable();
         ApiCallEvent.setType((ApiCallEvent)eventBuilder.instance, 2);
         eventBuilder.ensureMutable();
         ApiCallEvent.setSubscribeInfo((ApiCallEvent)eventBuilder.instance, info);
         builder.ensureMutable();
         LogEvent.setApiCallEvent((LogEvent)builder.instance, (ApiCallEvent)eventBuilder.build());
         LogEvent event = (LogEvent)builder.build();
         ((LogTransport)this.second).send(event);
      } catch (Throwable e) {
         BillingLog.warn("BillingLogger", "Unable to log.", e);
      }

   }

   @Override
   public final Object buildResult(PendingResult result) {
      ValueList firstList = (ValueList)this.first;
      ValueList secondList = (ValueList)this.second;
      if (!result.isSuccessful()) {
         // On failure the two stored lists are returned as copies, with empty lists in the other
         // two slots.
         ValueList firstCopy = ValueLists.copyOf(firstList);
         int count = ValueConstants.COUNT;
         ValueList empty = ValueList.EMPTY;
         ValueList secondCopy = ValueLists.copyOf(secondList);
         return new ValueBundle(firstCopy, empty, secondCopy, empty);
      } else {
         return (ValueBundle)result.getResult();
      }
   }

   @Override
   public final void onComplete(PendingResult result) {
      ((ListenerRegistry)this.second).pending.remove((ListenerEntry)this.first);
   }

   @Override
   public final void onFailure(Object failure) {
      // Any failure that is not a RestoreCredentialException throws here.
      Throwable error = (RestoreCredentialException)failure;
      if (error instanceof NoRestoreCredentialException) {
         Log.d("ApeRestoreCredential", "No restore credential on this device");
      } else {
         Log.w("ApeRestoreCredential", "getRestoreCredential failed: " + error.getMessage());
      }

      ((CredentialRestorer)this.second).deliverResult((String)this.first, null);
   }

   @Override
   public final void onRead() {
      try {
         ChannelReader reader = (ChannelReader)this.first;
         ByteBuffer buffer = (ByteBuffer)this.second;
         ReadableByteChannel channel = reader.channel;
         CallbackDispatcher dispatcher = reader.dispatcher;
         int read;
         if (channel != null) {
            // The count goes up before the read, so a read that throws is still counted.
            reader.readCount++;
            read = channel.read(buffer);
         } else {
            // A missing channel is treated like end of stream.
            read = -1;
         }

         if (read != -1) {
            ResponseDetails details = reader.responseInfo;
            dispatcher.dispatch(new TaggedRecord(dispatcher, details, buffer, (byte)23), "onReadCompleted");
            return;
         }

         // end of stream: close the channel and report success once
         Channel current = reader.channel;
         if (current != null) {
            current.close();
         }

         // The state moves from 5 to 7 only once, so the disconnect task and onSucceeded run at
         // most once even if end of stream is seen again; in any other state they are skipped.
         if (reader.state.compareAndSet(5, 7)) {
            reader.runTask(new ReaderTask(reader, (byte)0), "fireDisconnect");
            ResponseDetails details = reader.responseInfo;
            dispatcher.dispatchFinal(new SuccessTask(dispatcher, details, (byte)0), "onSucceeded");
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void onReconnectFailed() {
      BillingLog.info("BillingClient", "Reconnection attempt failed.");

      // The completer is set before the listener runs; a failure here is only logged so the
      // listener is still notified.
      try {
         ((ResultCompleter)this.first).set(BillingOutcomes.DISCONNECTED);
      } catch (Throwable e) {
         BillingLog.warn("BillingClient", "Exception setting completer.", e);
      }

      BillingClientCore client = (BillingClientCore)this.second;
      if (client.setupListener != null) {
         TaggedRunnable task = new TaggedRunnable(this, (byte)21);
         // The listener runs inline on the main thread, otherwise it is posted to the UI handler.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
         } else {
            client.uiHandler.post(task);
         }
      }

   }

   @Override
   public final void onResult(Object value) {
      CredentialResponse response = (CredentialResponse)value;
      String requestKey = (String)this.first;
      CredentialData credential = response.credential;
      CredentialRestorer restorer = (CredentialRestorer)this.second;
      if (credential instanceof RestoreCredentialData) {
         // Any other credential type also yields null.
         restorer.deliverResult(requestKey, ((RestoreCredentialData)credential).payload);
      } else {
         restorer.deliverResult(requestKey, null);
      }
   }

   @Override
   public final void onSetupFinished(BillingOutcome outcome) {
      BillingLog.info("BillingClient", "Reconnection finished with result: " + outcome.responseCode);

      try {
         ((ResultCompleter)this.first).set(outcome);
      } catch (Throwable e) {
         BillingLog.warn("BillingClient", "Exception setting completer.", e);
      }

      BillingClientCore client = (BillingClientCore)this.second;
      if (client.setupListener != null) {
         OutcomeRunnable task = new OutcomeRunnable(this, outcome, (byte)19);
         if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
         } else {
            client.uiHandler.post(task);
         }
      }

   }

   public final void showNotification(int id, String title, String ticker, boolean ongoing, int icon, String colorHex, PendingIntent intent) {
      // The builder is kept between calls, so fields not set here, such as color, keep earlier
      // values.
      NotificationBuilder builder = (NotificationBuilder)this.second;
      builder.contentTitle = NotificationBuilder.limitText(title);
      builder.ongoing = ongoing;
      Notification notification = builder.notification;
      notification.tickerText = NotificationBuilder.limitText(ticker);
      notification.icon = icon;
      // only a "#RRGGBB" value is applied
      if (colorHex != null && colorHex.trim().length() == 7) {
         builder.color = Color.parseColor(colorHex);
      }

      // A null intent keeps the content intent from an earlier call.
      if (intent != null) {
         builder.contentIntent = intent;
      }

      notification = builder.build();
      ((NotificationManager)this.first).notify(id, notification);
   }

   @Override
   public final Object get() {
      TimeSource timeSource = new TimeSource((byte)17);
      TimeSource otherTimeSource = new TimeSource((byte)16);
      Object store = ((ValueProvider)this.first).get();
      InstanceProvider provider = (InstanceProvider)this.second;
      EventStore eventStore = (EventStore)store;
      SchedulerConfig config = SchedulerConfig.DEFAULT;
      return new UploadScheduler(timeSource, otherTimeSource, config, eventStore, provider);
   }

   @Override
   public final Object openStream() throws IOException {
      return UrlFetcher.open((UrlFetcher)this.first, (URL)this.second);
   }

   public final WorkToken remove(WorkKey key) {
      WorkToken token;
      synchronized(this.second) {
         token = ((TokenRegistry)this.first).remove(key);
      }

      return token;
   }

   @Override
   public final void show(PrivacyForm form) {
      Activity activity = (Activity)this.first;
      FormDismissListener listener = (FormDismissListener)this.second;
      MainThread.checkMainThread();
      ((Queue)form.metrics.showTimes.get()).add(System.currentTimeMillis());
      // The flag is only ever set here, so every later call ends up in this error branch, even
      // after the form has been dismissed or the null-window case below.
      if (!form.showing.compareAndSet(false, true)) {
         FormError error = new FormError(3, !form.privacyOptions ? "ConsentForm#show can only be invoked once." : "Privacy options form is being loading. Please try again later.");
         form.finish(error);
         listener.onDismissed(error.toPublicError());
         return;
      }

      FormView formView = form.formView;
      JsBridge bridge = formView.bridge;
      BridgeRunnable bridgeTask = new BridgeRunnable(bridge, (byte)0);
      formView.handler.post(bridgeTask);
      FormLifecycleCallbacks callbacks = new FormLifecycleCallbacks(form, activity);
      form.application.registerActivityLifecycleCallbacks(callbacks);
      form.lifecycleCallbacks.set(callbacks);
      form.activityHolder.activity = activity;
      Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(form.formView);
      // The dialog cannot be cancelled with the back button.
      dialog.setCancelable(false);
      Window window = dialog.getWindow();
      // The showing flag is already set at this point, so a form that fails here cannot be shown
      // again either.
      if (window == null) {
         FormError error = new FormError(3, "Activity with null windows is passed in.");
         form.finish(error);
         listener.onDismissed(error.toPublicError());
         return;
      }

      window.setLayout(-1, -1);
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setFlags(16777216, 16777216);
      WindowUtils.prepare(window);
      // The dismiss listener is stored before the dialog appears, so a dismissal right after
      // show() can reach it.
      form.dismissListener.set(listener);
      dialog.show();
      form.dialog = dialog;
      form.formView.sendEvent("UMP_messagePresented", "");
      // Finishing with null marks a successful presentation; the error paths above pass the error
      // instead.
      form.finish(null);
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
            for (; i < size; i++) {
               builder.append((String)params.get(i));
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            return builder.append('}').toString();
         }
         case 2: {
            ValueRow row = (ValueRow)this.first;
            String text = "[ ";
            if (row != null) {
               // Exactly nine values are printed, so the row needs at least nine.
               for (; i < 9; i++) {
                  text = new StringBuilder(text).append(((ValueRow)this.first).values[i]).append(" ").toString();
               }
            }

            return new StringBuilder(text).append("] ").append((ValueRow)this.first).toString();
         }
         case 10:
            return "Bounds{lower=" + (BoundValue)this.first + " upper=" + (BoundValue)this.second + "}";
         default:
            return super.toString();
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Generic types are erased, so this unchecked cast throws the original Throwable as is; the
      // return type only lets callers write "throw sneakyThrow(...)".
      throw (T)thrown;
   }
}
