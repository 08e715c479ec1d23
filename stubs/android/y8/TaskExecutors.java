// Stands in for the CleverTap SDK's task executors: tasks run at once on the calling thread.
package y8;

import android.util.Log;
import java.util.concurrent.Callable;

public class TaskExecutors {
    private static final TaskExecutors instance = new TaskExecutors();

    public static TaskExecutors forConfig(Object config) {
        return instance;
    }

    public TaskExecutors asyncTask() {
        return this;
    }

    public void run(String name, Callable<?> task) {
        try {
            task.call();
        } catch (Exception e) {
            Log.w("TaskExecutors", name, e);
        }
    }
}
