package cynebex;

import bc.d_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Queues events until a target is set, then forwards them in order.
 * Nothing is queued once completion has been signalled.
 */
final class BufferedDispatcher implements d_2.b_2 {
    private final ArrayList<Object> pending = new ArrayList();
    private boolean completed = false;
    private d_2.b_2 target;

    @Override
    public void a(Object value) {
        this.enqueue(value);
        this.flush();
    }

    @Override
    public void b(String category, String type, Object payload) {
        this.enqueue(new PendingCall(category, type, payload));
        this.flush();
    }

    @Override
    public void c() {
        this.enqueue(new CompleteMarker());
        this.flush();
        this.completed = true;
    }

    private void enqueue(Object data) {
        if (!this.completed) {
            this.pending.add(data);
        }
    }

    private void flush() {
        if (this.target == null) {
            return;
        }

        Iterator<Object> iter = this.pending.iterator();
        while (iter.hasNext()) {
            Object entry = iter.next();
            if (entry instanceof CompleteMarker) {
                this.target.c();
            } else if (entry instanceof PendingCall) {
                PendingCall pendingCall = (PendingCall) entry;
                this.target.b(pendingCall.category, pendingCall.key, pendingCall.payload);
            } else {
                this.target.a(entry);
            }
        }
        this.pending.clear();
    }

    public void setTarget(d_2.b_2 target) {
        this.target = target;
        this.flush();
    }

    static class CompleteMarker {
    }

    private static class PendingCall {
        String category;
        String key;
        Object payload;

        PendingCall(String category, String key, Object payload) {
            this.category = category;
            this.key = key;
            this.payload = payload;
        }
    }
}
