/*
 * Declares a per-tag heartbeat query and its four possible results, each carrying a fixed integer
 * code from 0 to 3.
 */
package heartbeat;

import androidx.annotation.NonNull;

public interface HeartbeatChecker {
   @NonNull
   Result getHeartbeatResult(@NonNull String tag);

   public static enum Result {
      NONE(0),
      SDK(1),
      GLOBAL(2),
      COMBINED(3);

      private final int code;

      private Result(int code) {
         this.code = code;
      }

      public int getCode() {
         return this.code;
      }
   }
}
