package app.recycler

/**
 * The transitions launchActivity can apply to the screen it starts.
 */
enum class TransitionAnimation {
    enterSlide, enterFade, exitSlide, exitFade, enterSlideExitSlide, enterSlideExitFade, exitSlideEnterFade, exitFadeEnterSlide
}
