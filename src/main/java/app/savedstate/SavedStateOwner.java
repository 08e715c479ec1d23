package app.savedstate;

import androidx.lifecycle.t_2;

/**
 * Implementers must supply a StateRegistry on top of whatever t_2 requires.
 */
public interface SavedStateOwner extends t_2 {
    StateRegistry getSavedStateRegistry();
}
