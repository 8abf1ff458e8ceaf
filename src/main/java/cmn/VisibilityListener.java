package cmn;

public interface VisibilityListener {
  void onResume();

  void onPause();
}
