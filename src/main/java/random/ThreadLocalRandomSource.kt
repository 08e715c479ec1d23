/*
 * Supplies the calling thread's ThreadLocalRandom instance as the Random that b() returns.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : gb.a_2() {
    override fun b(): Random {
        return ThreadLocalRandom.current()
    }
}
