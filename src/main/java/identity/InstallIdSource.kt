package identity

/**
 * Source of the id that identifies this installation of the app.
 */
interface InstallIdSource {
    val installId: String
}
