package cynebex;

import static org.junit.Assert.assertEquals;

import bc.d_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BufferedDispatcherTest {
    private final List<String> got = new ArrayList<>();
    private final d_2.b_2 target = new d_2.b_2() {
        @Override
        public void a(Object value) {
            got.add("ok " + value);
        }

        @Override
        public void b(String category, String type, Object payload) {
            got.add("err " + category + " " + type + " " + payload);
        }

        @Override
        public void c() {
            got.add("end");
        }
    };

    @Test
    public void queuesUntilTargetThenForwardsInOrderAndNothingAfterEnd() {
        BufferedDispatcher dispatcher = new BufferedDispatcher();
        dispatcher.a(1);
        dispatcher.b("E1", "bad", null);
        assertEquals(0, got.size());
        dispatcher.setTarget(target);
        assertEquals(Arrays.asList("ok 1", "err E1 bad null"), got);
        dispatcher.a("two");
        dispatcher.c();
        dispatcher.a(3);
        dispatcher.b("E2", "late", 4);
        dispatcher.c();
        assertEquals(Arrays.asList("ok 1", "err E1 bad null", "ok two", "end"), got);
    }

    @Test
    public void endBeforeTargetIsForwardedOnce() {
        BufferedDispatcher dispatcher = new BufferedDispatcher();
        dispatcher.a("x");
        dispatcher.c();
        dispatcher.a("y");
        dispatcher.setTarget(target);
        dispatcher.setTarget(target);
        assertEquals(Arrays.asList("ok x", "end"), got);
    }
}
