/*
 * Builds an "App Launched" event from the converted properties, passes it through eventSender.b,
 * and hands the result to owner.g only when its length is positive; always returns null.
 */
package app.anim

class AppLaunchEventTask(
    val owner: c8.r0_2,
    val properties: e6.b_2,
    val eventSender: f8.c_2,
    source: s7.n
) : db.a_2<Any?> {
    override fun invoke(): Any? {
        val v = l9.c_2.F(properties.f())
        val validEvents = eventSender.b(p5.f_2.H(f8.d_2("App Launched", v, null, null, 20)))
        if (validEvents.length() > 0) {
            owner.g(validEvents)
        }
        return null
    }
}
