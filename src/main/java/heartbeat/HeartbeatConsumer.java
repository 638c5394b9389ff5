package heartbeat;

/**
 * A heartbeat consumer; HeartbeatController records heartbeats only while at least one is
 * registered.
 */
public interface HeartbeatConsumer {
}
