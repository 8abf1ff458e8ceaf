package app;

/**
 * A sync that stored no result.
 */
public class SyncException extends Exception {
  public SyncException(String message) {
    super(message);
  }
}
