/*
 * A final, empty subclass of LockFreeQueue with no behavior of its own.
 */
package dispatch;

import threading.LockFreeQueue;

public final class IoDispatcherTask extends LockFreeQueue { }
