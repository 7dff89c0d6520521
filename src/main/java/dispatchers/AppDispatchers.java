package dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatchers the app runs its work on: io for disk and network, main for the UI,
 * cpu for computation.
 */
public class AppDispatchers {
    public final CoroutineDispatcher io = Dispatchers.getIO();
    public final CoroutineDispatcher main = Dispatchers.getMain();
    public final CoroutineDispatcher cpu = Dispatchers.getDefault();
}
