package cmn;

/**
 * An activity that passes its pause and resume on to the listeners it holds.
 */
public interface ActivityHost {
  void addVisibilityListener(VisibilityListener listener);
}
