/*
 * Runs a suspending step as a label-driven state machine whose behavior depends on mode. invoke
 * builds a fresh instance through create, which maps mode 0 to 0 and any other mode to 1, and then
 * starts that instance with Unit. In mode 1 the step looks up the active profile. It either yields
 * false or passes itself as the continuation to the registration call, and it returns the
 * suspension marker if that call suspends. Resumption re-enters invokeSuspend with label 1 and
 * returns the value it was resumed with.
 */
package unnamed

import timber.log.Timber

class DeviceRegistrar(arity: Int, val mode: Int, completion: CoroutineContinuation?) :
    SuspendingBlock(arity, completion), OneArgFunction {
    var label = 0
    override fun create(completion: CoroutineContinuation?): CoroutineContinuation {
        return when (mode) {
            0 -> DeviceRegistrar(1, 0, completion)
            else -> DeviceRegistrar(1, 1, completion)
        }
    }

    override fun invoke(p1: Any?): Any? {
        val completion = p1 as CoroutineContinuation
        return when (mode) {
            0 -> {
                val lambda = create(completion) as DeviceRegistrar
                val unit = UnitValue.INSTANCE
                lambda.invokeSuspend(unit)
                unit
            }
            else -> (create(completion) as DeviceRegistrar).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var o = result
        val suspended = CoroutineSignal.COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    kotlin.b.b(o)
                    return UnitValue.INSTANCE
                }

                kotlin.b.b(o)
                label = 1
                // The first step never completes normally
                throw NullPointerException()
            }

            else -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    kotlin.b.b(o)
                } else {
                    kotlin.b.b(o)
                    val service = RegistrationService.INSTANCE
                    // The label is set before the call, so a resume after suspension takes the
                    // label-1 path instead of registering again.
                    label = 1
                    val staticmap = ProfileRepository.activeProfile()
                    if (staticmap == null) {
                        val forest = Timber.Forest
                        forest.v("DeviceRegistrar")
                        forest.p("No active profile, cannot register")
                        o = false
                    } else {
                        // A profile without a name registers as Unknown; host and port pass
                        // through unchanged, and the protocol is fixed to ssl.
                        val name = staticmap.name ?: "Unknown"
                        o = service.register(name, staticmap.host, staticmap.port, "ssl", this)
                    }
                }
                if (o === suspended) {
                    return suspended
                }
                return o
            }
        }
    }
}
