package heartbeat;

import java.util.List;

/** One user agent's heartbeats: the days it sent one, oldest first. */
public final class m_2 {
   private final String userAgent;
   private final List<String> dates;

   public m_2(String userAgent, List<String> dates) {
      this.userAgent = userAgent;
      this.dates = dates;
   }

   public String c() {
      return this.userAgent;
   }

   public List<String> b() {
      return this.dates;
   }
}
