/*
 * Holds success, error and end-of-stream calls in one ordered list until a target sink exists,
 * then replays each to the target as the same kind of call. Each sink method queues its call and
 * flushes at once, so after setTarget every call passes straight through. Before that the list
 * only grows, and setTarget replays it in arrival order.
 */
package cynebex;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Queues events until a target is set, then forwards them in order.
 * Nothing is queued once completion has been signalled.
 */
final class BufferedDispatcher implements EventChannel.EventSink {
    private final ArrayList<Object> pending = new ArrayList();
    private boolean completed = false;
    private EventChannel.EventSink target;

    @Override
    public void success(Object value) {
        this.enqueue(value);
        this.flush();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.enqueue(new PendingCall(errorCode, errorMessage, errorDetails));
        this.flush();
    }

    @Override
    public void endOfStream() {
        this.enqueue(new CompleteMarker());
        this.flush();
        // Set only after the flush, so the end marker itself still gets queued; every later call
        // is then dropped, even if no target has been set yet.
        this.completed = true;
    }

    private void enqueue(Object data) {
        if (!this.completed) {
            this.pending.add(data);
        }
    }

    private void flush() {
        // With no target, entries stay queued until setTarget calls flush.
        if (this.target == null) {
            return;
        }

        Iterator<Object> iter = this.pending.iterator();
        while (iter.hasNext()) {
            Object entry = iter.next();
            if (entry instanceof CompleteMarker) {
                this.target.endOfStream();
            } else if (entry instanceof PendingCall) {
                PendingCall pendingCall = (PendingCall) entry;
                this.target.error(pendingCall.errorCode, pendingCall.errorMessage, pendingCall.errorDetails);
            } else {
                this.target.success(entry);
            }
        }
        // Cleared only after the whole list has been delivered, so each entry reaches the target
        // once.
        this.pending.clear();
    }

    public void setTarget(EventChannel.EventSink target) {
        this.target = target;
        this.flush();
    }

    static class CompleteMarker {
    }

    /**
     * Wraps the three error arguments so an error can share the pending list with plain success
     * values and be told apart from them by type.
     */
    private static class PendingCall {
        String errorCode;
        String errorMessage;
        Object errorDetails;

        PendingCall(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }
    }
}
