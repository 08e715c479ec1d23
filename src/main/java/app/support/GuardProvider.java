package app.support;

/** Indicates that the implementing class provides access to a {@link ReleaseGuard}. */
public interface GuardProvider {

  /** Returns an instance of {@link ReleaseGuard}. */
  ReleaseGuard getGuard();
}
