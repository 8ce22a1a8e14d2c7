package app.tasks;

/** Stand-in for the tasks library's listener holder; BlockingCompletionListener takes one and keeps nothing. */
final class ListenerHolder {
}
