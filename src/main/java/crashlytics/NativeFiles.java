package crashlytics;

import java.io.File;

import z7.f0_2;

/** One session's native crash files and report; each may be null. */
public interface NativeFiles {
    File getMetadataFile();

    File getBinaryImagesFile();

    File getSessionFile();

    f0_2.a_2 getNativeReport();

    File getStateFile();

    File getMinidumpFile();

    File getSessionLogFile();
}
