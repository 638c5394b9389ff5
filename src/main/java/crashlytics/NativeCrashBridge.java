/*
 * Stands in for a native crash component that may only arrive later through a Deferred provider.
 * The constructor registers a callback that stores the component in an atomic reference once it
 * becomes available. Until then, queries answer as if no native support exists: empty files, not
 * ready, no session. Opening a session is not answered that way; it is queued on the provider so
 * that it runs on the native component once that becomes available.
 */
package crashlytics;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class NativeCrashBridge implements NativeComponent {
    private final Deferred<NativeComponent> nativeProvider;
    /**
     * Null until the provider delivers; the atomic reference lets the availability callback
     * publish the component to the query methods.
     */
    private final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);
    /**
     * Shared placeholder that getFiles returns before the native component exists; every one of
     * its getters returns null.
     */
    private static final NativeFiles emptyFiles = new EmptyNativeFiles();

    public NativeCrashBridge(Deferred<NativeComponent> provider) {
        nativeProvider = provider;
        nativeProvider.whenAvailable(this::onNativeAvailable);
    }

    private void onNativeAvailable(Provider<NativeComponent> provider) {
        Logger.getInstance().debug("Crashlytics native component now available.");
        nativeComponent.set(provider.get());
    }

    @Override
    @NonNull
    public NativeFiles getFiles(@NonNull String sessionId) {
        // Reads the reference once into a local, so the null check and the delegated call use the
        // same value.
        NativeComponent component = nativeComponent.get();
        return component == null ? emptyFiles : component.getFiles(sessionId);
    }

    @Override
    public boolean isNativeReady() {
        NativeComponent component = nativeComponent.get();
        return (component != null) && (component.isNativeReady());
    }

    @Override
    public boolean hasNativeSession(@NonNull String sessionId) {
        NativeComponent component = nativeComponent.get();
        return (component != null) && (component.hasNativeSession(sessionId));
    }

    @Override
    public void openSession(@NonNull String sessionId, @NonNull String details, long timestamp, @NonNull StaticSessionData sessionData) {
        Logger.getInstance().info("Deferring native open session: " + sessionId);
        // Unlike the queries, this call is not dropped while the component is absent; it is
        // deferred until the provider is available.
        nativeProvider.whenAvailable((provider) -> openSessionOnNative(sessionId, details, timestamp, sessionData, provider));
    }

    private static void openSessionOnNative(String sessionId, String details, long timestamp, StaticSessionData sessionData, Provider<NativeComponent> provider) {
        (provider.get()).openSession(sessionId, details, timestamp, sessionData);
    }

    /**
     * Null object for NativeFiles, so callers of getFiles must cope with null files and a null
     * report.
     */
    private static final class EmptyNativeFiles implements NativeFiles {
        private EmptyNativeFiles() {
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getBinaryImagesFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public CrashlyticsReport.ApplicationExitInfo getNativeReport() {
            return null;
        }

        @Override
        public File getStateFile() {
            return null;
        }

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getSessionLogFile() {
            return null;
        }
    }
}
