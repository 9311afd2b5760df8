package app.recycler

/**
 * Leaves transitionAnim null, so ActivityLauncher.start overrides no transition.
 */
object EmptyOptionAction : (SchemeIntentOption) -> Unit {
    override fun invoke(options: SchemeIntentOption) { }
}
