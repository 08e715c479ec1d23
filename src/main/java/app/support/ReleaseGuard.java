package app.support;

/** Helper class for guarding that a component is not used after release. */
public final class ReleaseGuard {

  /**
   * Volatile, so a release on one thread is seen by checks on others.
   */
  public volatile boolean released;

  /** Throws if the component has already been released. */
  public final void ensureNotReleased() {
    if (released) {
      throw new IllegalStateException("Already released");
    }
  }
}
