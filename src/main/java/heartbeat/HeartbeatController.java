/*
 * Records one timestamped user-agent entry per registration and later drains all stored entries
 * into a compressed header string; the class is exposed to Firebase as a component under three
 * types. registerHeartbeat runs recordHeartbeat on the background executor, and
 * getHeartbeatsHeader runs buildHeartbeatHeader there. Both lock this instance, as
 * getHeartbeatResult does, so writing, draining and the global check never interleave. While the
 * device user is locked, neither of the two touches storage, and each resolves at once with null
 * or an empty string.
 */
package heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

public class HeartbeatController implements HeartbeatHeaderSource, HeartbeatChecker {
   private final Context context;
   private final Provider<HeartbeatStorage> storageProvider;
   private final Set<HeartbeatConsumer> registrars;
   private final Provider<UserAgentPublisher> userAgentProvider;
   private final Executor backgroundExecutor;

   private HeartbeatController(
      Context context, String persistenceKey, Set<HeartbeatConsumer> registrars, Provider<UserAgentPublisher> userAgentProvider, Executor backgroundExecutor
   ) {
      // Every get() on this provider builds a new HeartbeatStorage from the context and the
      // persistence key.
      this(() -> createStorage(context, persistenceKey), registrars, backgroundExecutor, userAgentProvider, context);
   }

   @NonNull
   public static Component<HeartbeatController> component() {
      Qualified<Executor> backgroundQualifier = Qualified.qualified(Background.class, Executor.class);
      // Depends on the app context, the FirebaseApp for its persistence key, a possibly empty set
      // of heartbeat consumers, a user-agent provider and the executor qualified as Background.
      return Component.builder(HeartbeatController.class, HeartbeatHeaderSource.class, HeartbeatChecker.class)
         .add(Dependency.required(Context.class))
         .add(Dependency.required(FirebaseApp.class))
         .add(Dependency.setOf(HeartbeatConsumer.class))
         .add(Dependency.requiredProvider(UserAgentPublisher.class))
         .add(Dependency.required(backgroundQualifier))
         .factory(container -> fromContainer(backgroundQualifier, container))
         .build();
   }

   private static HeartbeatController fromContainer(Qualified<Executor> backgroundQualifier, ComponentContainer container) {
      return new HeartbeatController(
         container.get(Context.class),
         container.get(FirebaseApp.class).getPersistenceKey(),
         container.setOf(HeartbeatConsumer.class),
         container.getProvider(UserAgentPublisher.class),
         container.get(backgroundQualifier)
      );
   }

   private String buildHeartbeatHeader() throws Exception {
      synchronized (this) {
         HeartbeatStorage storage = this.storageProvider.get();
         List<UserAgentHeartbeats> heartbeats = storage.getAllHeartbeats();
         // Storage is emptied as soon as the list is read, so each stored heartbeat goes into at
         // most one header.
         storage.deleteAllHeartbeats();

         JSONArray array = new JSONArray();
         for (int i = 0; i < heartbeats.size(); i++) {
            UserAgentHeartbeats heartbeat = heartbeats.get(i);
            JSONObject entry = new JSONObject();
            entry.put("agent", heartbeat.getUserAgent());
            entry.put("dates", new JSONArray(heartbeat.getDates()));
            array.put(entry);
         }

         JSONObject payload = new JSONObject();
         payload.put("heartbeats", array);
         // For one agent with two dates, the payload holds heartbeats as a one-element array of
         // agent and dates, and version as the string 2.
         payload.put("version", "2");

         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         // 11 = Base64 NO_PADDING | NO_WRAP | URL_SAFE; the payload is gzipped before encoding
         try (Base64OutputStream base64 = new Base64OutputStream(stream, 11);
              OutputStream gzip = new GZIPOutputStream(base64)) {
            gzip.write(payload.toString().getBytes("UTF-8"));
         }
         // The stream is read only after the try block because closing gzip writes its trailer and
         // closing base64 flushes the final bytes; reading earlier would cut the output short.
         return stream.toString("UTF-8");
      }
   }

   private static HeartbeatStorage createStorage(Context context, String persistenceKey) {
      return new HeartbeatStorage(context, persistenceKey);
   }

   private Void recordHeartbeat() throws Exception {
      synchronized (this) {
         // Each call stores the current time in milliseconds with the user agent from a new
         // provider lookup.
         this.storageProvider.get().storeHeartbeat(System.currentTimeMillis(), this.userAgentProvider.get().getUserAgent());
         return null;
      }
   }

   @Override
   public Task<String> getHeartbeatsHeader() {
      return UserManagerCompat.isUserUnlocked(this.context) ? Tasks.call(this.backgroundExecutor, this::buildHeartbeatHeader) : Tasks.forResult("");
   }

   @Override
   @NonNull
   public synchronized HeartbeatChecker.Result getHeartbeatResult(@NonNull String tag) {
      long now = System.currentTimeMillis();
      HeartbeatStorage storage = this.storageProvider.get();
      // Only GLOBAL or NONE is ever returned, and the tag is not read; a GLOBAL answer first
      // updates the stored global heartbeat.
      if (storage.shouldSendGlobalHeartbeat(now)) {
         storage.updateGlobalHeartbeat();
         return HeartbeatChecker.Result.GLOBAL;
      }
      return HeartbeatChecker.Result.NONE;
   }

   public Task<Void> registerHeartbeat() {
      // With no registered consumer, nothing is recorded and the task resolves to null at once.
      if (this.registrars.size() <= 0) {
         return Tasks.forResult(null);
      } else {
         return !UserManagerCompat.isUserUnlocked(this.context) ? Tasks.forResult(null) : Tasks.call(this.backgroundExecutor, this::recordHeartbeat);
      }
   }

   /**
    * Takes the storage provider directly instead of building it from a context and key; its
    * parameter order differs from the private constructor's.
    */
   HeartbeatController(
      Provider<HeartbeatStorage> storageProvider, Set<HeartbeatConsumer> registrars, Executor backgroundExecutor, Provider<UserAgentPublisher> userAgentProvider, Context context
   ) {
      this.storageProvider = storageProvider;
      this.registrars = registrars;
      this.backgroundExecutor = backgroundExecutor;
      this.userAgentProvider = userAgentProvider;
      this.context = context;
   }
}
