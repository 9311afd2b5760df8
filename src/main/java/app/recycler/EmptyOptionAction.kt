package app.recycler

/**
 * Leaves transitionAnim null, so launchActivity overrides no transition.
 */
object EmptyOptionAction : (SchemeIntentOption) -> Unit {
    override fun invoke(options: SchemeIntentOption) { }
}
