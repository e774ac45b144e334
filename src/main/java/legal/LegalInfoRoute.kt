package legal

import app.navigation3.BaseRoute

/** Opens the legal information on how search results are ranked; the legal feature opens the screen. */
class LegalInfoRoute : BaseRoute()
