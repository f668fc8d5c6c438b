package handlers;

/** An event handed to a Handlers.Handler. */
public class Event {
}
