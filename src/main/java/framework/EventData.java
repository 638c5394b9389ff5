package framework;

/**
 * The data of a named event handed to app.callback.ResultListener.
 */
public class EventData {
}
