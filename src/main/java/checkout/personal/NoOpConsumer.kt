package checkout.personal

/** Event handler that ignores every event. */
object NoOpConsumer : (PersonalDetailsContract.Event) -> Unit {
    /**
     * The body stays empty so this can be passed wherever a handler is required but no reaction is
     * wanted.
     */
    override fun invoke(event: PersonalDetailsContract.Event) {
    }
}
